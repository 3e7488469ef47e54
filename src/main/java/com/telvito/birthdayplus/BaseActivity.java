package com.telvito.birthdayplus;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.CrashUtil;
import com.telvito.birthdayplus.utils.DialogUtils2;

import java.net.URLDecoder;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * Activity的基类
 *
 * Holds the helpers the app's activities share: toasts, one loading dialog, the login check, the
 * title, the screen width and the JSON that a deep link carries in its "intent" query parameter.
 * Several helpers have more than one name; the names are kept as the activities call them.
 */
public class BaseActivity extends AppCompatActivity {

    public String pageName = getClass().getSimpleName();
    /** The "r" extra: where the user came from; screens pass it on to the screens they open. */
    public String referrer;
    private Dialog progressDialog;
    private boolean eventBusRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass page name wins over the class name; an "r" extra is put in front of it, so
        // "home" and "detail" give "home...detail".
        String name = getPageName();
        if (!TextUtils.isEmpty(name)) {
            pageName = name;
        }
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("r"))) {
            referrer = getIntent().getStringExtra("r");
            pageName = referrer + "..." + pageName;
        }
        CrashUtil.getInstance().appendLog(pageName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resumed page clears the background flag.
        MyApplication.getInstance().setBackgroundFlag(false);
        CrashUtil.getInstance().appendExtra(pageName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CrashUtil.getInstance().recordError(pageName);
    }

    @Override
    protected void onDestroy() {
        if (eventBusRegistered) {
            EventBus.getDefault().unregister(this);
            eventBusRegistered = false;
        }
        // A dialog still showing would leak the window.
        dismissProgress();
        super.onDestroy();
        CrashUtil.getInstance().recordInfo(pageName);
    }

    /**
     * Delivers the bus events tagged for this activity's @Subscriber methods until it is destroyed.
     */
    public void registerEventBus() {
        if (!eventBusRegistered) {
            EventBus.getDefault().register(this);
            eventBusRegistered = true;
        }
    }

    /** Makes the layout's back button (id iv_back), when it has one, close the page. */
    public void initBase() {
        View back = findViewByName("iv_back");
        if (back != null) {
            back.setOnClickListener(v -> onBackPressed());
        }
    }

    /** Copies the text to the clipboard. */
    public void clip(String text) {
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /**
     * Subclasses return their own page name; an empty string means they have none.
     */
    public String getPageName() {
        return "";
    }

    // ---- toasts ----

    public void showToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public void showToast(String text, int duration) {
        if (isFinishing() || TextUtils.isEmpty(text)) {
            return;
        }
        // Uses the application context, so the toast does not hold on to the activity.
        Toast.makeText(getApplicationContext(), text, duration).show();
    }

    public void showTimedToast(String text, int duration) {
        showToast(text, duration);
    }

    public void showToastFor(String text) {
        showToast(text, Toast.LENGTH_LONG);
    }

    public void showMessage(String text) {
        showToast(text);
    }

    // ---- loading dialog: one dialog, several names ----

    public void showProgress() {
        showProgress(null);
    }

    public void showProgress(String message) {
        // Any earlier dialog is closed first, so only one is ever tracked.
        dismissProgress();
        if (isFinishing()) {
            return;
        }
        progressDialog = DialogUtils2.createLoadingDialog(this, message);
        try {
            progressDialog.show();
        } catch (Exception ignore) {
        }
    }

    public void dismissProgress() {
        if (progressDialog == null) {
            return;
        }
        try {
            progressDialog.dismiss();
        } catch (Exception ignore) {
        }
        progressDialog = null;
    }

    public void showProgressDialog() {
        showProgress(null);
    }

    public void showProgressDialog(String message) {
        showProgress(message);
    }

    public void showLoading() {
        showProgress(null);
    }

    public void showLoading(String message) {
        showProgress(message);
    }

    public void showLoadingMessage(String message) {
        showProgress(message);
    }

    public void showLoadingText(String message) {
        showProgress(message);
    }

    public void showLoadingDialog() {
        showProgress(null);
    }

    public void showLoadingDialog(String message) {
        showProgress(message);
    }

    public void hideProgress() {
        dismissProgress();
    }

    public void dismissProgressDialog() {
        dismissProgress();
    }

    public void hideProgressDialog() {
        dismissProgress();
    }

    public void hideLoading() {
        dismissProgress();
    }

    public void dismissLoading() {
        dismissProgress();
    }

    public void dismissLoadingDialog() {
        dismissProgress();
    }

    // ---- user and network ----

    public boolean isLoggedIn() {
        return MyApplication.getInstance().isAccountBound();
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    public boolean isRegisteredUser() {
        return isLoggedIn();
    }

    /**
     * The account page needs a bound account that also has a user id stored; otherwise the user
     * has to log in first.
     */
    public boolean canManageAccount() {
        return isLoggedIn() && !TextUtils.isEmpty(AppPrefs.getUid(getApplicationContext()));
    }

    public boolean isNetworkAvailable() {
        return BirthdayApi.isNetworkConnected(getApplicationContext());
    }

    public boolean isNetworkConnected() {
        return isNetworkAvailable();
    }

    // ---- title ----

    /**
     * Sets the activity title (which the action bar shows) and the text of a title view with id
     * tv_title when the layout has one.
     */
    public void setTitleText(String title) {
        View view = findViewByName("tv_title");
        if (view instanceof TextView) {
            ((TextView) view).setText(title);
        }
        setTitle(title);
    }

    public void setPageTitle(String title) {
        setTitleText(title);
    }

    public void setActionBarTitle(String title) {
        setTitleText(title);
    }

    public void setHeaderTitle(String title) {
        setTitleText(title);
    }

    public void setToolbarTitle(String title) {
        setTitleText(title);
    }

    public void setTopTitle(String title) {
        setTitleText(title);
    }

    public void setActivityTitle(String title) {
        setTitleText(title);
    }

    public void setCustomTitle(String title) {
        setTitleText(title);
    }

    public void setupTitle(String title) {
        setTitleText(title);
    }

    public void initTitle(String title) {
        setTitleText(title);
    }

    public void initTitleBar(String title) {
        setTitleText(title);
    }

    /**
     * Shows the text on the title bar's right button (id btn_right) when the layout has one.
     */
    public void setRightText(String text) {
        View view = findViewByName("btn_right");
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    public void setRightButtonText(String text) {
        setRightText(text);
    }

    /** The view with the given id name in this activity's layout, or null. */
    private View findViewByName(String idName) {
        int id = getResources().getIdentifier(idName, "id", getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    // ---- screen ----

    /**
     * Returns 0 when the metrics cannot be read.
     */
    public int getScreenWidth() {
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            return metrics.widthPixels;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * With true the content is laid out under a transparent status bar; false restores the
     * normal layout.
     */
    public void setContentToStatusBar(boolean toStatusBar) {
        Window window = getWindow();
        View decor = window.getDecorView();
        if (toStatusBar) {
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        } else {
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    & ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE));
        }
    }

    // ---- deep link parameters ----

    /**
     * A deep link carries its parameters as URL-encoded JSON in the "intent" query parameter of
     * the intent's data URI. Returns null when there is no data URI, no such parameter, or it is
     * not JSON.
     */
    public JSONObject getParamsJson() {
        Intent intent = getIntent();
        if (intent == null || intent.getData() == null) {
            return null;
        }
        try {
            String param = intent.getData().getQueryParameter("intent");
            if (param == null) {
                return null;
            }
            return new JSONObject(URLDecoder.decode(param, "utf-8"));
        } catch (Exception e) {
            return null;
        }
    }

    public JSONObject getParamJson() {
        return getParamsJson();
    }

    public JSONObject getIntentJson() {
        return getParamsJson();
    }

    public JSONObject getJsonParams() {
        return getParamsJson();
    }

    public JSONObject getUriParams() {
        return getParamsJson();
    }

    public JSONObject getIntentParams() {
        return getParamsJson();
    }

    public JSONObject getExtraParams() {
        return getParamsJson();
    }

    public JSONObject getExtraJson() {
        return getParamsJson();
    }

    public JSONObject getJsonExtras() {
        return getParamsJson();
    }

    public JSONObject parseIntentJson() {
        return getParamsJson();
    }

    public JSONObject getRouteParams() {
        return getParamsJson();
    }

    /**
     * Opens the URI with whatever activity handles it; a URI nothing handles is ignored.
     */
    public void openUri(String uri) {
        try {
            Intent it = new Intent();
            it.setData(Uri.parse(uri));
            it.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivity(it);
        } catch (Exception e) {
        }
    }
}
