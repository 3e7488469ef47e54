/*
 * Base activity that builds a page label from the launching intent and reports it to CrashUtil at
 * create, resume, pause and destroy. It also listens for "rtm_loging" events to start an RTM
 * login, and sets a dark-mode white status bar. The label starts as getPageName().
 * handleIntentEvents and parseIntentData then prefix it with "r" values taken from extras, the URI
 * query or an "intent" JSON payload, joined by "...". If the label is still empty, onCreate uses
 * the class's simple name. Subclasses override getPageName and may call parseIntentData again to
 * get the decoded payload.
 */
package com.telvito.birthdayplus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.talnedor.framework.utils.StatusBarUtil;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.CrashUtil;
import com.telvito.birthdayplus.utils.EventTracker;
import com.telvito.birthdayplus.utils.rtm.MRTMManager;

import tracking.ActivityTracker;

import app.device.Logger;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Activity的基类
 *
 *
 * 封装通用功能
 */
public class BaseMainActivity extends AppCompatActivity {
    private final String tag = BaseActivity.class.getName();
    /**
     * Replaced by getPageName() in onCreate; the simple class name returns there only as a
     * fallback when the built label is empty.
     */
    public String pageName = getClass().getSimpleName();
    /**
     * Messages already passed to showToastOnce, matched by exact string; the list grows for the
     * activity's lifetime.
     */
    ArrayList<String> shownMessages = new ArrayList<>();

