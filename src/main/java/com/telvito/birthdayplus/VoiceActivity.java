/*
 * Runs the screen for a one-to-one voice call and binds to a VoiceService that owns the call
 * state. Launch data from the intent, or from the params JSON when present, is packed into a
 * VoiceRequireBean on the service. Once the service connects, the screen shows one of three panels
 * (rlCallh, rlCallme, rlCalling) and wires buttons that call back into the service's call, pay and
 * signal managers. RTC engine callbacks record quality figures into two AgoraStatusBean objects
 * and post a numeric code on the "agora_check_quality" channel. updateQualityStats reads that code
 * and refreshes one line of the quality dialog.
 */
package com.telvito.birthdayplus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;

import kotlin.jvm.functions.Function1;

import com.bumptech.glide.Glide;
import com.meetsl.scardview.SCardView;
import com.netease.nim.uikit.common.constant.StaticCache;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.AgoraStatusBean;
import com.telvito.birthdayplus.entity.LiveMsgEntity;
import com.telvito.birthdayplus.entity.LivePreEntity;
import com.telvito.birthdayplus.mvp.liveGift.model.LiveGiftBean;
import com.telvito.birthdayplus.mvp.liveGift.view.LiveGiftBottomActivity;
import com.telvito.birthdayplus.rtcwithrtm.VoiceRtcHandlerProxy;
import com.telvito.birthdayplus.rtcwithrtm.VoiceService;
import com.telvito.birthdayplus.rtcwithrtm.XinyuFirstRechargeHelper;
import com.telvito.birthdayplus.rtcwithrtm.ServiceBinding;
import com.telvito.birthdayplus.rtcwithrtm.bean.VoiceRequireBean;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.live.LiveChannelHelper;
import com.telvito.birthdayplus.utils.live.RemarkDialog;
import com.telvito.birthdayplus.utils.live.RemarkNickDialog;
import com.telvito.birthdayplus.utils.rtc.VoiceRtcManager;
import com.telvito.birthdayplus.utils.rtc.ZimRtcManager;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.utils.EventTracker;
import com.telvito.birthdayplus.view.FloatViewKt;
import com.telvito.birthdayplus.view.RadarView;
import com.telvito.birthdayplus.view.SixTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import callback.ApiCallback;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Unit;

import ui.popup.AnchoredPopup;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import com.zyyoona7.popup.EasyPopup;

import app.room.model.RoomInfo;

/**
 * Implements ServiceBinding so VoiceService can call startCall, pauseCall, destroy, unbind and
 * isActive on it. The single onClick switches on view id for the buttons that register this
 * activity as their listener.
 */
