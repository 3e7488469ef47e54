/*
 * Lets pages shown in a CustomWebView call native functions, each gated by a permission looked up
 * per page token and host. handleCall records the page's JavaScript callback name, reads the token
 * from "key", and checks the cached permission for that token and host. A missing or expired cache
 * goes through requestPermission, which asks the server and caches the reply. handlePermission
 * then finds the entry titled with the method and reports through JsCallback on the UI thread:
 * onGranted, onResult(false) when no entry applies, onResult(true) when the user declines, or
 * onError on failure. callJs sends results back by loading a javascript: URL that calls
 * oibridge.<callback>.
 */
package com.telvito.birthdayplus;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;

import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.parser.JsPermissionParser;
import com.telvito.birthdayplus.entity.JsPermissionEntity;
import com.telvito.birthdayplus.utils.AlertDialogs;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.view.CustomWebView;

import callback.ApiCallback;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.forum.TimedItem;

public class JavaScriptToolsActivity extends BaseActivity {

    /**
     * Maps a bridge function name to the callback name given by its latest handleCall; a later
     * call for the same function overwrites it.
     */
    private HashMap<String, String> callbackMap = new HashMap<String, String>();

    /**
     * The page address whose host keys the permission cache; while it is blank, getCurrentHost
     * returns "".
     */
    public String url = "";

    CustomWebView webView;

    /**
     * Holds the permission entry matched by the latest handlePermission, which resets it to null
     * before each search.
     */
    TimedItem currentPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // the bridge screens implement this under several method names (run/onPermissionResult,
    // onAuthSuccess/onAuthFailed, onExecute/onRejected); onGranted/onResult hand on to whichever one is implemented
    public interface JsCallback {
        /**
         * Example: an implementation that only overrides onAuthFailed receives onResult(false)
         * there. onDenied also ends up in the same three methods through onResult.
         */
        default void onResult(boolean handle) { onPermissionResult(handle); onAuthFailed(handle); onRejected(handle); }

        default void onGranted() { run(); onAuthSuccess(); onExecute(); }

        default void onDenied(boolean handle) { onResult(handle); }

        default void onPermissionResult(boolean handle) { }

        default void onAuthFailed(boolean handle) { }

        default void onRejected(boolean handle) { }

        default void run() { }

        default void onAuthSuccess() { }

        default void onExecute() { }

        /**
         * onError and onPre have no default, so every implementation must supply both.
         */
        void onError();

        void onPre();
    }

    /**
     * Example: params {"callback":"done"} gives "done". Null params, or a missing or blank
     * "callback", give "shareRet" for method "share", because optString returns "" for a missing
     * key.
     */
    private String resolveCallback(String method, JSONObject params) {
        String callback = "";
        if (params == null) {
            callback = "";
        } else {
            callback = params.optString("callback");
        }
        if (StringUtils.isBlank(callback)) {
            callback = defaultCallback(method);
        }
        return callback;
    }

    private String defaultCallback(String method) {
        return method + "Ret";
    }

    private int retryCount = 0;

