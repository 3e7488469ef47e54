/*
 * Hosts a tabbed web page inside a WebView and lets the loaded page drive a native action menu.
 * Once the activity exists, tab definitions are fetched for tabKey, with a bundled asset as
 * fallback, and selecting a tab loads its URL and stores it in url; link handling then uses that
 * value to decide whether a tapped link stays in the WebView. Pages call setMenu or setMenu2
 * through the "oiwvjsbridge" interface; both fill menuItems and end in renderMenu, which rebuilds
 * the menu views on the main thread and replies to oibridge. A page's description meta is captured
 * through the "local" interface, while file picking and downloads are handed to other activities.
 */
package com.telvito.birthdayplus.fragement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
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

import com.telvito.birthdayplus.JavaScriptToolsActivity;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.R;
import callback.ApiCallback;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.FilterTabEntity;
import com.telvito.birthdayplus.utils.TextResourceReader;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.birthdayplus.utils.AppUtils;
import com.telvito.birthdayplus.view.CustomWebView;
import com.telvito.birthdayplus.view.FontTab;
import app.device.DeviceInfo;
import com.umeng.analytics.MobclickAgent;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses webView, url, escapeJs, handleJsCall, parseJson, getParamsArray, getCallback, callJs and
 * isNetworkAvailable as provided by BaseJSFragment; this class only fills and reads them.
 */
public class FindFragment extends BaseJSFragment {