@SuppressLint("NonConstantResourceId")
public class VoiceActivity extends BaseActivity implements ServiceBinding, View.OnClickListener {
    /**
     * Quality dialog, built once by showQualityDialog on the non-video path and shown later by
     * showDialog; it stays null on the video path.
     */
    Dialog dialog;
    @BindView(R.id.iv_background_blue)
    ImageView ivBackgroundBlue;
    @BindView(R.id.rl_callh)
    RelativeLayout rlCallh;
    @BindView(R.id.rl_calling)
    RelativeLayout rlCalling;
    @BindView(R.id.rl_callme)
    RelativeLayout rlCallme;
    @BindView(R.id.voice_no_permission)
    TextView voice_no_permission;
    @BindView(R.id.rv_call)
    RadarView rv;
    @BindView(R.id.rv_callme)
    RadarView rv2;
    @BindView(R.id.view_me_dot)
    View viewDot;
    @BindView(R.id.ll_call)
    RelativeLayout llCall;
    @BindView(R.id.ll_name)
    LinearLayout llName;
    @BindView(R.id.ll_money)
    LinearLayout llMoney;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_question_me)
    TextView tvAsk;
    @BindView(R.id.fl_cal)
    ImageView btnCallOn;
    @BindView(R.id.fl_calloff)
    ImageView btnCallOff;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.iv_cuilian_call_playtype)
    ImageView ivCallingPlaytype;
    @BindView(R.id.tv_calling_chat)
    ImageView btnCallingChat;
    @BindView(R.id.tv_calling_type)
    ImageView btnCallingType;
    @BindView(R.id.tv_calling_off)
    ImageView btnCallingOff;
    @BindView(R.id.civ_callup)
    CircleImageView civ;
    @BindView(R.id.iv_cuilian_call_off)
    ImageView btnCallhOff;
    @BindView(R.id.iv_min)
    ImageView ivMin;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.all_level)
    ImageView allLevel;
    @BindView(R.id.fans_level)
    SixTextView fansLevel;
    @BindView(R.id.tv_calling_pay)
    TextView btnPay;
    @BindView(R.id.tv_calling_gift)
    TextView btnGift;
    @BindView(R.id.tv_qhistory)
    TextView btnQHistory;
    @BindView(R.id.rl_callcallh)
    RelativeLayout rlRoot;
    private AnchoredPopup morePopup;
    /**
     * Holds the argument the next mic tap passes to the mute call, not the current state: the
     * first tap passes true, and each success flips it so taps alternate.
     */
    private boolean micMuted = true;
    /**
     * Same rule as micMuted: the value passed to the speakerphone call on the next tap, flipped
     * only when that call reports 0.
     */
    private boolean speakerOn = true;
    /**
     * Set by hangUpCall before leaving the channel so a later connection callback with reason 5
     * does not show the lost-network message.
     */
    private boolean hangingUp = false;
    /**
     * True for the first 3 seconds after onCreate; while true, the cancel button on rlCallh is
     * refused. startCooldownTimer clears it.
     */
    private boolean actionAllowed = true;
    private RemarkDialog inviteDialog;
    private String avatarUrl;
    private Timer timer;
    /**
     * Playback volume handed to the engine, moved in steps of 25 and clamped to 0..400 by
     * onKeyDown.
     */
    private int volume = 100;
    /**
     * Written from the RTC callbacks and read by updateQualityStats once the matching event code
     * arrives, so each setter must run before its postValue.
     */
    private AgoraStatusBean localStatus = new AgoraStatusBean();
    private AgoraStatusBean remoteStatus = new AgoraStatusBean();
    /**
     * Starts as a plain instance so calls made before binding do not hit null; onServiceConnected
     * replaces it with the bound service.
     */
    private VoiceService voiceService = new VoiceService();
    private XinyuFirstRechargeHelper rechargeHelper;

    /**
     * Makes the recharge pre-show event fire once per stretch of non-default pay labels; see
     * pauseCall.
     */
    private boolean preshowSent;

    /**
     * Binding is started from onCreate, or from onRtmLogin after an RTM login succeeds; all view
     * setup waits for this callback.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            try {
                // If the cast fails, the placeholder instance stays in use and the steps below run
                // against it.
                voiceService = ((VoiceService.LocalBinder) binder).getService();
            } catch (Exception e) {
                e.printStackTrace();
            }

            voiceService.setBinder(VoiceActivity.this);

            // Intent data is read only when the service holds no nickname yet, so a rebind to a
            // service that already carries a call keeps its existing bean.
            if (TextUtils.isEmpty(voiceService.getRequireBean().getNickname())) {
                readIntentParams();
            }

            // Paired with the remove in onDestroy; without that removal the proxy would keep
            // delivering engine events to a finished activity.
            VoiceRtcHandlerProxy.instance().getProxyImplSet().add(rtcEventHandler);

            // Each pay-dialog message from the service goes through onCallServiceReady on the UI
            // thread.
            voiceService.getPayDialogMsg().observe(VoiceActivity.this, this::postLoginResult);
            if (rechargeHelper != null) {
                rechargeHelper.observeBalance(voiceService);
            }

            // initView needs the bean filled above, so it must follow readIntentParams.
            initView();
            pauseCall();

            // Covers returning to a call that is already connected: the screen jumps straight to
            // the in-call panel.
            if (voiceService.isCallConnected()) {
                startCall();
            }
        }

        private void handleLoginResult(String value) {
            VoiceActivity.this.onCallServiceReady(value);
        }

        private void postLoginResult(String value) {
            runOnUiThread(() -> handleLoginResult(value));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
    /**
     * Lights the unread dot when an "immessage" value arrives; the chat button hides it again.
     */
    private Observer<String> immessageObserver = new Observer<String>() {
        @Override
        public void onChanged(@Nullable String message) {
            if (isFinishing() || viewDot == null || message == null) {
                return;
            }

            VoiceActivity.this.runOnUiThread(this::showUnreadDot);

        }

        private void showUnreadDot() {
            viewDot.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Reapplies immersive mode when the "dismiss_notice" channel reports a dismissal.
     */
    private Observer<String> dismissNoticeObserver = VoiceActivity.this::handleDismissNotice;
    /**
     * Registered on "RechargeActivity" only to hold the subscription; the value is discarded.
     */
    private Observer<Boolean> rechargeObserver = VoiceActivity::ignoreBoolean;
    /**
     * The last argument of each postValue is the code that updateQualityStats switches on, so the
     * status field must be set before the post.
     */
    private final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onAudioRouteChanged(int routing) {
            remoteStatus.setAudioRoute(routing);
            EventTracker.postValue(Integer.class, "agora_check_quality", 6);
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            // Reason 5 is the only reason that ends the call here; it is skipped if the screen is
            // closing or a hang-up is already under way.
            if (reason == 5) {
                if (isFinishing()) {
                    return;
                }
                if (hangingUp) {
                    return;
                }
                endCallIfActive();
                showMessage("失去网络连接");
            }

            // Recorded for every state change, including the reason-5 case that ended the call
            // above.
            remoteStatus.setConnectionState(state);
            remoteStatus.setConnectionReason(reason);
            EventTracker.postValue(Integer.class, "agora_check_quality", 8);
        }

        @Override
        public void onLocalAudioStateChanged(int state, int error) {
            remoteStatus.setLocalAudioState(state);
            remoteStatus.setLocalAudioError(error);
            EventTracker.postValue(Integer.class, "agora_check_quality", 7);
        }

        @Override
        @SuppressLint({"NewApi"})
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            // uid 0 is the local user in this callback: its figures go to remoteStatus with code 5
            // and can raise a toast, while any other uid fills localStatus with code 2.
            if (uid == 0) {
                VoiceActivity.this.runOnUiThread(() -> {
                    // 网络质量显示回调（4、5、6 为差、很差、断开）
                    if (txQuality == 4
                            || txQuality == 5
                            || txQuality == 6) {
                        // 警告用户网络已经降级，音频可能不稳定
                        Toast.makeText(VoiceActivity.this, "目前网络质量很差，会影响通话质量，请切换网络", Toast.LENGTH_SHORT).show();
                    }
                    if (rxQuality == 4
                            || rxQuality == 5
                            || rxQuality == 6) {
                        Toast.makeText(VoiceActivity.this, "目前网络质量很差，会影响通话质量，请切换网络", Toast.LENGTH_SHORT).show();
                    }
                });
                remoteStatus.setTxQuality(txQuality);
                remoteStatus.setRxQuality(rxQuality);
                EventTracker.postValue(Integer.class, "agora_check_quality", 5);
            } else {
                localStatus.setTxQuality(txQuality);
                localStatus.setRxQuality(rxQuality);
                EventTracker.postValue(Integer.class, "agora_check_quality", 2);
            }
        }

        @Override
        @SuppressLint({"NewApi"})
        public void onRemoteAudioStats(RemoteAudioStats stats) {
            // 通话网络状态统计回调
            if (Objects.equals(stats.uid, MyApplication.getInstance().getCurrentUser().getUid())) {
                // Stats whose uid equals the signed-in user's uid go to remoteStatus with code 4;
                // all others go to localStatus with code 1.
                remoteStatus.setAudioStats(stats);
                EventTracker.postValue(Integer.class, "agora_check_quality", 4);
            } else {
                localStatus.setAudioStats(stats);
                EventTracker.postValue(Integer.class, "agora_check_quality", 1);
            }
        }

        @Override
        @SuppressLint({"NewApi"})
        public void onUserMuteAudio(int uid, boolean muted) {
            // 对方静音回调
            if (Objects.equals(uid, MyApplication.getInstance().getCurrentUser().getUid())) {
                // Same uid split as the audio stats callback; code 0 makes updateQualityStats show
                // or hide the mute line from localStatus.
                remoteStatus.setMuted(muted);
            } else {
                localStatus.setMuted(muted);
            }
            EventTracker.postValue(Integer.class, "agora_check_quality", 0);
        }
    };
    private TextView btnClose;
    private TextView tvLocalStatus;
    private TextView tvNetworkQuality;
    private TextView tvCallQuality;
    private TextView tvLocalUpDown;
    private TextView tvLocalSource;
    private TextView tvRemoteQuality;
    private TextView tvRemoteSource;
    private TextView tvRemoteLatency;
    private TextView tvRemoteBitrate;

    /**
     * Receives the elapsed call time from the service's duration LiveData, registered in
     * observeCallTime.
     */
    private void updateCallTime(Integer i) {
        tvTime.setText(AppConfig.formatDuration(i));
    }

    private void onQuestionClick(View v) {
        openQuestionDetail();
    }

    /**
     * The peer's user id must parse as an int, otherwise this throws. On dismiss, onNameRefresh
     * redraws the name.
     */
    private void onReportClick(RemarkNickDialog d, View v) {
        d.setUserId(Integer.parseInt(voiceService.getRequireBean().getUserId())).setDismissListener(dialogInterface -> onNameRefresh(d, dialogInterface)).show();
    }

    private void onShowDialogClick(View v) {
        showDialog();
    }

    private void onFeedbackClick(View v) {
        sendReport();
    }

    private static Unit ignoreString(String value) {
        return null;
    }

    private static void ignoreBoolean(Boolean value) {

    }

    /**
     * The popup is built and bound only on the first call; later calls just re-anchor it 10dp
     * above ivMore.
     */
    private void showMorePopup() {
        if (morePopup == null) {
            View v = LayoutInflater.from(VoiceActivity.this).inflate(R.layout.layout_video_more, null, false);
            morePopup = AnchoredPopup.FACTORY.create(VoiceActivity.this, v);
            morePopup.setItemListener(VoiceActivity.this::bindMorePopup).show();
        }
        morePopup.showAt(ivMore, 0, -AppConfig.dipToPx(VoiceActivity.this, 10));
    }

    /**
     * Binds the four items of the more popup: feedback opens the invite dialog, home_nickname
     * opens the nickname dialog, guide2_linear shows the quality dialog, and live sends a report.
     */
    private void bindMorePopup(View v, EasyPopup builder) {
        v.findViewById(R.id.feedback).setOnClickListener(this::onInviteClick);
        RemarkNickDialog.Companion companion = RemarkNickDialog.Companion;
        RemarkNickDialog d = companion.create(VoiceActivity.this);
        v.findViewById(R.id.home_nickname).setOnClickListener(view -> onReportClick(d, view));
        v.findViewById(R.id.guide2_linear).setOnClickListener(this::onShowDialogClick);
        v.findViewById(R.id.live).setOnClickListener(this::onFeedbackClick);
    }

    /**
     * Keeps the dialog in a field and shows it for the peer id; an id that does not parse as an
     * int throws.
     */
    private void onInviteClick(View v) {
        inviteDialog = RemarkDialog.Companion.create(VoiceActivity.this);
        inviteDialog.show(Integer.parseInt(voiceService.getRequireBean().getUserId()));
    }

    /**
     * Resets the name to the phone value first so the view has text while the nickname loads into
     * it.
     */
    private void onNameRefresh(RemarkNickDialog d, DialogInterface dialogInterface) {
        tvName.setText(voiceService.getRequireBean().getPhone());
        d.loadNicknameInto(Integer.parseInt(voiceService.getRequireBean().getUserId()), tvName);
    }

    /**
     * Collects call parameters into a new VoiceRequireBean on the service. Extras are read first;
     * if getParamsJson returns an object, its values replace every one of them, even when a key is
     * missing.
     */
    private void readIntentParams() {
        Intent intent = getIntent();

        String uid = intent.getStringExtra("account");
        String lmUid = intent.getStringExtra("rtm_uid");
        // calltype becomes the bean's age, channelName its nickname (the channel later left on
        // hang-up), name its phone (shown as the title), and postId its remark (the question
        // link).
        int age = intent.getIntExtra("calltype", 0);
        String nickname = intent.getStringExtra("channelName");
        avatarUrl = intent.getStringExtra("avatar");
        String token = intent.getStringExtra("toToken");
        String phone = intent.getStringExtra("name");
        double price = intent.getDoubleExtra("price", 1);
        String email = intent.getStringExtra("all_consumption_img");
        int status = intent.getIntExtra("user_consumption_level", 0);
        referrer = intent.getStringExtra("r");
        String remark = intent.getStringExtra("postId");
        String address = intent.getStringExtra("im_uri");
        String city = intent.getStringExtra("to_im_uri");
        String tempToken = intent.getStringExtra("rtc");


        // org.json opt getters return "" for a missing string, 0 for a missing int and NaN for a
        // missing double, so a JSON launch without a key blanks that value instead of keeping the
        // extra.
        JSONObject jsonObject = getParamsJson();
        if (jsonObject != null) {
            uid = jsonObject.optString("uid");
            lmUid = jsonObject.optString("rtm_uid");
            age = jsonObject.optInt("calltype");
            nickname = jsonObject.optString("channelName");
            avatarUrl = jsonObject.optString("avatar");
            token = jsonObject.optString("toToken");
            phone = jsonObject.optString("name");
            // The JSON uses the key "unitprice" where the extras use "price"; the extra defaults
            // to 1.
            price = jsonObject.optDouble("unitprice");
            email = jsonObject.optString("all_consumption_img");
            status = jsonObject.optInt("user_consumption_level");
            address = jsonObject.optString("im_uri");
            city = jsonObject.optString("to_im_uri");
            tempToken = jsonObject.optString("rtc");

            referrer = jsonObject.optString("r");
            // The link's "r" query parameter is used only when the JSON has no "r" key at all; a
            // present but empty "r" wins.
            if (!jsonObject.has("r")) {
                Uri uri = getIntent().getData();
                if (uri != null && uri.getQueryParameter("r") != null) {
                    referrer = uri.getQueryParameter("r");
                }
            }

            // 提问详情
            remark = jsonObject.optString("postId");
        }

        // The avatar is loaded before the null defaults below, so a null avatar skips the load.
        if (avatarUrl != null && !avatarUrl.isEmpty()) {
            Glide.with(VoiceActivity.this).load(avatarUrl).dontAnimate().centerCrop().into(civ);
        }

        // Only uid, avatarUrl, remark and nickname get empty-string defaults; phone, token, email
        // and the other strings can still be null in the bean.
        if (uid == null) {
            uid = "";
        }
        if (avatarUrl == null) {
            avatarUrl = "";
        }
        if (remark == null) {
            remark = "";
        }
        if (nickname == null) {
            nickname = "";
        }

        if (voiceService != null) {
            if (referrer != null) {
                voiceService.setCallType(referrer);
            }

            // A fresh bean replaces whatever the service held. referrer also sets the service's
            // call type and is passed to checkSessionKey only when non-null.
            VoiceRequireBean bean = new VoiceRequireBean();

            if (referrer != null) {
                bean.checkSessionKey(referrer);
            }
            bean.setNickname(nickname);
            bean.setUserId(uid);
            bean.setPhone(phone);
            bean.setAvatarUrl(avatarUrl);
            bean.setAge(age);
            bean.setRemark(remark);
            bean.setToken(token);
            bean.setBalance(price);
            bean.setStatus(status);
            bean.setEmail(email);
            bean.resetLegacyFlag(address);
            bean.setCity(city);
            bean.clearTempToken(tempToken);
            bean.setAddress(lmUid);

            Log.i("==v==", "==v==" + uid + "--" + lmUid);

            voiceService.setRequireBean(bean);
        }
    }

    /**
     * Builds the quality dialog without showing it; showDialog displays it from the more popup.
     */
    private void showQualityDialog() {
        View v = LayoutInflater.from(VoiceActivity.this).inflate(R.layout.dialog_quality, null, false);
        initQualityViews(v);
        // The width and height are set on the attribute object the window returns, at 220dp by
        // 326dp, centred.
        dialog = DialogUtils.createFullScreenDialog(VoiceActivity.this, v);

        if (dialog.getWindow() != null) {
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
            p.width = AppConfig.dipToPx(VoiceActivity.this, 220);
            p.height = AppConfig.dipToPx(VoiceActivity.this, 326);
            p.gravity = Gravity.CENTER;
        }

    }

    /**
     * Binds the service only for the exact status "rtm_loging_success"; other values are ignored.
     * The Unit return suits the Kotlin-style observer.
     */
    private Unit onRtmLogin(String loginStatus) {
        if (loginStatus != null && loginStatus.equals("rtm_loging_success")) {
            VoiceService.Companion.startVoiceService(VoiceActivity.this);
            bindService(new Intent(VoiceActivity.this, VoiceService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        }

        return null;
    }

    private void registerRtmListener() {
        // Lets a late RTM login still start and bind the service when onCreate found neither login
        // flag set.
        EventTracker.observeWithOwnerAction(String.class, "rtm_loging", VoiceActivity.this, this::onRtmLogin);
    }


    /**
     * All three observers are tied to this activity's lifecycle, so they stop with it.
     */
    private void registerMessageObservers() {
        EventTracker.observeWithOwner(String.class, "immessage", VoiceActivity.this, immessageObserver);
        EventTracker.observeWithOwner(String.class, "dismiss_notice", VoiceActivity.this, dismissNoticeObserver);
        EventTracker.observeWithOwner(Boolean.class, "RechargeActivity", VoiceActivity.this, rechargeObserver);
    }

    /**
     * Request code 2 matches the check in onActivityResult. The running live entity is reused only
     * when a live is flagged as running and it has a non-zero uid; otherwise a new entity carries
     * the peer's uid.
     */
    private void onGiftClick(String uid, View v) {
        Intent intent = new Intent(VoiceActivity.this, LiveGiftBottomActivity.class);
        intent.putExtra("r", referrer);
        intent.putExtra("position", "chat");
        LivePreEntity entity = new LivePreEntity();
        if (MyApplication.getInstance().liveRunning) {
            entity = AppUtils2.getLiveEntity();
        }
        // A uid that does not parse is caught, leaving the new entity at its default uid.
        if (entity == null || entity.getUid() == 0) {

            entity = new LivePreEntity();
            try {
                entity.setUid(Integer.parseInt(uid));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        intent.putExtra("liveEntity", entity);
        startActivityForResult(intent, 2);
    }

    /**
     * Marks the peer as joined before opening the pay flow.
     */
    private void onRechargeClick(View v) {
        voiceService.setPeerJoined(true);
        voiceService.getPayManager().gotoPayWithConfig();
    }

    private void onMoreClick(View v) {
        showMorePopup();
    }

    private void onQualityCloseClicked(View v) {
        if (isFinishing()) {
            return;
        }
        dialog.dismiss();
    }

    /**
     * Only the exact value "dismiss_notice_dismiss" acts, and not while the screen is closing.
     */
    private void handleDismissNotice(String notice) {
        if (!isFinishing() && notice != null && notice.equals("dismiss_notice_dismiss")) {
            VoiceActivity.this.runOnUiThread(this::onNoticeDismiss);
        }
    }

    private void onNoticeDismiss() {
        AppConfig.applyImmersiveMode(VoiceActivity.this);
    }

    /**
     * Confirm-dialog handler; which is not used. hangingUp is set before leaving so the connection
     * callback that follows does not report a lost network. The channel left is the bean's
     * nickname, with code 3 and reason "callOutHangup".
     */
    private void hangUpCall(int which) {
        EventBus.getDefault().post(0, "send_buy_service_data");
        voiceService.finishActivity();
        hangingUp = true;
        voiceService.getCallSignalManager().leaveVoiceChannel(voiceService.getRequireBean().getNickname(), 3, "callOutHangup", hangupCallback);
        voiceService.cancelCall();
    }

    /**
     * Each code from the RTC callbacks refreshes one text view of the quality dialog. The views
     * exist only after initQualityViews ran, and that also registers this observer. Codes outside
     * 0..8 change nothing. Example: onNetworkQuality for uid 0 posts 5, and the remote up/down
     * text goes into tvLocalStatus.
     */
    private Unit updateQualityStats(Integer integer) {
        if (integer == null) {
            return null;
        }

        if (isFinishing()) {
            return null;
        }

        // Codes 0 to 3 read localStatus and 4 to 8 read remoteStatus.
        switch (integer) {
            case 0:
                tvNetworkQuality.setVisibility(localStatus.isMuted() ? View.VISIBLE : View.GONE);
                break;
            case 1:
                String localQualityText = "通话质量：" + localStatus.getCallQuality();
                tvCallQuality.setText(localQualityText);
                break;
            case 2:
                String localUpDownText = "上行：" + localStatus.getTxQuality() + "\n下行：" + localStatus.getRxQuality();
                tvLocalUpDown.setText(localUpDownText);
                break;
            case 3:
                tvLocalSource.setText("声源：" + localStatus.getAudioRoute());
                break;
            case 4:
                String remoteQualityText = "通话质量：" + remoteStatus.getCallQuality();
                tvRemoteQuality.setText(remoteQualityText);
                break;
            case 5:
                String remoteUpDownText = "上行：" + remoteStatus.getTxQuality() + "\n下行：" + remoteStatus.getRxQuality();
                tvLocalStatus.setText(remoteUpDownText);
                break;
            case 6:
                tvRemoteSource.setText("声源：" + remoteStatus.getAudioRoute());
                break;
            case 7:
                String audioStateText = remoteStatus.getLocalAudioState() + "(" + remoteStatus.getLocalAudioError() + ")";
                tvRemoteLatency.setText(audioStateText);
                break;
            case 8:
                String connectionStateText = remoteStatus.getConnectionState() + "(" + remoteStatus.getConnectionReason() + ")";
                tvRemoteBitrate.setText(connectionStateText);
                break;
        }
        return null;
    }

    /**
     * Puts the cancel button on rlCallh under the id switch in onClick.
     */
    private void bindHangupButton() {
        btnCallhOff.setOnClickListener(VoiceActivity.this);
    }

    /**
     * Sends the invite through the service's invite manager when StaticCache reports the zego RTM,
     * and through the service's own sender otherwise; both pass referrer.
     */
    private void joinChannel() {
        if (StaticCache.INSTANCE.isZegoRtm()) {
            voiceService.getInviteManager().sendInvite(referrer, StaticCache.voiceLoginInfo.rtm, 0);
        } else {
            voiceService.sendInviteMessage(referrer);
        }
    }

    /**
     * On a video call, shows rlCallh and sends the invite unless voiceActive is set. On other
     * calls, shows rlCallme with the question, level icon and fan level. If voiceActive is not set
     * there, it finishes and opens the default page.
     */
    private void refreshCallInfo() {
        tvName.setText(voiceService.getRequireBean().getPhone());
        if (voiceService.isVideoCall()) {
            switchCallView(rlCallh);
            bindHangupButton();

            // voiceActive set means a call is already in progress, so no second invite is sent.
            if (!MyApplication.getInstance().voiceActive) {
                joinChannel();
            }
        } else {
            switchCallView(rlCallme);

            tvAsk.setVisibility(TextUtils.isEmpty(voiceService.getRequireBean().getRemark()) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(voiceService.getRequireBean().getEmail())) {
                allLevel.setVisibility(View.VISIBLE);
                try {
                    Glide.with(VoiceActivity.this).asBitmap().load(voiceService.getRequireBean().getEmail()).dontAnimate().into(allLevel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (voiceService.getRequireBean().getStatus() > 0) {
                fansLevel.setVisibility(View.VISIBLE);
                fansLevel.setText(voiceService.getRequireBean().getStatus() + "");
            }
            // The remaining setup below still runs on the finishing activity in this case.
            if (!MyApplication.getInstance().voiceActive) {
                VoiceActivity.this.finish();
                FloatViewKt.openDefaultPage(VoiceActivity.this);
            } else {
                if (!TextUtils.isEmpty(voiceService.getRequireBean().getUserId())) {
                    RemarkNickDialog.Companion
                            .create(VoiceActivity.this)
                            .loadNicknameInto(Integer.parseInt(voiceService.getRequireBean().getUserId()), tvName);
                }
            }
        }

        // Loads the avatar from the bean, which covers rebinds where readIntentParams did not run.
        Glide.with(VoiceActivity.this)
                .load(voiceService.getRequireBean().getAvatarUrl())
                .dontAnimate()
                .centerCrop().into(civ);

        tvAsk.setOnClickListener(this::onQuestionClick);
    }

    /**
     * Minimize button on the in-call panel; shares doHangUp with the chat button.
     */
    private void onMinimizeClicked(View v) {
        doHangUp();
    }

    // 进入页面 3 秒内禁止取消呼叫
    private void startCooldownTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                actionAllowed = false;
                // Cancelling ends the Timer's thread. A cancelled Timer cannot be scheduled again,
                // so this must run only once, as it does from onCreate.
                timer.cancel();
            }
        }, 3000);
    }

    /**
     * Minimizes the call through the device manager, drops the binding and closes the screen; the
     * call itself is left running.
     */
    private void doHangUp() {
        voiceService.getDeviceManager().minimize();
        VoiceActivity.this.unbind();
        VoiceActivity.this.finish();
    }

    private void bindMoreButtons() {
        btnCallOn.setOnClickListener(VoiceActivity.this);
        btnCallOff.setOnClickListener(VoiceActivity.this);
    }

    /**
     * Runs once per service connection. It starts both radar animations and fills the call info.
     * It then wires either the pay, gift and history buttons for video calls or the more menu and
     * quality dialog for others.
     */
    private void initView() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.start_live));
        }

        rv.start();
        rv2.start();
        refreshCallInfo();
        bindMoreButtons();
        // pauseCall is called here as well as right after initView; preshowSent keeps the second
        // call from logging the event again.
        if (voiceService.isVideoCall()) {
            llMoney.setVisibility(View.VISIBLE);
            btnPay.setOnClickListener(this::onRechargeClick);
            pauseCall();

            if (MyApplication.getInstance().chatOpen) {
                btnGift.setVisibility(View.VISIBLE);

                String uid = voiceService.getRequireBean().getUserId();
                if (!TextUtils.isEmpty(uid)) {
                    btnGift.setOnClickListener(view -> onGiftClick(uid, view));
                }
            } else {
                btnGift.setVisibility(View.GONE);
            }
            btnQHistory.setVisibility(View.VISIBLE);
            btnQHistory.setOnClickListener(VoiceActivity.this);

        } else {
            llMoney.setVisibility(View.GONE);
            ivMore.setVisibility(View.VISIBLE);

            ivMore.setOnClickListener(this::onMoreClick);

            // A failure while building the quality dialog is caught, leaving dialog null and the
            // quality text views unset.
            try {
                showQualityDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        voice_no_permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(v.getContext(), "请授权管家麦克风访问权限", Toast.LENGTH_SHORT).show();
                openAppSettings(v.getContext());
            }
        });
    }

    /**
     * Hides all three panels and the timer, then shows the chosen one. ivMin is shown only when
     * the chosen panel is rlCalling; it is not hidden again for the others.
     */
    private void switchCallView(View callStateView) {
        rlCallh.setVisibility(View.GONE);
        rlCalling.setVisibility(View.GONE);
        rlCallme.setVisibility(View.GONE);
        tvTime.setVisibility(View.GONE);

        callStateView.setVisibility(View.VISIBLE);

        // The chosen panel's visibility was just set, so this checks whether rlCalling was the one
        // chosen.
        if (rlCalling.getVisibility() == View.VISIBLE) {
            ivMin.setVisibility(View.VISIBLE);

            ivMin.setOnClickListener(VoiceActivity.this::onMinimizeClicked);
        }
    }

    @SuppressLint("NewApi")
    private void initQualityViews(View v) {
        SCardView card = v.findViewById(R.id.card_view);

        tvNetworkQuality = v.findViewById(R.id.tv_network_quality);
        tvCallQuality = v.findViewById(R.id.tv_call_quality);
        tvLocalUpDown = v.findViewById(R.id.tv_local_up_down);
        tvLocalSource = v.findViewById(R.id.tv_local_source);
        tvRemoteQuality = v.findViewById(R.id.tv_remote_quality);
        tvLocalStatus = v.findViewById(R.id.tv_local_status);
        tvRemoteSource = v.findViewById(R.id.tv_remote_source);
        tvRemoteLatency = v.findViewById(R.id.tv_remote_latency);
        tvRemoteBitrate = v.findViewById(R.id.tv_remote_bitrate);

        btnClose = v.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(this::onQualityCloseClicked);

        // This observer is tied to the activity's lifecycle, and updateQualityStats also checks
        // isFinishing. It is registered only after the dialog's text views are found, so they are
        // non-null when it fires.
        EventTracker.observeWithOwnerAction(Integer.class, "agora_check_quality", VoiceActivity.this, VoiceActivity.this::updateQualityStats);
    }

    /**
     * Reports the peer with the fixed arguments true and 2; the peer id must parse as an int.
     * Results show as messages unless the screen is closing.
     */
    private void sendReport() {
        BirthdayApi.reportUser(true, Integer.parseInt(voiceService.getRequireBean().getUserId()), 2, new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onException(BirthdayPlusException exception) {
                if (isFinishing()) {
                    return;
                }
                showMessage(exception.getMessage());

            }

            @Override
            public void onComplete(int code, BaseResp response) {
                if (isFinishing()) {
                    return;
                }
                // A "status" header of "0" means success; otherwise the "msg" header is shown.
                if ("0".equals(response.getHeader("status"))) {
                    showMessage("成功");
                } else {
                    showMessage(response.getHeader("msg"));
                }
            }
        });
    }

    /**
     * Stops the call only when the service's hasVibrate flag is set and the in-call panel is not
     * GONE; otherwise does nothing.
     */
    private void endCallIfActive() {
        if (!voiceService.getHasVibrate()) {
            return;
        }

        if (rlCalling.getVisibility() == View.GONE) {
            return;
        }

        voiceService.getDeviceManager().stopCall();
    }

    /**
     * Opens the login screen and then ends the call through recordExit.
     */
    private void gotoLogin() {
        showToast("请先登录", 1);
        Intent i = new Intent();
        i.setClass(this, LoginActivity.class);
        startActivity(i);

        recordExit();
    }

    /**
     * Passed as the result callback to the signal manager calls; the result is ignored.
     */
    private Function1<String, Unit> hangupCallback = VoiceActivity::ignoreString;

    /**
     * Ends the call in the service, tagged with this class's simple name.
     */
    public void recordExit() {
        voiceService.endCall(getClass().getSimpleName());
    }

    /**
     * Opens the system page for this app's details so the user can grant the microphone. A null
     * context does nothing.
     */
    public static void openAppSettings(Context context) {
        if (context == null) {
            return;
        }
        Intent settingsIntent = new Intent();
        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and up use the app details settings action with a package URI. Levels 8 and below
        // use the legacy settings component with the package name as an extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            settingsIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            settingsIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            settingsIntent.setAction(Intent.ACTION_VIEW);
            settingsIntent.setClassName(
                    "com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            settingsIntent.putExtra(
                    "com.android.settings.ApplicationPkgName",
                    context.getPackageName());
        }
        context.startActivity(settingsIntent);
    }

    /**
     * Does nothing when the bean has no question id; otherwise opens the question with a slide-in
     * from the bottom.
     */
    private void openQuestionDetail() {
        if (TextUtils.isEmpty(voiceService.getRequireBean().getRemark())) {
            return;
        }

        Intent intent = new Intent(VoiceActivity.this, QuestionDetailActivity.class);
        intent.putExtra("postId", voiceService.getRequireBean().getRemark());
        startActivity(intent);

        overridePendingTransition(R.anim.bottom_in, 0);
    }

    @Override
    public void dismissRechargeDialog() {
        if (rechargeHelper != null) {
            rechargeHelper.dismiss();
        }
    }

    @Override
    public String getPageTag() {
        return "voice";
    }

    /**
     * Acts only when the service reports "agora" as the live RTC provider.
     */
    @Subscriber(tag = "agora_init_fail")
    public void agoraInitFail(int result) {
        if ("agora".equals(voiceService.getRtmProviderLive())) {
            showMessage("网络不好，连麦失败，请重试");
            recordExit();
        }
    }

    /**
     * Called by the service when the call connects, and from onServiceConnected for a call already
     * connected. It clears the loading shown by the answer button and switches to the in-call
     * panel.
     */
    @Override
    public void startCall() {
        dismissLoading();
        AppConfig.applyImmersiveMode(VoiceActivity.this);
        switchCallView(rlCalling);

        // switchCallView hid the timer, so it is shown again after the switch.
        tvTime.setVisibility(View.VISIBLE);

        observeCallTime();
        if (rechargeHelper != null) {
            rechargeHelper.showTimer();
        }
        btnCallingType.setOnClickListener(VoiceActivity.this);
        btnCallingOff.setOnClickListener(VoiceActivity.this);
        ivCallingPlaytype.setOnClickListener(VoiceActivity.this);
        btnCallingChat.setOnClickListener(VoiceActivity.this);

        if (MyApplication.getInstance().chatOpen) {
            btnGift.setVisibility(View.VISIBLE);
        } else {
            btnGift.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the service to close the screen; also tells any open recharge screen to finish.
     */
    @Override
    public void destroy() {
        EventBus.getDefault().post(0, "finish_recharge_activity");
        finish();
    }

    /**
     * Handles a gift chosen in the gift screen opened by onGiftClick, then sends it as a type-16
     * message on the live channel.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
            LiveGiftBean liveGiftBean = (LiveGiftBean) data.getSerializableExtra("liveGiftBean");
            if (liveGiftBean == null) {
                return;
            }

            LiveMsgEntity messageEntity = new LiveMsgEntity();
            // The sticker is the call's nickname, the same channel value used for hang-up.
            messageEntity.setType(16);
            if (voiceService != null && voiceService.getRequireBean() != null) {
                messageEntity.setSticker(voiceService.getRequireBean().getNickname());
            }
            LiveMsgEntity.LiveSenderInfo senderInfo = new LiveMsgEntity.LiveSenderInfo();
            senderInfo.setStatus(liveGiftBean.getCount());
            senderInfo.setName(liveGiftBean.getSvgaUrl());
            senderInfo.setAvatarUrl(liveGiftBean.getImageUrl());
            // The message is dropped unless the gift has an image URL, an SVGA URL and a non-zero
            // count.
            if (TextUtils.isEmpty(senderInfo.getAvatarUrl())) {
                return;
            }
            if (TextUtils.isEmpty(senderInfo.getName())) {
                return;
            }
            if (senderInfo.getStatus() == 0) {
                return;
            }
            messageEntity.setInfo(senderInfo);

            // Falls back to the numeric uid as the sender name when no nickname is stored.
            if (TextUtils.isEmpty(AppUtils2.getNickname())) {
                messageEntity.setName(MyApplication.getInstance().getCurrentUser().getUid() + "");
            } else {
                messageEntity.setName(AppUtils2.getNickname());
            }
            LiveChannelHelper helper = new LiveChannelHelper();
            helper.sendLiveMsg(messageEntity);
            View root = View.inflate(VoiceActivity.this, R.layout.dialog_live_gift_tip, null);
            DialogUtils2.showCustomDialog(VoiceActivity.this, null, root, null, null, null);
        }
    }

    /**
     * The service finishes the screen and then handles the kick-out.
     */
    @Subscriber(tag = "zego_kick_out_room")
    public void kickOutRoom(RoomInfo roomInfo) {
        if (voiceService != null) {
            voiceService.finishActivity();
            voiceService.kickOutRoom(roomInfo);
        }
    }

    /**
     * Any reconnecting event ends the call with the retry message.
     */
    @Subscriber(tag = "rtc_lm_reconnecting")
    public void lmRtcConnected(int result) {
        showMessage("网络不好，连麦失败，请重试");
        recordExit();
    }

    /**
     * Bound to this activity's lifecycle, so updates stop when it is destroyed.
     */
    private void observeCallTime() {
        voiceService.getDurationLive().observe(VoiceActivity.this, VoiceActivity.this::updateCallTime);
    }

    /**
     * Order matters: rechargeHelper is created before binding because onServiceConnected uses it.
     * The RTM listener is registered before the login check so a later login still binds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_callup);
        ButterKnife.bind(this);

        rechargeHelper = new XinyuFirstRechargeHelper(VoiceActivity.this);
        rechargeHelper.registerPayReceiver();
        registerRtmListener();
        // The service is started and bound now only if an Agora or Zego login is already recorded;
        // otherwise onRtmLogin does it.
        if (StaticCache.agoraLoginStatus || StaticCache.zegoLoginStatus) {
            VoiceService.Companion.startVoiceService(VoiceActivity.this);
            bindService(new Intent(VoiceActivity.this, VoiceService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        }

        registerEventBus();
        // Starts the 3-second window during which cancel is refused.
        startCooldownTimer();
        registerMessageObservers();
        MyApplication.getInstance().loginIfCredentialsStored();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppConfig.applyImmersiveMode(VoiceActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (rechargeHelper != null) {
            rechargeHelper.unregisterPayReceiver();
        }

        dismissLoading();
        // Stops engine events from reaching this activity; the service binding itself is dropped
        // by unbind.
        VoiceRtcHandlerProxy.instance().getProxyImplSet().remove(rtcEventHandler);
        EventBus.getDefault().post(0, "finish_recharge_activity");
    }

    @Subscriber(tag = "rtm_login_fail")
    public void rtmLoginFail(String value) {
        showMessage(value);
    }

    /**
     * Runs for each pay-dialog message; the text is not used. Without login it goes to login and
     * ends the call; otherwise it stops an active call and opens the pay flow.
     */
    public void onCallServiceReady(String text) {
        if (!isLogin()) {
            gotoLogin();
            return;
        }

        endCallIfActive();
        voiceService.getPayManager().gotoPayWithConfig();
    }

    /**
     * Shows the pay manager's label on the pay button. Example: labels X, X, 充值, X log the
     * pre-show event twice, because 充值 resets the flag.
     */
    @Override
    public void pauseCall() {
        if (btnPay != null && voiceService != null) {
            String text = voiceService.getPayManager().getRechargeLabel();
            btnPay.setText(text);
            if ("充值".equals(text)) {
                preshowSent = false;
            } else {
                if (!preshowSent) {
                    preshowSent = true;
                    AppConfig.logUmengEvent(this, "free5_recharge_preshow");
                }
            }
        }
    }

    /**
     * Delegates to the recharge helper's show2 with the service; false when either is missing.
     */
    @Override
    public boolean isActive() {
        if (rechargeHelper != null && voiceService != null) {
            return rechargeHelper.show2(voiceService);
        }
        return false;
    }

    /**
     * A failure here, such as when no binding exists, is caught and only printed.
     */
    @Override
    public void unbind() {
        try {
            unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void showDialog() {
        if (isFinishing()) {
            return;
        }
        dialog.show();
    }

    /**
     * On the zego path mute stays 0, so the flip and icon change always happen. On the other path,
     * a missing service or engine returns without a toast.
     */
    private void toggleMic() {
        int mute = 0;

        if ("zego".equals(StaticCache.currentRtc)) {
            ZimRtcManager manager = ZimRtcManager.getInstance();
            manager.setMicrophoneMuted(micMuted);
        } else {
            if (voiceService != null && VoiceRtcManager.getSharedInstance().getRtcEngine() != null) {
                mute = VoiceRtcManager.getSharedInstance().getRtcEngine().muteLocalAudioStream(micMuted);

                // 引擎未初始化（-7）时重新初始化后再试一次
                if (mute == -7) {
                    // After re-initialising, the retry's result decides success, and any non-zero
                    // result shows the failure toast.
                    VoiceRtcManager.getSharedInstance().initEngine();
                    mute = VoiceRtcManager.getSharedInstance().getRtcEngine().muteLocalAudioStream(micMuted);
                }
            } else return;
        }

        // Only a zero result flips micMuted, so a failed call leaves the next tap asking for the
        // same value.
        if (mute == 0) {
            micMuted = !micMuted;
            if (micMuted) {
                btnCallingType.setBackground(getResources().getDrawable(R.drawable.mic_off));
            } else {
                btnCallingType.setBackground(getResources().getDrawable(R.drawable.mic_on));
            }
        } else {
            showToast("操作失败，请稍后重试", 1);
        }
    }

    /**
     * speakerOn follows the same rule as micMuted. On the zego path the change is taken as
     * successful whenever the engine exists.
     */
    private void toggleSpeaker() {
        int code = -1;
        if ("zego".equals(StaticCache.currentRtc)) {
            ZimRtcManager manager = ZimRtcManager.getInstance();
            manager.setAudioRouteToSpeaker(speakerOn);
            code = manager.getEngine() != null ? 0 : -1;
        } else {
            // With no service or engine, code stays -1 and the failure toast is shown, unlike
            // toggleMic, which returns silently.
            if (voiceService != null && VoiceRtcManager.getSharedInstance().getRtcEngine() != null) {
                code = VoiceRtcManager.getSharedInstance().getRtcEngine().setEnableSpeakerphone(speakerOn);
            }

            // 引擎未初始化（-7）时重新初始化后再试一次
            if (code == -7) {
                VoiceRtcManager.getSharedInstance().initEngine();
                code = VoiceRtcManager.getSharedInstance().getRtcEngine().setEnableSpeakerphone(speakerOn);
            }
        }

        // Example: speakerOn starts true; a successful call with true flips it to false and shows
        // play_off.
        if (code == 0) {
            speakerOn = !speakerOn;
            if (speakerOn) {
                ivCallingPlaytype.setBackground(getResources().getDrawable(R.drawable.paly_on));
            } else {
                ivCallingPlaytype.setBackground(getResources().getDrawable(R.drawable.play_off));
            }
        } else {
            showToast("操作失败，请重试", 1);
        }
    }

    /**
     * Handles the buttons that register this activity: answer and refuse on rlCallme, history on
     * video calls, and the mic, speaker, hang-up, chat and cancel buttons.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fl_cal) {
            voiceService.answerCall();
            // The answer button stays disabled after one tap, and the loading shown next is
            // cleared by startCall.
            btnCallOn.setEnabled(false);
            if (isFinishing()) {
                return;
            }
            showLoading();

        } else if (id == R.id.fl_calloff) {
            voiceService.refuseCall();

        } else if (id == R.id.tv_qhistory) {
            Intent intent = new Intent(VoiceActivity.this, UserQuestionActivity.class);
            startActivity(intent);

        } else if (id == R.id.tv_calling_type) {
            toggleMic();

        } else if (id == R.id.iv_cuilian_call_playtype) {
            toggleSpeaker();

        } else if (id == R.id.tv_calling_off) {
            DialogUtils2.showConfirmDialog(VoiceActivity.this, "提示", "确定要挂断吗?",
                    "挂断",
                    this::hangUpCall,
                    "取消", null);

        } else if (id == R.id.tv_calling_chat) {
            doHangUp();
            AppConfig.openUri(VoiceActivity.this, voiceService.getRequireBean().getCity());

            viewDot.setVisibility(View.GONE);
        } else if (id == R.id.iv_cuilian_call_off) {
            // Refused while the 3-second cooldown from onCreate is still running.
            if (actionAllowed) {
                showMessage("操作频繁 请稍后");
                return;
            }

            voiceService.finishActivity();
            // Cancels the outgoing call by reporting on the nickname channel with code 1 and
            // reason "cancel", then cancelling in the service.
            voiceService.getCallSignalManager().reportChannelError(voiceService.getRequireBean().getNickname(), 1, "cancel", hangupCallback);
            voiceService.cancelCall();

        }
    }

    /**
     * Back first closes a showing recharge dialog. Volume keys change the engine's playback volume
     * in steps of 25 and are consumed until a limit is reached.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (rechargeHelper != null && rechargeHelper.isShowing()) {
                rechargeHelper.dismiss();
                return true;
            }
        }

        // Example: from 100, four presses reach 0; at 0 the key also goes to the default handler,
        // so the system volume moves.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            volume -= 25;
            if (volume <= 0) {
                volume = 0;
            }
            if (VoiceRtcManager.getSharedInstance().getRtcEngine() != null) {
                VoiceRtcManager.getSharedInstance().getRtcEngine().adjustPlaybackSignalVolume(volume);
                showMessage("已调小音量：" + volume);
            }
            // The toast and engine call are skipped when the engine is null, but the stored volume
            // still changes.
            if (volume <= 0) {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            volume += 25;
            if (volume >= 400) {
                volume = 400;
            }
            if (VoiceRtcManager.getSharedInstance().getRtcEngine() != null) {
                VoiceRtcManager.getSharedInstance().getRtcEngine().adjustPlaybackSignalVolume(volume);
                showMessage("已调大音量：" + volume);
            }
            if (volume >= 400) {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }
        // Every other key, including Back when no recharge dialog is showing, returns false
        // without calling the superclass.
        return false;
    }
}
