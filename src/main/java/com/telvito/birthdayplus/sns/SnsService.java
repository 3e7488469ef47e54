package com.telvito.birthdayplus.sns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.telvito.birthdayplus.sns.bean.Response;
import com.telvito.birthdayplus.sns.callback.SnsCallback;

/**
 * Sign-in with one social platform (0 is Weibo). The token and user id of a finished sign-in
 * are kept per platform, so isAuthorized stays true until logout. This build has no platform SDK,
 * so authorize reports that the platform app is not installed.
 */
public class SnsService {
    private static final String PREFS = "sns_service";

    private final Context context;
    private final int type;

    public SnsService(Context context, int type) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.type = type;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public int getType() {
        return type;
    }

    public boolean isAuthorized() {
        return !TextUtils.isEmpty(getAccessToken());
    }

    public boolean isLoggedIn() {
        return isAuthorized();
    }

    public String getAccessToken() {
        return prefs().getString("token_" + type, null);
    }

    public String getUid() {
        return prefs().getString("uid_" + type, null);
    }

    public void logout() {
        prefs().edit().remove("token_" + type).remove("uid_" + type).apply();
    }

    public void authorize(Activity activity, SnsCallback<Response> callback) {
        callback.onPreExecute();
        callback.onError(new SnsException("未安装客户端"));
    }

    /** The platform's sign-in screen would answer here; there is none in this build. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    /** A text (with its link) posted to the platform; there is no platform client in this build. */
    public void postWeibo(String text, String url, SnsCallback<Response> callback) {
        callback.onPreExecute();
        callback.onError(new SnsException("未安装客户端"));
    }

    /** A text with a picture file posted to the platform; as postWeibo. */
    public void postWeiboWithPic(String text, String picPath, SnsCallback<Response> callback) {
        callback.onPreExecute();
        callback.onError(new SnsException("未安装客户端"));
    }

    /** The platform's sign-in answer, handed on to the service. */
    public void handleAuthResult(int requestCode, int resultCode, Intent data) {
        handleActivityResult(requestCode, resultCode, data);
    }

    /** Posts the text, with the picture file when picPath is not null. */
    public void share(String text, String picPath, SnsCallback<Response> callback) {
        if (picPath == null) {
            postWeibo(text, null, callback);
        } else {
            postWeiboWithPic(text, picPath, callback);
        }
    }
}
