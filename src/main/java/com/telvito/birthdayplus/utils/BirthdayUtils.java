package com.telvito.birthdayplus.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.api.MovementConfigResp;
import com.telvito.birthdayplus.astro.entity.AstroType;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.entity.CakeDetailResp;
import com.telvito.birthdayplus.entity.CustomizeItem;
import com.telvito.birthdayplus.entity.ShopEntity;
import com.telvito.birthdayplus.entity.SnsEntity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import app.device.DeviceInfo;
import app.forum.SnsAccountInfo;

import org.json.JSONObject;

/**
 * Static helpers the whole app shares: unit conversion, screen size, page transition animations,
 * analytics events, opening app links and a few device checks. AppConfig is the same class under
 * the name that some callers use.
 */
public class BirthdayUtils {

    /** Image-service suffixes appended to image addresses (width 600, 200 and 300). */
    public static final String suffixW6 = "?imageView2/2/w/600";
    public static final String suffix2 = "?imageView2/2/w/200";
    public static final String suffix3 = "?imageView2/2/w/300";
    public static final String imageSuffix = suffix3;
    public static final String imageSpec = suffix3;
    public static final String THUMB_STYLE = suffix2;
    public static final String IMAGE_STYLE_THUMB = suffix2;
    public static final String IMAGE_STYLE_LARGE = suffixW6;

    private static final String PREFS = "birthday_utils";
    private static long lastClickTime;

    /** A hook that gets an activity, e.g. to reapply a window mode. */
    public interface ActivityCallback {
        void onActivity(Activity activity);
    }

    // ---- units and screen ----

    public static int dipToPx(Context context, float dip) {
        return (int) (dip * density(context) + 0.5f);
    }

    public static int dipToPx(Context context, int dip) {
        return dipToPx(context, (float) dip);
    }

    public static int dip2px(Context context, int dip) {
        return dipToPx(context, (float) dip);
    }

    public static int dp2px(Context context, int dip) {
        return dipToPx(context, (float) dip);
    }

    public static int spToPx(Context context, int sp) {
        return spToPx(context, (float) sp);
    }

    public static int dip2px(Context context, float dip) {
        return dipToPx(context, dip);
    }

    public static int dp2px(Context context, float dip) {
        return dipToPx(context, dip);
    }

    public static int dpToPx(Context context, float dip) {
        return dipToPx(context, dip);
    }

    public static int toPixelSize(Context context, float dip) {
        return dipToPx(context, dip);
    }

    /** Its callers give a size already in px (a share of the screen width): it stays as it is. */
    public static int dimensionToPx(Context context, float px) {
        return (int) px;
    }

    public static int dimensionToPx(Context context, double px) {
        return dimensionToPx(context, (float) px);
    }

    public static int dpToPx(Context context, int dip) {
        return dipToPx(context, (float) dip);
    }

