/*
 * Shows a news article in a WebView through NewsDetailsLoader, which is given the launching intent
 * and calls back into this activity. Title, summary and image URLs come from intent extras and are
 * kept for sharing. share() builds a NewsEntity from those extras and the loader's share link. If
 * the first image yields a URL, that image is downloaded into shareDir and sharing continues in
 * the download callback; otherwise it shares at once. Image clicks open a full-screen viewer on
 * the UI thread, and the loader is closed in onDestroy.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.ImageView;

import com.telvito.birthdayplus.entity.NewsEntity;
import com.teldalin.venus.data.model.NewsImage;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.ImageViewer;
import com.telvito.birthdayplus.utils.ShareHelper;
import com.telvito.birthdayplus.utils.StringUtil;

import app.download.FileDownloadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Of the DetailsCallback overrides below, only onImageClick and onLoadFailed do any work.
 */
public class NewsDetailActivity extends BaseActivity implements com.teldalin.venus.ui.DetailsCallback {

    ShareHelper shareHelper;
    /**
     * This re-entry guard is cleared on every path out of share(), including before an
     * asynchronous image download finishes.
     */
    boolean sharing = false;
    private String newsTitle;
    private String summary;

    private ImageView backButton;
    private ImageView shareButton;

    private com.teldalin.venus.ui.NewsDetailsLoader loader;
    private WebView webView;
    /**
     * The path is built once, when the class loads, from the external storage root.
     */
    private final static String shareDir = Environment
            .getExternalStorageDirectory().toString() + "/365shengri/share/";
    private ArrayList<String> imageUrls = new ArrayList<String>();

    // 分享渠道
    final int[] shareTargets = new int[]{1, 0, 2};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        Intent intent = getIntent();
        newsTitle = intent.getStringExtra("title");
        summary = intent.getStringExtra("summary");
        // This is null when the extra is absent, which is why share() checks for null before using
        // it.
        imageUrls = intent.getStringArrayListExtra("imgs");

        webView = (WebView) findViewById(R.id.detailsWeb);
        // The loader receives the WebView, the same intent and this activity as its callback.
        loader = new com.teldalin.venus.ui.NewsDetailsLoader(
                webView, getIntent(), this, 2);
        backButton = (ImageView) findViewById(R.id.newsBackBtn);
        shareButton = (ImageView) findViewById(R.id.newsshareButton);

        backButton.setOnClickListener(new NewsBackClickListener(this));
        shareButton.setOnClickListener(new NewsShareClickListener(this));
    }

    final void share() {
        if (sharing) {
            return;
        }
        sharing = true;
        // The string from loader.getShareLink() becomes the share link. An empty one aborts with a toast and
        // clears the flag.
        String content = loader.getShareLink();
        if (TextUtils.isEmpty(content)) {
            showToast("分享失败");
            sharing = false;
            return;
        }
        shareHelper = new ShareHelper();
        NewsEntity detail = new NewsEntity();
        detail.setCategory("wuliDetail");
        // When the summary is empty it falls back to the title. The field keeps that value, so
        // later shares reuse it.
        if (TextUtils.isEmpty(summary)) {
            summary = newsTitle;
        }
        detail.setTitle(newsTitle);
        detail.setSummary(summary);
        detail.setSubtitle(summary);
        detail.setShareLink(content);
        if (imageUrls != null && imageUrls.size() > 0) {
            // Only the first image is used. Its converted URL becomes the share image, and the raw
            // URL is kept as the origin.
            detail.setImageUrl(BirthdayUtils.getImageUrl(imageUrls.get(0), ""));
            detail.setOriginUrl(imageUrls.get(0));
        }
        // If no image URL came out, for example because the list was empty or null, it shares at
        // once with no download.
        if (StringUtil.isEmpty(detail.getImageUrl())) {
            shareHelper.share(NewsDetailActivity.this, detail,
                    shareTargets, null, null);
        } else {
          downloadAndShare(detail);
        }
        sharing = false;
    }

    @Override
    public void onDestroy() {
        if (loader != null) {
            loader.close();
        }
        super.onDestroy();
    }

    @Override
    public void onImageClick(int position, List images) {
        ArrayList<String> pathList = new ArrayList<String>();
        for (int i = 0; i < images.size(); i++) {
            // Every element must be a NewsImage, or this throws ClassCastException.
            // Its sourceUrl is collected in list order.
            NewsImage img = (NewsImage) images.get(i);
            pathList.add(img.sourceUrl);
        }
        // runOnUiThread runs the viewer at once if already on the UI thread, and otherwise posts
        // it there.
        runOnUiThread(new NewsImageOpenRunnable(this, position, pathList));
    }

    void openImageViewer(int position, ArrayList<String> pathList) {
        int[] webViewLoc = new int[2];
        // The viewer gets the WebView's on-screen origin and its width and height.
        webView.getLocationOnScreen(webViewLoc);
        ImageViewer.show(this, pathList, position, webViewLoc,
                new int[]{webView.getWidth(), webView.getHeight()}, "");
    }

    public void downloadAndShare(final NewsEntity detail) {

        // The file name comes from the URL's hashCode, so the same URL always maps to the same
        // file. A negative hash gives names like "t-123.jpg".
        FileDownloadTask downloadTask = new FileDownloadTask(
                detail.getImageUrl(), shareDir, "t"
                + detail.getImageUrl().hashCode() + ".jpg",
                new NewsImageDownloadCallback(this, detail));
        downloadTask.execute();

    }


    @Override
    public void onLoadFailed(int error) {
        // The failure handling is posted to the UI thread, because this callback may arrive on
        // another thread.
        runOnUiThread(new NewsShareFailedRunnable(this));
    }

    @Override
    public void onLoaded() {

    }

    @Override
    public void onOriginClick(String paramString) {

    }

    @Override
    public void onPageFinished() {

    }
}
