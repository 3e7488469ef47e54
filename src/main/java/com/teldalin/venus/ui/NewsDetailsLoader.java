/*
 * Loads one news item's detail into a WebView and records when it is opened and closed. The
 * constructor reads the item's identifiers from an Intent filled by putNewsExtras and checks the
 * bundled CSS and script assets once per process. It then configures the WebView and takes the
 * detail from the cache, or starts a network fetch if the cache has none. Cached details become a
 * full HTML page whose numbered image placeholders are replaced by sized image markup, loaded
 * against the asset folder. close cancels any pending fetch and sends a closing event with the
 * time spent since construction.
 */
package com.teldalin.venus.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.teldalin.venus.cache.NewsCache;
import com.teldalin.venus.data.model.NewsDetail;
import com.teldalin.venus.data.model.NewsImage;
import com.teldalin.venus.data.model.NewsItem;
import com.teldalin.venus.net.DetailsFetcher;
import com.teldalin.venus.net.NetworkUtils;
import com.teldalin.venus.net.RequestHandle;
import com.teldalin.venus.stats.Analytics;
import app.device.Logger;
import com.teldalin.venus.util.StreamUtils;
import com.telvito.birthdayplus.utils.TimeUtils;

import java.io.Closeable;
import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsDetailsLoader implements Closeable {

	/**
	 * Captured at construction; close subtracts it from the current time to report how long the
	 * detail was open.
	 */
	private final long startTime = System.currentTimeMillis();
	final Context context;

	/**
	 * Static, so once all three asset hashes match, later loaders in the same process skip the
	 * check; nothing here resets it to false.
	 */
	private static boolean cssJsVerified = false;

	final String parentId;
	private final String messageId;
	private final String messageType;
	private final String tag;
	private final String categoryIds;
	private final String origin;
	private final String shareLink;
	private final String title;
	private final String summary;
	/**
	 * Null until the cache supplies the detail; fetchRemoteDetails only starts a request while it
	 * is still null.
	 */
	NewsDetail details;
	DetailsCallback callback;
	/**
	 * Handle of the in-flight fetch, kept so close can cancel it.
	 */
	RequestHandle request;
	private final WebView webView;
	private int displayFlags;

	public NewsDetailsLoader(WebView webView, Intent intent,
			DetailsCallback callback, int flags) {
		context = webView.getContext();
		this.webView = webView;
		// Each key here must match the one written by putNewsExtras; a missing extra yields null.
		parentId = intent.getStringExtra("parentId");
		messageId = intent.getStringExtra("messageId");
		messageType = intent.getStringExtra("messageType");
		tag = intent.getStringExtra("tag");
		categoryIds = intent.getStringExtra("categoryIds");
		origin = intent.getStringExtra("origin");
		shareLink = intent.getStringExtra("shareLink");
		title = intent.getStringExtra("title");
		summary = intent.getStringExtra("summary");
		displayFlags = flags;
		// Creates a folder per parentId under the app's files directory; the boolean result of
		// mkdirs is not checked.
		File assetsFile = new File(context.getFilesDir().getAbsolutePath()
				+ "/venus/news_details/" + parentId);
		assetsFile.mkdirs();
		this.callback = callback;
		// Order matters: the asset check may throw before anything else runs, and the WebView is
		// set up before a page can load. callback is assigned first because a cache hit calls
		// onLoaded synchronously inside loadDetails.
		verifyAssets();
		configureWebView();
		loadDetails();
		// Event 1001 marks the detail being opened; close sends 1002 with the same fields plus the
		// duration.
		Analytics.track(1001, "parentId", parentId,
				"messageId", messageId, "messageType", messageType,
				"categoryIds", categoryIds, "origin", origin, "tag", tag);
	}

	/**
	 * Writes the same keys the constructor reads, so an Intent built here carries everything a new
	 * loader needs; parentId comes from the caller, the rest from the item.
	 */
	public static Intent putNewsExtras(Intent intent, String parentId, NewsItem newsItem) {
			intent.putExtra("parentId", parentId);
			intent.putExtra("messageId",newsItem.messageId);
			intent.putExtra("messageType",newsItem.messageType);
			intent.putExtra("origin",newsItem.origin);
			intent.putExtra("categoryIds",newsItem.categoryIds);
			intent.putExtra("tag",newsItem.tag);
			intent.putExtra("shareLink",newsItem.shareLink);
			intent.putExtra("title",newsItem.title);
			intent.putExtra("summary",newsItem.summary);
			return intent;
	}
	/**
	 * Placeholders look like ${{7}}$. The captured number only becomes data-key, because the image
	 * is chosen by match order: the n-th placeholder gets images[n] whatever its number. A null or
	 * too short list yields an empty src and zero width and height.
	 */
	private String replaceImagePlaceholders(String content, List images) {
		if (TextUtils.isEmpty(content)) {
			return "";
		}
		final String placeholder = "\\$\\{\\{(\\d+)\\}\\}\\$";
		int i = 0;
		// Screen width in density-independent units, for example 1080 px at density 3 gives 360.
		double screenWidth = webView.getResources().getDisplayMetrics().widthPixels
				/ webView.getResources().getDisplayMetrics().density;
		Pattern pattern = Pattern.compile(placeholder);
		Matcher matcher = pattern.matcher(content);
		// The matcher scans the original text, so reassigning content below does not disturb the
		// search.
		while (matcher.find()) {
			String id = matcher.group(1);
			NewsImage image = null;
			if (images != null && i < images.size()) {
				image = (NewsImage) images.get(i);
			}

			String thumbUrl = image == null ? ""
					: TextUtils.htmlEncode(String.valueOf(image.thumbUrl));
			String sourceUrl = image == null ? ""
					: TextUtils.htmlEncode(String.valueOf(image.sourceUrl));
			boolean isVideo = image == null ? false
					: (image.video > 0 ? true : false);
			// Wider images are clamped to screen width minus 30 and the height keeps the aspect
			// ratio: an 800x600 image on a 360-wide screen gives w 330 and h 330*600/800 = 247.5,
			// truncated to 247.
			int w = (int) (image == null ? 0 : (image.width > screenWidth ? screenWidth - 30
					: image.width));
			int h = (int) (image == null ? 0 : (float) w
					* ((float) image.height / (float) image.width));
			String data = null;
			// Videos on Wi-Fi show the source URL directly; otherwise the thumbnail is shown under
			// a play button element. Plain images always use the thumbnail.
			if (isVideo) {
				if (NetworkUtils.isWifi()) {
					data = "<span class=\"img-box\" data-index=\"" + i
							+ "\" data-key=\"" + id + "\">\n" + "<img width=\""
							+ w
							+ "\" height=\""
							+ h
							+ "\" class=\"news-img img-page\" src = \""
							+ sourceUrl
							+ "\" alt=\"file:///android_asset/default/default_image.png\" />\n"
							+ "</span>";
				} else {
					data = "<span class=\"img-box\" data-index=\"" + i
							+ "\" data-key=\"" + id
							+ "\">\n<i class=\"playBtn\"></i>\n" + "<span>"
							+ "<img width=\""
							+ w
							+ "\" height=\""
							+ h
							+ "\" class=\"news-img img-page\" src = \""
							+ thumbUrl
							+ "\" alt=\"file:///android_asset/default/default_image.png\" /></span>\n"
							+ "</span>";
				}
			} else {
				data = "<span class=\"img-box\" data-index=\"" + i
						+ "\" data-key=\"" + id + "\">\n" + "<img width=\""
						+ w
						+ "\" height=\""
						+ h
						+ "\" class=\"news-img img-page\" src = \""
						+ thumbUrl
						+ "\" alt=\"file:///android_asset/default/default_image.png\" />\n"
						+ "</span>";
			}
			String img_place_holder = matcher.group();
			if (img_place_holder == null) {
				img_place_holder = "";
			}
			// replace swaps every occurrence of this exact placeholder, so a repeated placeholder
			// takes the first match's image, while i still advances on its later matches.
			content = content.replace(img_place_holder, data);
			i++;
		}
		return content;
	}

	/**
	 * Hashes the stylesheet, the main script and jQuery in that order, each only if the previous
	 * one matched. Any exception is printed and swallowed, so a read error and a mismatch both end
	 * in the IllegalArgumentException below, which propagates out of the constructor.
	 */
	private void verifyAssets() {
		if (!cssJsVerified) {
			try {
				AssetManager assetManager = context.getAssets();
				InputStream cssIs = assetManager.open("css/main.css");
				String css_md5 = StreamUtils.md5(cssIs);
				cssIs.close();
				Logger.debug(getClass(), "CSS MD5=" + css_md5);
				if (css_md5.equals("41759cca4ddc34bb3ce33d65c25895e0")) {
					InputStream jsIs = assetManager.open("js/main.js");
					String js_md5 = StreamUtils.md5(jsIs);
					jsIs.close();
					Logger.debug(getClass(), "JS MD5=" + js_md5);
					if (js_md5.equals("241c649688da92a29fd9f9dd73256efc")) {
						InputStream jqueryIs = assetManager
								.open("js/jquery.min.js");
						String jquery_md5 = StreamUtils.md5(jqueryIs);
						jqueryIs.close();
						if (jquery_md5.equals("4a356126b9573eb7bd1e9a7494737410")) {
							cssJsVerified = true;
						}
						Logger.debug(getClass(), "JQUERY MD5=" + jquery_md5);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!cssJsVerified) {
				throw new IllegalArgumentException(
						"please don't change the css and js files in the assets");
			}
		}
	}

	/**
	 * A cache hit renders immediately and calls onLoaded on the calling thread; a miss leaves
	 * details null and starts a fetch.
	 */
	private void loadDetails() {
		details = NewsCache.load(context, parentId, messageId);
		if (details != null) {
			Logger.debug(getClass(), "load details from cache");
			renderCachedPage();
			callback.onLoaded();
		} else {
			fetchRemoteDetails();
		}
	}

	/**
	 * JavaScript and file access are enabled for the bundled scripts, and network images start out
	 * blocked.
	 */
	private void configureWebView() {
		WebSettings settings = webView.getSettings();
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setAppCacheEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		settings.setJavaScriptEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setUseWideViewPort(false);
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setBlockNetworkImage(true);
		webView.setBackgroundResource(android.R.color.transparent);
		// These objects are exposed to page scripts under the exact names given here, each holding
		// a reference to this loader.
		webView.addJavascriptInterface(new ImageJsInterface(this), "imagelistner");
		webView.addJavascriptInterface(new NewsJsInterface(this), "newslistner");
		webView.setWebChromeClient(new ProgressChromeClient(this));
		webView.setWebViewClient(new DetailsWebViewClient(this));
	}

	/**
	 * Rewrites details.content in place before building the page, so afterwards the stored detail
	 * holds the expanded markup.
	 */
	private void buildAndLoadPage() {
		details.content = replaceImagePlaceholders(details.content, details.images);
		String html = "<html lang=\"zh-CN\">\n" + "   <head>\n"
				+ "    <meta charset=\"utf-8\">\n"
				+ "    <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\">\n"
				+ "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, user-scalable = no \">\n"
				+ "    <meta name=\"keywords\" content=\"拾贝,shibei\">\n"
				+ "    <meta name=\"description\" content=\"拾贝\">\n"
				+ "    <title>拾贝资讯</title>\n"
				+ "    <link rel=\"stylesheet\" type=\"text/css\" href=\"css/main.css\">\n"
				+ "  </head>\n" + "  <body class=\"ff-a\">\n"
				+ "    <article>\n";
		// Without a title no header is emitted and a line break is prepended to the content
		// instead; title and origin are HTML-encoded, while content is inserted as-is.
		if (TextUtils.isEmpty(details.title)) {
			details.content = "<br>" + details.content;
		} else {
			html += "        <header>\n"
					+ "            <h4 class=\"title\" id=\"news-title\">"
					+ TextUtils.htmlEncode(details.title)
					+ "</h4>\n"
					+ "            <div class=\"source-info clearfix\">\n"
					+ "                <div class=\"pull-left info\">\n"
					+ "                    <span id=\"news-origin\">"
					+ TextUtils.htmlEncode(String.valueOf(details.origin))
					+ "</span>\n"
					+ "                    <span class=\"ml5\" id=\"news-pubtime\">"
					+ TimeUtils.format(details.publishTime) + "</span>\n"
					+ "                </div>\n"
					+ "                <em class=\"break-line line-01\"></em>\n"
					+ "            </div>\n" + "        </header>\n";
		}
		// displayFlags is a bit mask, so a value of 3 adds both the source link (for WEB content
		// only) and the share section, and 0 adds neither.
		html += "        <section class=\"content\" id=\"news-content\">"
				+ details.content
				+ "</section>\n"
				+ "        <section class=\"ta-r fs-xs mb20 ft-color-2\">\n"
				+ "            <p class=\"ta-c ft-color-7\">本文由拾贝优化排版&nbsp;&nbsp;&nbsp;&nbsp;不代表拾贝观点</p>\n";
		// Bit 1: link to the original web page
		if ((displayFlags & 1) != 0
				&& "WEB".equals(details.contentType)) {
			html += "            <a href=\"javascript:void(0)\" class=\"browse-origin btn-origin\">查看原文</a>  \n";
		}
		html += "        </section>\n";
		// Bit 2: share buttons
		if ((displayFlags & 2) != 0) {
			html += "        <section class=\"share-content\">\n"
					+ "            <i class=\"vx_bl\"></i>\n"
					+ "            <a name=\"commentAnchor\" class=\"fs-xs vt_bl ft-color-7\">分享文章:</a>\n"
					+ "            <ul class=\"share-icon-list-app clearfix\">\n"
					+ "                <li class=\"share-to-wechat\" data-type=\"0\"></li>\n"
					+ "                <li class=\"share-to-qzone\" data-type=\"1\"></li>\n"
					+ "                <li class=\"share-to-weibo\" data-type=\"2\"></li>\n"
					+ "            </ul>\n" + "        </section>\n";
		}
		html += "    </article>\n"
				+ "    <!-- jQuery (necessary for Bootstrap's JavaScript plugins) -->\n"
				+ "    <script src=\"js/jquery.min.js\"></script>\n"
				+ "    <script src=\"js/main.js\"></script>\n" + "  </body>\n"
				+ "</html>";
		// The asset base URL makes the relative css/ and js/ links resolve to the bundled files
		// that verifyAssets hashed.
		webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html",
				"utf-8", null);

	}

	/**
	 * Package-visible entry point that rebuilds and loads the page from the current details, which
	 * must not be null.
	 */
	final void renderCachedPage() {
		buildAndLoadPage();
	}

	public String getShareLink() {
		return shareLink;
	}

	/**
	 * Does nothing once details are set, so a cache hit is not refetched; the listener receives
	 * this loader and the handle is kept for close.
	 */
	public void fetchRemoteDetails() {
		if (details == null) {
			request = DetailsFetcher.fetch(parentId, messageId, messageType,
					new DetailsFetchListener(this));
		}
	}

	@Override
	public void close() {
		// Nulling the handle stops a second close from cancelling again; the closing event is
		// still sent on every call.
		if (request != null) {
			request.cancel();
			request = null;
		}
		Analytics.track(1002, "parentId", parentId,
				"messageId", messageId, "messageType", messageType,
				"categoryIds", categoryIds, "origin", origin, "tag", tag,
				"duration", System.currentTimeMillis() - startTime);
	}

}