    public static int spToPx(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                appContext(context).getResources().getDisplayMetrics());
    }

    private static float density(Context context) {
        return appContext(context).getResources().getDisplayMetrics().density;
    }

    private static Context appContext(Context context) {
        return context != null ? context : MyApplication.getInstance().getApplicationContext();
    }

    public static int getScreenWidth(Context context) {
        return appContext(context).getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return appContext(context).getResources().getDisplayMetrics().heightPixels;
    }

    public static int getDisplayWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getDisplayHeight(Context context) {
        return getScreenHeight(context);
    }

    public static void toggleSoftInput(EditText editText, boolean show) {
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (show) {
            editText.requestFocus();
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Lays the activity out full screen under a transparent status bar. */
    public static void applyImmersiveMode(Activity activity) {
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
    }

    /** Sets the left and right margin of each tab, which narrows the indicator under it. */
    public static void setTabIndicatorMargin(TabLayout tabLayout, int left, int right) {
        View strip = tabLayout.getChildAt(0);
        if (!(strip instanceof LinearLayout)) {
            return;
        }
        LinearLayout tabs = (LinearLayout) strip;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
            params.leftMargin = left;
            params.rightMargin = right;
            tab.setLayoutParams(params);
        }
    }

    // ---- page transitions (anim resources looked up by name; 0 means none) ----

    private static int anim(Context context, String name) {
        Context c = appContext(context);
        return c.getResources().getIdentifier(name, "anim", c.getPackageName());
    }

    /** Opening a page: the new page slides in from the right. */
    public static int getTransitionInAnim(Context context) {
        return anim(context, "push_left_in");
    }

    public static int getTransitionOutAnim(Context context) {
        return anim(context, "push_left_out");
    }

    public static int getEnterAnim(Context context) {
        return getTransitionInAnim(context);
    }

    public static int getExitAnim(Context context) {
        return getTransitionOutAnim(context);
    }

    public static int getEnterAnimation(Context context) {
        return getTransitionInAnim(context);
    }

    public static int getExitAnimation(Context context) {
        return getTransitionOutAnim(context);
    }

    /** Closing a page: the page below slides back in from the left. */
    public static int getDefaultInt(Context context) {
        return anim(context, "push_right_in");
    }

    public static int getDefaultIntAlt(Context context) {
        return anim(context, "push_right_out");
    }

    // ---- analytics ----

    public static void logUmengEvent(Context context, String eventId) {
        MobclickAgent.onEvent(appContext(context), eventId);
    }

    public static void logUmengEventWithLabel(Context context, String eventId, String label) {
        MobclickAgent.onEvent(appContext(context), eventId, label);
    }

    public static void logUmengEventMap(Context context, String eventId, Map<String, String> map) {
        MobclickAgent.onEvent(appContext(context), eventId, map);
    }

    public static void logUmengEventKeyValue(Context context, String eventId, String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        logUmengEventMap(context, eventId, map);
    }

    public static void onEvent(Context context, String eventId) {
        logUmengEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        logUmengEventWithLabel(context, eventId, label);
    }

    /** An event with one key-value attribute. */
    public static void onEvent(Context context, String eventId, String key, String value) {
        logUmengEventKeyValue(context, eventId, key, value);
    }

    public static void onEventWithLabel(Context context, String eventId, String label) {
        logUmengEventWithLabel(context, eventId, label);
    }

    public static void onEventWithParams(Context context, String eventId, Map<String, String> map) {
        logUmengEventMap(context, eventId, map);
    }

    public static void onEventWithAttributes(Context context, String eventId, Map<String, String> map) {
        logUmengEventMap(context, eventId, map);
    }

    public static void trackEvent(Context context, String eventId) {
        logUmengEvent(context, eventId);
    }

    public static void trackEvent(Context context, String eventId, String label) {
        logUmengEventWithLabel(context, eventId, label);
    }

    public static void trackEventWithParams(Context context, String eventId, Map<String, String> map) {
        logUmengEventMap(context, eventId, map);
    }

    public static void logEvent(Context context, String eventId) {
        logUmengEvent(context, eventId);
    }

    public static void logEvent(Context context, String eventId, String label) {
        logUmengEventWithLabel(context, eventId, label);
    }

    // ---- links ----

    /**
     * Adds the source as the "r" query parameter; an empty source leaves the address as it is.
     */
    public static String bindSrcToUri(String uri, String src) {
        if (TextUtils.isEmpty(uri) || TextUtils.isEmpty(src)) {
            return uri;
        }
        return uri + (uri.contains("?") ? "&" : "?") + "r=" + Uri.encode(src);
    }

    /**
     * Web addresses open in the in-app browser; any other address is handed to the activity that
     * handles it (the app's own deep links). Nothing happens for an empty address or one nothing
     * handles.
     */
    public static void openUri(Context context, String uri) {
        openUri(context, uri, null, -1);
    }

    private static void openUri(Context context, String uri, Map<String, Object> extras, int requestCode) {
        if (context == null || TextUtils.isEmpty(uri)) {
            return;
        }
        Intent intent;
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            intent = new Intent();
            intent.setClassName(context, "com.telvito.birthdayplus.WebBrowserActivity");
            intent.putExtra("url", uri);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.setPackage(context.getPackageName());
        }
        if (extras != null) {
            for (Map.Entry<String, Object> e : extras.entrySet()) {
                if (e.getValue() instanceof Serializable) {
                    intent.putExtra(e.getKey(), (Serializable) e.getValue());
                }
            }
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            if (requestCode >= 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException | SecurityException e) {
            e.printStackTrace();
        }
    }

    public static void openUrl(Context context, String url) {
        openUri(context, url);
    }

    public static void openLink(Context context, String url) {
        openUri(context, url);
    }

    public static void openUriWithParams(Context context, String uri, String src) {
        openUri(context, bindSrcToUri(uri, src));
    }

    /** The map entries go along as intent extras; the callback may be null. */
    public static void openUriWithCallback(Context context, String uri, HashMap<String, Object> params,
                                           ActivityCallback callback) {
        openUri(context, uri, params, -1);
        if (callback != null && context instanceof Activity) {
            callback.onActivity((Activity) context);
        }
    }

    public static void openUriWithoutCallback(Context context, String uri, HashMap<String, Object> params) {
        openUri(context, uri, params, -1);
    }

    public static void handleUri(Context context, String uri) {
        openUri(context, uri);
    }

    /** Opens the address; with an activity and a request code of 0 or more, for a result. */
    public static void handUri(int requestCode, Context context, String uri) {
        openUri(context, uri, null, requestCode);
    }

    /** Starts the launcher activity of the given package, when it is installed. */
    public static void launchAppByPackage(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            Toast.makeText(appContext(context), "未安装该应用", Toast.LENGTH_SHORT).show();
            return;
        }
        context.startActivity(intent);
    }

    // ---- account ----

    /**
     * Returns the current user's first bound account of the given type, or null.
     */
    public static SnsEntity findSnsEntity(int type) {
        SnsAccountInfo user = MyApplication.getInstance().getCurrentUser();
        if (user == null || user.getSnsEntities() == null) {
            return null;
        }
        ArrayList<SnsEntity> entities = user.getSnsEntities();
        for (SnsEntity entity : entities) {
            if (entity.getType() == type) {
                return entity;
            }
        }
        return null;
    }

    public static SnsEntity getBoundSns(int type) {
        return findSnsEntity(type);
    }

    /** True for a uid other than the signed-in user's. */
    public static boolean isOtherUser(int uid) {
        return !String.valueOf(uid).equals(AppPrefs.getUid(MyApplication.getInstance().getApplicationContext()));
    }

    /** True for installs from channel 2071. */
    public static boolean isChannel2071() {
        return "2071".equals(DeviceInfo.getChannelId(MyApplication.getInstance().getApplicationContext()));
    }

    /** True while the chat page is open. */
    public static boolean isChatPage() {
        return MyApplication.getInstance().chatOpen;
    }

    // ---- throttling ----

    /** True when the previous call was less than the given milliseconds ago. */
    public static synchronized boolean isThrottled(long millis) {
        long now = System.currentTimeMillis();
        boolean throttled = now - lastClickTime < millis;
        if (!throttled) {
            lastClickTime = now;
        }
        return throttled;
    }

    public static boolean isFastClick(long millis) {
        return isThrottled(millis);
    }

    /**
     * True the first time the key is asked about on a calendar day, false for the rest of that day.
     */
    public static boolean needsDailyRefreshByKey(String key) {
        SharedPreferences sp = prefs();
        Calendar c = Calendar.getInstance();
        int today = c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR);
        if (sp.getInt("daily_" + key, 0) == today) {
            return false;
        }
        sp.edit().putInt("daily_" + key, today).apply();
        return true;
    }

    public static boolean needsDailyRefreshById(int id) {
        return needsDailyRefreshByKey(String.valueOf(id));
    }

    private static SharedPreferences prefs() {
        return MyApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // ---- module config ----

    public static MovementConfigResp readModuleConfig(Context context) {
        String json = appContext(context).getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("module_config", null);
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, MovementConfigResp.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static void writeModuleConfig(Context context, MovementConfigResp resp) {
        appContext(context).getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("module_config", resp == null ? null : new Gson().toJson(resp)).apply();
    }

    // ---- device ----

    /** Oppo and Vivo phones before Android 6 grant contacts access without a runtime request. */
    public static boolean isOppoOrVivoLegacy() {
        String brand = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        return (brand.contains("oppo") || brand.contains("vivo")) && Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    /** Below Android 6 there are no runtime permission requests. */
    public static boolean skipRuntimePermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    public static boolean isLegacyPermissionMode() {
        return skipRuntimePermission();
    }

    public static boolean usesLegacyPermissions() {
        return skipRuntimePermission();
    }

    /** True unless the device's primary ABI is an x86 one. */
    public static boolean isNonIntelCpu() {
        String abi = Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        return !abi.startsWith("x86");
    }

    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(appContext(context)).areNotificationsEnabled();
    }

    /** Like areNotificationsEnabled, but true when the check itself fails. */
    public static boolean areNotificationsEnabledSafe(Context context) {
        try {
            return areNotificationsEnabled(context);
        } catch (Exception e) {
            return true;
        }
    }

    /** Opens the app's notification settings; the request code is used for the result. */
    public static void openNotificationSettings(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName()));
            try {
                activity.startActivityForResult(details, requestCode);
            } catch (ActivityNotFoundException ignore) {
            }
        }
    }

    public static boolean isIgnoringBatteryOptimizations(Context context) {
        PowerManager pm = (PowerManager) appContext(context).getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isIgnoringBatteryOptimizations(appContext(context).getPackageName());
    }

    @SuppressLint("BatteryLife")
    public static void requestIgnoreBatteryOptimization(Context context) {
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                Uri.parse("package:" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignore) {
        }
    }

    public static NotificationCompat.Builder buildNotification(Context context, String title, String text,
                                                               boolean autoCancel, PendingIntent intent) {
        return new NotificationCompat.Builder(context, "default")
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(autoCancel)
                .setContentIntent(intent);
    }

    // ---- numbers and text ----

    /** Keeps the low 32 bits, so a color read as a long becomes an ARGB int. */
    public static int truncateToInt(long value) {
        return (int) value;
    }

    /** 2.50 gives "2.5", 3.00 gives "3". */
    public static String formatUpToTwoDecimals(double value) {
        return new DecimalFormat("0.##").format(value);
    }

    /** Always two decimals: 2.5 gives "2.50". */
    public static String formatTwoDecimals(double value) {
        return new DecimalFormat("0.00").format(value);
    }

    public static String formatOneDecimal(double value) {
        return new DecimalFormat("0.0").format(value);
    }

    /** Drops trailing zeros: 12.0 gives "12", 12.50 gives "12.5". */
    public static String trimDecimal(double value) {
        return new BigDecimal(String.valueOf(value)).stripTrailingZeros().toPlainString();
    }

    /** Returns the value, or the fallback when the value is empty. */
    public static String getNicknameOrDefault(String value, String fallback) {
        return TextUtils.isEmpty(value) ? fallback : value;
    }

    /** Adds the image-service suffix; an empty address stays empty. */
    public static String appendSuffix(String url, String suffix) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url + suffix;
    }

    public static String getImageUrl(String url, String style) {
        return appendSuffix(url, style);
    }

    public static String formatImageUrl(String url, String style) {
        return appendSuffix(url, style);
    }

    // ---- files and images ----

    /**
     * Draws the web view's visible content, saves it as a JPEG and returns the file's path (null
     * when it could not be saved).
     */
    public static String captureWebView(WebView webView) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, webView.getWidth()), Math.max(1, webView.getHeight()),
                Bitmap.Config.ARGB_8888);
        webView.draw(new Canvas(bitmap));
        return saveBitmapToFile(bitmap);
    }

    public static String getImageUrl(WebView webView) {
        return captureWebView(webView);
    }

    /** Writes the bitmap as a JPEG into the app's cache folder and returns its path, or null. */
    public static String saveBitmapToFile(Bitmap bitmap) {
        File file = new File(MyApplication.getInstance().getCacheDir(), "img_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Crop settings for the image at the path: aspectX/aspectY from its size and outputX/outputY
     * at most 640 pixels on the long side.
     */
    public static HashMap<String, Float> getCropParams(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        float w = Math.max(1, options.outWidth);
        float h = Math.max(1, options.outHeight);
        float scale = Math.min(1f, 640f / Math.max(w, h));
        HashMap<String, Float> map = new HashMap<>();
        map.put("aspectX", w);
        map.put("aspectY", h);
        map.put("outputX", w * scale);
        map.put("outputY", h * scale);
        return map;
    }

    public static HashMap<String, Float> readImageScale(Context context, String path) {
        return getCropParams(context, path);
    }

    /** Moves a file; returns false when it could not be moved. */
    public static boolean moveFile(String from, String to) {
        File src = new File(from);
        File dst = new File(to);
        if (dst.getParentFile() != null) {
            dst.getParentFile().mkdirs();
        }
        return src.renameTo(dst);
    }

    // ---- dialogs ----

    public static void showToastFor(Context context, String text, int millis) {
        Toast.makeText(appContext(context), text, millis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /** Asks the user to rate the app; "去评分" opens the app's store page. */
    public static void showRatingDialog(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("喜欢生日管家吗？给我们评个分吧")
                .setPositiveButton("去评分", (d, w) -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException ignore) {
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    /** Explains why the call log permission is needed and opens the app's settings page. */
    public static void showCallLogPermissionDialog(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("需要读取通话记录权限，请在设置中开启")
                .setPositiveButton("去设置", (d, w) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + activity.getPackageName()));
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException ignore) {
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** Asks whether to turn on birthday reminders; the returned dialog is already shown. */
    public static Dialog showReminderDialog(final Activity activity, boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage("打开通知，不错过每一个生日提醒")
                .setPositiveButton("去开启", (d, w) -> openNotificationSettings(activity, 0))
                .setNegativeButton("取消", null)
                .setCancelable(cancelable)
                .create();
        dialog.show();
        return dialog;
    }

    /** Kept for the call made on Android 7 and later; it has nothing to do. */
    public static void doNothingApi24(Context context) {
    }

    public static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + "; Android " + Build.VERSION.RELEASE
                + " (API " + Build.VERSION.SDK_INT + ")";
    }

    // ---- pages and data the callers open or keep ----

    private static final String H5 = "https://m.app.example";

    public static String getRemindUrl() {
        return H5 + "/help/remind";
    }

    public static String getRemindSmsUrl() {
        return H5 + "/help/remind_sms";
    }

    public static String getPermissionGuideUrl() {
        return H5 + "/help/permission";
    }

    public static String getHelpUrl() {
        return H5 + "/help";
    }

    /** The delivery-area page for the city, goods and address typed so far. */
    public static String buildShippingLocUrl(int cityId, int goodsId, String address) {
        return H5 + "/shop/shipping?cityId=" + cityId + "&goodsId=" + goodsId + "&address=" + Uri.encode(address);
    }

    /** Opens the product page of the cake; nothing happens without one. */
    public static void showCakeDetail(Activity activity, CakeDetailResp detail) {
        if (detail == null || detail.getProductInfo() == null) {
            return;
        }
        openUri(activity, detail.getProductInfo().getDetailUrl());
    }

    /** The partner's consultation runs on the partner's product page. */
    public static void openPartnerConsult(Activity activity, CakeDetailResp detail) {
        showCakeDetail(activity, detail);
    }

    /** Returns the chosen style to the calling page and closes the style list. */
    public static void selectStyle(Activity activity, CustomizeItem item) {
        Intent data = new Intent();
        data.putExtra("item", item);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    /** Tells the pages that show people that one was added. */
    public static void onPersonAdded(Activity activity) {
        PersonManager.getInstance().notifyChanged();
    }

    /** Opens the page that shows, step by step, how to allow contacts access on Oppo phones. */
    public static void openOppoTeachPage(Activity activity, int step) {
        openUri(activity, H5 + "/help/oppo?step=" + step);
    }

    /**
     * Explains that contacts access must be allowed in the phone's settings. The first listener
     * gets the "how to" button, the second the cancel button.
     */
    public static void showOppoPermissionTip(Activity activity, final AlertDialogs.ButtonClickListener teach,
                                             final AlertDialogs.ButtonClickListener cancel) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("请在手机设置中允许生日管家读取联系人")
                .setPositiveButton("查看教程", (d, w) -> {
                    if (teach != null) {
                        teach.onClick(w);
                    }
                })
                .setNegativeButton("取消", (d, w) -> {
                    if (cancel != null) {
                        cancel.onClick(w);
                    }
                })
                .show();
    }

    /** Appends the item to the list kept under the key. */
    public static void addShopEntity(Context context, String key, ShopEntity entity) {
        AppPrefs.addShopEntity(context, key, entity);
    }

    /** 75 seconds gives "01:15". */
    public static String formatDuration(Integer seconds) {
        int s = seconds == null ? 0 : seconds;
        return String.format(java.util.Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /** 12.5 gives "12.5", 12.0 gives "12". */
    public static String formatPrice(double value) {
        return formatUpToTwoDecimals(value);
    }

    public static float dipToFloat(Context context, float dip) {
        return dip * density(context);
    }

    public static int getDensityDpi(Context context) {
        return appContext(context).getResources().getDisplayMetrics().densityDpi;
    }

    public static void hideSoftKeyboard(Activity activity) {
        hideKeyboard(activity);
    }

    public static void setTabMargins(TabLayout tabLayout, int left, int right) {
        setTabIndicatorMargin(tabLayout, left, right);
    }

    /** The drawable with the given name, or 0 when there is none. */
    public static int getDrawableId(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        Context c = MyApplication.getInstance().getApplicationContext();
        return c.getResources().getIdentifier(name, "drawable", c.getPackageName());
    }

    /** A wrap-content text view in the given color resource and text size (sp). */
    public static TextView createTextView(Context context, int colorRes, int textSizeSp) {
        TextView textView = new TextView(context);
        textView.setTextColor(ContextCompat.getColor(context, colorRes));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        return textView;
    }

    public static void copyToClipboard(Context context, String text, String label) {
        ClipboardManager cm = (ClipboardManager) appContext(context).getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(label, text));
        }
    }

    /** The JSON in the link's "intent" query parameter, or null. */
    public static JSONObject parseIntentParam(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            String param = uri.getQueryParameter("intent");
            return param == null ? null : new JSONObject(URLDecoder.decode(param, "utf-8"));
        } catch (Exception e) {
            return null;
        }
    }

    /** handUri with extras (may be null) and a callback (may be null). */
    public static void handleUriWithParams(int requestCode, Context context, String uri,
                                           HashMap<String, Object> params, ActivityCallback callback) {
        openUri(context, uri, params, requestCode);
        if (callback != null && context instanceof Activity) {
            callback.onActivity((Activity) context);
        }
    }

    /** Draws the view into a bitmap of its size; null for a view not laid out yet. */
    public static Bitmap captureView(Activity activity, View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Makes a saved picture show up in the gallery. */
    public static void saveImageToGallery(File file) {
        Context c = MyApplication.getInstance().getApplicationContext();
        c.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /** Writes the drawable resource as a JPEG into the cache folder and returns its path. */
    public static String saveResourceAsJpeg(int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), resId);
        return bitmap == null ? null : saveBitmapToFile(bitmap);
    }

    /**
     * Reads a JSON array of {"type", "name"} objects (the astro settings files in assets); null for
     * empty text.
     */
    public static ArrayList<AstroType> parseAstroTypes(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, new TypeToken<ArrayList<AstroType>>() {}.getType());
    }

    /** The display name of a time-zone code from the time-zone asset; the code itself when unknown. */
    public static String findAstroName(String code, Context context) {
        ArrayList<AstroType> zones = parseAstroTypes(TextResourceReader.readAssetText(context, "astro_time_zone_settings.json"));
        if (zones != null) {
            for (AstroType zone : zones) {
                if (zone.getType().equals(code)) {
                    return zone.getName();
                }
            }
        }
        return code;
    }

    /** Gets the kind of call to place; 1 is a voice call. */
    public interface CallTypeListener {
        void onCallType(int type);
    }

    /**
     * Places a voice call once the microphone may be used: without the RECORD_AUDIO permission it
     * asks for it and stops, so the user taps again after granting.
     */
    public static void startVoiceCallWithPermission(Activity activity, androidx.fragment.app.FragmentManager fragmentManager,
                                                    CallTypeListener listener) {
        if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.RECORD_AUDIO)
                != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            androidx.core.app.ActivityCompat.requestPermissions(activity,
                    new String[]{android.Manifest.permission.RECORD_AUDIO}, 0x7e1);
            return;
        }
        listener.onCallType(1);
    }

    /**
     * The same check for callers that hold only a context (a deep link): from an activity the
     * microphone is asked for as above; elsewhere the call goes on only when it is already allowed.
     */
    public static void checkVoiceCallAndRun(Context context, CallTypeListener listener) {
        if (context instanceof Activity) {
            startVoiceCallWithPermission((Activity) context, null, listener);
            return;
        }
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.RECORD_AUDIO)
                == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            listener.onCallType(1);
        }
    }

    /**
     * Uploads this user's RTM log (the file MRTMManager.setLogFile names) under the channel's name.
     * The callback hears once: the upload's answer, or an exception when no answer came within
     * ten seconds.
     */
    public static void uploadLogWithTimeout(Context context, String channel, final callback.ApiCallback<com.telvito.birthdayplus.api.QiniuUploadResp> callback) {
        final boolean[] done = new boolean[1];
        final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
        final Runnable timeout = () -> {
            if (done[0]) return;
            done[0] = true;
            callback.onException(new com.telvito.birthdayplus.api.BirthdayPlusException("upload timeout"));
        };
        handler.postDelayed(timeout, 10 * 1000L);
        Context app = com.telvito.birthdayplus.MyApplication.getInstance().getApplicationContext();
        String path = app.getFilesDir().getPath() + "/365Shengri/agora/"
                + (com.netease.nim.uikit.common.constant.StaticCache.voiceLoginInfo == null ? null : com.netease.nim.uikit.common.constant.StaticCache.voiceLoginInfo.rtm_uid)
                + "_channel_rtm.log";
        if (!new java.io.File(path).exists()) {
            path = null;
        }
        upload.QiniuUploader.uploadRtcLog(channel, context != null ? context : app, 10, path, new callback.ApiCallback<com.telvito.birthdayplus.api.QiniuUploadResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int code, com.telvito.birthdayplus.api.QiniuUploadResp result) {
                if (done[0]) return;
                done[0] = true;
                handler.removeCallbacks(timeout);
                callback.onComplete(code, result);
            }

            @Override
            public void onException(com.telvito.birthdayplus.api.BirthdayPlusException e) {
                if (done[0]) return;
                done[0] = true;
                handler.removeCallbacks(timeout);
                callback.onException(e);
            }
        });
    }
}
