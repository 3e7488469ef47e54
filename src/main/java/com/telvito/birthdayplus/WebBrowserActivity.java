/*
 * Hosts a web page in a WebView and exposes this activity to page script as oiwvjsbridge. Through
 * it the page can set the title, menus and search bar, switch the top-bar mode, save images,
 * launch apps and announce sent cards. onCreate picks the start URL from the style extra or from a
 * deep link JSON with a referral appended, and hands non-web links and payment schemes to other
 * apps. Eight of the nine bridge methods pass the page's auth info to checkAuth and reply through
 * invokeCallback: 0 for success, 1 for an error, 2 or 3 for a failed check. Bridge calls arrive
 * off the main thread, so view changes go through the shared handler, posted runnables or
 * runOnUiThread. menuItems, useMenu2 and isDarkTheme together decide what refreshMenu draws.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import screenshot.AdImageManager;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.new_birthday.utils.PermissionDialog;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.http.GlobalHttpUtils;
import com.telvito.birthdayplus.utils.WeChatShareHelper;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.TintUtils;
import com.telvito.birthdayplus.view.CustomWebView;
import com.telvito.birthdayplus.view.FloatViewKt;
import com.umeng.analytics.MobclickAgent;

import app.device.DeviceInfo;
import app.device.Md5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The webView, url and description fields used below are inherited; this class adds the top-bar,
 * menu, file-chooser and payment-return state.
 */
public class WebBrowserActivity extends BaseJSActivity {

    /**
     * 全屏样式： 0：通栏显示、展示标题栏，背景用不透明 1：全屏显示、隐藏navbar 2：通栏显示、展示标题栏，背景透明，标题栏字体变白
     */
    public static int defaultFullScreenType = 0;
    /** The fullScreenType extra for a page without the top bar (mode 1 of the fullScreen call). */
    public static final int FULL_SCREEN_TYPE = 1;

    /**
     * Created in onCreate and attached to the web view; drives the progress bar, the page title,
     * geolocation prompts and image picking.
     */
    private mWebChromeClient chromeClient;
    /**
     * Set from the fromStart extra; when true, back at the first history entry calls plain
     * finish() and skips doFinish's main-screen check.
     */
    private boolean fromStart = false;
    /**
     * Page key passed to MobclickAgent in onResume and onPause, so every page start is paired with
     * an end under the same name.
     */
    String pageName = "WebBrowserActivity";

    /**
     * Created and started in initImageAd, stopped in onDestroy.
     */
    AdImageManager imageManager;
    /**
     * Set in onCreate from the deep link's event query parameter.
     */
    String event;

    private TextView titleView;
    private ProgressBar progressBar;
    private FrameLayout menuContainer;
    private ImageView menuImageView;
    private TextView menuTextView;
    /**
     * The current page menu, cleared and refilled by setMenu and setMenu2 and read by refreshMenu
     * and showMoreMenu; its size picks between a hidden slot, a single button and the overflow
     * popup.
     */
    ArrayList<MenuItem2> menuItems = new ArrayList<>();
    /**
     * The most recent overflow popup; MenuItemClickListener dismisses it after any item tap.
     */
    PopupWindow moreMenuPopup;
    private LinearLayout menuListLayout;
    private ImageView titleImageView;

    private RelativeLayout topBar;
    private View topBarDivider;
    /**
     * True after setMenu2 and false after setMenu. It selects the one-button-per-item row over the
     * single menu slot, and picks which page callback refreshMenu replies to.
     */
    private boolean useMenu2;

    /**
     * Set by mode 2 and cleared by mode 0; while true, menu icons and labels are tinted white to
     * show on the translucent bar.
     */
    private boolean isDarkTheme = false;
    /**
     * Pending file chooser result. It is stored when the gallery picker starts as request 1 and
     * cleared once onActivityResult delivers a picked image.
     */
    private ValueCallback<Uri[]> filePathCallback;

    /**
     * Filled from the deep link JSON title, or else from the title of the first page that finishes
     * loading.
     */
    private String pageTitle;
    /**
     * From the hideProgress extra or the deep link's hideProgress=1; keeps the progress bar hidden
     * at every progress value.
     */
    private boolean hideProgress = false;
    /**
     * From the forceClose extra; when true, doFinish never opens the main screen.
     */
    private boolean forceClose = false;

    /**
     * Title set through setTitle; while non-empty, onProgressChanged stops replacing the title
     * with the page's own.
     */
    private String customTitle = "";
    /**
     * userId together with isWebReward marks reward mode. It makes onResume open the default float
     * page, and makes a return from a payment app ping the user before finishing.
     */
    private String userId;
    private boolean isWebReward;