    View rootView;
    /**
     * Read when the view is created and in onProgressChanged; while false, the bar stays hidden
     * during page loads.
     */
    private boolean showProgress;
    /**
     * Chooses white over R.color.red for every menu icon and label that renderMenu draws.
     */
    private boolean whiteTheme; //是否是白色主题
    private ProgressBar progressBar;
    private TextView actionWordView;
    private ImageView actionImageView;
    private FrameLayout actionLayout;
    private LinearLayout topMenuLayout;
    /**
     * Set by whichever of setMenu or setMenu2 ran last; renderMenu uses it to pick both the layout
     * it fills and the oibridge reply function it calls.
     */
    private boolean isMenu2; //当前是否使用menu2
    /**
     * Held between openFileChooser and onActivityResult, then cleared so each callback receives
     * exactly one value.
     */
    private ValueCallback<Uri> fileCallback;
    /**
     * Bound to the main looper because JavascriptInterface methods run on a WebView background
     * thread, and views may only be touched on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Becomes true once the tab request returns any response, even one that is empty or
     * unparsable. It stays false after a request exception, so the refresh button calls loadTabs
     * again instead of reloading the page.
     */
    private boolean dataLoaded;
    private String tabKey;//请求接口用的key
    private RelativeLayout titleLayout;
    private View gapView;
    /**
     * Value of AppUtils2.getVersion at the last tab load; onResume reloads the tabs when the
     * current value differs.
     */
    private int cachedVersion;
    /**
     * Holds the first non-empty description any page reports; later pages do not overwrite it.
     */
    private String description;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.find_layout_ori, null);
        webView = (CustomWebView) rootView.findViewById(R.id.user_agreement);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        actionLayout = (FrameLayout) rootView.findViewById(R.id.actionLayout);
        actionWordView = (TextView) rootView.findViewById(R.id.actionLayoutWord);
        topMenuLayout = (LinearLayout) rootView.findViewById(R.id.topMenuLinearLyout);
        actionImageView = (ImageView) rootView.findViewById(R.id.actionLayoutImg);
        titleLayout = (RelativeLayout) rootView.findViewById(com.zhihu.matisse.R.id.titleLayout);
        // An empty listener still makes the title bar clickable, so taps on it are consumed
        // instead of reaching the views behind it.
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Kept as a field, though no code here reads it after lookup.
        gapView = rootView.findViewById(R.id.gapView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With arguments but no "r" key, tabKey becomes "gift_tab"; with no arguments at all it
        // stays null and is passed to the tab request as null.
        Bundle b = getArguments();
        if (b != null)
            tabKey = b.getString("r", "gift_tab");
        // Records a baseline version so that the onResume following creation sees an equal value
        // and does not load the tabs a second time.
        cachedVersion = AppUtils2.getVersion(null);
        webView.setDownloadListener(new FileDownloadListener());
        WebSettings settings = webView.getSettings();
        String ua = DeviceInfo.getVersionName(MyApplication.getInstance()
                .getApplicationContext());
        String channel = DeviceInfo.getChannel(MyApplication
                .getInstance().getApplicationContext());
        String deviceId = DeviceInfo.getUdid(MyApplication
                .getInstance().getApplicationContext());
        // The suffix has the form " BRA/<versionName> chn/<channel> UDID/<udid>", appended after
        // one space to the WebView's default user agent so pages and servers can read it.
        StringBuffer sb = new StringBuffer();
        sb.append("BRA/" + ua + " chn/" + channel + " "
                + "UDID/" + deviceId);
        settings.setUserAgentString(settings.getUserAgentString() + " "
                + sb.toString());
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptEnabled(true);
        // The app-private "database" directory is used as the geolocation database path. A failure
        // of that setter is ignored, and geolocation stays enabled.
        String appCacheDir = MyApplication
                .getInstance().getApplicationContext()
                .getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setGeolocationEnabled(true);
        try {
            settings.setGeolocationDatabasePath(appCacheDir);
        } catch (Exception e) {
        }
        settings.setDomStorageEnabled(true);
        // Two bridges are registered: "local" only receives the page description, and
        // "oiwvjsbridge" exposes this fragment's setMenu, setMenu2 and fullScreen methods.
        webView.addJavascriptInterface(
                new DescriptionBridge(MyApplication.getInstance()
                        .getApplicationContext()), "local");
        webView.addJavascriptInterface(this, "oiwvjsbridge");
        webView.setWebChromeClient(new mWebChromeClient());

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                // Only http or https links whose host matches the current tab's host, compared
                // without case, stay in the WebView. Every other link goes to the system as
                // ACTION_VIEW.
                if (url.startsWith("http") && isSameHost(url)) {
                    view.loadUrl(url);
                } else {
                    // If no activity can handle the URI, the exception is swallowed and the tap
                    // does nothing.
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri mUri = Uri.parse(url);
                        intent.setData(mUri);
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                }
                // Returning true in every branch stops the WebView from also loading the URL
                // itself.
                return true;
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // The error layout is shown only for the host-lookup code; see showErrorState.
                showErrorState(errorCode);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the error layout once a page finishes while the network is up, so a
                // successful reload clears an earlier error.
                if (isNetworkAvailable() && rootView != null) {
                    rootView.findViewById(R.id.nowangLayout).setVisibility(View.GONE);
                }
                // Reads the content attribute of the page's first meta element named "description"
                // and passes it to DescriptionBridge.getDescription.
                view.loadUrl("javascript:window.local.getDescription(document.getElementsByName(\"description\")[0].content)");
            }
        });
        // Runs last, so the WebView client, chrome client and bridges are in place before any tab
        // URL is loaded.
        loadTabs();
    }

    /**
     * Requests the tabs for tabKey. An empty list, a parse error or a request exception all fall
     * back to the bundled tab asset, so some tabs are still shown while offline.
     */
    private void loadTabs() {
        BirthdayApi.getFindTabs(tabKey, new ApiCallback<BaseResp>() {
            @Override
            public void onComplete(int statu, BaseResp resp) {
                // Set before the activity check, so even a response arriving after detach counts
                // as loaded.
                dataLoaded = true;
                // The fragment may have been detached while the request ran; without an activity
                // there are no views to fill.
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONArray items = new JSONObject(resp.getBody()).optJSONArray("items");
                    if (items == null || items.length() == 0) {
                        loadCachedTabs();
                        return;
                    }
                    showTabs(items);
                } catch (Exception e) {
                    loadCachedTabs();
                }
            }

            @Override
            public void onException(BirthdayPlusException exception) {
                if (getActivity() == null) {
                    return;
                }
                loadCachedTabs();
            }

            @Override
            public void onPreExecute() {
            }
        });
    }

    private void loadCachedTabs() {
        // The asset holds the same {"items": [...]} shape as the server response.
        String json = TextResourceReader.readAssetText(getActivity(), "find_tab_cache.json");
        try {
            showTabs(new JSONObject(json).optJSONArray("items"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one FilterTabEntity per item, taking its title and url, and selects index 0 both in
     * the entities and in setTabs.
     */
    private void showTabs(JSONArray items) {
        FontTab menuContainer = (FontTab) rootView.findViewById(R.id.menuContainer);
        ArrayList<FilterTabEntity> array = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            FilterTabEntity tab = new FilterTabEntity();
            tab.setSelected(i == 0);
            tab.setTitle(item.optString("title"));
            tab.setUrl(item.optString("url"));
            tab.setShowDot(false);
            tab.setIconRes(-1);
            array.add(tab);
        }
        menuContainer.setOnItemClickLitener(new FontTab.OnTabSelectedListener() {
            @Override
            public void onTabSelected(FilterTabEntity tab, boolean reClick) {
                // Loading the tab and storing its URL in url makes isSameHost compare later links
                // against this tab's host.
                if (webView != null && StringUtils.isNotEmpty(tab.getUrl())) {
                    webView.loadUrl(tab.getUrl());
                    url = tab.getUrl();
                }
                // Analytics are sent only when the selected tab is clicked again, and only for the
                // two titles "精选" and "送礼"; other titles send nothing.
                if (reClick) {
                    String action = "";
                    if (tab.getTitle().equals("精选")) {
                        action = "choice";
                    } else if (tab.getTitle().equals("送礼")) {
                        action = "present";
                    }
                    if (StringUtils.isNotEmpty(action)) {
                        AppUtils.onEvent(getActivity(), "tab_gift_action", action);
                    }
                }
            }
        });
        menuContainer.setTabs(array, 0, getActivity());
    }

    /**
     * Compares hosts without case, so "Shop.Host" and "shop.host" match. A URL with no host, such
     * as tel:123, returns false and is opened outside the WebView.
     */
    private boolean isSameHost(String pageUrl) {
        String host = Uri.parse(pageUrl).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * WebViewClient reports -2 (ERROR_HOST_LOOKUP) when the host cannot be resolved; only that
     * code shows the error layout, and any other code hides it.
     */
    public void showErrorState(int i) {
        View view = rootView.findViewById(R.id.nowangLayout);
        view.setVisibility(i == -2 ? View.VISIBLE : View.GONE);
        // The listener is replaced on every error, so the refresh button always uses the current
        // state.
        rootView.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = rootView.findViewById(R.id.nowangLayout);
                view.setVisibility(isNetworkAvailable() ? View.GONE : View.VISIBLE);
                if (!isNetworkAvailable()) {
                    return;
                }
                // If the tabs never loaded, the tab request is retried; otherwise the WebView
                // reloads its current URL.
                if (!dataLoaded) {
                    loadTabs();
                } else if (webView != null) {
                    webView.loadUrl(webView.getUrl());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("main_findFragment"); // 统计页面
        int c = AppUtils2.getVersion(null);
        if (c != cachedVersion) {
            cachedVersion = c;
            dataLoaded = false;
            loadTabs();
        }
    }

    /**
     * setMenu2 swaps this reference from the bridge thread while renderMenu reads it on the main
     * thread, hence volatile. setMenu instead clears and refills the same list.
     */
    volatile ArrayList<MenuItem> menuItems = new ArrayList<>();
    /**
     * Kept in a field so MenuItemClickListener can dismiss the popup after a choice.
     */
    PopupWindow popupWindow;

    /**
     * On click, javascript takes priority over uri; when rendering, icon takes priority over
     * label. Only the popup reads color.
     */
    class MenuItem {
        String label;
        String javascript;
        String uri;
        String icon;
        long color;
        String param;
    }

    /**
     * Rebuilds the native menu from menuItems on the main thread. It first replies errCode 0 to
     * oibridge.setMenu2Ret or oibridge.setMenuRet, depending on isMenu2, and then fills either the
     * top row or the single action slot.
     */
    public void renderMenu() {
        try {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    // A bridge call can arrive after the fragment is detached, and the views and
                    // resources below need an activity.
                    if (getActivity() == null) {
                        return;
                    }

                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("errCode", 0);
                        if (isMenu2) {
                            webView.loadUrl("javascript:oibridge.setMenu2Ret('"
                                    + escapeJs(jsonObject.toString()) + "')");
                        } else {
                            webView.loadUrl("javascript:oibridge.setMenuRet('"
                                    + escapeJs(jsonObject.toString()) + "')");
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    if (isMenu2) {
                        actionLayout.setVisibility(View.GONE);
                        topMenuLayout.setVisibility(View.VISIBLE);
                        // An empty list hides the row, but removeAllViews still runs, so old
                        // buttons are cleared too.
                        if (menuItems.size() == 0) {
                            topMenuLayout.setVisibility(View.GONE);
                        }

                        topMenuLayout.removeAllViews();
                        for (MenuItem menuItem : menuItems) {
                            // An item with neither icon nor label would make an empty button, so
                            // it is skipped.
                            if (StringUtils.isEmpty(menuItem.icon) && StringUtils.isEmpty(menuItem.label))
                                continue;
                            LinearLayout box = new LinearLayout(getActivity());
                            box.setBackgroundResource(R.drawable.btn_alpha_selector);
                            box.setGravity(Gravity.CENTER);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT);
                            box.setLayoutParams(lp);
                            if (StringUtils.isNotEmpty(menuItem.icon)) {
                                ImageView imageView = new ImageView(getActivity());
                                imageView.setImageBitmap(getIconBitmap(menuItem.icon, whiteTheme ?
                                        Color.WHITE : getResources().getColor(R.color.red)));
                                box.addView(imageView);
                            } else {
                                TextView text = new TextView(getActivity());
                                text.setText(menuItem.label);
                                text.setPadding(AppUtils.dip2px(MyApplication.getInstance().getApplicationContext(), 10), 0, AppUtils.dip2px(MyApplication.getInstance().getApplicationContext(), 10), 0);
                                text.setTextColor(whiteTheme ?
                                        Color.WHITE : getResources().getColor(R.color.red));
                                text.setGravity(Gravity.CENTER);
                                box.addView(text);
                            }
                            box.setOnClickListener(new MenuItemClickListener(menuItem));
                            topMenuLayout.addView(box);
                        }
                    } else {
                        actionLayout.setVisibility(View.VISIBLE);
                        topMenuLayout.setVisibility(View.GONE);
                        // With 0 items the slot is hidden. With 1 item its icon, or else its
                        // label, is shown and acts directly. With 3 items a "more" icon opens
                        // showMoreMenu with all three.
                        if (menuItems.size() == 0) {
                            actionLayout.setVisibility(View.GONE);
                        } else if (menuItems.size() == 1) {
                            MenuItem menuItem = menuItems.get(0);
                            actionWordView.setTextColor(whiteTheme ?
                                    Color.WHITE : getResources().getColor(R.color.red));
                            if (StringUtils.isNotEmpty(menuItem.icon)) {
                                actionImageView.setImageBitmap(getIconBitmap(menuItem.icon, whiteTheme ?
                                        Color.WHITE : getResources().getColor(R.color.red)));
                                actionWordView.setText("");
                            } else {
                                actionImageView.setImageBitmap(null);
                                actionWordView.setText(menuItem.label);
                            }
                            actionLayout.setOnClickListener(new MenuItemClickListener(menuItem));
                        } else {
                            actionWordView.setText("");
                            actionWordView.setTextColor(whiteTheme ? Color.WHITE : getResources().getColor(R.color.red));
                            actionImageView.setImageBitmap(getIconBitmap("more", whiteTheme ? Color.WHITE : getResources().getColor(R.color.red)));
                            actionLayout.setOnClickListener(new View.OnClickListener() {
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
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("errCode", 1);
                        if (isMenu2) {
                            webView.loadUrl("javascript:oibridge.setMenu2Ret('"
                                    + escapeJs(jsonObject.toString()) + "')");
                        } else {
                            webView.loadUrl("javascript:oibridge.setMenuRet('"
                                    + escapeJs(jsonObject.toString()) + "')");
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Maps a fixed set of icon names to tinted drawables. A null name or any unknown name, such as
     * "more", falls through to web_menu_red tinted with the given color.
     */
    public Bitmap getIconBitmap(String icon, int color) {
        icon = icon == null ? "" : icon;
        if (icon.equals("share")) {
            return ThemeUtils.getTintedBitmap(MyApplication.getInstance().getApplicationContext(), R.drawable.web_right_share, color);
        } else if (icon.equals("add")) {
            return ThemeUtils.getTintedBitmap(MyApplication.getInstance().getApplicationContext(), R.drawable.icon_birth_top_add, color);
        } else if (icon.equals("call")) {
            return ThemeUtils.getTintedBitmap(MyApplication.getInstance().getApplicationContext(), R.drawable.web_right_phone, color);
        } else if (icon.equals("cancel")) {
            return ThemeUtils.getTintedBitmap(MyApplication.getInstance().getApplicationContext(), R.drawable.web_close_red, color);
        } else if (icon.equals("search")) {
            return ThemeUtils.getTintedBitmap(MyApplication.getInstance().getApplicationContext(), R.drawable.web_right_zoom, color);
        } else if (icon.equals("help")) {
            return ThemeUtils.getTintedBitmap(MyApplication.getInstance().getApplicationContext(), R.drawable.web_right_ask, color);
        } else if (icon.equals("info")) {
            return ThemeUtils.getTintedBitmap(MyApplication.getInstance().getApplicationContext(), R.drawable.web_right_info, color);
        }
        return ThemeUtils.getTintedBitmap(MyApplication.getInstance().getApplicationContext(), R.drawable.web_menu_red, color);
    }

    /**
     * Lists every item as a text row in a popup anchored under the action slot. Each row uses the
     * same click listener as a direct button.
     */
    public void showMoreMenu(ArrayList<MenuItem> items) {
        View viewContent = getActivity().getLayoutInflater().inflate(R.layout.layout_web_menu, null);
        LinearLayout menuLayout = (LinearLayout) viewContent.findViewById(R.id.menuLayout);
        menuLayout.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            MenuItem item = items.get(i);
            TextView mItemName = new TextView(MyApplication.getInstance().getApplicationContext());
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            int paddingH = AppUtils.dip2px(MyApplication.getInstance().getApplicationContext(), 15);
            int paddingV = AppUtils.dip2px(MyApplication.getInstance().getApplicationContext(), 10);
            mItemName.setPadding(paddingH, paddingV, paddingH, paddingV);
            mItemName.setGravity(Gravity.CENTER);
            mItemName.setLayoutParams(param);
            mItemName.setBackgroundResource(R.drawable.btn_alpha_selector);
            // For example, 0x336699 becomes 0xFF336699; the int cast keeps the low 32 bits.
            if (item.color != 0) {
                // 补全不透明的alpha通道
                mItemName.setTextColor((int) (0xFF000000 | item.color));
            } else {
                mItemName.setTextColor(Color.WHITE);
            }
            mItemName.setText(item.label);
            mItemName.setOnClickListener(new MenuItemClickListener(item));
            menuLayout.addView(mItemName);
        }
        // The last argument makes the popup focusable. The background drawable set below lets an
        // outside touch dismiss it.
        popupWindow = new PopupWindow(viewContent,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.ModePopupAnimation);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        // The anchor is actionWordView, which sits inside actionLayout, so the popup drops below
        // the menu slot.
        popupWindow.showAsDropDown(actionWordView);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("main_findFragment");
    }

    /**
     * Posts a message with what 6 to the handler. On success, arg2 is 0 and arg1 holds the "mode"
     * value from the URL-decoded JSON, defaulting to 0; on a decode or parse failure, arg2 is 1.
     */
    @JavascriptInterface
    public void fullScreen(String json) {
        Message message = handler.obtainMessage();
        message.what = 6;
        try {
            json = URLDecoder.decode(json, "utf-8");
            JSONObject userData = new JSONObject(json);
            message.arg2 = 0;// completion
            message.arg1 = userData.optInt("mode"); // mode
            handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            message.arg2 = 1;// completion
            handler.sendMessage(message);
        }
    }

    /**
     * Passes through handleJsCall, which decides between onExecute, onDenied and onError. Results
     * go back through callJs with the page's "setMenu" callback.
     */
    @JavascriptInterface
    public void setMenu(String json) {
        Log.e("centerFragment","setMenu: ");
        handleJsCall(parseJson(json), "setMenu", new JavaScriptToolsActivity.JsCallback() {
            @Override
            public void onPre() {

            }

            @Override
            public void onExecute() {
                // The menu1 mode is selected before the list is rebuilt, so renderMenu fills the
                // single action slot.
                isMenu2 = false;
                menuItems.clear();
                try {
                    JSONArray menuArray = getParamsArray(json);
                    for (int i = 0; i < menuArray.length(); i++) {
                        JSONObject item = menuArray.optJSONObject(i);
                        MenuItem menuItem = new MenuItem();
                        menuItem.label = item.optString("label");
                        menuItem.javascript = item.optString("javascript");
                        menuItem.uri = item.optString("uri");
                        menuItem.icon = item.optString("icon");
                        menuItem.param = item.optString("r");
                        menuItems.add(menuItem);
                    }
                    // An empty list reports code 1 without calling renderMenu, so the views from
                    // the previous menu remain.
                    if (menuItems.size() == 0) {
                        callJs(getCallback("setMenu"), null, 1);
                        return;
                    }
                    renderMenu();
                } catch (Exception e) {
                    callJs(getCallback("setMenu"), null, 1);
                }
            }

            @Override
            public void onDenied(boolean black) {
                // Reports 3 when the denial flag is true and 2 otherwise.
                callJs(getCallback("setMenu"), null, black ? 3 : 2);
            }

            @Override
            public void onError() {
                callJs(getCallback("setMenu"), null, 1);
            }
        });


    }

    /**
     * Expects a URL-encoded JSON array of items and, unlike setMenu, goes through no handleJsCall
     * step.
     */
    @JavascriptInterface
    public void setMenu2(String json) {
        isMenu2 = true;
        // The list is replaced first, so an empty json string leaves no menu data but returns
        // without redrawing or replying.
        menuItems = new ArrayList<>();
        if (StringUtils.isEmpty(json))
            return;
        json = URLDecoder.decode(json);
        try {
            JSONArray menuArray = new JSONArray(json);
            // Items are collected in a local list and swapped in at once, so renderMenu never sees
            // a partly built list.
            ArrayList<MenuItem> items = new ArrayList<>();
            for (int i = 0; i < menuArray.length(); i++) {
                JSONObject item = menuArray.optJSONObject(i);
                MenuItem menuItem = new MenuItem();
                menuItem.label = item.optString("label");
                menuItem.javascript = item.optString("javascript");
                menuItem.uri = item.optString("uri");
                menuItem.icon = item.optString("icon");
                menuItem.param = item.optString("r");
                items.add(menuItem);
            }
            menuItems = items;
            // An empty array returns without a reply to the page and without redrawing.
            if (menuItems.size() == 0) {
                return;
            }
            renderMenu();
        } catch (Exception e) {
            // A parse failure replies errCode 1 to setMenu2Ret on the main thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("errCode", 1);
                        webView.loadUrl("javascript:oibridge.setMenu2Ret('"
                                + escapeJs(jsonObject.toString()) + "')");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * If javascript is non-empty, it runs as "oibridge." followed by that value; for example,
     * "share()" runs oibridge.share(). Otherwise a non-empty uri is opened with AppUtils.openUri.
     * In either case an open popup is dismissed.
     */
    class MenuItemClickListener implements View.OnClickListener {
        MenuItem item;

        MenuItemClickListener(MenuItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            String uri = item.uri;
            String javascript = item.javascript;
            if (StringUtils.isNotEmpty(javascript)) {
                webView.loadUrl("javascript:oibridge." + javascript);
            } else if (StringUtils.isNotEmpty(uri)) {
                AppUtils.openUri(getActivity(), uri);
            }
            if (popupWindow != null && popupWindow.isShowing())
                popupWindow.dismiss();
        }

    }

    /**
     * Registered as "local". It keeps only the first non-empty text, so later pages cannot replace
     * the stored description.
     */
    public class DescriptionBridge {
        Context context;

        DescriptionBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void getDescription(String text) {
            if (StringUtils.isEmpty(description)) {
                description = text;
            }
        }
    }

    /**
     * Shows load progress and routes page file pickers and geolocation prompts to native code.
     */
    public class mWebChromeClient extends WebChromeClient {
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
            // At 100 the bar is hidden. Below that it reappears only if showProgress is true, then
            // shows the current value.
            if (progress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE && showProgress) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(progress);
            }
        }

        /**
         * All three overloads end in the two-argument version, which ignores the accept type and
         * capture flag and always asks for images.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType) {
            // Request code 1 must match the check in onActivityResult, which is the only place
            // this callback is answered.
            fileCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(
                    Intent.createChooser(i, "选择图片"),
                    1);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType, String capture) {
            openFileChooser(uploadMsg, "");
        }

        public void onGeolocationPermissionsShowPrompt(final String origin,
                                                       final GeolocationPermissions.Callback callback) {
            // Passes the origin and callback to DialogUtils.askGeolocation, then still calls the
            // superclass prompt.
            DialogUtils.askGeolocation(getActivity(), origin, callback);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1 为选择图片的请求码，取消时也要回调 null
        if (requestCode == 1 && fileCallback != null) {
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null
                    : data.getData();
            // After delivery the callback is dropped, so a later result with code 1 does not reach
            // it again.
            fileCallback.onReceiveValue(result);
            fileCallback = null;

        }
    }

    /**
     * Hands every download URL to the system as ACTION_VIEW; if no activity handles it, the
     * exception is ignored and nothing happens.
     */
    public class FileDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            try {
                Intent intent = new Intent(
                        "android.intent.action.VIEW", Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
            }
        }

    }

}
