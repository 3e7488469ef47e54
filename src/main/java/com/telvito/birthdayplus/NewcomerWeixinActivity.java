/*
 * Guides a new user through linking a WeChat account and then following the app's public account.
 * On creation it registers a receiver for the authorization code that is broadcast after WeChat
 * returns. updateBindingView then decides whether the main button starts login, binding or the
 * follow guide. A received code is exchanged for an access token, saved to the server with
 * bindAccount and stored on the current user, after which the subscription status is checked, as
 * it also is on every resume once bound. Back, up and a confirmed subscription all leave through
 * finishWithResult, which either reopens the main screen or returns the bound and subscribed flags
 * to the caller.
 */
package com.telvito.birthdayplus;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import callback.ApiCallback;
import com.telvito.birthdayplus.api.ApiResponse;
import com.telvito.birthdayplus.api.ApiClient;
import com.telvito.birthdayplus.api.ApiException;
import com.telvito.birthdayplus.entity.SnsEntity;
import app.forum.SnsAccountInfo;
import com.telvito.birthdayplus.utils.AppHelper;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.Analytics;
import com.telvito.birthdayplus.utils.WeChatShareHelper;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.ChoiceDialog;
import com.telvito.birthdayplus.utils.AlertHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import com.telvito.birthdayplus.api.BirthdayPlusException;

