/*
 * Gates the invite-friends birthday screen behind a login and a Weixin account binding, and shows
 * InvieteFragment once both are in place. onCreate registers codeReceiver and calls checkLogin.
 * After login, fetchBindingStatus asks the server whether Weixin is bound; if it is not,
 * startWeixinAuth sends an auth request through the Weixin OpenSDK. The code that comes back on
 * the "com.telvito.weixin" broadcast then flows through loginWithWeixinCode, bindSns and
 * SnsSaveCallback into bindWeixin, which fills in the profile and calls initView. The receiver
 * stays registered from onCreate until onDestroy.
 */
package com.telvito.birthdayplus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.SnsEntity;
import com.telvito.birthdayplus.entity.WeixinInfo;
import com.telvito.birthdayplus.fragement.InvieteFragment;
import com.telvito.birthdayplus.utils.AlertDialogs;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.utils.StringUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import callback.ApiCallback;

import java.util.ArrayList;

import app.forum.SnsAccountInfo;

public class InviteAddBirthdayActivity extends BaseActivity {

    /**
     * Stays null until startWeixinAuth runs, and each auth attempt replaces it with a new
     * instance.
     */
    IWXAPI wxApi;

    /**
     * Receives the auth code for the whole activity lifetime. The "code" extra is passed on
     * without checks, so a broadcast without it hands null to loginWithWeixinCode.
     */
    private final BroadcastReceiver codeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent data) {
            if (data == null) {
                return;
            }

            String code = data.getStringExtra("code");
            loginWithWeixinCode(code);
        }
    };

    /**
     * Loading is shown in onPreExecute and hidden on completion or exception. A null or blank
     * body, or any exception while reading it, shows a toast and finishes the activity. binding ==
     * 1 shows the content, and any other value offers the binding dialog.
     */
    private void fetchBindingStatus() {
        BirthdayApi.getWxStatus(new ApiCallback<BaseResp>() {
            @Override
            public void onComplete(int status, BaseResp resp) {
                // Returns before hideLoading, so a finishing activity is left as it is.
                if (isFinishing()) return;
                hideLoading();
                if (resp == null || !StringUtils.isNotBlank(resp.getBody())) {
                    showToast("未知错误，请重试");
                    finish();
                    return;
                }

                try {
                    // Example: body {"binding":1} gives true; {"binding":0} or a missing key makes
                    // optInt return 0, which leads to the binding dialog.
                    boolean binding = (resp.getBodyJson() != null && resp.getBodyJson().optInt("binding") == 1);
                    if (binding) {
                        initView();
                    } else {
                        DialogUtils.showTitledDialog(InviteAddBirthdayActivity.this, "", "为了能正常获取好友填写的生日信息需要绑定微信", "绑定", new AlertDialogs.ButtonClickListener() {
                            @Override
                            public void onClick(int item) {
                                startWeixinAuth();
                            }
                        }, "取消", new AlertDialogs.ButtonClickListener() {
                            @Override
                            public void onClick(int item) {
                                finish();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("未知错误，请重试");
                    finish();
                }
            }

            @Override
            public void onException(BirthdayPlusException exception) {
                // On a request failure only the loader is hidden; no dialog or fragment is shown
                // and the activity stays open.
                hideLoading();
            }

            @Override
            public void onPreExecute() {
                showLoading();
            }
        });
    }

    /**
     * Scope "snsapi_userinfo" asks for access to the user's profile so that bindWeixin can later
     * fetch nickname and avatar. The auth result does not return to this method; the code arrives
     * through codeReceiver.
     */
    private void startWeixinAuth() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "bond";
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");
        wxApi.sendReq(req);
    }

    /**
     * Fetches the Weixin nickname and avatar and copies them into the profile only where the
     * profile is blank, so existing values win. It also updates the avatar of the TYPE_ALT account
     * entry, saves both, and shows the content. Nothing is shown while the request runs.
     */
    final void bindWeixin(String accessToken, String openId) {
        BirthdayApi.getWeixinUserInfo(accessToken, openId, new ApiCallback<WeixinInfo>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onException(BirthdayPlusException exception) {
                showToast("获取微信呢称失败");
            }

            @Override
            public void onComplete(int status, WeixinInfo entity) {
                Person person = MyApplication.getInstance().getPerson();
                // Example: a blank name becomes the Weixin nickname, while an already-set name is
                // kept; the avatar follows the same rule.
                if (StringUtils.isBlank(person.getName())) person.setName(entity.getNickname());
                if (StringUtils.isBlank(person.getRawAvatar())) person.setAvatar(entity.getAvatar());
                SnsAccountInfo accountInfo = MyApplication.getInstance().getCurrentUser();
                // findSnsEntity returns null when the user has no TYPE_ALT entry, and then the
                // account info is not re-saved here.
                SnsEntity sp = findSnsEntity(SnsEntity.TYPE_ALT, accountInfo.getSnsEntities());
                if (sp != null) {
                    sp.setContent(entity.getAvatar());
                    AppUtils2.saveUserInfo(InviteAddBirthdayActivity.this, accountInfo);
                }

                AppUtils2.saveUserPersonFull(MyApplication.getInstance().getApplicationContext(), person, true);
                initView();
            }
        });
    }

    /**
     * A logged-in user goes straight to the binding check. Otherwise login is launched with
     * request code 0, which onActivityResult answers; cancelling closes the screen.
     */
    private void checkLogin() {
        if (isLoggedIn()) {
            fetchBindingStatus();
        } else {
            DialogUtils.showTitledDialog(InviteAddBirthdayActivity.this, "", "需要先登录，是否登录？", "登录", new AlertDialogs.ButtonClickListener() {
                @Override
                public void onClick(int item) {
                    Intent intent = new Intent();
                    intent.setClass(InviteAddBirthdayActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 0);
                }
            }, "取消", new AlertDialogs.ButtonClickListener() {
                @Override
                public void onClick(int item) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int req, int res, Intent data) {
        super.onActivityResult(req, res, data);
        // Login state is tested instead of the result code, so returning from login without
        // logging in does nothing and the screen stays as it was.
        if (req == 0 && isLoggedIn()) {
            fetchBindingStatus();
        }
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(2131493430);
        // From Android 13 a runtime-registered receiver needs an export flag;
        // RECEIVER_NOT_EXPORTED limits delivery to the app's own broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(codeReceiver, new IntentFilter("com.telvito.weixin"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(codeReceiver, new IntentFilter("com.telvito.weixin"));
        }
        ButterKnife.bind(this);
        setActivityTitle("邀请好友填写生日");
        // Runs last, after views are bound and the title is set, because it can lead straight to
        // dialogs and fragment changes.
        checkLogin();
    }

    /**
     * Reached from network callbacks that can fire after onSaveInstanceState.
     * commitAllowingStateLoss avoids the IllegalStateException that commit would throw there.
     * replace keeps a single fragment even if this runs twice.
     */
    private void initView() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, new InvieteFragment());
        transaction.commitAllowingStateLoss();
    }

    /**
     * Returns the first entry whose type matches, or null for a null list, an empty list, or no
     * match.
     */
    public SnsEntity findSnsEntity(int type, ArrayList<SnsEntity> snsEntities) {
        if (snsEntities == null || snsEntities.size() == 0) return null;
        for (SnsEntity snsEntity : snsEntities) {
            if (snsEntity.getType() == type) return snsEntity;
        }
        return null;
    }


    /**
     * Exchanges the auth code for a token and reads openid and access_token from the response
     * headers. It returns silently on a null response or a blank value; otherwise it binds as
     * TYPE_ALT without forcing.
     */
    public void loginWithWeixinCode(String code) {
        BirthdayApi.getWeixinAccessToken(code, new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onException(BirthdayPlusException exception) {
                showToast("微信授权失败");
            }

            @Override
            public void onComplete(int status, BaseResp entity) {
                if (entity == null) {
                    return;
                }
                String openId = entity.getHeader("openid");

                String accessToken = entity.getHeader("access_token");

                if (StringUtils.isBlank(accessToken) || StringUtils.isBlank(openId)) {
                    return;
                }
                bindSns(SnsEntity.TYPE_ALT, openId, accessToken, false);
            }
        });
    }

    /**
     * force starts as false; only RetryListener repeats the call with true after the server
     * reports a 409 conflict.
     */
    public void bindSns(final int type, final String openId, final String accessToken, boolean force) {
        BirthdayApi.bindSnsAccount(type, openId, accessToken, force, new SnsSaveCallback(type, openId, accessToken));
    }

    /**
     * Keeps the bind arguments so onComplete can record them and RetryListener can resend the same
     * request.
     */
    class SnsSaveCallback implements ApiCallback<BaseResp> {

        final int type;
        final String openId;
        final String accessToken;

        SnsSaveCallback(int type, String openId, String accessToken) {
            this.type = type;
            this.openId = openId;
            this.accessToken = accessToken;

        }

        @Override
        public void onPreExecute() {
            showLoadingMessage("请稍候...");
        }

        @Override
        public void onException(BirthdayPlusException exception) {
            hideLoading();
            // Only code 409 gets a dialog, using the server's message; other failures just hide
            // the loader. "取消" has no listener, so it only closes the dialog.
            if (exception.getCode() == 409) {
                DialogUtils.showTitledDialog(InviteAddBirthdayActivity.this, "", exception.getMessage(), "修改", new RetryListener(), "取消", null);
            }
        }

        @Override
        public void onComplete(int status, BaseResp entity) {
            hideLoading();
            // The new entry stores openId in url and the access token in nickname. It is added to
            // the current user and saved before the profile fetch starts.
            SnsEntity sns = new SnsEntity();
            sns.setType(type);
            sns.setUrl(openId + "");
            sns.setNickname(accessToken);
            SnsAccountInfo accountInfo = MyApplication.getInstance().getCurrentUser();
            accountInfo.addSnsEntity(sns);
            AppUtils2.saveUserInfo(getApplicationContext(), accountInfo);
            // Every bindSns call in this class passes TYPE_ALT, so this branch always runs here.
            if (type == SnsEntity.TYPE_ALT) {
                bindWeixin(accessToken, openId);
            }
        }

        class RetryListener implements AlertDialogs.ButtonClickListener {
            @Override
            public void onClick(int item) {
                bindSns(type, openId, accessToken, true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the receiver must be removed before the
        // activity is gone.
        unregisterReceiver(codeReceiver);
    }

}
