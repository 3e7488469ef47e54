/*
 * Runs the client-side work around signing in and out. handleLogin with a LoginResp resets local
 * user data, stores the new session and user, and asks TokenManager for a token. Whatever the
 * token outcome, it then refreshes VIP state, notifies the listener and runs finishLogin, which
 * checks audit and VIP status and, a second later, updates config and fills blank names from
 * WeChat when credentials are given. logout clears stored login data, web data, VIP flags, IM and
 * RTM sessions and the HTTP cache, then requests a fresh token. showUnderageWarning shows a dialog
 * whose confirm or dismiss logs out and closes every activity in ActivityStack.
 */
package com.telvito.birthdayplus.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.net.http.HttpResponseCache;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.LoginResp;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.entity.CityEntity;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.WeixinInfo;
import com.telvito.birthdayplus.service.CoreService;
import com.telvito.birthdayplus.utils.rtm.MRTMManager;
import com.telvito.birthdayplus.view.FloatViewKt;
import com.umeng.analytics.MobclickAgent;

import callback.ApiCallback;

import app.flags.PermissionUtils;
import app.buddies.TokenManager;
import app.data.CityDao;
import app.forum.TokenInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class LoginSuccessHandler {
    /**
     * The message may carry "title；body" split on the full-width semicolon. For example, "A；B"
     * gives title A and body B, "；B" gets the default title, and "A；" splits into one part, so the
     * default body is used. Without the separator the title stays empty and the whole message is
     * the body.
     */
    public static void showUnderageWarning(Activity activity, String message) {
        if (message == null) {
            message = "";
        }
        String title = "";
        if (message.contains("；")) {
            String[] lines = message.split("；");
            title = lines.length > 0 && !TextUtils.isEmpty(lines[0]) ? lines[0] : "未成年人不能注册哦";
            message = lines.length > 1 && !TextUtils.isEmpty(lines[1]) ? lines[1] : "为了保护您的合法权益，本APP不接受未成年人注册";
        }
        String finalTitle = title;
        String finalMessage = message;
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one; the dialog shows on that thread's next turn.
        new Handler().post(() -> showWarningDialog(activity, finalTitle, finalMessage));
    }

    /**
     * Removes all cookies and WebView storage, then syncs. It is skipped for a missing or
     * finishing activity, and any failure is ignored.
     */
    private static void clearWebData(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            CookieSyncManager.createInstance(activity);
            CookieManager instance = CookieManager.getInstance();
            instance.removeAllCookie();
            instance.removeSessionCookie();
            instance.removeExpiredCookie();
            WebStorage.getInstance().deleteAllData();
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
        }
    }

    /**
     * Ends the RTM session, clears its invitations and call manager, and sets needsRelogin on the
     * application.
     */
    public static void releaseRtm(Activity activity) {
        MRTMManager.getInstance().logOut();
        MRTMManager.getInstance().releaseClient();
        MRTMManager.getInstance().clearInvitations();
        MRTMManager.getInstance().setCallManager(null);
        MyApplication.getInstance().needsRelogin = true;
    }

    /**
     * A status of "0" sets hasAudit true and any other value sets it false. An exception sets it
     * false, while a null response or a finished activity leaves it unchanged.
     */
    private static void checkAuditStatus(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        BirthdayApi.getAuditingStatus(new ApiCallback<BaseResp>() {
            public void onPreExecute() {
            }

            public void onComplete(int flag, BaseResp auditResp) {
                if (!activity.isFinishing() && auditResp != null) {
                    MyApplication.getInstance().hasAudit = "0".equals(auditResp.getString("status"));
                }
            }

            public void onException(BirthdayPlusException e) {
                MyApplication.getInstance().hasAudit = false;
            }
        });
    }


    private static void showWarningDialog(Activity activity, String title, String message) {
        if (activity != null && !activity.isFinishing()) {
            DialogUtils.showDialogWithDismiss(activity, title, message, "我知道了",
                    i -> onDialogConfirm(activity, i),
                    dialog -> onDialogDismiss(activity, dialog));

        }
    }

    /**
     * Confirm and dismiss run the same steps: log out, reset VIP state and finish all activities
     * in ActivityStack.
     */
    private static void onDialogConfirm(Activity activity, int which) {
        logout(activity);
        VipRefreshHelper.resetVip(activity);
        ActivityStack.getInstance().finishAll();
    }

    private static void onDialogDismiss(Activity activity, DialogInterface dialog) {
        logout(activity);
        VipRefreshHelper.resetVip(activity);
        ActivityStack.getInstance().finishAll();
    }

    public interface LoginSuccessListener {
        void onSuccess();

        void onPre();
    }

    /**
     * Does nothing for a null or finishing activity; otherwise it logs out and closes only this
     * activity.
     */
    public static void logoutAndFinish(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            logout(activity);
            activity.finish();
        }
    }


    /**
     * Empty WeChat credentials make fetchWeixinInfo skip the profile request.
     */
    public static void onLoginSuccess(Activity activity, LoginResp loginResp, LoginSuccessListener listener) {
        handleLogin(activity, loginResp, "", "", listener);
    }

    /**
     * The config update and WeChat profile fetch run once, 1 s later, on a Timer thread. cancel()
     * stops that task from running again, and timer.cancel() lets the timer thread end.
     */
    private static void finishLogin(Activity activity, String accessToken, String openid) {
        checkAuditStatus(activity);
        VipManager.Companion.getInstance().checkVipItem(null);
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                new ConfigUpdater(null).update();
                fetchWeixinInfo(accessToken, openid);
                cancel();
                timer.cancel();
            }
        }, 1000);
    }

    /**
     * After a login finished elsewhere (the login broadcast): the audit, VIP and config refresh of
     * finishLogin, without WeChat credentials.
     */
    public static void handleLogin(Activity activity) {
        finishLogin(activity, "", "");
    }

    /**
     * Runs only when both values are non-blank. The WeChat nickname fills the person's name and
     * nickname only where they are blank, and the person is saved again.
     */
    private static void fetchWeixinInfo(String accessToken, String openid) {
        if (StringUtils.isNotBlank(accessToken) && StringUtils.isNotBlank(openid)) {
            BirthdayApi.getWeixinUserInfo(accessToken, openid, new ApiCallback<WeixinInfo>() {
                public void onPreExecute() {
                }

                public void onComplete(int flag, WeixinInfo weixinInfo) {
                    Person update = MyApplication.getInstance().getCurrentPerson();
                    if (StringUtils.isBlank(update.getName())) {
                        update.setName(weixinInfo.getNickname());
                    }
                    if (StringUtils.isBlank(update.getNickname())) {
                        update.setNickname(weixinInfo.getNickname());
                    }
                    AppUtils2.saveUserPersonFull(MyApplication.getInstance().getApplicationContext(), update, true);
                }

                public void onException(BirthdayPlusException bpe) {
                }
            });
        }
    }

    /**
     * 清除登录相关数据
     */
    public static void logout(final Activity activity) {
        AppUtils2.setShowBackupDialog(true);
        AppUtils2.setUserMsgClicked(activity, false);
        AppUtils2.setPrivacyAgreed(false);
        PersonManager.getInstance().clearAll();
        AppUtils2.setSyncTime(0);
        AppUtils2.clearLoginInfo(activity);
        AppUtils2.clearUserMsg(activity);
        BirthdayApi.cancelPendingRequests();
        AppUtils2.clearToken();
        AppUtils2.clearCareChecked();
        // 86400000 is one day in ms, so this backdates the last backup hint by nine days:
        // 777,600,000 ms, which is still within int range.
        AppUtils2.setLastHintBackup(activity, System.currentTimeMillis() - 86400000 * 9);
        clearWebData(activity);
        VipManager.Companion.getInstance().setVipLoaded(false);
        VipManager.Companion.getInstance().setCheckingUpgrade(false);
        VipManager.Companion.getInstance().setHasUserId(false);
        VipManager.Companion.getInstance().setLoadingState(false);

        AppUtils2.clearLastImMessage();
        MobclickAgent.onProfileSignOff();
        if (StringUtils.isNotBlank(AppUtils2.getMasterInShop())) {
            AppUtils2.clearShop();
            AppUtils2.setMasterInShop("");
        }
        AppUtils2.saveUserRoles(new ArrayList<>());
        // The old token was cleared above and a new one is requested; VIP state is refreshed
        // whether the request succeeds or fails.
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onSuccess(TokenInfo tokenInfo) {
                VipRefreshHelper.refreshVip(activity);
            }

            @Override
            public void onError(BirthdayPlusException bpe) {
                VipRefreshHelper.refreshVip(activity);
            }

            @Override
            public void onPre() {

            }
        });
        AppUtils2.clearLiveEntity();
        releaseRtm(activity);
        // The IM account keys are removed and the IM session logged out only while it is currently
        // logged in.
        if (NIMClient.getStatus() == StatusCode.LOGINED) {
            AppUtils2.removeNimAccid("accid");
            AppUtils2.removeNimToken("token");
            NIMClient.getService(AuthService.class).logout();
        }
        CoreService.stop(activity);
        // getInstalled() returns null when no cache is installed, and the catch covers that case;
        // delete() removes the cache that handleLogin installs, together with its contents.
        try {
            HttpResponseCache.getInstalled().delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            FloatViewKt.openDefaultPage(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * listener.onPre runs first, and listener.onSuccess runs even when the token request fails, so
     * callers cannot tell the two outcomes apart.
     */
    public static void handleLogin(final Activity activity, LoginResp loginResp, String weixinAccessToken, String weixinOpenid, LoginSuccessListener listener) {
        if (listener != null) {
            listener.onPre();
        }
        // The city is stored from the session's city id only if none is saved yet, storage
        // permission is granted and the looked-up name is not blank.
        if (!AppUtils2.hasCity(activity) && PermissionUtils.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            CityEntity city = CityDao.getInstance(activity).getCityById(loginResp.getSession().getCityId());
            if (!StringUtils.isBlank(city.getName())) {
                AppUtils2.saveCity(activity, city);
            }
        }
        try {
            // 134217728 bytes is 128 MiB, kept in the "http" folder under the cache directory.
            HttpResponseCache.install(new File(MyApplication.getInstance().getCacheDir(), "http"),
                    134217728L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Old local persons and the sync time are cleared before the new session and user are
        // saved, so the next sync starts from time 0.
        PersonManager.getInstance().clearAll();
        AppUtils2.setSyncTime(0);
        AppUtils2.saveUserInfo(activity, loginResp.getSession());
        AppUtils2.saveUserPersonFull(activity, loginResp.getUser(), true);
        // Requests and state tied to the previous token are dropped before a new token is
        // requested.
        BirthdayApi.cancelPendingRequests();
        AppUtils2.clearToken();
        AppUtils2.clearCareChecked();
        AppUtils2.clearLastImMessage();
        releaseRtm(activity);
        String accessToken = weixinAccessToken;
        String openid = weixinOpenid;
        // Both callbacks do the same work, so login finishes whether or not a token is obtained.
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onSuccess(TokenInfo tokenInfo) {
                VipRefreshHelper.refreshVip(activity);
                if (listener != null) {
                    listener.onSuccess();
                }
                finishLogin(activity, accessToken, openid);
            }

            @Override
            public void onError(BirthdayPlusException bpe) {
                VipRefreshHelper.refreshVip(activity);
                if (listener != null) {
                    listener.onSuccess();
                }
                finishLogin(activity, accessToken, openid);
            }

            @Override
            public void onPre() {

            }
        });
    }

}