    /**
     * Built during construction on the main thread, so its messages run there. Message 6 applies a
     * top-bar mode from arg1 and replies with arg2 as the result code; message 7 saves a
     * downloaded file to the gallery.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 6) {
                // The reply is sent even for a mode other than 0, 1 or 2; such a mode leaves the
                // bar as it was.
                String callback = getCallback("fullScreen");

                int mode = msg.arg1;
                // Mode 1 hides the bar and divider and moves the progress bar up to the top edge.
                if (mode == 1) {
                    topBar.setVisibility(View.GONE);
                    topBarDivider.setVisibility(View.GONE);
                    FrameLayout.LayoutParams _lp = (FrameLayout.LayoutParams) progressBar.getLayoutParams();
                    _lp.topMargin = 0;
                } else if (mode == 0) {
                    // Mode 0 restores the opaque bar with its divider, and places the progress bar
                    // just under it using the bar's measured height.
                    isDarkTheme = false;
                    topBar.setVisibility(View.VISIBLE);
                    topBarDivider.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams _lp = (FrameLayout.LayoutParams) progressBar.getLayoutParams();
                    _lp.topMargin = topBar.getHeight();
                    topBar.setBackgroundResource(2131230820);
                    titleView.setTextColor(getResources().getColor(2131100072));
                    // refreshMenu redraws the menu so icon and label tints follow the isDarkTheme
                    // value just set; it also replies to the page's menu callback.
                    refreshMenu();
                    ((ImageView) findViewById(R.id.back_btn)).setBackgroundResource(2131231691);
                } else if (mode == 2) {
                    // Mode 2 keeps the bar but paints it black at alpha 0x80, about 50 percent
                    // (128 of 255), with a white title and back icon. The progress bar is offset
                    // by a fixed 48dp.
                    isDarkTheme = true;
                    topBarDivider.setVisibility(View.GONE);
                    topBar.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams _lp = (FrameLayout.LayoutParams) progressBar.getLayoutParams();
                    _lp.topMargin = BirthdayUtils.dipToPx(getApplication(), 48);
                    topBar.setBackgroundResource(0);
                    topBar.setBackgroundColor(Color.parseColor("#80000000"));
                    titleView.setTextColor(Color.WHITE);
                    refreshMenu();
                    ((ImageView) findViewById(R.id.back_btn))
                            .setBackgroundResource(com.netease.nim.uikit.R.drawable.icon_back_white);
                }

                // The page gets {"mode": n} back. arg2 is 0 for a normal request and 1 when
                // reading the mode failed.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("mode", mode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                invokeCallback(callback, jsonObject, msg.arg2);
            } else if (msg.what == 7) {
                // obj is the file fetched by downloadImage; the gallery save happens here, after
                // the background download.
                File file = (File) msg.obj;
                if (file != null) {
                    saveImageToGallery(file);
                }
            }
        }
    };

    /**
     * 保存图片到本地
     *
     * @param url
     */
    public void downloadImage(final String url) {
        // Glide's blocking get() may not be called on the main thread, so the download runs on a
        // new thread. The cached file is then handed to the handler as message 7.
        new Thread() {
            @Override
            public void run() {
                super.run();
                File file;
                try {
                    // 原始尺寸
                    file = (File) Glide.with(WebBrowserActivity.this)
                            .downloadOnly()
                            .load(url)
                            .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                            .get();
                    // A null file or a failed download ends the thread without sending message 7,
                    // so nothing is saved; saveImage has already replied 0 by then.
                    if (file == null) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                Message msg = handler.obtainMessage();
                msg.what = 7;
                msg.obj = file;
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Maps a built-in icon name to a bundled drawable tinted with the given color. Null is treated
     * as empty, and any unrecognised name, such as the "more" used by the overflow button, gets
     * the final fallback drawable.
     */
    public Bitmap getMenuIcon(String iconName, int tint) {
        if (iconName == null) {
            iconName = "";
        }
        if (iconName.equals("share")) {
            return TintUtils.getTintedBitmap(this, 2131233210, tint);
        } else if (iconName.equals("add")) {
            return TintUtils.getTintedBitmap(this, 2131231722, tint);
        } else if (iconName.equals("call")) {
            return TintUtils.getTintedBitmap(this, 2131233208, tint);
        } else if (iconName.equals("cancel")) {
            return TintUtils.getTintedBitmap(this, 2131233204, tint);
        } else if (iconName.equals("search")) {
            return TintUtils.getTintedBitmap(this, 2131233211, tint);
        } else if (iconName.equals("help")) {
            return TintUtils.getTintedBitmap(this, 2131233206, tint);
        } else if (iconName.equals("info")) {
            return TintUtils.getTintedBitmap(this, 2131233207, tint);
        } else if (iconName.equals("setting")) {
            return TintUtils.getTintedBitmap(this, 2131233209, tint);
        } else {
            return TintUtils.getTintedBitmap(this, 2131233205, tint);
        }
    }

    /**
     * Rebuilds a URL with its r query parameter set to r. The caller must already have URL-encoded
     * r, since it is appended as is. Example: a path with query a=1&r=old and fragment f, given
     * r=x, becomes the same path with ?a=1&r=x#f; with no query it ends in ?r=x.
     */
    public String appendReferral(String strUrl, String r) {
        // Empty input returns an empty string, so onCreate then loads an empty URL rather than a
        // bare ?r= one.
        if (StringUtils.isEmpty(strUrl)) {
            return "";
        }
        // URI.create throws IllegalArgumentException on a malformed URL. In onCreate that skips
        // the rest of the deep link handling, and url keeps the value read from the JSON.
        List<NameValuePair> params = URLEncodedUtils.parse(URI.create(strUrl), "utf-8");
        final Uri uri = Uri.parse(strUrl);
        final StringBuilder sb = new StringBuilder();
        sb.append(uri.getScheme());
        sb.append("://");

        // Only scheme, host, port, path, query and fragment are rebuilt; user info in the
        // authority is not copied.
        sb.append(uri.getHost());
        if (uri.getPort() != -1) {
            sb.append(":" + uri.getPort());
        }
        if (StringUtils.isNotEmpty(uri.getPath())) {
            sb.append(uri.getPath());
        }
        sb.append("?");
        boolean flag = false;
        boolean hasR = false;
        if (params == null || params.size() == 0) {
            sb.append("r=" + r);
        } else {
            for (NameValuePair param : params) {
                if (flag) {
                    sb.append("&");
                }
                // Every pair named r gets the new value, so duplicates all change; other values
                // are decoded by parse and re-encoded with Uri.encode, while names are copied as
                // parsed.
                if (param.getName().equals("r")) {
                    sb.append("r=" + r);
                    hasR = true;
                } else {
                    sb.append(param.getName() + "=" + Uri.encode(param.getValue()));
                }
                flag = true;
            }
            // Without an existing r, the new pair is added after all original pairs, which keep
            // their order.
            if (!hasR) {
                sb.append("&r=" + r);
            }
        }

        // The fragment is re-added after the query, so a trailing #section survives the rebuild.
        if (StringUtils.isNotEmpty(uri.getFragment())) {
            sb.append("#" + uri.getFragment());
        }
        return sb.toString();
    }

    /**
     * Registers a callback with AdImageManager. Each reported image whose file exists is shown in
     * img_layout for 3000 ms. Tapping it opens ShareWithQrActivity with the path as the img extra
     * and hides the layout.
     */
    public void initImageAd() {
        imageManager = AdImageManager.getInstance(this);
        imageManager.startWatch();
        final ImageView imgIV = (ImageView) findViewById(R.id.img_iv);
        imageManager.setCallback(new AdImageManager.AdImageCallback() {
            @Override
            public void onImage(final String path) {
                // Paths whose file does not exist are ignored.
                if (!new File(path).exists()) {
                    return;
                }
                findViewById(R.id.img_layout).setVisibility(View.VISIBLE);
                Glide.with(WebBrowserActivity.this)
                        .load(path)
                        .centerCrop()
                        .into(imgIV);
                // The delayed hide is skipped once the activity is finishing, so a closing
                // activity's views are left alone.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        findViewById(R.id.img_layout).setVisibility(View.GONE);
                    }
                }, 3000);
                findViewById(R.id.img_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent();
                        i.setClass(WebBrowserActivity.this, ShareWithQrActivity.class);
                        i.putExtra("img", path);
                        startActivity(i);
                        findViewById(R.id.img_layout).setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * 保存图片
     *
     * @param imageFile
     */
    public void saveImageToGallery(File imageFile) {
        // Copies go under 365Shengri/images in the app files directory. The name is the MD5 of the
        // source file name plus .jpg, so the same source name always maps to, and overwrites, the
        // same copy.
        File file = new File(MyApplication.getInstance().getFilesDir().getPath(), "365Shengri/images");
        if (!file.exists()) {
            file.mkdirs();
        }
        String imagePath = Md5Util.md5OfString(imageFile.getName()) + ".jpg";
        File desFile = new File(file, imagePath);
        try {
            // The image is decoded and recompressed as JPEG at quality 100, converting any other
            // format. If decoding returns null, compress throws and the catch skips the MediaStore
            // insert.
            Bitmap bitmap;
            try (FileInputStream fis = new FileInputStream(imageFile)) {
                bitmap = BitmapFactory.decodeStream(fis);
            }
            try (FileOutputStream fos = new FileOutputStream(desFile)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            }
            MediaStore.Images.Media.insertImage(getContentResolver(), desFile.getAbsolutePath(), desFile.getName(), null);
        } catch (Exception e) {
            // Failures are only logged; the media scan broadcast below still runs for the target
            // path.
            e.printStackTrace();
        }
        // 其次把文件插入到系统图库
        sendBroadcast(
                new Intent(
                        "android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                        Uri.parse("file://" + desFile.getAbsolutePath())));
    }

    /**
     * Redraws the top-bar menu from menuItems on the handler's thread, so bridge callbacks can
     * call it safely for the views. With useMenu2 it draws one button per item. Otherwise it uses
     * a single slot: hidden for no items, the item itself for one, and a more button opening
     * showMoreMenu for two or more.
     */
    public void refreshMenu() {
        try {
            handler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            // No redraw and no reply happen when there is no web view.
                            if (webView == null) {
                                return;
                            }
                            // The page is told its menu call succeeded before the views are
                            // rebuilt.
                            String callback = getCallback(useMenu2 ? "setMenu2" : "setMenu");
                            invokeCallback(callback, null, 0);
                            if (useMenu2) {
                                menuContainer.setVisibility(View.GONE);
                                menuListLayout.setVisibility(View.VISIBLE);
                                // An empty list hides the row, and removeAllViews still clears the
                                // old buttons.
                                if (menuItems.size() == 0) {
                                    menuListLayout.setVisibility(View.GONE);
                                }

                                menuListLayout.removeAllViews();
                                for (MenuItem2 item : menuItems) {
                                    // Items with neither icon nor label would draw an empty
                                    // button, so they are left out.
                                    if (StringUtils.isEmpty(item.icon) && StringUtils.isEmpty(item.label)) {
                                        continue;
                                    }
                                    LinearLayout linearLayout = new LinearLayout(WebBrowserActivity.this);
                                    linearLayout.setBackgroundResource(com.netease.nim.uikit.R.drawable.btn_alpha_selector);
                                    linearLayout.setGravity(Gravity.CENTER);
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                    linearLayout.setLayoutParams(params);
                                    if (StringUtils.isNotEmpty(item.icon)) {
                                        ImageView imageView = new ImageView(WebBrowserActivity.this);
                                        // An icon starting with http is loaded by Glide into a
                                        // 45dp square; any other icon name goes through
                                        // getMenuIcon with the theme tint.
                                        if (item.icon.startsWith("http")) {
                                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                            int size = BirthdayUtils.dipToPx(getApplicationContext(), 45);
                                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
                                            imageView.setLayoutParams(layoutParams);
                                            Glide.with(WebBrowserActivity.this)
                                                    .load(item.icon)
                                                    .into(imageView);
                                        } else {
                                            // The tint is white on the dark bar of mode 2 and a
                                            // theme color otherwise; the same rule colors text
                                            // buttons.
                                            imageView.setImageBitmap(getMenuIcon(item.icon, isDarkTheme ? Color.WHITE : getResources().getColor(2131100483)));
                                        }
                                        linearLayout.addView(imageView);
                                    } else {
                                        // A text button is drawn only when the item has no icon.
                                        TextView textView = new TextView(WebBrowserActivity.this);
                                        textView.setText(item.label);
                                        textView.setPadding(BirthdayUtils.dipToPx(getApplicationContext(), 10), 0, BirthdayUtils.dipToPx(getApplicationContext(), 10), 0);
                                        textView.setTextColor(isDarkTheme ? Color.WHITE : getResources().getColor(2131100483));
                                        textView.setGravity(Gravity.CENTER);
                                        linearLayout.addView(textView);
                                    }
                                    linearLayout.setOnClickListener(new MenuItemClickListener(item));
                                    menuListLayout.addView(linearLayout);
                                }
                            } else {
                                menuContainer.setVisibility(View.VISIBLE);
                                menuListLayout.setVisibility(View.GONE);

                                // Single-slot layout: 0 items hides the slot, 1 item fills it with
                                // its icon or label, and two or more show the overflow icon.
                                if (menuItems.size() == 0) {
                                    menuContainer.setVisibility(View.GONE);
                                } else if (menuItems.size() == 1) {
                                    MenuItem2 item = menuItems.get(0);
                                    menuTextView.setTextColor(isDarkTheme ? Color.WHITE : getResources().getColor(2131100483));
                                    if (StringUtils.isNotEmpty(item.icon)) {
                                        // A remote icon also resizes menuImageView to 45dp, and
                                        // that size stays for later redraws.
                                        if (item.icon.startsWith("http")) {
                                            menuImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) menuImageView.getLayoutParams();
                                            layoutParams.width = BirthdayUtils.dipToPx(getApplicationContext(), 45);
                                            layoutParams.height = BirthdayUtils.dipToPx(getApplicationContext(), 45);
                                            menuImageView.setLayoutParams(layoutParams);
                                            Glide.with(WebBrowserActivity.this)
                                                    .load(item.icon)
                                                    .into(menuImageView);
                                        } else {
                                            menuImageView.setImageBitmap(getMenuIcon(item.icon, !isDarkTheme ? getResources().getColor(2131100483) : Color.WHITE));
                                        }
                                        // The label is cleared when an icon is shown, so the slot
                                        // shows either the icon or the label.
                                        menuTextView.setText("");
                                    } else {
                                        menuImageView.setImageBitmap(null);
                                        menuTextView.setText(item.label);
                                    }
                                    // The slot's click listener is replaced on every redraw, so it
                                    // acts on the current single item.
                                    menuContainer.setOnClickListener(new MenuItemClickListener(item));
                                } else {
                                    menuTextView.setText("");
                                    menuTextView.setTextColor(isDarkTheme ? Color.WHITE : getResources().getColor(2131100483));
                                    // The overflow button asks for the name more, which
                                    // getMenuIcon resolves to its fallback drawable.
                                    menuImageView.setImageBitmap(getMenuIcon("more", !isDarkTheme ? getResources().getColor(2131100483) : Color.WHITE));

                                    menuContainer.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showMoreMenu(menuItems);
                                        }
                                    });
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            String callback = getCallback(useMenu2 ? "setMenu2" : "setMenu");
            invokeCallback(callback, null, 1);
        }
    }

    /**
     * One menu entry parsed from a setMenu or setMenu2 JSON object; color is a 24-bit RGB value
     * read only by showMoreMenu, where 0 means white text.
     */
    class MenuItem2 {
        String label;
        String javascript;
        String icon;
        String uri;
        long color;
    }

    /**
     * Runs an item's action. A javascript value takes precedence and is run in the page as
     * javascript:oibridge. followed by the value; otherwise a uri is opened with
     * BirthdayUtils.openUri. An item with neither still closes the popup.
     */
    class MenuItemClickListener implements View.OnClickListener {
        MenuItem2 item;

        MenuItemClickListener(MenuItem2 item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            String uri = item.uri;
            String javascript = item.javascript;
            if (StringUtils.isNotEmpty(javascript)) {
                webView.loadUrl("javascript:oibridge." + javascript);
            } else if (StringUtils.isNotEmpty(uri)) {
                BirthdayUtils.openUri(WebBrowserActivity.this, uri);
            }
            if (moreMenuPopup != null && moreMenuPopup.isShowing()) {
                moreMenuPopup.dismiss();
            }
        }
    }

    /**
     * Builds a new overflow popup with one text row per item, showing its label, and stores it in
     * moreMenuPopup in place of the previous one.
     */
    public void showMoreMenu(ArrayList<MenuItem2> menuItemList) {
        View popupView = getLayoutInflater().inflate(2131493735, null);
        LinearLayout menuListLayout = (LinearLayout) popupView.findViewById(R.id.menu_list);
        menuListLayout.removeAllViews();
        for (int i = 0; i < menuItemList.size(); i++) {
            MenuItem2 menuItem = menuItemList.get(i);
            TextView textView = new TextView(this);
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int lvp = BirthdayUtils.dipToPx(getApplicationContext(), 15);
            int tvp = BirthdayUtils.dipToPx(getApplicationContext(), 10);
            textView.setPadding(lvp, tvp, lvp, tvp);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(itemParams);
            textView.setBackgroundResource(com.netease.nim.uikit.R.drawable.btn_alpha_selector);
            // A nonzero color is made opaque by OR-ing in 0xFF000000, so 0x3366CC becomes
            // 0xFF3366CC; 0 falls back to white.
            if (menuItem.color != 0) {
                textView.setTextColor((int) (0XFF000000 | menuItem.color));
            } else {
                textView.setTextColor(Color.WHITE);
            }
            textView.setText(menuItem.label);
            textView.setOnClickListener(new MenuItemClickListener(menuItem));
            menuListLayout.addView(textView);
        }
        // A focusable popup with a background drawable is dismissed by back and by touches outside
        // it.
        moreMenuPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        moreMenuPopup.setAnimationStyle(2131886384);
        moreMenuPopup.setBackgroundDrawable(new BitmapDrawable());
        if (moreMenuPopup.isShowing()) {
            moreMenuPopup.dismiss();
        }
        // The popup is anchored under menuTextView, the single menu slot's label.
        moreMenuPopup.showAsDropDown(menuTextView);
    }

    /**
     * If the main screen is not running and forceClose is unset, it opens MainFrameActivity with
     * the app's transition before finishing, so the user lands on the main screen. Otherwise it
     * sets RESULT_OK and finishes.
     */
    public void doFinish() {
        if (!MyApplication.getInstance().isMainActivityAlive() && !forceClose) {
            Intent intent = new Intent();
            intent.setClass(this, MainFrameActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivity(intent);
            overridePendingTransition(
                    BirthdayUtils.getTransitionInAnim(getApplicationContext()),
                    BirthdayUtils.getTransitionOutAnim(getApplicationContext()));
            finish();
        } else {
            // RESULT_OK tells a caller that started this page for a result that the page was
            // closed normally.
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Bridge call that switches the top-bar mode. distribute carries the auth info and a JSON mode
     * read by getParams. The change goes to the handler as message 6, which touches the views on
     * the main thread and replies to the page.
     */
    @JavascriptInterface
    public void fullScreen(final String distribute) {
        checkAuth(getAuthInfo(distribute), "fullScreen", new JsCallback() {
            @Override
            public void onPre() {
            }

            @Override
            public void onAuthFailed(boolean iOS) {
                String callback = getCallback("fullScreen");
                invokeCallback(callback, null, iOS ? 3 : 2);
            }

            @Override
            public void onAuthSuccess() {
                Message msg = handler.obtainMessage();
                msg.what = 6;
                // If reading the mode throws, arg1 is still 0 from obtainMessage, so mode 0 is
                // applied and the handler replies with code 1.
                try {
                    msg.arg2 = 0;
                    msg.arg1 = getParams(distribute).optInt("mode");
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.arg2 = 1;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onError() {
                String callback = getCallback("fullScreen");
                invokeCallback(callback, null, 1);
            }
        });
    }

    /**
     * Request 1 returns from the gallery picker opened by openFileChooser, and 101 returns from a
     * payment app opened by shouldOverrideUrlLoading. Any other result, including a cancelled
     * pick, shows a toast and answers a pending chooser with null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked image reaches the page as a one-element array, and missing data or a missing
        // URI sends null. The callback is then cleared so a later result cannot reuse it.
        if (resultCode == RESULT_OK && requestCode == 1 && filePathCallback != null) {
            Uri uri = null;
            if (data != null) {
                // 获取到用户所选图片的Uri
                uri = data.getData();
            }
            if (filePathCallback == null) {
                return;
            }
            if (uri != null) {
                try {
                    filePathCallback.onReceiveValue(new Uri[]{uri});
                } catch (Exception e) {
                    filePathCallback.onReceiveValue(null);
                }
            } else {
                filePathCallback.onReceiveValue(null);
            }
            filePathCallback = null;
        } else if (requestCode == 101) {
            // Returning from a payment app always finishes this page; in reward mode the user is
            // pinged first.
            if (!TextUtils.isEmpty(userId) && isWebReward) {
                GlobalHttpUtils.INSTANCE.pingUser(userId);
                this.finish();
            } else {
                this.finish();
            }
        } else {
            // A pick that ends without RESULT_OK also lands here. The chooser still waits for an
            // answer, so null is delivered.
            Toast.makeText(this, "出现错误或未选择图片", Toast.LENGTH_SHORT).show();
            if (filePathCallback == null) {
                return;
            }
            try {
                filePathCallback.onReceiveValue(null);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Back walks the web history first. At the first page, a fromStart launch finishes directly
     * and any other launch goes through doFinish.
     */
    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            if (fromStart) {
                finish();
            } else {
                doFinish();
            }
        }
    }

    /**
     * Chrome client that forwards geolocation prompts to a dialog, tracks load progress and the
     * page title, and answers file inputs with an image from the gallery.
     */
    public class mWebChromeClient extends WebChromeClient {
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin,
                                                       final GeolocationPermissions.Callback callback) {
            DialogUtils.askGeolocation(WebBrowserActivity.this, origin, callback);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The bar hides at 100 percent and stays hidden in hideProgress mode; otherwise it
            // reappears for a new load and shows the percentage.
            if (newProgress == 100 || hideProgress) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            // The page's own title fills the bar only when loading reaches 100 and no customTitle
            // was set by setTitle.
            if (StringUtils.isEmpty(customTitle) && newProgress == 100) {
                titleView.setText(view.getTitle());
            }
        }

        /**
         * Returning true tells the WebView the app now owns filePathCallback and will answer it
         * later, through onActivityResult or the permission denial path. fileChooserParams is
         * ignored, so the picker always offers images.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            openFileChooser(filePathCallback, "");
            return true;
        }

        /**
         * These extra overloads all funnel into the two-argument version, and acceptType and
         * capture are not used.
         */
        public void openFileChooser(ValueCallback<Uri[]> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        /**
         * Asks for media image permission with an explanation dialog. On grant it stores the
         * callback and starts the gallery picker as request 1. On denial it answers null at once,
         * releasing the page's file input.
         */
        public void openFileChooser(ValueCallback<Uri[]> uploadMsg, String acceptType) {
            new PermissionDialog(WebBrowserActivity.this)
                    .requestMediaImagesPermission(a -> {
                        WebBrowserActivity.this.filePathCallback = uploadMsg;
                        Intent i = new Intent(Intent.ACTION_PICK, null);
                        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                        startActivityForResult(i, 1);
                        return null;
                    }, () -> {
                        uploadMsg.onReceiveValue(null);
                        return null;
                    }, "相册权限使用说明", "帮您选取照片用作附件", false);
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType, String capture) {
            openFileChooser(uploadMsg, "");
        }
    }

    /**
     * Theme and the no-title feature are set before super.onCreate and setContentView, because
     * window features must be requested before content is added. It then builds the web view,
     * reads the launch extras, configures settings and bridges, and loads the start URL chosen by
     * style.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(TintUtils.getThemeId(getApplicationContext()));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(2131494230);
        userId = getIntent().getStringExtra("userId");
        isWebReward = getIntent().getBooleanExtra("isWebReward", false);
        fromStart = getIntent().getBooleanExtra("fromStart", false);
        hideProgress = getIntent().getBooleanExtra("hideProgress", false);
        chromeClient = new mWebChromeClient();
        // The web view is built in code and added to the container with id layout.
        webView = new CustomWebView(this);
        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        webView.setLayoutParams(para);
        ((ViewGroup) findViewById(R.id.layout)).addView(webView);
        webView.setDownloadListener(new DownloadHandler());
        titleView = (TextView) findViewById(R.id.title);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        menuContainer = (FrameLayout) findViewById(com.netease.nim.uikit.R.id.actionLayout);
        menuTextView = (TextView) findViewById(R.id.title2);
        menuListLayout = (LinearLayout) findViewById(R.id.menu_list_lv);
        menuImageView = (ImageView) findViewById(R.id.title1);
        topBar = (RelativeLayout) findViewById(R.id.top_bar);
        titleImageView = (ImageView) findViewById(R.id.title_image);
        topBarDivider = findViewById(R.id.divider);
        // A launch mode that differs from the default goes through handler message 6, the same
        // path as a page's fullScreen call, so the page's fullScreen callback also gets code 0.
        int fullScreenType = getIntent().getIntExtra("fullScreenType", defaultFullScreenType);
        if (fullScreenType != defaultFullScreenType) {
            Message msg = handler.obtainMessage();
            msg.arg2 = 0;
            msg.arg1 = fullScreenType;
            msg.what = 6;
            handler.sendMessage(msg);
        }

        // init setting
        WebSettings settings = webView.getSettings();
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true);
        // File URLs may be loaded, but script in a file URL may not read other file URLs.
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode lets HTTPS pages load some HTTP subresources, such as images.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        CookieManager.getInstance().setAcceptCookie(true);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setSupportZoom(true);
        settings.setSupportMultipleWindows(false);
        webView.setLongClickable(true);
        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        // Pages are always fetched from the network rather than the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // App version, channel and device UDID are appended to the default user agent as BRA/,
        // chn/ and UDID/ tokens, which the loaded servers receive with each request.
        StringBuffer sb = new StringBuffer();
        sb.append("BRA/" + DeviceInfo.getVersionName(getApplicationContext()));
        sb.append(" chn/" + DeviceInfo.getChannel(getApplicationContext()));
        sb.append(" UDID/" + DeviceInfo.getUdid(getApplicationContext()));
        settings.setUserAgentString(settings.getUserAgentString()
                + " " + sb.toString());
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptEnabled(true);
        String dbPath = getApplicationContext()
                .getDir("database", 0).getPath();
        settings.setGeolocationEnabled(true);
        try {
            settings.setGeolocationDatabasePath(dbPath);
        } catch (Exception e) {

        }
        settings.setDomStorageEnabled(true);
        // There are two bridges: local is a LocalJsInterface, and oiwvjsbridge is this activity,
        // whose @JavascriptInterface methods become callable from any page loaded here.
        webView.addJavascriptInterface(new LocalJsInterface(
                getApplicationContext()), "local");
        webView.addJavascriptInterface(this,
                "oiwvjsbridge");
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                // Each finished page updates the inherited url and hides the error view when the
                // network is up. It also sets pageTitle if that is still empty.
                super.onPageFinished(webView, url);
                WebBrowserActivity.this.url = url;
                if (isNetworkAvailable()){
                    findViewById(R.id.net_error).setVisibility(View.GONE);
                }
                if (StringUtils.isEmpty(pageTitle)) {
                    pageTitle = webView.getTitle();
                }

                // These scripts pass the content of the description and telvito-webview-title meta
                // tags to local.getDescription and setImageTitle. If a tag is missing, the
                // property access throws in the page and that bridge is not called.
                webView.loadUrl("javascript:window.local.getDescription(document.getElementsByName(\"description\")[0].content)");
                webView.loadUrl("javascript:window.oiwvjsbridge.setImageTitle(document.getElementsByName(\"telvito-webview-title\")[0].content)");
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // Only a host lookup failure shows the error view; showLoadError hides it for any
                // other error code.
                showLoadError(errorCode);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links load in this web view. The tenpay payment host is loaded
                // with a Referer header set to the current page URL.
                if (url.startsWith("http")) {
                    if (url.startsWith("https://wx.tenpay.com")) {
                        Map<String, String> extraHeaders = new HashMap<String, String>();
                        extraHeaders.put("Referer", view.getUrl());
                        view.loadUrl(url, extraHeaders);
                    } else {
                        view.loadUrl(url);
                    }
                } else if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipays://")) {
                    // WeChat pay links need the WeChat app; without it, a toast asks for another
                    // payment method and the link is dropped.
                    if (url.startsWith("weixin://wap/pay") && !WeChatShareHelper.getInstance(WebBrowserActivity.this.getApplicationContext()).isWeChatInstalled()) {
                        showToast("未安装微信，请切换支付方式");
                        return true;
                    }
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        // Request code 101 makes the return from the payment app finish this page
                        // in onActivityResult. If no app handles the link, the exception is
                        // swallowed.
                        startActivityForResult(intent, 101);
                    } catch (Exception e) {
                    }
                } else {
                    // Any other scheme is handed to the system, and a link no app can handle is
                    // dropped silently.
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
                // Every branch returns true, so the WebView never loads a URL on its own; web
                // links are loaded explicitly above.
                return true;
            }
        });
        Intent i = getIntent();
        forceClose = i.getBooleanExtra("forceClose", false);

        // style picks the start page: 0 and 2 fixed pages, 3 the extra string, and 4, the default,
        // the url extra or a deep link. Any other value loads an empty URL.
        int style = i.getIntExtra("style", 4);
        String url = "";
        switch (style) {
            case 0:
                url = "https://m.portal.example/agreement.html";
                break;
            case 2:
                // Without a network, the toast is shown and url stays empty.
                if (BirthdayApi.isNetworkAvailable(getApplicationContext())) {
                    url = "http://portal.example/features/timedsms";
                } else {
                    showToast("请检查网络设置后重试");
                }
                break;
            case 3:
                url = i.getStringExtra("extra");
                break;
            case 4:
                // Referral order: the extraR extra wins, then the JSON's r, then the deep link's r
                // query parameter.
                String r = getIntent().getStringExtra("extraR");
                url = i.getStringExtra("url");
                Uri uri = getIntent().getData();
                if (uri != null) {
                    try {
                        // The intent query parameter holds a JSON object whose url, title, desc,
                        // hideProgress, r and fullScreen keys set up the page. When it is present,
                        // its url replaces the url extra, even when that url is empty.
                        String intentStr = uri.getQueryParameter("intent");
                        String queryReferral = uri.getQueryParameter("r");
                        if (StringUtils.isNotEmpty(intentStr)) {
                            JSONObject jsonObject = new JSONObject(intentStr);
                            pageTitle = jsonObject.optString("title");
                            description = jsonObject.optString("desc");
                            jsonObject.optString("imgUrl");
                            jsonObject.optString("thumbUrl");
                            hideProgress = jsonObject.optInt("hideProgress") == 1;
                            String _r = jsonObject.optString("r");
                            if (StringUtils.isNotEmpty(_r)) {
                                queryReferral = _r;
                            }
                            url = jsonObject.optString("url");
                            // A JSON url whose scheme is not http or https becomes empty, and
                            // appendReferral then keeps it empty.
                            if (!isWebUrl(url)) {
                                url = "";
                            }

                            if (StringUtils.isNotEmpty(r)) {
                                // r is URL-encoded here because appendReferral appends it
                                // unencoded; for example, a space becomes +.
                                url = appendReferral(url, URLEncoder.encode(r, "utf-8"));
                            } else if (StringUtils.isNotEmpty(queryReferral)) {
                                // 推广
                                url = appendReferral(url, URLEncoder.encode(queryReferral, "utf-8"));
                            }

                            // A nonzero fullScreen value is sent through the normal fullScreen
                            // bridge method with {"mode": n} as its argument, so it goes through
                            // checkAuth like a page call.
                            int fullScreen = jsonObject.optInt("fullScreen");
                            if (fullScreen != 0) {
                                JSONObject modeJson = new JSONObject();
                                modeJson.put("mode", fullScreen);
                                fullScreen(modeJson.toString());
                            }
                        }
                        // Any exception above, such as malformed JSON or a malformed URL, skips
                        // the remaining steps, and event then stays unset.
                        event = uri.getQueryParameter("event");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
        this.url = url;
        webView.loadUrl(url);
        // The close button goes through doFinish, so it may open the main screen instead of only
        // finishing.
        findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFinish();
            }
        });

        initImageAd();
    }

    /**
     * True only for a non-empty URL whose scheme is http or https, ignoring case; a string without
     * a scheme has a null scheme and fails.
     */
    private static boolean isWebUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Stops the watch started in initImageAd; the catch covers an imageManager that is still null
     * because onCreate stopped before initImageAd.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            imageManager.stopWatch();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Pauses the web view along with the activity and ends the analytics page started in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (null != webView) {
            webView.onPause();
        }
        MobclickAgent.onPageEnd(pageName);
    }

    /**
     * Starts the analytics page and resumes the web view; in reward mode (userId plus isWebReward)
     * it also opens the default float page.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        if (!TextUtils.isEmpty(userId) && isWebReward) {
            FloatViewKt.openDefaultPage(this);
        }
        if (null != webView) {
            webView.onResume();
        }
    }

    /**
     * Bridge call that launches another app by the packageName param. It replies 0 as soon as the
     * launch call returns, and 1 when the name is empty or the check reports an error.
     */
    @JavascriptInterface
    public void openAppByName(final String data) {
        checkAuth(getAuthInfo(data), "openAppByName",
                new JavaScriptToolsActivity.JsCallback() {
                    @Override
                    public void onPre() {

                    }

                    @Override
                    public void onAuthFailed(boolean iOS) {
                        String callback = getCallback("openAppByName");
                        invokeCallback(callback, null, iOS ? 3 : 2);
                    }

                    @Override
                    public void onAuthSuccess() {
                        JSONObject json = getParams(data);
                        String packageName = json.optString("packageName");
                        String callback;
                        if (StringUtils.isNotEmpty(packageName)) {
                            BirthdayUtils.launchAppByPackage(WebBrowserActivity.this, packageName);
                            callback = getCallback("openAppByName");
                            invokeCallback(callback, null, 0);
                        } else {
                            callback = getCallback("openAppByName");
                            invokeCallback(callback, null, 1);
                        }
                    }

                    @Override
                    public void onError() {
                        String callback = getCallback("openAppByName");
                        invokeCallback(callback, null, 1);
                    }
                });
    }

    /**
     * Bridge call that saves imgUrl to the gallery. The 0 reply only means the background download
     * has started, since downloadImage returns before the file is fetched or saved.
     */
    @JavascriptInterface
    public void saveImage(final String data) {
        checkAuth(getAuthInfo(data), "saveImage", new JavaScriptToolsActivity.JsCallback() {
            @Override
            public void onPre() {

            }

            @Override
            public void onAuthFailed(boolean iOS) {
                String callback = getCallback("saveImage");
                invokeCallback(callback, null, iOS ? 3 : 2);
            }

            @Override
            public void onAuthSuccess() {
                JSONObject json = getParams(data);
                String imgUrl = json.optString("imgUrl");
                String callback;
                if (StringUtils.isNotEmpty(imgUrl)) {
                    downloadImage(imgUrl);
                    callback = getCallback("saveImage");
                    invokeCallback(callback, null, 0);
                } else {
                    callback = getCallback("saveImage");
                    invokeCallback(callback, null, 1);
                }
            }

            @Override
            public void onError() {
                String callback = getCallback("saveImage");
                invokeCallback(callback, null, 1);
            }
        });
    }

    /**
     * Bridge call that announces a sent card with the com.telvito.sendcardsuccess broadcast, then
     * replies 0 to the page.
     */
    @JavascriptInterface
    public void sendCardSuccess(final String data) {
        checkAuth(getAuthInfo(data), "sendCardSuccess", new JavaScriptToolsActivity.JsCallback() {
            @Override
            public void onPre() {

            }

            @Override
            public void onAuthFailed(boolean iOS) {
                String callback = getCallback("sendCardSuccess");
                invokeCallback(callback, null, iOS ? 3 : 2);
            }

            @Override
            public void onAuthSuccess() {
                Intent intent = new Intent("com.telvito.sendcardsuccess");
                WebBrowserActivity.this.sendBroadcast(intent);
                String callback = getCallback("sendCardSuccess");
                invokeCallback(callback, null, 0);
            }

            @Override
            public void onError() {
                String callback = getCallback("sendCardSuccess");
                invokeCallback(callback, null, 1);
            }
        });
    }

    /**
     * Bridge call, made by the script in onPageFinished, that loads the title image from the given
     * path. Glide must be started on the main thread, so the load goes through runOnUiThread. An
     * empty path leaves the current image.
     */
    @JavascriptInterface
    public void setImageTitle(final String imagePath) {
        new StringBuilder().append("setImageTitle: ").append(imagePath);
        if (StringUtils.isEmpty(imagePath)) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Glide.with(getApplication())
                        .load(imagePath)
                        .into(titleImageView);
            }
        });
    }

    /**
     * Bridge call that replaces menuItems with the page's JSON array for the single-slot menu; the
     * success reply 0 comes from refreshMenu, not from here.
     */
    @JavascriptInterface
    public void setMenu(final String data) {
        checkAuth(getAuthInfo(data), "setMenu", new JavaScriptToolsActivity.JsCallback() {

            @Override
            public void onPre() {

            }

            @Override
            public void onAuthFailed(boolean iOS) {
                String callback = getCallback("setMenu");
                invokeCallback(callback, null, iOS ? 3 : 2);
            }

            @Override
            public void onAuthSuccess() {
                useMenu2 = false;
                menuItems.clear();
                try {
                    JSONArray array = getParamsArray(data);
                    // A non-object entry makes optJSONObject return null, so the next line throws.
                    // The catch replies 1, and the entries parsed before it stay in menuItems.
                    for (int i = 0; i < array.length(); ++i) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        MenuItem2 menuItem = new MenuItem2();
                        menuItem.label = jsonObject.optString("label");
                        menuItem.javascript = jsonObject.optString("javascript");
                        menuItem.uri = jsonObject.optString("uri");
                        menuItem.icon = jsonObject.optString("icon");
                        jsonObject.optString("r");
                        menuItems.add(menuItem);
                    }
                    refreshMenu();
                } catch (Exception e) {
                    String callback = getCallback("setMenu");
                    invokeCallback(callback, null, 1);
                }
            }

            @Override
            public void onError() {
                String callback = getCallback("setMenu");
                invokeCallback(callback, null, 1);
            }
        });
    }

    /**
     * Same parsing as setMenu, but it sets useMenu2, so refreshMenu draws one button per item and
     * replies to setMenu2.
     */
    @JavascriptInterface
    public void setMenu2(final String data) {
        checkAuth(getAuthInfo(data), "setMenu2", new JavaScriptToolsActivity.JsCallback() {

            @Override
            public void onPre() {

            }

            @Override
            public void onAuthFailed(boolean iOS) {
                String callback = getCallback("setMenu2");
                invokeCallback(callback, null, iOS ? 3 : 2);
            }

            @Override
            public void onAuthSuccess() {
                useMenu2 = true;
                menuItems.clear();
                try {
                    JSONArray array = getParamsArray(data);
                    for (int i = 0; i < array.length(); ++i) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        MenuItem2 menuItem = new MenuItem2();
                        menuItem.label = jsonObject.optString("label");
                        menuItem.javascript = jsonObject.optString("javascript");
                        menuItem.uri = jsonObject.optString("uri");
                        menuItem.icon = jsonObject.optString("icon");
                        jsonObject.optString("r");
                        menuItems.add(menuItem);
                    }
                    refreshMenu();
                } catch (Exception e) {
                    String callback = getCallback("setMenu2");
                    invokeCallback(callback, null, 1);
                }
            }

            @Override
            public void onError() {
                String callback = getCallback("setMenu2");
                invokeCallback(callback, null, 1);
            }
        });
    }

    /**
     * Bridge call that shows the search bar; SearchCallback handles each outcome of the check and
     * keeps data for the later item tap.
     */
    @JavascriptInterface
    public void setSearch(String data) {
        checkAuth(getAuthInfo(data), "setSearch", new SearchCallback(this, data));
    }

    /**
     * Bridge call that fixes the bar title. A non-empty title becomes customTitle, which stops
     * later page titles from replacing it; an empty one leaves the title unchanged. Both cases
     * reply 0.
     */
    @JavascriptInterface
    public void setTitle(final String data) {
        checkAuth(getAuthInfo(data), "setTitle", new JavaScriptToolsActivity.JsCallback() {

            @Override
            public void onPre() {

            }

            @Override
            public void onAuthFailed(boolean iOS) {
                String callback = getCallback("setTitle");
                invokeCallback(callback, null, iOS ? 3 : 2);
            }

            @Override
            public void onAuthSuccess() {
                String t = getParams(data).optString("title");
                if (StringUtils.isNotEmpty(t)) {
                    customTitle = t;
                    String callback;
                    if (StringUtils.isNotEmpty(customTitle)) {
                        titleView.setText(customTitle);
                    } else {
                        callback = getCallback("setTitle");
                        invokeCallback(callback, null, 1);
                    }
                }
                String callback = getCallback("setTitle");
                invokeCallback(callback, null, 0);
            }

            @Override
            public void onError() {
                String callback = getCallback("setTitle");
                invokeCallback(callback, null, 1);
            }
        });
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the network error view only for ERROR_HOST_LOOKUP and hides it for other codes. Its
     * refresh button reloads the current URL only while the network is available, and otherwise
     * the tap does nothing.
     */
    public void showLoadError(int errorCode) {
        findViewById(R.id.net_error).setVisibility(errorCode == WebViewClient.ERROR_HOST_LOOKUP ? View.VISIBLE : View.GONE);
        findViewById(R.id.refresh_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()){
                    if (webView != null) {
                        webView.loadUrl(webView.getUrl());
                    }
                }
            }
        });
    }
}