    /**
     * Asks the server to authorize the host for the token. On success it caches the reply under
     * token and host and passes it to handlePermission, which can come back here when the reply is
     * already expired.
     */
    private void requestPermission(final String method, final String token, final String host, final JsCallback callback) {
        // at most three permission requests per call
        ++retryCount;
        // Trace: handleCall sets retryCount to 0, then requests one to three raise it to 1–3 and
        // go out; the fourth reaches 4 and reports onError instead.
        if (retryCount >= 4) {
            if (callback != null && !isFinishing()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError();
                    }
                });
            }
            return;
        }
        BirthdayApi.authorizeDomain(token, host, new ApiCallback<JsPermissionEntity>() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onException(BirthdayPlusException exception) {
                if (callback != null && !isFinishing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError();
                        }
                    });
                }
            }

            @Override
            public void onComplete(int status, JsPermissionEntity entity) {
                // The stored name is what handleCall later parses with JsPermissionParser as the
                // cached permission JSON.
                AppUtils2.putWebValue(token, host, entity.getName());
                handlePermission(token, host, method, entity, callback);
            }
        });
    }

    /**
     * Decides the outcome for one method. An empty or null permission list, or no entry titled
     * with the method, gives onResult(false). An expired entity triggers a refetch, and a valid
     * one grants directly or after a one-time warning dialog.
     */
    public void handlePermission(String token, String host, String method, JsPermissionEntity entity, final JsCallback callback) {
        if (entity == null || entity.getPermissions() == null || entity.getPermissions().size() == 0) {
            if (callback != null && !isFinishing()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(false);
                    }
                });
            }
            return;
        }
        ArrayList<TimedItem> list = entity.getPermissions();
        currentPermission = null;
        // If several entries share the method's title, the last one wins.
        for (TimedItem item : list) {
            if (item.getTitle().equals(method))
                currentPermission = item;
        }

        if (currentPermission == null) {
            if (callback != null && !isFinishing()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(false);
                    }
                });
            }
            return;
        }

        // expireTime is in seconds. Multiplying by 1000L keeps the product in long range; for
        // example 3,000,000 × 1000 would already overflow int.
        if (entity.getExpireTime() * 1000L < System.currentTimeMillis()) {
            requestPermission(method, token, host, callback);
        } else {
            // An active entry needs the user to confirm a warning once per token, host and method;
            // an inactive one is granted at once.
            boolean active = currentPermission.isActive();
            if (active) {
                final boolean hasWarned = AppUtils2.hasWarnedMethod(token, host, method);
                // Without a callback no dialog is shown and nothing is reported.
                if (callback != null) {
                    if (!hasWarned) {
                        // The entry's url value is shown as the dialog message. Confirming records
                        // the warning and grants; cancelling or dismissing the dialog reports
                        // onResult(true).
                        DialogUtils.showDialogFull(this, "", currentPermission.getUrl(), "确定", new AlertDialogs.ButtonClickListener() {
                            @Override
                            public void onClick(int which) {
                                AppUtils2.addWarnMethod(host, token, method);
                                if (callback != null && !isFinishing()) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onGranted();
                                        }
                                    });
                                }
                            }
                        }, "取消", new AlertDialogs.ButtonClickListener() {
                            @Override
                            public void onClick(int which) {
                                if (callback != null && !isFinishing()) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onResult(true);
                                        }
                                    });
                                }
                            }
                        }, new AlertDialogs.CancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (callback != null && !isFinishing()) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onResult(true);
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        if (!isFinishing()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onGranted();
                                }
                            });
                        }
                    }
                }
            } else {
                if (callback != null && !isFinishing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onGranted();
                        }
                    });
                }
            }
        }
    }

    /**
     * Entry point for each bridge call: it records the callback name, resets the retry budget, and
     * routes to either the cache or the server. Null params record the name and then report
     * onError.
     */
    public void handleCall(JSONObject params, final String func, final JsCallback callback) {
        String callbackFunc = resolveCallback(func, params);
        callbackMap.put(func, callbackFunc);
        retryCount = 0;
        if (params == null) {
            if (callback != null && !isFinishing()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError();
                    }
                });
            }
            return;
        }
        // onPre is posted before any lookup, so it precedes onError from a parse failure or an
        // exhausted retry budget.
        if (callback != null && !isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onPre();
                }
            });
        }
        String token = params.optString("key");
        final String host = getCurrentHost();
        final String value = AppUtils2.getWebValue(token, host);
        if (StringUtils.isBlank(value)) {
            requestPermission(func, token, host, callback);
        } else {
            try {
                JsPermissionEntity entity = new JsPermissionParser().parse(value);
                // The same seconds-to-milliseconds expiry check as in handlePermission, done here
                // so an expired cache skips straight to the server.
                if (entity.getExpireTime() * 1000L < System.currentTimeMillis()) {
                    requestPermission(func, token, host, callback);
                } else {
                    handlePermission(token, host, func, entity, callback);
                }

            } catch (JSONException e) {
                if (callback != null && !isFinishing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError();
                        }
                    });
                }
            }
        }
    }

    /**
     * Returns the name recorded by handleCall, or "<action>Ret" when none has been recorded for
     * that action.
     */
    public String getCallback(String action) {
        if (callbackMap.containsKey(action)) {
            return callbackMap.get(action);
        }
        return defaultCallback(action);
    }

    /**
     * runBridgeCall and checkAuth behave the same as handleCall.
     */
    public void runBridgeCall(JSONObject params, String func, JsCallback callback) {
        handleCall(params, func, callback);
    }

    public void checkAuth(JSONObject params, String func, JsCallback callback) {
        handleCall(params, func, callback);
    }

    public String getCallbackName(String action) {
        return getCallback(action);
    }

    /**
     * Uri.getHost can return null for an address without a host part, and callers receive that
     * null as is.
     */
    public String getCurrentHost() {
        if (StringUtils.isNotBlank(url) && webView != null) {
            Uri uri = Uri.parse(url);
            return uri.getHost();
        }
        return "";
    }

    /**
     * URL-decodes as UTF-8 and then parses. For example "%7B%22a%22%3A1%7D" becomes {"a":1}. Any
     * failure gives an empty object, so callers never get null from here.
     */
    public JSONObject parseParams(String data) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(URLDecoder.decode(data, "utf-8"));
        } catch (Exception e) {
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }

    /**
     * Null when "params" is missing or is not an array; getParamsObject behaves the same way for
     * objects.
     */
    public JSONArray getParamsArray(String data) {
        JSONObject jsonObject = parseParams(data);
        return jsonObject.optJSONArray("params");
    }

    public JSONObject getParamsObject(String data) {
        JSONObject jsonObject = parseParams(data);
        return jsonObject.optJSONObject("params");
    }

    /**
     * Thin aliases over parseParams, getParamsObject and getParamsArray.
     */
    public JSONObject parseBridgeArgs(String data) {
        return parseParams(data);
    }

    public JSONObject getAuthInfo(String data) {
        return parseParams(data);
    }

    public JSONObject getParams(String data) {
        return getParamsObject(data);
    }

    public JSONObject parseJsonParam(String data) {
        return getParamsObject(data);
    }

    public JSONArray parseJsonArrayParam(String data) {
        return getParamsArray(data);
    }

    public void invokeCallback(String callback, JSONObject ret, int code) {
        callJs(callback, ret, code);
    }

    /**
     * Sends nothing if the activity is finishing, there is no webView, or the name fails
     * isCallbackName. Example: callback "shareRet", code 0 and ret {"ok":true} load
     * javascript:oibridge.shareRet('{\"errCode\":0,\"ret\":{\"ok\":true}}').
     */
    public void callJs(final String callback, final JSONObject ret, final int code) {
        if (isFinishing() || webView == null || !isCallbackName(callback)) {
            return;
        }
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errCode", code);
                    jsonObject.put("ret", ret);
                    String script = "javascript:oibridge." + callback + "('" + escapeJs(jsonObject.toString()) + "')";
                    webView.loadUrl(script);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Accepts dotted identifiers such as "a.b_c", so the name can follow "oibridge." as a property
     * path. Names such as "x()", "a b" or "" fail.
     */
    private static boolean isCallbackName(String name) {
        return name != null
                && name.matches("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*");
    }

    // escapes text for use inside a single-quoted JavaScript string
    public String escapeJs(String data) {
        data = data.toString().trim();
        // Backslashes are doubled first, so the backslashes added by the later replacements are
        // not doubled again.
        data = data.replace("\\", "\\\\");
        data = data.replace("\"", "\\\"");
        data = data.replace("'", "\\'");
        data = data.replace("\n", "\\n");
        data = data.replace("\r", "\\r");
        data = data.replace("\f", "\\f");
        // U+2028 and U+2029 end a line inside older JavaScript string literals, so they are
        // written as escapes too.
        data = data.replace("\u2028", "\\u2028");
        data = data.replace("\u2029", "\\u2029");
        return data;
    }

}
