/*
 * Decides whether a JavaScript call from the hosted page may run, and sends results back to the
 * page. handleJsCall records the callback name for the method and reads the permission cached for
 * the page's key and host. It then either checks that permission with handlePermission or fetches
 * a fresh one through requestPermission, which caches the reply and checks it in turn. A call is
 * allowed when an unexpired entry lists the method; an active entry first shows a confirmation
 * dialog, once per key, host and method. callJs later wraps a result as JSON and runs the page's
 * bridge callback in webView.
 */
package com.telvito.birthdayplus.fragement;

import android.content.DialogInterface;
import android.net.Uri;
import android.widget.Toast;

import com.telvito.birthdayplus.JavaScriptToolsActivity;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.parser.JsPermissionParser;
import com.telvito.birthdayplus.entity.JsPermissionEntity;
import com.telvito.birthdayplus.utils.AlertDialogs;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.view.CustomWebView;

import callback.ApiCallback;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.forum.TimedItem;

public class JavaScriptToolsFragment extends BaseHomeFragment{
    /**
     * The host is parsed from this; currentHost returns "" while url is blank or webView is null.
     */
    public String url = "";
    /**
     * Set by handlePermission to the entry matching the method; its getUrl() supplies the dialog's
     * message.
     */
    private TimedItem permission;
    /**
     * Counts requestPermission calls since the last handleJsCall. Calls 1 to 3 fetch from the
     * server, and the fourth reports onError instead.
     */
    private int retryCount = 0;
    CustomWebView webView;

    /**
     * Maps each method name to the page callback name. It is written on every handleJsCall, so a
     * later call for the same method overwrites the earlier name.
     */
    private HashMap<String, String> callbackNames = new HashMap<>();

    /**
     * Uses the JSON's non-blank "callback" field if there is one; otherwise method "share" gives
     * "shareRet".
     */
    private String resolveCallback(String methodName, JSONObject jsonObject) {
        String callbackName = jsonObject == null ? "" : jsonObject.optString("callback");
        if(StringUtils.isBlank(callbackName)) {
            return defaultCallbackName(methodName);
        }else{
            return callbackName;
        }
    }

    private String defaultCallbackName(String methodName) {
        return methodName + "Ret";
    }

    /**
     * Caches the server reply with AppUtils2.putWebValue, which handleJsCall later reads back with
     * getWebValue and parses, then re-checks the reply with handlePermission.
     */
    private void requestPermission(final String methodName, final String key, final String host, final JavaScriptToolsActivity.JsCallback callback) {
        retryCount++;
        //重试3次后停止
        if (retryCount < 4) {
            BirthdayApi.authorizeDomain(key, host, new ApiCallback<JsPermissionEntity>() {
                @Override
                public void onPreExecute() {

                }

                @Override
                public void onComplete(int statusCode, JsPermissionEntity entity) {
                    AppUtils2.putWebValue(key, host, entity.getName());
                    handlePermission(key, host, methodName, entity, callback);
                }

                @Override
                public void onException(BirthdayPlusException exception) {
                    // Every callback here is guarded, so nothing is reported once the activity is
                    // gone or finishing.
                    if (callback != null && getActivity() != null && !getActivity().isFinishing()) {
                        callback.onError();
                    }
                }
            });
        } else {
            if (callback != null && getActivity() != null && !getActivity().isFinishing()) {
                callback.onError();
            }
        }
    }

