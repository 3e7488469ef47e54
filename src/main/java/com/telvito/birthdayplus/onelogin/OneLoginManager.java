package com.telvito.birthdayplus.onelogin;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.telvito.birthdayplus.api.BirthdayPlusException;

import org.json.JSONObject;

import callback.ApiCallback;

/**
 * One-click sign-in with the phone number of the SIM card. The operator SDK this needs is not
 * part of this build, so the phone number can never be fetched: preFetchPhoneToken reports an
 * error and startLogin tells the user to sign in another way. The login details set before
 * startLogin (mode, account type, id and token) are kept for the request.
 */
public class OneLoginManager {

    /** Told when the user leaves the one-click page with Back. */
    public interface BackListener {
        void onBack(Activity activity);
    }

    private final Activity activity;
    private final LoginCallback callback;
    private BackListener backListener;
    private int loginMode;
    private int typeId;
    private String udid;
    private String accessToken;

    public OneLoginManager(Activity activity, LoginCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /** Nothing to set up without the operator SDK. */
    public static void initSdk(Context context) {
    }

    public void setBackListener(BackListener listener) {
        this.backListener = listener;
    }

    public void setLoginMode(int loginMode) {
        this.loginMode = loginMode;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /** The phone number cannot be fetched here, so the callback always gets an error. */
    public void preFetchPhoneToken(boolean force, ApiCallback<JSONObject> result) {
        result.onPreExecute();
        result.onException(new BirthdayPlusException(-1, "一键登录不可用"));
    }

    public void startLogin() {
        Toast.makeText(activity, "一键登录不可用，请使用其他方式登录", Toast.LENGTH_SHORT).show();
    }

    /** There is no one-click page to close. */
    public void closeAuthActivity(int code) {
    }
}