public class NewcomerWeixinActivity extends BaseActivity {
    /**
     * WeChat SDK handle created and registered in onCreate; every authorization request is sent
     * through it.
     */
    IWXAPI wxApi;
    private TextView titleText;
    private TextView contentText;
    private TextView countdownText;
    private TextView bundleWxText;
    private Button actionButton;
    /**
     * Seconds left in the follow-guide countdown; showFollowGuide decrements it once per tick and
     * resets it to 3 when it reaches 0.
     */
    private int countdownSeconds = 3;
    /**
     * Built lazily by showFollowGuide and set back to null when the countdown ends, so the next
     * click builds a fresh dialog.
     */
    private Dialog countdownDialog;
    private Dialog waitDialog;
    private ImageView loadingImage;
    /**
     * Set by updateBindingView once a WeChat entry is found; it makes onResume check the
     * subscription and is returned to the caller.
     */
    private boolean hasBound;
    /**
     * Only checkSubscribe sets this, from the server's subscribe flag; finishWithResult reports it
     * back.
     */
    private boolean hasSubscribed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newcomer_weixin);
        setTitle("关注微信公众号");
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
        wxApi.registerApp("YOUR_WEIXIN_APP_ID");
        // RECEIVER_NOT_EXPORTED exists only from API 33, so older versions use the two-argument
        // form; with the flag, broadcasts from other apps are not delivered to this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(weixinReceiver, new IntentFilter("com.telvito.weixin"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(weixinReceiver, new IntentFilter("com.telvito.weixin"));
        }
        bundleWxText = (TextView) findViewById(R.id.tv_bundle_wx);
        actionButton = (Button) findViewById(R.id.bt_guide_action);
        // Runs last because it writes to the two views looked up just above.
        updateBindingView();
    }

    public void updateBindingView() {
        // The follow step needs both a logged-in user and a stored social entry of type TYPE_ALT,
        // which saveWeixinBinding adds after a successful bind.
        if (isWeixinBound() && findBoundContact(SnsEntity.TYPE_ALT) != null) {
            hasBound = true;
            Analytics.onEvent(NewcomerWeixinActivity.this, "beginners_guide_2_weixin2", "view");
            bundleWxText.setVisibility(View.GONE);
            actionButton.setText("现在去关注");
            actionButton.setOnClickListener(followClickListener);
        } else {
            Analytics.onEvent(NewcomerWeixinActivity.this, "beginners_guide_2_weixin1", "view");
            bundleWxText.setVisibility(View.VISIBLE);
            actionButton.setText("现在去绑定");
            // A logged-in user without the WeChat entry gets the bind request (state "bond"), and
            // a logged-out user gets the authorization request (state "start"); the label is the
            // same either way.
            actionButton.setOnClickListener(isWeixinBound() ? bindClickListener : authClickListener);
        }
    }

    /**
     * Asks the server whether the user follows the public account. The body is parsed as JSON, and
     * only subscribe == 1 counts; a missing field reads as 0 through optInt. On success the
     * activity closes with its result, and otherwise the screen stays as it is.
     */
    public void checkSubscribe() {
        ApiClient.checkWeixinSubscribe(new ApiCallback<ApiResponse>() {
            @Override
            public void onPreExecute() {
                showProgress();
            }

            @Override
            public void onComplete(int code, final ApiResponse resp) {
                hideProgress();
                // Skips handling when the activity is already finishing, so a late reply cannot
                // finish it a second time.
                if (!isFinishing() && resp != null && StringUtils.isNotEmpty(resp.getBody())) {
                    try {
                        JSONObject jsonObj = new JSONObject(resp.getBody());
                        hasSubscribed = jsonObj.optInt("subscribe") == 1;
                        if (hasSubscribed) {
                            showToast("关注公众号成功");
                            finishWithResult();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onException(BirthdayPlusException exception) {
                hideProgress();
            }
        });
    }

    /**
     * Goes only by the app's login state; it does not look at the stored WeChat entry.
     */
    public boolean isWeixinBound() {
        return MyApplication.getInstance().isLoggedIn();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        // Back is consumed here so the activity leaves through finishWithResult and the caller
        // receives the bound and subscribed flags.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        boolean ret;
        // The action bar's up button is handled the same way as back.
        if (item.getItemId() == android.R.id.home) {
            finishWithResult();
            ret = true;
            VdsAgent.handleClickResult(new Boolean(true));
        } else {
            ret = super.onOptionsItemSelected(item);
            VdsAgent.handleClickResult(new Boolean(ret));
        }
        return ret;
    }

    /**
     * Used when the user is logged in but has no WeChat entry yet.
     */
    private View.OnClickListener bindClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            Analytics.onEvent(NewcomerWeixinActivity.this, "beginners_guide_2_weixin1", "go");
            startWeixinBind();
        }
    };

    /**
     * Used once the WeChat entry exists; it starts the countdown that opens WeChat.
     */
    private View.OnClickListener followClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            Analytics.onEvent(NewcomerWeixinActivity.this, "beginners_guide_2_weixin2", "go");
            showFollowGuide();
        }
    };

    /**
     * Used when the user is not logged in, so WeChat authorization also acts as the login.
     */
    private View.OnClickListener authClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            Analytics.onEvent(NewcomerWeixinActivity.this, "beginners_guide_2_weixin1", "go");
            startWeixinLogin();
        }
    };

    // 微信授权
    private void startWeixinLogin() {
        // Both checks return before any request is sent, so no wait dialog appears when there is
        // no network or WeChat is not installed.
        if (!ApiClient.isNetworkAvailable(this)) {
            showToast("没有连接网络");
            return;
        } else if (!isWeixinInstalled()) {
            showToast("尚未安装微信");
            return;
        }
        MobclickAgent.onEvent(this, "weixin_auth");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state "start" marks this request as a login, unlike "bond" in startWeixinBind; the
        // reply arrives later as a broadcast handled by weixinReceiver.
        req.state = "start";
        wxApi.sendReq(req);
        // The wait dialog stays up while WeChat is in front, and onResume dismisses it when the
        // user comes back.
        showWaitDialog();
        MobclickAgent.onEvent(this, "weixin_login");
    }

    private void startWeixinBind() {
        if (!ApiClient.isNetworkAvailable(this)) {
            showToast("没有连接网络");
            return;
        } else if (!isWeixinInstalled()) {
            showToast("尚未安装微信");
            return;
        }
        // Same request as startWeixinLogin, but with state "bond" and without the analytics
        // events.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "bond";
        wxApi.sendReq(req);
        showWaitDialog();
    }

    /**
     * 显示关注引导
     */
    public void showFollowGuide() {
        // Each call runs one countdown tick, and the dialog is only built on the first one.
        // Starting from 3, the first call decrements to 2 and posts a one-second task. That task
        // shows "2秒后跳转到微信" and calls this method again, which decrements to 1, and the next call
        // goes to 0. The task that then sees 0 copies the account name, dismisses the dialog and
        // opens WeChat a second later.
        if (countdownDialog == null) {
            countdownDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);

            LayoutInflater factory = getLayoutInflater();
            View layout = factory.inflate(R.layout.dialog_countdown, null);
            this.titleText = (TextView) layout.findViewById(R.id.tv_title);
            this.contentText = (TextView) layout.findViewById(R.id.tv_content);
            this.countdownText = (TextView) layout.findViewById(R.id.tv_countdown);
            countdownText.setVisibility(View.GONE);

            // The first tick's title is fixed text; later ticks overwrite it with the current
            // count.
            titleText.setText("3秒后跳转到微信");
            contentText.setText(Html.fromHtml("1.上滑到顶部搜索栏<br/>2.粘贴或输入'" + "生日管家" + "'<br/>3.搜索公众号即可关注<br/>"));

            LayoutParams params = countdownDialog.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.x = 0;
            params.y = 0;
            params.gravity = Gravity.CENTER;
            params.dimAmount = 0.5f;
            countdownDialog.getWindow().setAttributes(params);
            countdownDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            countdownDialog.setContentView(layout);
            countdownDialog.setCanceledOnTouchOutside(true);
            VdsAgent.showDialog(countdownDialog);
        }
        countdownSeconds--;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Zero is reached on the third tick, about three seconds after the click.
                if (countdownSeconds == 0) {
                    // ClipData is only used above Honeycomb; older versions fall back to the
                    // text-only clipboard call.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                        ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("生日管家", "生日管家"));
                    } else {
                        ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setText("生日管家");
                    }
                    // WeChat is opened one second after the copy, while the dialog is dismissed
                    // right away below.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Any failure to start WeChat's launcher activity is ignored, and the
                            // guide is marked as shown either way.
                            try {
                                Intent intent = new Intent();
                                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setComponent(cmp);
                                startActivity(intent);
                            } catch (Exception e) {
                            }
                            AppHelper.markFollowGuideShown();
                        }
                    }, 1000);
                    countdownDialog.dismiss();
                    countdownDialog = null;
                    // Resetting to 3 lets a later click run a full countdown again.
                    countdownSeconds = 3;
                } else {
                    NewcomerWeixinActivity.this.titleText.setText(countdownSeconds + "秒后跳转到微信");
                    // Calling the method again decrements the counter and posts the next
                    // one-second tick.
                    showFollowGuide();
                }
            }
        }, 1000);
    }

    public void showWaitDialog() {
        // The dialog and its spinning image are built once and reused, so the animation is started
        // only at creation.
        if (waitDialog == null) {
            waitDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);

            LayoutInflater factory = getLayoutInflater();
            View layout = factory.inflate(R.layout.dialog_wait, null); //获得自定义布局
            loadingImage = (ImageView) layout.findViewById(R.id.iv_loading);
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_dialog_wait);
            loadingImage.startAnimation(anim);

            LayoutParams params = waitDialog.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.x = 0;
            params.y = 0;
            params.gravity = Gravity.CENTER;
            params.dimAmount = 0.5f;
            waitDialog.getWindow().setAttributes(params);
            waitDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            waitDialog.setContentView(layout);
            waitDialog.setCanceledOnTouchOutside(true);
        }
        // Shown on every call, including when the existing dialog is reused.
        VdsAgent.showDialog(waitDialog);
    }

    /**
     * Exchanges the authorization code from the broadcast for an access token and open id. The
     * binding is saved only when both values are non-empty, and with force false, so a conflict is
     * first shown to the user.
     */
    public void bindWeixinCode(final String code) {
        ApiClient.getWeixinAccessToken(code, new ApiCallback<ApiResponse>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onException(BirthdayPlusException exception) {
                // Failure only shows a toast; the button keeps its current action, so the user can
                // try again.
                showToast("微信授权失败");
            }

            @Override
            public void onComplete(int statusCode, ApiResponse rawResponse) {
                if (rawResponse != null) {
                    String accessToken = rawResponse.getString("access_token");
                    String openId = rawResponse.getString("openid");
                    if (!StringUtils.isEmpty(accessToken) && !StringUtils.isEmpty(openId)) {
                        saveWeixinBinding(SnsEntity.TYPE_ALT, openId, accessToken, false);
                    }
                }
            }
        });
    }

    /**
     * Saves the WeChat account to the server for the given contact type. If the server answers
     * 409, its message is shown in a choice dialog, and confirming with "修改" repeats the call with
     * force set to true. Cancelling does nothing, and other errors only hide the progress.
     */
    public void saveWeixinBinding(final int contactId, final String openId, final String accessToken, boolean force) {
        ApiClient.bindAccount(contactId, openId, accessToken, force, new ApiCallback<ApiResponse>() {
            @Override
            public void onPreExecute() {
                showProgress("请稍候...");
            }

            @Override
            public void onException(BirthdayPlusException exception) {
                hideProgress();
                if (exception.getCode() == 409) {
                    AlertHelper.showChoiceDialog(NewcomerWeixinActivity.this, "", exception.getMessage(),
                            "修改", new ChoiceDialog.ChoiceListener() {
                                @Override
                                public void onClick(int choice) {
                                    saveWeixinBinding(contactId, openId, accessToken, true);
                                }
                            }, "取消", null);
                }
            }

            @Override
            public void onComplete(int statusCode, ApiResponse rawResponse) {
                hideProgress();
                // After success the account is also recorded locally: the open id goes into the
                // entry's url and the access token into its nickname. The user is then saved,
                // which lets findBoundContact find the entry.
                SnsAccountInfo userInfo = MyApplication.getInstance().getCurrentUser();
                SnsEntity contact = new SnsEntity();
                contact.setType(contactId);
                contact.setUrl("" + openId);
                contact.setNickname(accessToken);
                userInfo.addSnsEntity(contact);
                AppUtils2.saveUserInfo(
                        NewcomerWeixinActivity.this.getApplicationContext(),
                        userInfo);
                // Switching the button to the follow step sets hasBound, and checkSubscribe then
                // tells whether the user already follows the account.
                updateBindingView();
                checkSubscribe();
            }
        });
    }

    /**
     * Returns the first social entry of the given type, or null when there is no current user, no
     * entries or no match.
     */
    public SnsEntity findBoundContact(int contactType) {
        SnsAccountInfo userInfo = MyApplication.getInstance().getCurrentUser();
        if (userInfo == null) {
            return null;
        }
        ArrayList<SnsEntity> contacts = userInfo.getSnsEntities();
        if (contacts == null || contacts.size() == 0) {
            return null;
        }
        for (SnsEntity contact : contacts) {
            if (contact.getType() == contactType) {
                return contact;
            }
        }
        return null;
    }

    /**
     * Receives the authorization code broadcast after WeChat returns; a missing "code" extra is
     * passed on as null.
     */
    private final BroadcastReceiver weixinReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String code = intent.getStringExtra("code");
            bindWeixinCode(code);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // On coming back from WeChat, the wait dialog is closed and its animation stopped.
        if (waitDialog != null && loadingImage != null) {
            waitDialog.dismiss();
            loadingImage.clearAnimation();
        }
        // Once bound, each return to this screen checks the subscription again, and a positive
        // answer closes the activity.
        if (hasBound) {
            checkSubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(weixinReceiver);
        super.onDestroy();
    }

    private boolean isWeixinInstalled() {
        WeChatShareHelper util = WeChatShareHelper.getInstance(this);
        return util.isWeixinInstalled();
    }

    /**
     * Reopens the main screen at position 1; SINGLE_TOP reuses an instance already on top instead
     * of creating another one.
     */
    public void returnToMainFrame() {
        Intent i = new Intent();
        i.setClass(this, MainFrameActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        i.putExtra("position", 1);
        startActivity(i);
        finish();
    }

    public void finishWithResult() {
        // Callers that set fromContact are sent to the main screen. All others get result code 1
        // with both flags, for example bound true and subscribed false if the user backs out
        // before following.
        if (getIntent().getBooleanExtra("fromContact", false)) {
            returnToMainFrame();
        } else {
            Intent data = new Intent();
            data.putExtra("hasBoundWeixin", hasBound);
            data.putExtra("hasSubscribeWeixin", hasSubscribed);
            this.setResult(1, data);
            finish();
        }
    }
}