    /**
     * Decodes the URI's "intent" query parameter as URL-encoded JSON and logs its umengEvent (with
     * umengLabel when present) as an analytics event. A missing parameter, a bad encoding or bad
     * JSON is swallowed, so the "r" extra step below still runs. Example: extra "r" = "home" on
     * label "Detail" gives "home...Detail".
     */
    private void handleIntentEvents() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            try {
                String backUrl = uri.getQueryParameter("intent");
                backUrl = URLDecoder.decode(backUrl, "utf-8");
                JSONObject dataJson = new JSONObject(backUrl);
                String umengEvent = dataJson.optString("umengEvent");
                String umengLabel = dataJson.optString("umengLabel");
                if (!TextUtils.isEmpty(umengEvent)) {
                    if (!TextUtils.isEmpty(umengLabel)) {
                        BirthdayUtils.logUmengEventWithLabel(this, umengEvent, umengLabel);
                    } else {
                        BirthdayUtils.logUmengEvent(this, umengEvent);
                    }
                }
            } catch (Exception e) {
            }
        }
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("r"))) {
            if (!TextUtils.isEmpty(pageName)) {
                pageName = getIntent().getStringExtra("r") + "..." + pageName;
            } else {
                pageName = getIntent().getStringExtra("r");
            }
        }
    }

    /**
     * Registers onRtmMessage for String events on the "rtm_loging" channel, with this activity
     * passed as owner.
     */
    private void registerRtmListener() {
        EventTracker.observeWithOwnerAction(String.class, "rtm_loging"
                , this
                , (e) -> onRtmMessage(e)
        );
    }

    /**
     * Only one specific event string triggers loginRtm; any other value is ignored. Returns null
     * to fit the Kotlin Unit-returning callback type.
     */
    private kotlin.Unit onRtmMessage(String event) {
        if (event.equals("agora_loging_todo")) {
            loginRtm();
        }
        return null;
    }

    /**
     * Sends the message to BirthdayUtils.logUmengEvent with the application context; nothing is
     * shown on screen here.
     */
    public void showToast(String msg) {
        Context context = getApplicationContext();
        BirthdayUtils.logUmengEvent(context, msg);
    }

    /**
     * Calls showToast only the first time a given message arrives on this instance; later
     * identical messages are dropped.
     */
    public void showToastOnce(String message) {
        if (shownMessages.contains(message)) {

        } else {
            showToast(message);
            shownMessages.add(message);
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ActivityTracker.attach(this);
        super.onCreate(savedInstanceState);
        // Order matters: getPageName gives the base label, then each of the two intent parsers may
        // prepend an "r". Example: page "P", extra "r" = "a", and a URI with "r" = "b" and no
        // "intent" parameter yield "a...P" and then "b...a...P".
        pageName = getPageName();
        handleIntentEvents();
        parseIntentData();
        StringBuilder sb = new StringBuilder();
        sb.append("r:").append(pageName);
        registerRtmListener();

        // Fallback when neither getPageName nor the intent supplied a label.
        if (TextUtils.isEmpty(pageName)) {
            pageName = getClass().getSimpleName();
        }
        // CrashUtil receives the label through a different method at each lifecycle step:
        // appendLog here, appendExtra on resume, recordError on pause, recordInfo on destroy.
        CrashUtil.getInstance().appendLog(pageName);

        StatusBarUtil statusBarUtil = StatusBarUtil.INSTANCE;
        statusBarUtil.setDarkMode(this);
        int transColor = ContextCompat.getColor(this, R.color.white);
        statusBarUtil.setStatusBarColor2(this, transColor, 0);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CrashUtil.getInstance().recordInfo(pageName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CrashUtil.getInstance().recordError(pageName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CrashUtil.getInstance().appendExtra(pageName);
    }


    /**
     * Returns the JSON decoded from the URI's "intent" parameter, or null when there is no intent,
     * no data URI, or decoding fails. It also updates pageName: an "r" inside the JSON wins,
     * otherwise the URI's "r" query parameter is used, prefixed to the current label with "...".
     * Example: JSON {"r":"push"} on label "Home" gives "push...Home".
     */
    public JSONObject parseIntentData() {
        if (getIntent() == null) {
            return null;
        }
        Uri uri = getIntent().getData();
        if (uri != null) {
            String backUrl = uri.getQueryParameter("intent");
            String tmpPageName = "";
            // Without an "intent" parameter only the URI "r" can apply; decoding null below then
            // throws, is caught, and the method returns null.
            if (backUrl == null) {
                tmpPageName = "";
                // When the label is empty or the URI has no "r", the raw value (possibly null or
                // empty) is taken; the emptiness check below then keeps the old label.
                if (TextUtils.isEmpty(pageName) || TextUtils.isEmpty(uri.getQueryParameter("r"))) {
                    tmpPageName = uri.getQueryParameter("r");
                } else {
                    tmpPageName = uri.getQueryParameter("r") + "..." + pageName;
                }
                if (!TextUtils.isEmpty(tmpPageName)) {
                    pageName = tmpPageName;
                }
            }
            try {
                backUrl = URLDecoder.decode(backUrl, "utf-8");
                JSONObject dataJson = new JSONObject(backUrl);
                if (!TextUtils.isEmpty(dataJson.optString("r"))) {
                    if (TextUtils.isEmpty(pageName)) {
                        tmpPageName = dataJson.optString("r");
                    } else {
                        tmpPageName = dataJson.optString("r") + "..." + pageName;
                    }
                }

                // Falls back to the URI's "r" only when the JSON had none; tmpPageName is still ""
                // here because the null-backUrl branch did not run.
                if (TextUtils.isEmpty(tmpPageName)) {
                    if (TextUtils.isEmpty(pageName) || TextUtils.isEmpty(uri.getQueryParameter("r"))) {
                        tmpPageName = uri.getQueryParameter("r");
                    } else {
                        tmpPageName = uri.getQueryParameter("r") + "..." + pageName;
                    }
                }
                if (!TextUtils.isEmpty(tmpPageName)) {
                    pageName = tmpPageName;
                }
                return dataJson;
            } catch (Exception e) {
            }
        }

        return null;
    }

    /**
     * Launches an implicit intent carrying only the parsed data and FLAG_ACTIVITY_NO_USER_ACTION;
     * any exception, such as no matching activity, is swallowed.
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


    protected void loginRtm() {
        Logger.logKeyed(tag, "登录rtm");
        MRTMManager.getInstance().login();
    }

    /**
     * Delegates to MyApplication's account-bound state.
     */
    public boolean isLoggedIn() {
        return MyApplication.getInstance().isAccountBound();
    }

    /**
     * Default empty label; subclasses override it to name the page, and otherwise onCreate falls
     * back to the class name.
     */
    public String getPageName() {
        return "";
    }
}
