/*
 * Runs a one-to-one NIM chat screen whose header, input box and action buttons follow server state
 * about the other user. On resume, refreshUserInfo loads that user. refreshUserInfoView then picks
 * a header mode from the home address, work address or badge, and refreshChatStatus fetches the
 * quota numbers behind refreshChatTip, the input lock and checkChatNumber. A paid service from the
 * user's VIP info starts an RxJava countdown that re-syncs every 30 ticks and ends the service
 * through resetServiceRequest. Order endings go through showEndChatDialog and its Handler-driven
 * CountdownTask chain, then finishOrder and the evaluation screen. Intents, deep-link JSON and
 * EventBus subscribers feed the shared contactAccount, currentOrderId and sourceTag.
 */
package com.telvito.birthdayplus;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnedor.framework.network.model.request.SimpleRequest2;
import com.talnedor.framework.network.model.result.SimpleResult1;
import com.talnedor.framework.network.model.result.SimpleResult2;
import com.talnedor.framework.utils.CodecUtils;
import statusbar.StatusBarUtils;
import com.bumptech.glide.Glide;
import com.meetsl.scardview.SCardView;
import com.netease.nim.uikit.api.ChatCheckListener;
import com.netease.nim.uikit.api.IMChatCheckInter;
import com.netease.nim.uikit.business.session.attachment.AttachmentInfo;
import com.netease.nim.uikit.business.session.attachment.QuestionAttachment;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.common.constant.StaticCache;
import com.netease.nim.uikit.impl.customization.DefaultP2PSessionCustomization;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.telvito.birthdayplus.api.AccompanyChatResp;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.ChatWelfareResp;
import com.telvito.birthdayplus.api.MasterOrderResp;
import com.telvito.birthdayplus.api.NeteaseUserResp;
import com.telvito.birthdayplus.moudle.im.VoiceCallInfoActivity;
import com.telvito.birthdayplus.moudle.report.ReportActivity;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.utils.EventTracker;
import com.telvito.birthdayplus.utils.ImSendMsgUtils;
import com.telvito.birthdayplus.utils.TintUtils;
import com.telvito.birthdayplus.utils.http.GlobalHttpUtils;
import com.telvito.birthdayplus.utils.live.RemarkNickDialog;
import com.telvito.birthdayplus.view.LinkTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import app.forum.AccompanyChatItem;
import app.forum.MasterOrderList;
import callback.ApiCallback;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/**
 * Implements IMChatCheckInter so the message fragment, once given this activity through
 * setChatCheckInter, can ask checkChatNumber before sending and call updateChatNumber.
 */
public class IMChatActivity extends ImChatBaseActivity implements IMChatCheckInter {
    /**
     * Static, so it outlives the instance and is served by getCurrentOrderId. handleIntent and
     * parseIntentParams overwrite it, while applyChatStatus fills it from the order's URL only
     * while it is empty.
     */
    private static String currentOrderId = "";
    private RecyclerView masterOrderList;
    private LinearLayout masterOrderContainer;
    private PopupWindow masterOrderPopup;
    private View popupView;

    /**
     * Holds the title and action button of one row in the master-order popup list.
     */
    static class MasterOrderViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        Button actionButton;

        MasterOrderViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            actionButton = itemView.findViewById(R.id.btn_action);
        }
    }

    /**
     * Binds a list of orders to popup rows. Each row's button closes the popup and opens the
     * end-chat dialog for that row's order id. The list given to the constructor replaces the
     * initial empty list and is used as passed.
     */
    class MasterOrderAdapter extends RecyclerView.Adapter<MasterOrderViewHolder> {
        private ArrayList<MasterOrderResp> orders = new ArrayList<>();

        public MasterOrderAdapter(ArrayList<MasterOrderResp> orders) {
            this.orders = orders;
        }

        @Override
        public MasterOrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with no parent view, so the root layout parameters declared in the row XML
            // are not applied to the row.
            return new MasterOrderViewHolder(View.inflate(IMChatActivity.this, R.layout.master_order_item, null));
        }

        @Override
        public void onBindViewHolder(@NonNull MasterOrderViewHolder holder, int position) {
            MasterOrderResp masterOrderResp = orders.get(position);
            holder.titleView.setText(masterOrderResp.getTitle());
            holder.actionButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The picker closes before the dialog opens, so only the dialog stays on
                    // screen.
                    if (masterOrderPopup != null)
                        masterOrderPopup.dismiss();
                    showEndChatDialog(masterOrderResp.getOrderId());
                }
            });
        }


        @Override
        public int getItemCount() {
            return orders.size();
        }

    }

    /**
     * Static flag that is true when the loaded user carries VIP info. It is false when the user
     * has none or after resetOnServiceError.
     */
    public static boolean hasAccompanyService = false;

    private Button dialogCloseButton;
    /**
     * Package-private, together with endChatDialog, so CountdownTask and FinishOrderClickListener
     * can restyle the button and dismiss the dialog.
     */
    Button endChatButton;
    Dialog endChatDialog;

    /**
     * Seconds left before the end-chat button unlocks. showEndChatDialog sets it to 5, and each
     * CountdownTask run decrements it; at 0 the button becomes clickable.
     */
    int countdownSeconds;
    private LinkTextView recommendLinkText;
    private LinearLayout recommendCard3;
    private TextView recommendName3;
    private CircleImageView recommendAvatar3;
    private TextView recommendDesc3;
    private TextView recommendFollowBtn3;
    private LinearLayout recommendCard2;
    private CircleImageView recommendAvatar2;
    private TextView recommendName2;
    private TextView recommendDesc2;
    private TextView recommendFollowBtn2;
    private LinearLayout recommendCard1;
    private CircleImageView recommendAvatar1;
    private TextView recommendName1;
    private TextView recommendDesc1;
    private TextView recommendFollowBtn1;
    private ImageView recommendCloseButton;
    private RelativeLayout headerLayout;
    private RelativeLayout rootLayout;
    /**
     * Recommendation card, inflated once and reattached to rootLayout on each showRecommendCard
     * call.
     */
    View recommendView;
    /**
     * Extra messages allowed after following; paired with noFollowNumber. When both are -1, no
     * limit is applied: input stays open and the quota strip hides. When both are 0, private chat
     * is not offered and the limit message shows.
     */
    private int followNumber;
    private int noFollowNumber;
    /**
     * -1 means the quota has not loaded yet, and checkChatNumber then reports onException rather
     * than noChatNumber. Each non-image message status event lowers it locally until the next
     * refreshChatStatus overwrites it.
     */
    private int remainingChatCount = -1;
    private int isLimit;
    /**
     * Server text that applyLimitTip shows in red. It is replaced only by responses in which both
     * follow and no-follow numbers are 0.
     */
    private String limitMessage = "";
    private boolean isFollowing;
    private ImageView backButton;
    private ImageView actionButton;
    private ImageView vipIcon;
    private com.netease.nim.uikit.common.ui.imageview.CircleImageView avatarView;
    private TextView nameView;
    private TextView priceView;
    private TextView descView;
    private ImageView callButton;
    private View callLayout;
    private TextView callFreeTip;
    private TextView tipView;
    private TextView commonNameView;
    private TextView tipWordView;
    private LinearLayout tipLayout;
    private LinearLayout tipWordLayout;
    private TextView followView;
    private LinearLayout bottomLayout;
    private LinearLayout actionLayout;
    private Button markButton;
    private Button consultButton;
    private Button finishServiceButton;
    /**
     * Post id from the intent. refreshUserInfoView uses it to show the question body once per user
     * and post, and sendQuestion falls back to it when its argument is empty.
     */
    private String postId;
    /**
     * The loaded user's id as a string, set by refreshUserInfoView; consult, report and blocking
     * depend on it.
     */
    private String targetUid;

    /**
     * NIM account of the other party, static so getContactAccount can serve other classes. It
     * comes from the 'account' or 'contactId' extra, or from the deep link's JSON.
     */
    private static String contactAccount;

    /** True while a video call runs; the chat's mic-invite cards refuse to accept then. */
    public static boolean isVideoTalking;

    private NeteaseUserResp userInfo;

    /**
     * Pack id of the active paid service, or 0 when there is none; refreshChatStatus receives it
     * so the quota reflects the service.
     */
    private int serviceId;

    /**
     * Last non-empty recommendation response, kept as the source for showRandomRecommendations.
     */
    private AccompanyChatResp recommendResp;

    private TextView blacklistTextView;

    /**
     * Active paid-service request (pack id and unique key). While it is non-null, refreshChatTip
     * shows the countdown word strip instead of the quota strip. It is set from VIP info or the
     * accept_im_service event, and cleared by resetOnServiceError, a user without VIP info, or
     * onDestroy.
     */
    private SimpleRequest2 serviceRequest;

    /**
     * Set when a countdown starts and cleared by resetServiceRequest, so each service is closed only once even though
     * both the tick and the completion handler can trigger it.
     */
    private boolean isCountingDown = true;

    /**
     * Disposed before a new countdown starts and in onDestroy, so at most one interval updates the
     * countdown text.
     */
    private Disposable countdownDisposable;

    private Dialog fullscreenDialog;
    /**
     * Tracking source sent with follows, calls and opened screens. Intent sources are prefixed
     * with '...' as the separator; for example, an 'r' of 'push' turns 'chat' into 'push...chat'.
     */
    private String sourceTag = "chat";

    /**
     * When true, the header shows only the common name, and the quota tip, the limits and the
     * input hints are bypassed.
     */
    private boolean isSelfChat = false;

    private PopupWindow blacklistPopup;
    /**
     * Timer that reveals the end-of-order bar after an in-progress order's delay. It is replaced
     * on each schedule and cancelled by showEndChatButton and onDestroy.
     */
    private Timer welfareTimer;
    private Observer<IMMessage> messageStatusObserver;
    private boolean observersRegistered;

    /**
     * Handles two broadcast actions: the accompany update re-fetches the quota for the current
     * service, and the NIM login action reloads the user. Either way, the application's
     * imCheckTime is reset to 0.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.telvito.updateaccompany")) {
                refreshChatStatus(serviceId);
            } else if (intent.getAction().equals("com.telvito.nimlogin")) {
                refreshUserInfo();
            }
            MyApplication.getInstance().imCheckTime = 0L;
        }
    };
    /**
     * Created during construction on the main thread, so the CountdownTask runs it posts update
     * views on the UI thread.
     */
    private Handler mainHandler = new Handler();


    /**
     * Follows the third card's user, with '_chatRecommend' added to the source tag.
     */
    private void followRecommend3(AccompanyChatItem item, View view) {
        followUser("" + item.getUid(), sourceTag + "_chatRecommend");

    }

    /**
     * Callback for queryPackInfo: it restarts the countdown from the server's remain_time for that
     * pack and returns null as the Unit value.
     */
    private Unit startCountdownFromResult(int serviceId, SimpleResult1 result) {
        startCountdown(result.remain_time, serviceId);
        return null;
    }

    /**
     * Creates the status observer once and caches it, so the unregister call in onDestroy passes
     * the same instance that was registered.
     */
    private void observeMessageStatus(boolean enable) {
        if (messageStatusObserver == null) messageStatusObserver = new Observer<IMMessage>() {

            @Override
            public void onEvent(IMMessage p1) {
                // Blocked chats (orders with a timestamp, or self chat) have no message quota to
                // count.
                if (isChatBlocked()) {
                    return;
                }
                // Image messages do not use quota; every other status event takes one from the
                // local count and redraws the tip.
                if (p1.getMsgType() != MsgTypeEnum.image) {
                    remainingChatCount--;
                }
                refreshChatTip();
            }

        };
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(messageStatusObserver, enable);
    }

    /**
     * Any exception in picking or showing the cards is printed, and nothing is shown in that case.
     */
    private void showRandomRecommendations() {
        try {
            if (recommendResp == null) {
                return;
            }
            AccompanyChatResp tagetRes = new AccompanyChatResp();
            // three consecutive items from a random start within the list
            int start = (int) (Math.random() * 10);
            // Clamps the start so the third item is the last one in the list. With 5 items, a draw
            // of 7 becomes start 2 and shows items 2, 3 and 4. With 30 items, no draw from 0 to 9
            // reaches 27, so the draw stands. With fewer than three items the start is negative,
            // and the get call throws into the catch.
            if (start >= recommendResp.getItems().size() - 3) {
                start = recommendResp.getItems().size() - 3;
            }
            for (int i = start; i < start + 3; i++) {
                tagetRes.getItems().add(recommendResp.getItems().get(i));
            }
            showRecommendCard(tagetRes);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds a tip in the P2P session with the contact and marks it as sent. It is saved locally
     * with notification off, then handed to the message fragment to display.
     */
    private void sendTipMessage(String content) {
        IMMessage msg = MessageBuilder.createTipMessage(contactAccount, SessionTypeEnum.P2P);
        msg.setContent(content);
        msg.setStatus(MsgStatusEnum.success);
        NIMClient.getService(MsgService.class).saveMessageToLocal(msg, false);
        getMessageFragment().sendMessage(msg);
    }


    /**
     * Runs last in refreshChatTip, so when both numbers are 0 its red background, white text and
     * hidden follow link replace the normal styling.
     */
    private void applyLimitTip() {
        if (followNumber == 0 && noFollowNumber == 0 && !TextUtils.isEmpty(limitMessage)) {
            tipView.setText(limitMessage);
            tipLayout.setBackgroundColor(ContextCompat.getColor(this, com.netease.nim.uikit.R.color.color_ff5252));
            tipView.setTextColor(ContextCompat.getColor(this, R.color.white));
            followView.setVisibility(View.GONE);
        }
    }


    /**
     * Showing the call button also starts loadWelfare for the free-call tip, while hiding it hides
     * the tip at once. Each view is null-checked before use.
     */
    private void setCallButtonVisible(boolean show) {
        if (callLayout != null) {
            callLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (callButton != null) {
            callButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (!show) {
            if (callFreeTip != null) {
                callFreeTip.setVisibility(View.GONE);
            }
            return;
        }
        loadWelfare();
    }

    /**
     * Skipped when no message fragment exists yet.
     */
    private void showInputHint(String hint) {
        if (getMessageFragment() != null) {
            getMessageFragment().setHintText(hint);
        }
    }


    /**
     * Builds the quota sentence, then chooses which strip shows. When both numbers are 0, it shows
     * the not-supported text. A followed user gets the remaining count or the used-up text.
     * Otherwise it gives the remaining count, then the extra allowed after following, joined by a
     * comma. For example, not following with remaining 2 and follow 3 gives both clauses, while
     * remaining 0 and follow 0 gives only the used-up text.
     */
    private void refreshChatTip() {
        if (isSelfChat) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        if (followNumber == 0 && noFollowNumber == 0) {
            builder.append("不支持此情景私聊");
        } else {
            if (isFollowing) {
                if (remainingChatCount > 0) {
                    builder.append("今天您可以向Ta发送" + remainingChatCount + "条私信");
                } else {
                    builder.append("今天私信次数已经用完");
                }
            } else {
                if (remainingChatCount > 0) {
                    builder.append("可以发送" + remainingChatCount + "条私信");
                }
                if (followNumber > 0) {
                    if (builder.length() > 0) {
                        builder.append("，");
                    }
                    builder.append("关注后可再发" + followNumber + "条");
                } else if (remainingChatCount <= 0) {
                    builder.append("今天私信次数已经用完");
                }
            }
        }
        tipView.setText(builder.toString());
        // Without a paid service the quota strip is shown; with one, the countdown word strip
        // replaces it.
        if (serviceRequest == null) {
            // The strip hides when both numbers are -1. The light red background marks a followed
            // user with no messages left.
            tipLayout.setVisibility(noFollowNumber == -1 && followNumber == -1 ? View.GONE : View.VISIBLE);
            tipLayout.setBackgroundColor(Color.parseColor(remainingChatCount == 0 && isFollowing ? "#FFEBEB" : "#F6F6F6"));
            followView.setVisibility(isFollowing ? View.GONE : View.VISIBLE);
            // Decided by isCountingDown. Once resetServiceRequest clears it, the quota strip
            // hides. While it is true, which is its starting value, the word strip hides and the
            // quota strip is forced visible, overriding the -1 rule above.
            if (!isCountingDown) {
                tipLayout.setVisibility(View.GONE);
            }
            if (isCountingDown) {
                tipWordLayout.setVisibility(View.GONE);
                tipLayout.setVisibility(View.VISIBLE);
            }
        } else {
            tipLayout.setVisibility(View.GONE);
            tipWordLayout.setVisibility(View.VISIBLE);
        }
        applyLimitTip();
    }

    /**
     * Cancels any pending timer, then schedules showEndChatButton after timestamp seconds,
     * converted to milliseconds; a timestamp of 600 gives ten minutes.
     */
    private void scheduleShowEndButton(long timestamp) {
        if (welfareTimer != null) {
            welfareTimer.cancel();
        }
        welfareTimer = new Timer();
        welfareTimer.schedule(new TimerTask() {

            private void showEndButton() {
                showEndChatButton();
            }

            @Override
            public void run() {
                // Timer callbacks run on the timer's own thread, so the view changes are posted to
                // the UI thread.
                runOnUiThread(() -> showEndButton());
            }
        }, timestamp * 1000);
    }


    /**
     * Moves the screen into the ended state: it stops the timer, hides the finish button, locks
     * input and shows the bottom bar. For work-address orders, the action row appears, and the
     * mark button hides when that order's count is 4, matching state 4 in applyChatStatus.
     */
    private void showEndChatButton() {
        if (welfareTimer != null) {
            welfareTimer.cancel();
        }
        finishServiceButton.setVisibility(View.GONE);
        getMessageFragment().setupInput(false);
        bottomLayout.setVisibility(View.VISIBLE);
        if (userInfo != null && userInfo.getWorkAddress() != null) {
            actionLayout.setVisibility(View.VISIBLE);
            markButton.setVisibility(userInfo.getWorkAddress().getCount() == 4 ? View.GONE : View.VISIBLE);
        }
    }


    /**
     * Applies an order's state. It sets the quota to 0 with both numbers at -1, so the tip logic
     * treats the chat as unlimited. It then hides price, call and menu and switches on the order's
     * count.
     */
    private void applyChatStatus(MasterOrderList orderInfo) {
        if (orderInfo == null || userInfo == null) {
            return;
        }
        remainingChatCount = 0;
        followNumber = -1;
        noFollowNumber = -1;
        // Fills the order id only when none came from the intent, so an explicit order id is kept.
        if (TextUtils.isEmpty(currentOrderId)) {
            currentOrderId = orderInfo.getUrl();
        }
        descView.setText(orderInfo.getSubtitle());
        tipLayout.setVisibility(View.GONE);
        tipWordLayout.setVisibility(View.GONE);
        priceView.setVisibility(View.GONE);
        setCallButtonVisible(false);
        actionButton.setVisibility(View.GONE);

        // the order state decides whether the input is open and which buttons show
        switch (orderInfo.getCount()) {
            // State 1 shows the server's title as a toast and locks input.
            case 1:
                showToast(orderInfo.getTitle());
                getMessageFragment().setupInput(false);
                break;
            // State 2, the open order: the finish button shows for work-address users unless a
            // home address also exists. A timer reveals the end bar after the order's timestamp,
            // and input opens. The waiting tip is sent once per contact, as remembered in
            // AppPrefs.
            case 2:
                if (userInfo.getWorkAddress() != null) {
                    finishServiceButton.setVisibility(View.VISIBLE);
                }
                if (userInfo.getHomeAddress() != null) {
                    finishServiceButton.setVisibility(View.GONE);
                }
                scheduleShowEndButton(orderInfo.getTimestamp());
                getMessageFragment().setupInput(true);
                if (userInfo.getWorkAddress() != null && !AppPrefs.hasStartedMaster(this, contactAccount)) {
                    sendTipMessage("老师将在10分钟内回复，请耐心等待");
                    AppPrefs.markMasterStarted(this, contactAccount);
                }
                break;
            // States 3 and 4 lock input and show the bottom bar; state 4 also hides the mark
            // button.
            case 3:
                finishServiceButton.setVisibility(View.GONE);
                getMessageFragment().setupInput(false);
                bottomLayout.setVisibility(View.VISIBLE);
                break;
            case 4:
                finishServiceButton.setVisibility(View.GONE);
                getMessageFragment().setupInput(false);
                markButton.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                break;
            // Any other state only shows the title as a toast and leaves the input as it was.
            default:
                showToast(orderInfo.getTitle());
                break;
        }

        // The home address wins over the work address for the action row, as it does for the
        // finish button.
        if (userInfo.getWorkAddress() != null) {
            actionLayout.setVisibility(View.VISIBLE);
        }
        if (userInfo.getHomeAddress() != null) {
            actionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Renders the header from userInfo and picks one of five modes: self chat, home-address order,
     * work-address order, badge user with price and call button, or plain contact. Glide loading
     * and everything after it are skipped when the activity is finishing.
     */
    private void refreshUserInfoView() {
        if (userInfo == null) {
            return;
        }
        targetUid = String.valueOf(userInfo.getUserId());
        // The V icon shows only for ids on the supervised list, and only while the avatar is
        // visible at this point.
        if (!AppPrefs.getSupervisedList().contains(targetUid) || !(avatarView.getVisibility() == View.VISIBLE)) {
            vipIcon.setVisibility(View.GONE);
        } else {
            vipIcon.setVisibility(View.VISIBLE);
        }
        nameView.setText(userInfo.getCity());
        if (BirthdayUtils.isChatPage()) {
            // On chat pages, the remark dialog helper may replace the text in nameView for this
            // user id.
            RemarkNickDialog.Companion.create(IMChatActivity.this).loadNicknameInto(Integer.parseInt(targetUid), nameView);
        }
        if (isFinishing()) {
            return;
        }
        Glide.with(this).load(userInfo.getAvatar()).centerCrop().into(avatarView);

        bottomLayout.setVisibility(View.GONE);
        if (isSelfChat) {
            descView.setVisibility(View.GONE);
            priceView.setVisibility(View.GONE);
            setCallButtonVisible(false);
            nameView.setVisibility(View.GONE);
            avatarView.setVisibility(View.GONE);
            actionButton.setVisibility(View.VISIBLE);
            commonNameView.setVisibility(View.VISIBLE);
            commonNameView.setText(userInfo.getCity());
        } else if (userInfo.getHomeAddress() != null) {
            applyChatStatus(userInfo.getHomeAddress());
        } else if (userInfo.getWorkAddress() != null) {
            applyChatStatus(userInfo.getWorkAddress());
        } else if (userInfo.getBadge() != null) {
            commonNameView.setVisibility(View.GONE);
            actionButton.setVisibility(View.VISIBLE);
            if (userInfo.getBadge() != null) {
                descView.setText(joinUserTags());
                priceView.setText(userInfo.getBadge().getPrice() + "元/分钟");
            }
            setCallButtonVisible(userInfo.getBadge().isCallEnabled());
        } else {
            descView.setVisibility(View.GONE);
            priceView.setVisibility(View.GONE);
            setCallButtonVisible(false);
            nameView.setVisibility(View.GONE);
            avatarView.setVisibility(View.GONE);
            actionButton.setVisibility(View.VISIBLE);
            commonNameView.setVisibility(View.VISIBLE);
            commonNameView.setText(userInfo.getCity());
        }

        // The input hint follows getSex(): 1 selects the live notice, 2 the mic-link notice, and
        // any other value the no-private-trading warning.
        if (!isSelfChat) {
            switch (userInfo.getSex()) {
                case 1:
                    showInputHint("对方直播中，可能无法及时回复");
                    break;
                case 2:
                    showInputHint("对方连麦中，可能无法及时回复");
                    break;
                default:
                    showInputHint("请勿私下交易,纠纷概不负责");
                    break;
            }
        }


        // Queue keys have the form uid_postId, so the question body shows once per user and post.
        // For example, uid 42 with post 7 records '42_7'.
        Map map = AppPrefs.getAuthQueue();
        if (!TextUtils.isEmpty(postId) && !map.containsKey(targetUid + "_" + postId)) {
            getMessageFragment().showQueBody();
            AppPrefs.addAuthQue(targetUid, postId);
        }
    }

    /**
     * Shows the free-call tip only while the call button is visible and the response has a free
     * count above 0. Both loadWelfare and the ChatWelfareResp event call it.
     */
    private void updateWelfareTip(ChatWelfareResp welfareResp) {
        if (isFinishing() || callFreeTip == null) {
            return;
        }
        if (callButton == null || callButton.getVisibility() != View.VISIBLE) {
            callFreeTip.setVisibility(View.GONE);
            return;
        }
        boolean show = welfareResp != null && welfareResp.getFreeCount() > 0;
        callFreeTip.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Binds the header and bottom views and wires their clicks. handleIntent calls it, so
     * onNewIntent binds them again.
     */
    private void initViews() {
        StatusBarUtils.INSTANCE.setTransparent(this);
        StatusBarUtils.INSTANCE.setColor(this, ContextCompat.getColor(this, com.netease.nim.uikit.R.color.color_99000A1E), 0);

        backButton = findViewById(com.netease.nim.uikit.R.id.iv_back);
        vipIcon = findViewById(com.netease.nim.uikit.R.id.iv_v);
        avatarView = findViewById(com.netease.nim.uikit.R.id.avatar);
        nameView = findViewById(com.netease.nim.uikit.R.id.tv_name);
        priceView = findViewById(com.netease.nim.uikit.R.id.tv_price);
        descView = findViewById(com.netease.nim.uikit.R.id.tv_desc);
        callButton = findViewById(com.netease.nim.uikit.R.id.iv_call);
        callLayout = findViewById(com.netease.nim.uikit.R.id.fl_call);
        callFreeTip = findViewById(com.netease.nim.uikit.R.id.tv_call_free_tip);

        actionButton = findViewById(com.netease.nim.uikit.R.id.iv_action);
        commonNameView = findViewById(com.netease.nim.uikit.R.id.tv_commonName);
        tipLayout = findViewById(com.netease.nim.uikit.R.id.tipLayout);
        tipWordLayout = (LinearLayout) findView(com.netease.nim.uikit.R.id.tip_word_layout);
        tipWordView = (TextView) findView(com.netease.nim.uikit.R.id.tv_word_tip);
        tipView = findViewById(com.netease.nim.uikit.R.id.tv_tip);
        followView = findViewById(com.netease.nim.uikit.R.id.tv_follow);
        bottomLayout = findViewById(com.netease.nim.uikit.R.id.bottomLayout);
        actionLayout = findViewById(com.netease.nim.uikit.R.id.actionLayout);
        markButton = findViewById(com.netease.nim.uikit.R.id.btn_mark);
        consultButton = findViewById(com.netease.nim.uikit.R.id.btn_consult);
        finishServiceButton = findViewById(com.netease.nim.uikit.R.id.btn_finishServer);


        rootLayout = findViewById(com.netease.nim.uikit.R.id.rootLayout);
        headerLayout = findViewById(R.id.headerLayout);

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doFinish();

            }
        });

        // Profile, call, menu, mark, consult and finish-service clicks are wired only outside self
        // chat; the follow link is wired in every mode.
        if (!isSelfChat) {
            avatarView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (userInfo == null) {
                        return;
                    }

                    openHomepage(String.valueOf(userInfo.getUserId()), sourceTag);
                }
            });
            callButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onCallClick();
                }
            });
            actionButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        showMoreMenu();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            markButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Evaluation needs an order id. Request code 1 makes onActivityResult reload
                    // the user when the evaluation screen returns.
                    if (TextUtils.isEmpty(currentOrderId)) {
                        return;
                    }
                    Intent evaluateIntent = new Intent(IMChatActivity.this, MasterEvaluateActivity.class);
                    evaluateIntent.putExtra("orderId", currentOrderId);
                    startActivityForResult(evaluateIntent, 1);
                    overridePendingTransition(R.anim.enter_from_bottom, org.litepal.R.anim.abc_fade_out);

                }
            });

            consultButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (TextUtils.isEmpty(targetUid)) {
                        return;
                    }

                    // Opens this user's divination detail and closes the chat.
                    Intent divinationIntent = new Intent(IMChatActivity.this, MasterDivinationDetailActivity.class);
                    divinationIntent.putExtra("uid", targetUid);
                    startActivity(divinationIntent);
                    finish();
                }
            });

            finishServiceButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // More than one order on the work address shows the order picker; otherwise
                    // the dialog ends currentOrderId.
                    if (userInfo != null && userInfo.getWorkAddress() != null && userInfo.getWorkAddress().getOrders().size() > 1) {
                        showMasterOrderPopup(userInfo.getWorkAddress().getOrders());
                    } else {
                        showEndChatDialog(currentOrderId);
                    }
                }
            });
        }

        followView.setOnClickListener((event) -> onFollowClick(event));
    }

    /**
     * Counts p1 seconds for pack p2 on the main thread, replacing any running countdown. It
     * switches the UI to the word strip, hides the bottom bar and sets isCountingDown. It returns
     * null; the subscription is kept in countdownDisposable.
     */
    private Disposable startCountdown(int p1, int p2) {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        tipLayout.setVisibility(View.GONE);
        tipWordLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
        isCountingDown = true;
        // intervalRange emits 0 through p1 - 1 with no initial delay. With p1 = 90, the ticks show
        // 90 down to 1 seconds left, then completion fires; with p1 = 0, completion fires at once.
        countdownDisposable = Observable.intervalRange(0, p1, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(value -> onCountdownTick(p1, p2, value))
                .doOnComplete(() -> onCountdownFinished())
                .subscribe();
        return null;
    }

    /**
     * Posts one CountdownTask a second later. CountdownTask calls back here while seconds remain,
     * so the chain stops once mainHandler's callbacks are removed.
     */
    final void scheduleCountdownTick(String orderId) {
        mainHandler.postDelayed(new CountdownTask(this, orderId), 1000);
    }

    /**
     * Queries call welfare only while the call button is visible. The result goes to
     * updateWelfareTip, and a failure hides the tip.
     */
    private void loadWelfare() {
        if (callFreeTip == null) {
            return;
        }
        if (callButton == null || callButton.getVisibility() != View.VISIBLE) {
            callFreeTip.setVisibility(View.GONE);
            return;
        }
        BirthdayApi.getChatReward(new ApiCallback<ChatWelfareResp>() {
            @Override
            public void onComplete(int state, ChatWelfareResp welfareResp) {
                updateWelfareTip(welfareResp);
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onException(BirthdayPlusException e) {
                if (callFreeTip != null) {
                    callFreeTip.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Looks up the card views inside the given layout. It runs on every showRecommendCard call, so
     * the fields always point into the current recommendView.
     */
    private void bindRecommendViews(View v) {
        SCardView cardView = (SCardView) v.findViewById(R.id.card_view);
        RelativeLayout linearLayout = (RelativeLayout) v.findViewById(R.id.linearLayout);
        TextView title = (TextView) v.findViewById(com.netease.nim.uikit.R.id.tv_title);
        recommendCloseButton = v.findViewById(R.id.iv_close);
        RelativeLayout layoutContent = (RelativeLayout) v.findViewById(R.id.layout_content);
        recommendCard1 = (LinearLayout) v.findViewById(R.id.layout_card_1);
        recommendAvatar1 = (CircleImageView) v.findViewById(R.id.civ_avatar_1);
        recommendName1 = (TextView) v.findViewById(R.id.tv_name_1);
        recommendDesc1 = (TextView) v.findViewById(R.id.tv_desc_1);
        recommendFollowBtn1 = (TextView) v.findViewById(R.id.btn_follow_1);
        recommendCard2 = (LinearLayout) v.findViewById(R.id.layout_card_2);
        recommendAvatar2 = (CircleImageView) v.findViewById(R.id.civ_avatar_2);
        recommendName2 = (TextView) v.findViewById(R.id.tv_name_2);
        recommendDesc2 = (TextView) v.findViewById(R.id.tv_desc_2);
        recommendFollowBtn2 = (TextView) v.findViewById(R.id.btn_follow_2);
        recommendCard3 = (LinearLayout) v.findViewById(R.id.layout_card_3);
        recommendAvatar3 = (CircleImageView) v.findViewById(R.id.civ_avatar_3);
        recommendName3 = (TextView) v.findViewById(R.id.tv_name_3);
        recommendDesc3 = (TextView) v.findViewById(R.id.tv_desc_3);
        recommendFollowBtn3 = (TextView) v.findViewById(R.id.btn_follow_3);
        recommendLinkText = (LinkTextView) v.findViewById(R.id.link_text);
    }

    /**
     * Records the guide as shown before displaying it, then builds the dialog once and reuses it.
     * Its close button only dismisses, while its action button dismisses and calls doFinish again.
     */
    private void showFullScreenDialog() {
        AppPrefs.setMasterConsultGuide(this, true);
        if (fullscreenDialog == null) {

            WindowManager.LayoutParams lp;
            fullscreenDialog = new Dialog(this, R.style.fullScreenLoading);

            lp = fullscreenDialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.x = 0;
            lp.y = 0;
            lp.gravity = Gravity.CENTER;
            lp.dimAmount = 0.7f;
            fullscreenDialog.getWindow().setAttributes(lp);
            fullscreenDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);


            fullscreenDialog.setContentView(R.layout.full_screen_dialog);
            fullscreenDialog.setCanceledOnTouchOutside(false);
            fullscreenDialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    fullscreenDialog.dismiss();
                }
            });
            fullscreenDialog.findViewById(R.id.btn_action).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fullscreenDialog.dismiss();
                    doFinish();
                }
            });
        }
        // Skipped for a finishing activity, which can no longer show a dialog window.
        if (isFinishing()) {
            return;
        }
        if (!fullscreenDialog.isShowing()) {
            fullscreenDialog.show();
        }
    }

    /**
     * Asks the server to finish the order. A status of '0' closes the order UI through
     * showEndChatButton and opens the evaluation screen with request code 1, and any other status
     * shows a retry toast. An empty id or an exception does nothing.
     */
    final void finishOrder(final String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        BirthdayApi.finishDivinationOrder(orderId, new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onComplete(int state, BaseResp baseResp) {
                if (isFinishing() || baseResp == null) {
                    return;
                }
                String status = baseResp.get("status");
                if ("0".equals(status)) {
                    showEndChatButton();
                    Intent evaluateIntent = new Intent(IMChatActivity.this, MasterEvaluateActivity.class);
                    evaluateIntent.putExtra("orderId", orderId);
                    startActivityForResult(evaluateIntent, 1);
                } else {
                    showToast("网络异常，请重试");
                }
            }

            @Override
            public void onException(BirthdayPlusException ex) {

            }
        });
    }


    /**
     * Builds the more-menu popup once and toggles it under the action button. Because block state
     * is read from NIM on every call, the label and the toggle action are rebound each time.
     */
    public void showMoreMenu() {
        boolean isInBlackList = NIMClient.getService(FriendService.class).isInBlackList(contactAccount);
        if (blacklistPopup == null) {
            View popupView = View.inflate(this, R.layout.im_chat_popup, null);
            blacklistPopup = new PopupWindow(popupView, -2, -2);

            blacklistPopup.setOutsideTouchable(false);
            blacklistPopup.setFocusable(true);
            popupView.setFocusableInTouchMode(true);
            popupView.setFocusable(true);
            blacklistTextView = popupView.findViewById(R.id.tv_blacklist);
            popupView.findViewById(R.id.tv_blockLimit).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startActivity(new Intent(IMChatActivity.this, ChatBanLimitActivity.class));
                    if (blacklistPopup != null)
                        blacklistPopup.dismiss();
                }
            });
            // The 'divination' role hides the blacklist entry even when the 'chat' role has shown
            // it.
            if (AppPrefs.getUserRoles().contains("chat")) {
                blacklistTextView.setVisibility(View.VISIBLE);
            }
            if (AppPrefs.getUserRoles().contains("divination")) {
                blacklistTextView.setVisibility(View.GONE);
            }
            popupView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && blacklistPopup != null) {
                        blacklistPopup.dismiss();
                    }
                    return false;
                }
            });
            blacklistPopup.setBackgroundDrawable(new BitmapDrawable());
            popupView.findViewById(R.id.tv_report).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    blacklistPopup.dismiss();
                    Intent intent = new Intent(IMChatActivity.this, ReportActivity.class);
                    intent.putExtra("position", 4);
                    intent.putExtra("userId", targetUid);
                    startActivity(intent);
                }
            });

        }
        blacklistTextView.setText(isInBlackList ? "移出黑名单" : "加入黑名单");
        blacklistTextView.setOnClickListener((view) -> toggleBlock(isInBlackList, view));
        if (blacklistPopup.isShowing()) {
            blacklistPopup.dismiss();
        } else {
            // On API level 24 only, the popup is placed at the anchor's screen coordinates just
            // below its bottom edge; other levels use showAsDropDown.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                int[] location = new int[2];
                actionButton.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                blacklistPopup.showAtLocation(actionButton, Gravity.NO_GRAVITY, x, y + actionButton.getHeight());
            } else {
                blacklistPopup.showAsDropDown(actionButton, 0, 0);
            }
        }
    }

    /**
     * Ends the paid service: it clears isCountingDown and shows the disabled text. It sets
     * serviceId to 0 and re-fetches the quota with no service, then asks for a service token. An
     * error reason clears the request through resetOnServiceError.
     */
    private void resetServiceRequest() {
        isCountingDown = false;
        tipWordView.setText(R.string.instant_divine_disabled);
        tipWordView.setTextColor(ContextCompat.getColor(this, com.netease.nim.uikit.R.color.color_666666));
        serviceId = 0;
        refreshChatStatus(0);
        GlobalHttpUtils.INSTANCE.fetchImServiceToken(serviceRequest, reason -> resetOnServiceError(reason));
    }

    /**
     * Lists the work-address orders in a popup built once. A new adapter is set on every call, and
     * calling while the popup is showing dismisses it instead.
     */
    private void showMasterOrderPopup(ArrayList<MasterOrderResp> data) {
        if (masterOrderPopup == null) {
            popupView = View.inflate(this, R.layout.popup_master_order, null);
            masterOrderPopup = new PopupWindow(popupView, -2, -2);
            masterOrderPopup.setOutsideTouchable(false);
            masterOrderPopup.setFocusable(true);
            popupView.setFocusableInTouchMode(true);
            popupView.setFocusable(true);
            popupView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (masterOrderPopup != null) {
                            masterOrderPopup.dismiss();
                        }
                    }
                    return false;
                }
            });
            masterOrderPopup.setBackgroundDrawable(new BitmapDrawable());
            masterOrderContainer = popupView.findViewById(R.id.container);
            masterOrderList = popupView.findViewById(R.id.recyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(IMChatActivity.this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            masterOrderList.setLayoutManager(layoutManager);

        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) masterOrderContainer.getLayoutParams();
        // Rows are assumed to be 68dp tall, so 3 orders give a 204dp list, converted to pixels.
        lp.height = data.size() * BirthdayUtils.dipToPx(this, 68);
        masterOrderContainer.setLayoutParams(lp);
        masterOrderList.setAdapter(new MasterOrderAdapter(data));


        if (masterOrderPopup.isShowing()) {
            masterOrderPopup.dismiss();
        } else {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                int[] location = new int[2];
                finishServiceButton.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                masterOrderPopup.showAtLocation(finishServiceButton, Gravity.NO_GRAVITY, x, y + finishServiceButton.getHeight());
            } else {
                masterOrderPopup.showAsDropDown(finishServiceButton, 0, 0);
            }
        }

    }


    /**
     * Overlays up to three recommendation cards on the chat, just below the tip strip; it needs a
     * response with items and a root layout.
     */
    private void showRecommendCard(AccompanyChatResp resp) {
        if (resp == null || resp.getItems() == null || rootLayout == null) {
            return;
        }
        if (recommendView == null) {
            recommendView = View.inflate(this, R.layout.divination_recommend_card, null);
        }
        recommendView.setTag("fuckrecommend");
        // The view is detached first because addView below throws when the view still has a
        // parent; removing a view that is not attached does nothing.
        try {
            rootLayout.removeView(recommendView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        bindRecommendViews(recommendView);
        recommendCloseButton.setOnClickListener((view) -> removeRecommendView(view));
        recommendLinkText.setOnClickListener((view) -> loadMoreRecommend(view));
        if (resp.getItems().size() > 0) {
            AccompanyChatItem item = resp.getItems().get(0);
            if (item != null) {
                recommendCard1.setVisibility(View.VISIBLE);
                recommendCard1.setOnClickListener((view) -> openRecommendHomepage1(item, view));
                Glide.with(this).load(item.getAvatar()).centerCrop().dontAnimate().into(recommendAvatar1);
                recommendName1.setText(item.getName());
                recommendDesc1.setText(item.getDesc());
                recommendFollowBtn1.setText("关注");
                recommendFollowBtn1.setOnClickListener((view) -> followRecommend1(item, view));
            }
        }
        if (resp.getItems().size() > 1) {
            AccompanyChatItem item = resp.getItems().get(1);
            if (item != null) {
                recommendCard2.setVisibility(View.VISIBLE);
                recommendCard2.setOnClickListener((view) -> openRecommendHomepage2(item, view));
                Glide.with(this).load(item.getAvatar()).centerCrop().dontAnimate().into(recommendAvatar2);
                recommendName2.setText(item.getName());
                recommendDesc2.setText(item.getDesc());
                recommendFollowBtn2.setText("关注");
                recommendFollowBtn2.setOnClickListener((view) -> followRecommend2(item, view));
            }
        }
        if (resp.getItems().size() > 2) {
            AccompanyChatItem item = resp.getItems().get(2);
            if (item != null) {
                recommendCard3.setVisibility(View.VISIBLE);
                recommendCard3.setOnClickListener((view) -> openRecommendHomepage3(item, view));
                Glide.with(this).load(item.getAvatar()).centerCrop().dontAnimate().into(recommendAvatar3);
                recommendName3.setText(item.getName());
                recommendDesc3.setText(item.getDesc());
                recommendFollowBtn3.setText("关注");
                recommendFollowBtn3.setOnClickListener((view) -> followRecommend3(item, view));
            }
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The top margin adds the header's y, the tip strip's y within its parent, and 10dp.
        layoutParams.topMargin = (int) (headerLayout.getY() + tipLayout.getY()) + BirthdayUtils.dipToPx(this, 10);
        layoutParams.leftMargin = BirthdayUtils.dipToPx(this, 10);
        layoutParams.rightMargin = BirthdayUtils.dipToPx(this, 10);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        recommendView.setLayoutParams(layoutParams);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            recommendView.setElevation(10.0f);
        }

        rootLayout.addView(recommendView);


    }

    /**
     * Fetches the quota for this user under pack p1, where 0 means no service. A response sets
     * follow state, numbers, limit text and forbidden labels. Unless the chat is blocked, it then
     * reattaches the check interface, sets the input state and redraws the tip. On an exception
     * all three numbers become 0, so checkChatNumber answers noChatNumber.
     */
    private void refreshChatStatus(int p1) {
        if (userInfo == null) {
            return;
        }
        BirthdayApi.getExpertChatNumber(String.valueOf(userInfo.getUserId()), p1, new ApiCallback<BaseResp>() {

            @Override
            public void onPreExecute() {

            }


            @Override
            public void onComplete(int state, BaseResp baseResp) {
                if (isFinishing()) {
                    return;
                }
                if (baseResp == null) {
                    return;
                }
                isFollowing = "1".equals(baseResp.get("is_follow"));

                if (isFollowing) {
                    tipLayout.setVisibility(View.GONE);
                } else {
                    tipLayout.setVisibility(View.VISIBLE);
                }
                tipLayout.setBackgroundColor(ContextCompat.getColor(IMChatActivity.this, com.netease.nim.uikit.R.color.color_f6f6f6));
                tipView.setTextColor(ContextCompat.getColor(IMChatActivity.this, com.netease.nim.uikit.R.color.color_666666));

                remainingChatCount = Integer.parseInt(baseResp.get("number"));
                noFollowNumber = Integer.parseInt(baseResp.get("no_follow_number"));
                followNumber = Integer.parseInt(baseResp.get("follow_number"));
                isLimit = Integer.parseInt(baseResp.get("is_limit"));
                // The limit text is kept only in the both-zero case that applyLimitTip displays.
                if (noFollowNumber == 0 && followNumber == 0) {
                    limitMessage = baseResp.get("msg");
                }
                // forbidden_label is a JSON array of integers stored globally in StaticCache. A
                // parse or cast failure is printed and leaves the earlier list in place.
                String forbiddenLabel = baseResp.get("forbidden_label");
                if (!TextUtils.isEmpty(forbiddenLabel)) {
                    try {
                        JSONArray jsonArray = new JSONArray(forbiddenLabel);
                        List<Integer> labels = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            labels.add((Integer) jsonArray.get(i));
                        }
                        StaticCache.forbiddenLabel = labels;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (isChatBlocked()) {
                    return;
                }
                if (getMessageFragment() != null) {
                    getMessageFragment().setChatCheckInter(IMChatActivity.this);
                    // Input opens when messages remain or when both numbers are -1.
                    getMessageFragment().setupInput(remainingChatCount > 0 || (noFollowNumber == -1 && followNumber == -1));
                }
                refreshChatTip();
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                if (isFinishing()) {
                    return;
                }
                // The tip is not redrawn here, so the screen keeps its last text while the numbers
                // read 0.
                remainingChatCount = 0;
                noFollowNumber = 0;
                followNumber = 0;
            }
        });
    }

    /**
     * Asks the server for the pack's remaining seconds and restarts the countdown from them.
     */
    private void requestRemainTime(int p1) {
        GlobalHttpUtils.INSTANCE.queryPackInfo(p1, result -> startCountdownFromResult(p1, result));
    }

    /**
     * Static accessor for the account currently open in any chat instance.
     */
    public static String getContactAccount() {
        return contactAccount;
    }

    /**
     * 单聊特例化打开方式
     */
    public static void start(Activity activity, String contactId, String orderId) {

        // 启动 p2p 聊天
        Intent intent = new Intent();
        intent.setClass(activity, IMChatActivity.class);
        intent.putExtra("account", contactId);
        intent.putExtra("orderId", orderId);
        intent.putExtra("customization", new DefaultP2PSessionCustomization());
        // CLEAR_TOP with SINGLE_TOP reuses an instance already on top of the task, delivering the
        // contact through onNewIntent rather than stacking a second chat.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * Loads the contact's profile for the current order, renders it and posts the user id under
     * EventBus tag send_im_user_id. It then sets up or clears the paid service from the VIP info.
     * Every path, including a network error, ends in refreshChatStatus so the quota matches the
     * service state.
     */
    private void refreshUserInfo() {
        BirthdayApi.getNeteaseUser(contactAccount, currentOrderId, new ApiCallback<NeteaseUserResp>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onComplete(int state, NeteaseUserResp neteaseUserResp) {
                if (isFinishing()) {
                    return;
                }
                if (neteaseUserResp == null) {
                    return;
                }

                userInfo = neteaseUserResp;
                refreshUserInfoView();
                EventBus.getDefault().post(Integer.valueOf(userInfo.getUserId()), "send_im_user_id");

                if (userInfo.getVipInfo() != null) {
                    // serviceOpenTime runs before serviceId is assigned. On a first load, where
                    // serviceId is still 0, it triggers one more refreshUserInfo, then requests
                    // the remaining time that starts the countdown.
                    serviceRequest = new SimpleRequest2(userInfo.getVipInfo().packId, userInfo.getVipInfo().uniqueKey);
                    serviceOpenTime(userInfo.getVipInfo().packId);
                    serviceId = userInfo.getVipInfo().packId;
                    refreshChatStatus(serviceId);
                    hasAccompanyService = true;
                } else {
                    serviceRequest = null;
                    serviceId = 0;
                    hasAccompanyService = false;
                    refreshChatStatus(serviceId);
                }


            }

            @Override
            public void onException(BirthdayPlusException ex) {
                showToast("网络连接失败，请检查网络设置");
                // A failure keeps the previous serviceId and re-fetches the quota for it.
                refreshChatStatus(serviceId);
            }
        });
    }


    /**
     * Launches the chat like start, but the order id is passed under the 'r' extra, which
     * handleIntent appends to sourceTag; no 'orderId' extra is set.
     */
    public static void startChat(Context context, String contactId, String orderId) {
        Intent intent = new Intent();
        intent.putExtra("r", orderId);
        intent.setClass(context, IMChatActivity.class);
        intent.putExtra("account", contactId);
        intent.putExtra("customization", new DefaultP2PSessionCustomization());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);


        context.startActivity(intent);
    }

    public static String getCurrentOrderId() {
        return currentOrderId;
    }


    /**
     * Empty or null texts show no toast.
     */
    private void showToast(String tips) {
        if (!TextUtils.isEmpty(tips)) {
            Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests 30 recommendations. A non-empty result is cached for showRandomRecommendations and
     * shown through runOnUiThread, which runs at once when already on the UI thread.
     */
    private void loadRecommendations() {
        BirthdayApi.getRecommendedChats(30, 0, 0, new ApiCallback<AccompanyChatResp>() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onComplete(int status, AccompanyChatResp resp) {
                if (isFinishing() || resp == null || resp.getItems() == null || resp.getItems().size() == 0) {
                    return;
                }
                recommendResp = resp;

                // Cards are drawn only after the response is cached, so the card's refresh link
                // has data to draw from.
                runOnUiThread(() -> showRecommendOnUi(resp));

            }

            private void showRecommendOnUi(AccompanyChatResp resp) {
                showRecommendCard(resp);
            }

            @Override
            public void onException(BirthdayPlusException e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * Joins badge tags with '、'; for example, tags A and B give 'A、B'. Without a badge it returns
     * an empty string.
     */
    private String joinUserTags() {
        StringBuilder tag = new StringBuilder();
        if (userInfo != null && userInfo.getBadge() != null) {
            for (String s : userInfo.getBadge().getTags()) {
                if (tag.length() > 0) {
                    tag.append("、");
                }
                tag.append(s);
            }
        }
        return tag.toString();
    }

    /**
     * Requires a loaded userInfo even when opening another user's page, such as a recommendation.
     */
    private void openHomepage(String userId, String source) {
        if (userInfo == null) {
            return;
        }

        //打开老师也页
        Intent intent = new Intent(this, HomepageActivity.class);
        intent.putExtra("uid", userId);
        intent.putExtra("r", source);
        startActivity(intent);
    }

    //打开拨打
    private void onCallClick() {
        // Calls need a badge user. Logged-out users are sent to login; otherwise the permission
        // helper runs and then opens the call screen.
        if (userInfo == null || userInfo.getBadge() == null) return;
        if (!MyApplication.getInstance().isLogin()) {
            Toast.makeText(IMChatActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setClass(IMChatActivity.this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        BirthdayUtils.startVoiceCallWithPermission(IMChatActivity.this, getSupportFragmentManager(), this::openVoiceCall);
    }

    private void navigateToLogin() {
        showToast("请先登录");
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * The back button and back key both route here. Work-address users who have not seen the
     * consult guide get the guide dialog instead of leaving; everyone else finishes with
     * RESULT_OK.
     */
    private void doFinish() {
        if (!AppPrefs.isMasterConsultGuideShown(IMChatActivity.this) && userInfo != null && userInfo.getWorkAddress() != null) {
            showFullScreenDialog();
        } else {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Reads contact, order, post and source from the extras. When 'r' is absent, it tries the deep
     * link's JSON 'intent' parameter, then the plain 'r' query. Each found source is prefixed onto
     * sourceTag, so the prefixes stack across calls: 'a...chat' becomes 'b...a...chat'.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            contactAccount = intent.getStringExtra("account");
            if (TextUtils.isEmpty(contactAccount)) {
                contactAccount = intent.getStringExtra("contactId");
            }
            // The static order id is replaced on every call, with null when the extra is absent.
            currentOrderId = intent.getStringExtra("orderId");
            postId = intent.getStringExtra("postId");
            if (!TextUtils.isEmpty(intent.getStringExtra("r"))) {
                sourceTag = intent.getStringExtra("r") + "..." + sourceTag;
            }
            if (TextUtils.isEmpty(intent.getStringExtra("r"))) {
                // When the JSON lacks 'r', optString gives an empty string, so the tag gains a
                // bare '...' prefix before the query is tried.
                JSONObject intentJson = parseIntentJson(intent);
                if (intentJson != null) {
                    sourceTag = intentJson.optString("r") + "..." + sourceTag;
                }
                // The plain 'r' query is used only when there is no JSON or it has no 'r' key.
                if (intentJson == null || !intentJson.has("r")) {
                    Uri uri = intent.getData();
                    if (uri != null && uri.getQueryParameter("r") != null) {
                        sourceTag = uri.getQueryParameter("r") + "..." + sourceTag;
                    }
                }
            }
        }
        // With no contact in the extras, the contact and order are recovered from the deep-link
        // JSON.
        if (TextUtils.isEmpty(contactAccount)) {
            parseIntentParams(intent);
        }

        // Registers observers only on the first run; onNewIntent calls this again.
        if (!observersRegistered) {
            observeMessageStatus(true);
        }
        // Views are rebound on every call, while the observers and EventBus registration happen
        // only on the first.
        initViews();

        if (!observersRegistered) {
            observersRegistered = true;
            EventBus.getDefault().register(this);
            // Welfare responses published under the ChatWelfareResp key update the free-call tip.
            EventTracker.observe(ChatWelfareResp.class, "ChatWelfareResp", this, welfareResp -> updateWelfareTip(welfareResp));
        }

    }


    /**
     * True for self chat, or when either order has a positive timestamp. Such chats skip quota
     * counting and input updates, and they always pass checkChatNumber. With no user loaded it is
     * false.
     */
    private Boolean isChatBlocked() {
        if (userInfo == null) {
            return false;
        }
        return (userInfo.getWorkAddress() != null && userInfo.getWorkAddress().getTimestamp() > 0) || (userInfo.getHomeAddress() != null && userInfo.getHomeAddress().getTimestamp() > 0) || isSelfChat;
    }


    /**
     * After the server accepts a service, the countdown starts with the returned seconds for that
     * request's pack.
     */
    private Unit onServiceRequestResult(SimpleRequest2 request, Integer p1) {
        startCountdown(p1, request.getPack_id());

        return null;
    }


    /**
     * p1 is the total seconds, p2 the pack id and p3 the tick index. diff is the seconds left, so
     * p1 = 90 with tick 30 gives 60.
     */
    private void onCountdownTick( int p1,  int p2, Long p3) throws Throwable {
        long diff = p1 - p3;
        CodecUtils.INSTANCE.setDurationText(diff, tipWordView);
        tipWordView.setTextColor(ContextCompat.getColor(IMChatActivity.this, R.color.color_008eff));
        // setDurationText has just written the formatted time into the view; this line reads it
        // back and wraps it in the countdown template.
        tipWordView.setText(String.format(getString(R.string.instant_divine_countdown), tipWordView.getText().toString()));

        // Re-sync the remaining time every 30 seconds
        if ((p1 - p3) != 0 && p3 != 0 && p3 % 30 == 0) {
            // With p1 = 90, the re-sync runs at ticks 30 and 60. Each re-sync restarts the
            // countdown from the server's remaining time, disposing of this one.
            requestRemainTime(p2);
        }

        // End the service when the countdown is about to run out
        if ((p1 - p3) <= 1 && isCountingDown) {
            // diff reaches 1 on the last tick, so the service closes here before onComplete. The
            // cleared flag then makes onCountdownFinished do nothing.
            resetServiceRequest();
        }

    }

    /**
     * Covers a countdown whose ticks never closed the service, such as p1 = 0, where completion
     * comes with no tick.
     */
    private void onCountdownFinished() throws Throwable {
        if (!isCountingDown) {
            return;
        }
        resetServiceRequest();

    }



    /**
     * Token error path: drops the service, re-fetches the quota without it and clears the static
     * flag.
     */
    private Unit resetOnServiceError(String reason) {
        serviceRequest = null;
        serviceId = 0;
        refreshChatStatus(0);
        hasAccompanyService = false;
        return null;
    }

    /**
     * Opens the call info screen for the loaded user with the source tag; onCallClick has already
     * checked userInfo.
     */
    private void openVoiceCall(int type) {
        Intent intent = new Intent(IMChatActivity.this, VoiceCallInfoActivity.class);
        intent.putExtra("r", sourceTag);
        intent.putExtra("userId", String.valueOf(userInfo.getUserId()));
        startActivity(intent);
    }

    /**
     * Send-result callback that does nothing; it returns null as the Unit value.
     */
    private static Unit onQuestionSent(Integer code, IMMessage message) {
        return null;
    }

    private Unit addQuestionMessage2(IMMessage message) {
        getMessageFragment().addQuestionMessage(message);
        return null;
    }

    private void onFollowClick(View view) {
        if (userInfo == null) {
            return;
        }
        followUser(String.valueOf(userInfo.getUserId()), sourceTag);
    }


    /**
     * Shows the server message. Code 0 re-fetches the quota for the current service; onBlockResult
     * below does the same after blocking.
     */
    private Unit onUnblockResult(final Integer code, final SimpleResult2 result) {
        IMChatActivity.this.showToast(result.msg);
        if (code == 0) {
            IMChatActivity.this.refreshChatStatus(IMChatActivity.this.serviceId);
        }
        return null;
    }


    private Unit onBlockResult(final Integer code, final SimpleResult2 result) {
        IMChatActivity.this.showToast(result.msg);
        if (code == 0) {
            IMChatActivity.this.refreshChatStatus(IMChatActivity.this.serviceId);
        }
        return null;
    }

    /**
     * Positive-button handler of the block confirmation. It needs a loaded targetUid, then runs
     * the block request through queryImStatus.
     */
    private void blockUser(int which) {
        if (targetUid == null) {
            return;
        }

        GlobalHttpUtils.INSTANCE.queryImStatus(contactAccount, this, (value, result) -> onBlockResult(value, result));
    }

    /**
     * isInBlackList is the value read when the menu opened. An unblock runs at once, while a block
     * first asks for confirmation. The popup closes either way.
     */
    private void toggleBlock(boolean isInBlackList, View view) {
        if (isInBlackList) {
            GlobalHttpUtils.INSTANCE.queryStatus(contactAccount, this, this::onUnblockResult);
        } else {
            DialogUtils2.showConfirmDialog(this, "提示", "拉黑后将收不到对方的私聊消息，是否要拉黑？", "拉黑", this::blockUser, "取消", null);
        }

        blacklistPopup.dismiss();

    }


    private void removeRecommendView(View v) {
        try {
            rootLayout.removeView(recommendView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The card's refresh link draws another three cards from the cached response.
     */
    private void loadMoreRecommend(View v) {
        showRandomRecommendations();
    }

    /**
     * Card taps open the user's page with '_chatRecommend' added to the source tag; openHomepage
     * still needs userInfo loaded.
     */
    private void openRecommendHomepage1(AccompanyChatItem item, View v) {
        openHomepage("" + item.getUid(), sourceTag + "_chatRecommend");
    }

    private void followRecommend1(AccompanyChatItem item, View v) {
        followUser("" + item.getUid(), sourceTag + "_chatRecommend");
    }

    private void openRecommendHomepage2(AccompanyChatItem item, View v) {
        openHomepage("" + item.getUid(), sourceTag + "_chatRecommend");
    }

    private void followRecommend2(AccompanyChatItem item, View v) {
        followUser("" + item.getUid(), sourceTag + "_chatRecommend");
    }

    private void openRecommendHomepage3(AccompanyChatItem item, View v) {
        openHomepage("" + item.getUid(), sourceTag + "_chatRecommend");
    }


    /**
     * Builds the end-chat dialog once. On every call it greys the button, removes its click and
     * starts a five-second CountdownTask chain for orderId. At zero the button finishes that
     * order; dismissing the dialog stops the chain.
     */
    public void showEndChatDialog(String orderId) {
        if (endChatDialog == null) {

            WindowManager.LayoutParams lp;
            endChatDialog = new Dialog(this, R.style.fullScreenLoading);
            lp = endChatDialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.x = 0;
            lp.y = 0;
            lp.gravity = Gravity.CENTER;
            lp.dimAmount = 0.7f;
            endChatDialog.getWindow().setAttributes(lp);
            endChatDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);


            endChatDialog.setContentView(R.layout.back_tip_dialog);
            endChatDialog.setCanceledOnTouchOutside(false);
            dialogCloseButton = endChatDialog.findViewById(R.id.dialogCloseButton);
            endChatButton = endChatDialog.findViewById(R.id.endChatButton);

            Drawable vectorDrawable = TintUtils.createTintedDrawable(this, R.drawable.ic_close, getResources().getColor(com.netease.nim.uikit.R.color.white));
            dialogCloseButton.setBackground(vectorDrawable);
            dialogCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    endChatDialog.dismiss();
                }
            });

        }

        // The button's grey tint is reapplied here because CountdownTask switches it to the active
        // drawable on each completed countdown.
        Drawable vectorDrawable = TintUtils.createTintedDrawable(this, R.drawable.bg_btn_press2, getResources().getColor(com.netease.nim.uikit.R.color.grey));
        endChatButton.setBackground(vectorDrawable);
        countdownSeconds = 5;
        endChatButton.setTextColor(getResources().getColor(R.color.color_cccccc));
        endChatButton.setText("结束并评价(" + countdownSeconds + "s)");
        // Without a listener the button cannot end the order early; CountdownTask attaches the
        // real one at zero.
        endChatButton.setOnClickListener(null);
        scheduleCountdownTick(orderId);

        endChatDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mainHandler != null) {
                    // mainHandler is used only for the CountdownTask chain, so clearing every
                    // callback stops a countdown in progress.
                    mainHandler.removeCallbacksAndMessages(null);
                }

            }
        });

        // The dialog is not shown on a finishing activity, though the tick chain has already been
        // scheduled.
        if (isFinishing()) {
            return;
        }
        if (!endChatDialog.isShowing()) {
            endChatDialog.show();
        }

    }


    /**
     * Follows userId, with tag as the source, and needs a loaded user and a login. Success shows a
     * toast, re-fetches the quota, since following may raise the allowance, and reloads
     * recommendations. Other statuses toast the server message.
     */
    public void followUser(final String userId, final String tag) {
        if (userInfo == null) {
            return;
        }

        if (!MyApplication.getInstance().isLogin()) {
            navigateToLogin();
            return;
        }

        BirthdayApi.updateFollowing(tag, userId, new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onComplete(int state, BaseResp baseResp) {
                if (isFinishing() || baseResp == null) {
                    return;
                }

                String status = baseResp.get("status");
                if ("0".equals(status)) {
                    showToast("关注成功");
                    refreshChatStatus(serviceId);
                    try {
                        loadRecommendations();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast(baseResp.get("message"));
                }
                // Sent after any completed response, success or not, so listening screens refresh
                // their forum info.
                sendBroadcast(new Intent("com.telvito.updateforuminfo"));
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                showToast(ex.getMessage());
            }
        });
    }

    /**
     * Decodes the URL-encoded 'intent' query parameter of the data URI as JSON. It returns null
     * when there is no URI or parameter, or when the text does not decode or parse.
     */
    public JSONObject parseIntentJson(Intent intent) {
        if (intent == null) {
            return null;
        }
        Uri uri = intent.getData();
        if (uri != null) {
            String string = uri.getQueryParameter("intent");
            try {
                String decoded = URLDecoder.decode(string, "utf-8");
                return new JSONObject(decoded);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

/**
 * EventBus handler: it stores the request, asks the server to accept it, and starts the countdown
 * with the returned seconds.
 */
@Subscriber(tag = "accept_im_service")
public void acceptIMService(SimpleRequest2 val) {
    serviceRequest = val;
    GlobalHttpUtils.INSTANCE.acceptImService(serviceRequest, value -> onServiceRequestResult(val, value));
}


    /**
     * The message fragment asks here before sending. Sending is allowed in self chat, in blocked
     * order chats, while messages remain, or when both limits are -1.
     */
    @Override
public void checkChatNumber(ChatCheckListener listener) {
    if (listener == null) {
        return;
    }
    if (isSelfChat || isChatBlocked() || (remainingChatCount > 0 || (followNumber == -1 && noFollowNumber == -1))) {
        listener.hasChatNumber(remainingChatCount);
    } else {
        // -1 means the quota never loaded, so an error is reported instead of an empty quota.
        if (remainingChatCount == -1) {
            listener.onException();
            return;
        }
        listener.noChatNumber();
    }
}


    /**
     * Reads contact, order and source from the deep-link JSON. The 'r' fallback reads the URI of
     * getIntent(), not the passed intent.
     */
    public void parseIntentParams(Intent intent) {
    JSONObject intentJson = parseIntentJson(intent);
    if (intentJson != null) {
        contactAccount = intentJson.optString("contactId");
        currentOrderId = intentJson.optString("orderId");
        if (intentJson.has("r")) {
            sourceTag = intentJson.optString("r") + "..." + sourceTag;
            if (TextUtils.isEmpty(intentJson.optString("r"))) {
                Uri uri = getIntent().getData();
                if (uri != null && uri.getQueryParameter("r") != null) {
                    sourceTag = uri.getQueryParameter("r") + "..." + sourceTag;
                }
            }
        }
        // Writes the parsed values back as extras, so code that reads the intent later finds them.
        intent.putExtra("orderId", currentOrderId);
        intent.putExtra("account", contactAccount);
        intent.putExtra("customization", new DefaultP2PSessionCustomization());
    }
}


    /**
     * Latest intent from onNewIntent; fragment() parses it first when no contact is known.
     */
    private Intent pendingIntent;

    /**
     * Creates the message fragment for contactAccount, recovering the account from the deep link
     * when needed, and returns null when there is no intent at all.
     */
    @Override
    protected MessageFragment fragment() {
        if (TextUtils.isEmpty(contactAccount)) {
            if (pendingIntent != null) {
                parseIntentParams(pendingIntent);
            } else if (getIntent() != null) {
                parseIntentParams(getIntent());
            } else {
                return null;
            }
        }
        Bundle extras = getIntent() != null ? getIntent().getExtras() : pendingIntent != null ? pendingIntent.getExtras() : null;
        Bundle arguments = new Bundle();
        arguments.putString("orderId", currentOrderId);
        arguments.putString("account", contactAccount);
        arguments.putSerializable("customization", new DefaultP2PSessionCustomization());
        new StringBuilder("contactId =").append(contactAccount);
        arguments.putSerializable("type", SessionTypeEnum.P2P);
        arguments.putString("r", sourceTag);
        final MessageFragment fragment = new MessageFragment();
        fragment.setArguments(arguments);
        fragment.setContainerId(R.id.message_fragment_container);
        // Attaches the check interface 500 ms later on a new Handler; refreshChatStatus attaches
        // it again after each successful load.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.setChatCheckInter(IMChatActivity.this);
            }
        }, 500);
        return fragment;
    }

    /**
     * Registers the receiver for the accompany-update action, then processes the launch intent
     * through handleIntent.
     */
    @Override
    protected void initToolBar() {
        super.initToolBar();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telvito.updateaccompany");
        // Only this one action is added to the filter.
        registerReceiver(loginReceiver, filter);
        handleIntent(getIntent());
    }

    @Subscriber(tag = "jump_to_buy_service")
    public void jumpToBuyService(String uri) {
        BirthdayUtils.openUriWithParams(this, uri, sourceTag);
    }

    /**
     * Request code 1 is the evaluation screen, and its return reloads the user and the order
     * state.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            refreshUserInfo();
        }
    }

    /**
     * Unregisters the status observer, the receiver and EventBus, then cancels the welfare timer
     * and disposes of the countdown. Failures from unregisterReceiver are swallowed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        observeMessageStatus(false);
        MyApplication.getInstance().imCheckTime = 0L;
        try {
            if (loginReceiver != null) {
                unregisterReceiver(loginReceiver);
            }
        } catch (Exception e) {
            e.getMessage();
        }
        EventBus.getDefault().unregister(this);
        if (serviceRequest != null) serviceRequest = null;
        if (welfareTimer != null) {
            welfareTimer.cancel();
        }
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
    }

    /**
     * The back key is consumed and routed to doFinish, so the consult guide can appear first.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A reused instance takes the new contact: the deep link is parsed into extras, handleIntent
     * runs again, a fresh message fragment is swapped in, and the old recommendation card is
     * removed.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        pendingIntent = intent;
        parseIntentParams(intent);
        handleIntent(pendingIntent);
        setMessageFragment((MessageFragment) switchContent(fragment()));
        try {
            rootLayout.removeView(recommendView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells NIM which P2P account is on screen and logs into NIM when it is not logged in. It then
     * reloads the user, so every return refreshes the profile, service and quota.
     */
    @Override
    protected void onResume() {
        super.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount(contactAccount, SessionTypeEnum.P2P);
        if (NIMClient.getStatus() != StatusCode.LOGINED) {
            MyApplication.getInstance().loginNim();
        }
        refreshUserInfo();
    }

    @Subscriber(tag = "refresh_blocked_state")
    public void refreshBlockState() {
        refreshChatStatus(serviceId);
    }

    /**
     * Sends a question card whose image attachment, at a fixed size, links to the question detail
     * deep link for the post. An empty argument falls back to postId.
     */
    @Subscriber(tag = "send_question")
    public void sendQuestion(String p1) {
        if (TextUtils.isEmpty(p1)) {
            p1 = postId;
        }
        QuestionAttachment questionAttachment = new QuestionAttachment();
        questionAttachment.setType("image");
        AttachmentInfo attachmentInfo = new AttachmentInfo();
        attachmentInfo.src = "https://static.example/uploads/PMSelfService/app/share_question.png";
        // The id is JSON-quoted, so 12 becomes {"postId":"12"}, and then URL-encoded into the
        // link's intent parameter.
        String jsonStr = String.format("{\"postId\":%s}", JSONObject.quote(String.valueOf(p1)));
        try {
            attachmentInfo.uri = "birthdayplus://questiondetail?intent=" + URLEncoder.encode(jsonStr, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Fixed display size of the card image.
        attachmentInfo.width = 705;
        attachmentInfo.height = 210;
        questionAttachment.setAttachmentInfo(attachmentInfo);

        ImSendMsgUtils.Companion.getInstance().sendQuestionMessage(sessionId, questionAttachment, value -> addQuestionMessage2(value), (code, message) -> onQuestionSent(code, message));

    }

    /**
     * Serves both the EventBus event and refreshUserInfo. It reloads the user first when no
     * service is known yet, then requests the remaining time that starts the countdown.
     */
    @Subscriber(tag = "im_buy_service_open_time")
    public void serviceOpenTime(int p1) {
        if (serviceId == 0) {
            refreshUserInfo();
        }
        requestRemainTime(p1);
    }

    @Subscriber(tag = "to_question")
    public void toQuestion(String p1) {
        Intent toQuestionIntent = new Intent(this, UserQuestionActivity.class);
        toQuestionIntent.putExtra("type", p1);
        startActivity(toQuestionIntent);
    }

    @Subscriber(tag = "to_question_detail")
    public void toQuestionDetail(String p1) {
        BirthdayUtils.openUri(this, p1);
    }

    /**
     * IMChatCheckInter callback that re-fetches the quota for the current service.
     */
    @Override
    public void updateChatNumber() {
        refreshChatStatus(serviceId);
    }
}