    /**
     * Denies with onDenied(false) when the entity has no permissions or none titled methodName. An
     * expired entity is fetched again.
     */
    public void handlePermission(final String key, final String host, final String methodName, JsPermissionEntity entity, final JavaScriptToolsActivity.JsCallback callback) {
        if (entity == null || entity.getPermissions() == null || entity.getPermissions().size() == 0) {
            if (callback != null && getActivity() != null && !getActivity().isFinishing()) {
                callback.onDenied(false);
            }
            return;
        }
        ArrayList<TimedItem> permissions = entity.getPermissions();
        permission = null;
        // There is no break, so the last entry whose title matches wins.
        for (TimedItem item : permissions) {
            if (item.getTitle().equals(methodName)) {
                permission = item;
            }
        }
        if (permission == null) {
            if (callback != null && getActivity() != null && !getActivity().isFinishing()) {
                callback.onDenied(false);
            }
            return;
        }
        // Expire time is in seconds, e.g. 1700000000 becomes 1700000000000 ms for comparison with
        // currentTimeMillis.
        long expire = entity.getExpireTime() * 1000L;
        if (expire >= System.currentTimeMillis()) {
            // An active entry needs user confirmation the first time for this key, host and
            // method; an inactive one is granted with no dialog.
            if (permission.isActive()) {
                final boolean isWarned = AppUtils2.hasWarnedMethod(key, host, methodName);
                if (callback != null && getActivity() != null && !getActivity().isFinishing()) {
                    if (!isWarned) {
                        // Confirming records the method as warned, so later calls skip the dialog.
                        // Cancelling or dismissing reports onDenied(true), unlike the unlisted
                        // case, which passes false.
                        DialogUtils.showDialogFull(getActivity(), "", permission.getUrl(), "确定", new AlertDialogs.ButtonClickListener() {
                            @Override
                            public void onClick(int witch) {
                                AppUtils2.addWarnMethod(host, key, methodName);
                                if (callback != null && getActivity() != null && !getActivity().isFinishing()) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onGranted();
                                        }
                                    });
                                }
                            }
                        }, "取消", new AlertDialogs.ButtonClickListener() {
                            @Override
                            public void onClick(int witch) {
                                if (callback != null && getActivity() != null && !getActivity().isFinishing()) {
                                    callback.onDenied(true);
                                }
                            }
                        }, new AlertDialogs.CancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (callback != null && getActivity() != null && !getActivity().isFinishing()) {
                                    callback.onDenied(true);
                                }
                            }
                        });
                    } else {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onGranted();
                                }
                            });
                        }
                    }
                }
            } else {
                if (callback == null || getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onGranted();
                    }
                });
            }
        } else {
            // An expired entity is fetched again, and each fetch counts toward the retry limit.
            requestPermission(methodName, key, host, callback);
        }
    }

    /**
     * Resets retryCount, so each page call gets up to three server fetches.
     */
    public void handleJsCall(JSONObject json, final String methodName, final JavaScriptToolsActivity.JsCallback callback) {
        retryCount = 0;

        // Recorded before the null check, so even a null json stores the default name for
        // getCallback.
        callbackNames.put(methodName, resolveCallback(methodName, json));

        if (json == null) {
            if(callback != null && getActivity() != null && !getActivity().isFinishing()) {
                callback.onError();
            }
            return;
        }
        if(callback != null && getActivity() != null && !getActivity().isFinishing()) {
            // onPre fires before any permission lookup, including lookups served from the cache.
            callback.onPre();
        }
        final String key = json.optString("key");
        final String host = currentHost();
        String result = AppUtils2.getWebValue(key, host);
        if (StringUtils.isBlank(result)) {
            requestPermission(methodName, key, host, callback);
        } else {
            try {
                // A JSONException from the cached string reports onError rather than fetching
                // again.
                JsPermissionEntity permissionEntity = new JsPermissionParser().parse(result);
                long expire = permissionEntity.getExpireTime() * 1000L;
                // An entry that has already expired in the cache goes to the server instead of to
                // handlePermission.
                if (expire < System.currentTimeMillis()) {
                    requestPermission(methodName, key, host, callback);
                } else {
                    handlePermission(key, host, methodName, permissionEntity, callback);
                }
            } catch (JSONException e) {
                if (callback != null && getActivity() != null && !getActivity().isFinishing()) {
                    callback.onError();
                }
            }
        }
    }

    /**
     * Methods never seen by handleJsCall get methodName + "Ret".
     */
    public String getCallback(String methodName) {
        if (callbackNames.containsKey(methodName)) {
            return callbackNames.get(methodName);
        }
        return defaultCallbackName(methodName);
    }

    public String currentHost() {
        if (StringUtils.isNotBlank(url) && webView != null) {
            Uri uri = Uri.parse(url);
            return uri.getHost();
        }
        return "";
    }

    /**
     * URL-decodes as UTF-8 before parsing. Any failure, including null input, yields an empty
     * object, so callers get null from the opt lookups instead of an exception.
     */
    public JSONObject parseJson(String json) {
        try {
            return new JSONObject(URLDecoder.decode(json, "utf-8"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * Returns null when "params" is missing or is not an array.
     */
    public JSONArray getParamsArray(String json) {
        JSONObject jsonObject = parseJson(json);
        return jsonObject.optJSONArray("params");
    }

    public JSONObject getParamsObject(String json) {
        JSONObject jsonObject = parseJson(json);
        return jsonObject.optJSONObject("params");
    };

    /**
     * Builds {"errCode":...,"ret":...} and calls oibridge.<callbackName>('<escaped json>') in the
     * page. It returns silently once the activity is finishing or webView is null.
     */
    public void callJs(final String callbackName, final JSONObject ret, final int errCode) {
        if(getActivity() == null || getActivity().isFinishing() || webView == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject result = new JSONObject();
                    result.put("errCode", errCode);
                    result.put("ret", ret);
                    // Escaping keeps the JSON inside the single-quoted JavaScript literal; e.g. an
                    // apostrophe in a value becomes \' so the literal does not end early.
                    String js = escapeJs(result.toString());
                    String load = "javascript:oibridge." + callbackName + "('" + js + "')";
                    webView.loadUrl(load);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Backslashes are replaced first, so the backslashes added by later replacements are not
     * doubled again. U+2028 and U+2029 are escaped because they end a string literal in older
     * JavaScript.
     */
    public String escapeJs(String s) {
        return s.toString()
                .trim()
                .replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\f", "\\f")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    @Override
    public void showToast(String msg) {
        // Uses the application context, so the toast can be shown without a live activity.
        Toast.makeText(MyApplication.getInstance().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
