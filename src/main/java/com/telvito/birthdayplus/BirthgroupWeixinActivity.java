/*
 * Lets the user bind WeChat to their account and then follow the WeChat public account. Tapping
 * bind sends a WeChat auth request. The code comes back by broadcast to bindReceiver and is
 * exchanged for a token and openid in requestAccessToken. submitBinding then sends them with a
 * BindCallback, which updates the stored user and calls refreshBindingView and checkSubscribed.
 * The follow button starts a countdown dialog that copies a search term and opens WeChat, and
 * onResume asks the server whether the user now follows. A confirmed follow closes the screen.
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
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.SnsEntity;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.WeChatShareHelper;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import callback.ApiCallback;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.forum.SnsAccountInfo;

public class BirthgroupWeixinActivity extends BaseActivity implements android.view.View.OnClickListener {
    
    /**
     * Created and registered in onCreate, before any tap can reach bindWeixin and its sendReq.
     */
    private IWXAPI api;
    private TextView tipText;
    private TextView followButton;
    private LinearLayout bindLayout;
    private LinearLayout followedLayout;
    private Button createButton;
    /**
     * Built on first use by showLoadingDialog and reused afterwards; onResume dismisses it.
     */
    private Dialog loadingDialog;
    private ImageView loadingImage;
    /**
     * Non-null only while the follow countdown is running; onResume uses that to decide whether to
     * check the follow.
     */
    private Dialog showQrcodeDialog;
    private TextView guideTitle;
    private TextView guideContent;
    private TextView qrcodeHint;

    /**
     * Seconds left in the follow countdown. Each showFollowGuide call takes one off, and it goes
     * back to 3 once WeChat is launched.
     */
    private int showQrcodeTimes = 3;

    /** Set when the guide opens WeChat, so the return to this screen checks the follow. */
    private boolean followGuideLaunched = false;

    private boolean isWeixinAvilible() {
        return WeChatShareHelper.getInstance(this).isWeChatInstalled();
    }

    /**
     * Network and WeChat-installed checks come before sendReq, so a failed check shows a toast and
     * no loading dialog. The auth code comes back through the "com.telvito.weixin" broadcast, and
     * onResume dismisses the loading dialog when the user returns.
     */
    private void bindWeixin() {
	    BirthdayUtils.logUmengEventWithLabel(this, "birthgroup_bang", "click");
        if (!BirthdayApi.isNetworkConnected(this)) {
            showToast("没有连接网络");
            return;
        }

        if (!isWeixinAvilible()) {
            showToast("尚未安装微信");
            return;
        }

        final SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope asks WeChat for permission to read the user's profile, which
        // the server needs to exchange the code for a token and openid.
        req.scope = "snsapi_userinfo";
        req.state = "bond";
        api.sendReq(req);

        // The dialog stays up while the user is in WeChat, and the next onResume takes it down.
        showLoadingDialog();
	}
    
    /**
     * Registered in onCreate and unregistered in onDestroy, so auth codes are only received while
     * this screen exists. A missing code extra is passed on as null.
     */
    private final BroadcastReceiver bindReceiver = new BroadcastReceiver() {
        
        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            
            String code = intent.getStringExtra("code");
            requestAccessToken(code);
        };
    };

    /**
     * Asks the server for the follow status. Only a body whose subscribe field is 1 counts as a
     * follow; a null or empty response, a parse error or a server error leaves the screen as it
     * is.
     */
    public void checkSubscribed() {
        BirthdayApi.getWxStatus(new ApiCallback<BaseResp>() {

            @Override
            public void onPreExecute() {
                showLoading();
            }

            @Override
            public void onComplete(int requestId, BaseResp response) {
                dismissLoading();
                // The reply can arrive after the screen has started closing, so no toast or finish
                // is attempted then.
                if (isFinishing()) {
                    return;
                }
                if (null == response || !StringUtils.isNotEmpty(response.getBody())) {
                    return;
                }
                try {
                    JSONObject o = new JSONObject(response.getBody());
                    // optInt gives 0 when the field is missing, so a body without subscribe reads
                    // as not following.
                    boolean subscribe = o.optInt("subscribe") == 1;
                    if (subscribe) {
                        showToast("关注公众号成功");
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onException(BirthdayPlusException tr) {
                dismissLoading();
            }
        });
    }

    /**
     * Returns the first bound account of the given type on the current user. It returns null when
     * there is no user, no account list, an empty list or no match.
     */
    public SnsEntity findSnsEntity(int type) {
        
        SnsAccountInfo user = MyApplication.getInstance().getCurrentUser();
        if (user == null) {
            return null;
        }
        ArrayList<SnsEntity> snsList = user.getSnsEntities();
        if (snsList==null || snsList.size()==0) {
            return null;
        }
        
        for (SnsEntity entity : snsList) {
            if (entity.getType() == type) {
                return entity;
            }
        }
        return null;
    }

    /**
     * The token and openid are read from response headers, not the body. Binding is submitted only
     * when both are non-blank. Blank values end the flow silently, and an exception shows a tip.
     */
    public void requestAccessToken(String code) {

        BirthdayApi.getWeixinAccessToken(code, new ApiCallback<BaseResp>() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onException(BirthdayPlusException tr) {
                showToast("微信授权失败");
            }

            @Override
            public void onComplete(int requestId, BaseResp response) {

                // A null response ends the flow with no message, and the loading dialog is left
                // for onResume to dismiss.
                if (response == null) {
                    return;
                }
                String accessToken = response.getHeader("access_token");
                String openId = response.getHeader("openid");
                if (!StringUtils.isBlank(accessToken) && !StringUtils.isBlank(openId)) {
                    // The first attempt is sent with fromEdit false; only the 409 rebind prompt
                    // resends with true.
                    submitBinding(SnsEntity.TYPE_ALT, openId, accessToken, false);
                }
            }
        });
    }

    public void submitBinding(int type, String openid, String access_token, boolean fromEdit) {
        // The callback keeps the same arguments so a rebind can repeat them without asking WeChat
        // again.
        BirthdayApi.bindSnsAccount(type, openid, access_token, fromEdit, new BindCallback(this, type, openid, access_token));
    }

    /**
     * Shows one of two states depending on whether a WeChat account is bound: the bind prompt, or
     * the follow prompt with the follow button. Each state logs its own view event.
     */
    public void refreshBindingView() {
        SnsEntity weixinAcount = findSnsEntity(SnsEntity.TYPE_ALT);

        if (weixinAcount == null) {
		BirthdayUtils.logUmengEventWithLabel(this, "birthgroup_bang", "view");
            tipText.setText(Html.fromHtml("绑定微信<br/>即可创建生日群<br/>获取微信群好友生日"));
            followButton.setVisibility(View.GONE);
            bindLayout.setVisibility(View.VISIBLE);
            followedLayout.setVisibility(View.GONE);
        } else {
		BirthdayUtils.logUmengEventWithLabel(this, "birthgroup_guan", "view");
            tipText.setText(Html.fromHtml("关注微信公众号<br/>好友生日快来时会收到微信提醒"));
            followButton.setVisibility(View.VISIBLE);
            bindLayout.setVisibility(View.GONE);
            followedLayout.setVisibility(View.VISIBLE);
        }
    }
    
    public void showLoadingDialog() {

        // The loading animation is started only here, when the dialog is first built.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.dialog_common);

            View outerView = getLayoutInflater().inflate(R.layout.dialog_loading, null);
            loadingImage = (ImageView) outerView.findViewById(R.id.img_loading);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.animation);
            loadingImage.startAnimation(animation);
            LayoutParams layoutParams = loadingDialog.getWindow().getAttributes();
            layoutParams.width = LayoutParams.FILL_PARENT;
            layoutParams.height = LayoutParams.FILL_PARENT;
            layoutParams.x = 0;
            layoutParams.y = 0;
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.dimAmount = 0.5f;

            loadingDialog.getWindow().setAttributes(layoutParams);
            loadingDialog.getWindow().addFlags(LayoutParams.FLAG_DIM_BEHIND);
            loadingDialog.setContentView(outerView);
            // Touching outside closes the dialog without ending the auth wait.
            loadingDialog.setCanceledOnTouchOutside(true);

        }

        loadingDialog.show();
    }
    
    /**
     * Runs the follow guide as a countdown. The first call builds and shows the dialog. Each call
     * lowers showQrcodeTimes and, one second later, either shows the new count and calls itself
     * again, or at zero copies the search term, closes the dialog and opens WeChat a second later.
     * For example, from 3 the calls leave 2, then 1, then 0, so WeChat opens about four seconds
     * after the tap. Later calls find the dialog already built, so they only count down.
     */
    public void showFollowGuide() {
	    BirthdayUtils.logUmengEventWithLabel(this, "birthgroup_guan", "click");
        if (showQrcodeDialog == null) {
            showQrcodeDialog = new Dialog(this, R.style.dialog_common);
            View outerView = getLayoutInflater().inflate(R.layout.dialog_followguide, null);
            guideTitle = (TextView) outerView.findViewById(com.netease.nim.uikit.R.id.tv_title);
            guideContent = (TextView) outerView.findViewById(com.netease.nim.uikit.R.id.tv_content);
            qrcodeHint = (TextView) outerView.findViewById(R.id.tv_hint);
            qrcodeHint.setVisibility(View.GONE);
            guideTitle.setText("3秒后跳转到微信");
            guideContent.setText(Html.fromHtml("1.上滑到顶部搜索栏<br/>2.粘贴或输入'生日管家'<br/>3.搜索公众号即可关注<br/>"));
            LayoutParams layoutParams = showQrcodeDialog.getWindow().getAttributes();
            layoutParams.width = LayoutParams.FILL_PARENT;
            layoutParams.height = LayoutParams.FILL_PARENT;
            layoutParams.x = 0;
            layoutParams.y = 0;
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.dimAmount = 0.5f;

            showQrcodeDialog.getWindow().setAttributes(layoutParams);
            showQrcodeDialog.getWindow().addFlags(LayoutParams.FLAG_DIM_BEHIND);
            showQrcodeDialog.setContentView(outerView);
            showQrcodeDialog.setCanceledOnTouchOutside(true);
            showQrcodeDialog.show();
        }
        // Counts down once per second; at zero copies the account name and opens WeChat
        showQrcodeTimes--;
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Stops the chain if the screen is closing, so no dialog update or WeChat launch
                // happens after that.
                if (isFinishing()) {
                    return;
                }
                if (showQrcodeTimes == 0) {
                    // Newer platform versions copy the term as a labelled ClipData; older ones use
                    // the plain setText.
                    if (Build.VERSION.SDK_INT > 11) {
                        ClipboardManager c = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        c.setPrimaryClip(ClipData.newPlainText("生日管家", "生日管家"));
                    } else {
                        ClipboardManager c = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        c.setText("生日管家");
                    }
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (isFinishing()) {
                                return;
                            }
                            followGuideLaunched = true;
                            try {
                                Intent intent = new Intent();
                                // Opens WeChat's launcher activity directly by its component name.
                                // NEW_TASK starts it in its own task, so returning to this screen
                                // triggers onResume.
                                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setComponent(cmp);
                                startActivity(intent);
                            } catch (Exception e) {

                            }
                            // Stores the time the guide sent the user to WeChat, whether or not
                            // the launch succeeded.
                            AppPrefs.setBirthWeixinShowTime();
                        }
                    }, 1000);

                    // Setting the dialog to null and the counter to 3 makes the next tap rebuild
                    // the dialog with its full three-second title.
                    showQrcodeDialog.dismiss();
                    showQrcodeDialog = null;
                    showQrcodeTimes = 3;
                } else {
                    // The dialog is still non-null here, so the recursive call skips building and
                    // only counts down and reschedules.
                    guideTitle.setText(showQrcodeTimes + "秒后跳转到微信");
                    showFollowGuide();
                }

            }
        }, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birth_weixin);
        setTitle("开启生日群黑科技");
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 the receiver is registered as not exported, which keeps other apps
            // from sending it auth codes.
            registerReceiver(bindReceiver, new IntentFilter("com.telvito.weixin"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(bindReceiver, new IntentFilter("com.telvito.weixin"));
        }
        tipText = (TextView) findViewById(R.id.tip_text);
        followButton = (TextView) findViewById(R.id.follow_button);
        bindLayout = (LinearLayout) findViewById(R.id.bind_layout);
        followedLayout = (LinearLayout) findViewById(R.id.followed_layout);
        createButton = (Button) findViewById(R.id.create_button);

        followButton.setOnClickListener(this);
        bindLayout.setOnClickListener(this);
        createButton.setOnClickListener(this);

        // Runs last because it needs the views found above.
        refreshBindingView();
    }
    
    @Override
    protected void onDestroy() {
        unregisterReceiver(bindReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through doFinish so the exit is logged with the current bind state.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            doFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Logs a back event labelled by whether WeChat is bound, then closes the screen. Back and the
     * home button both come through here.
     */
    public void doFinish() {
        
        SnsEntity weixinAcount = findSnsEntity(SnsEntity.TYPE_ALT);
        if (weixinAcount == null) {
		BirthdayUtils.logUmengEventWithLabel(this, "birthgroup_bang", "back");
        } else {
		BirthdayUtils.logUmengEventWithLabel(this, "birthgroup_guan", "back");
        }
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        
        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                doFinish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.bind_layout:
                bindWeixin();
                break;
            case R.id.follow_button:
                showFollowGuide();
                break;
            case R.id.create_button:
		// The create button logs its own event and closes the screen without the back event from
		// doFinish.
		BirthdayUtils.logUmengEventWithLabel(this, "birthgroup_guan", "creat");
                finish();
                break;
            default:
                break;
        }
    }
    
    /**
     * Returning from WeChat ends the auth wait, so the loading dialog and its animation are
     * stopped. A non-null guide dialog or a WeChat launch from the guide means the user may have
     * just followed, so subscription is checked.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (loadingDialog != null && loadingImage != null) {
            loadingDialog.dismiss();
            loadingImage.clearAnimation();
        }

        // The flag is cleared before checking, so each WeChat launch from the guide leads to at
        // most one check here.
        if (showQrcodeDialog != null || followGuideLaunched) {
            followGuideLaunched = false;
            checkSubscribed();
        }
    }

}
