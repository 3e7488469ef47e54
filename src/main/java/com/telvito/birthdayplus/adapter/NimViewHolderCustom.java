/*
 * Renders one chat message row for custom attachments by switching on the attachment type:
 * free-chat prompts, priced voice-call invites, timed mic prompts, profile cards fetched over
 * HTTP, images, ask-word service invites, or plain text. Views are looked up once in bindViews,
 * and bindContentView then runs for each message shown in the recycled row. Each render path ends
 * in one of the show methods, which set the visibility of every sub-layout so only one shows.
 * Invite state is stored through AccessChecker under the contact account joined with the
 * attachment create time. The bind logic, the expiry timer, the wallet check and the recharge
 * observer all read and write that state. An accepted invite goes through getNeteaseUser,
 * preLianMai and gotoLianMai, and a recharge result re-enters the flow through chargeObserver.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.talnedor.framework.network.model.request.SimpleRequest2;
import com.talnedor.framework.utils.CodecUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.bean.CustomImageInfo;
import com.netease.nim.uikit.api.bean.CustomUserInfo;
import com.netease.nim.uikit.business.session.activity.WatchMessagePictureActivity;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.http.NimHttpClient;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.telvito.birthdayplus.ForumPreviewActivity;
import com.telvito.birthdayplus.IMChatActivity;
import com.telvito.birthdayplus.LoginActivity;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.RechargeActivity;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.NeteaseUserResp;
import com.telvito.birthdayplus.ui.dialog.BaseAlertDialog;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.DensityUtil;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.EventTracker;

import callback.ApiCallback;

import ui.popup.HtmlTextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import app.device.AccessChecker;

/**
 * Row holder reused by the adapter for many messages. Its fields are filled once by bindViews,
 * while type, uri and the visible layout are reset by each bindContentView call.
 */
public class NimViewHolderCustom extends MsgViewHolderBase {
    private ConstraintLayout mRoot;
    private ImageView mIv_avatar;
    private TextView mTv_name;
    private TextView mTv_des;
    private View mView;
    private ConstraintLayout new_chat_mic;
    private ConstraintLayout new_chat_mic_late;
    private ConstraintLayout new_pre_chat_mic;
    private TextView mTv_card;
    private ImageView mIv_progress;
    private TextView mTv_loading;
    private ImageView mIv_failed;
    private TextView mTv_load_failed;
    private Group mGroup_loadfailed;
    private Group mGroup_loading;
    private Group mGroup_card_content;
    private ImageView mIv_image;
    private TextView tv_chat_mic_button;
    private TextView tv_title_alert_content;
    private TextView tv_title_pay_content;
    private TextView tv_title_pre_content;
    private TextView tv_title_pre;
    private ImageView iv_title;
    private TextView new_chat_mic_content;
    private TextView new_chat_mic_late_content;
    private TextView new_chat_mic_time;
    private ImageView inviteTitle;
    private TextView inviteContent;
    private TextView inviteButton;
    private TextView inviteStatus;
    private ConstraintLayout inviteLayout;
    /**
     * Invite states kept per invite in AccessChecker. 1 is pending, 2 is accepted and 3 is
     * expired. showPreChatMic draws each of them, and any other stored value is shown as expired
     * by bindContentView.
     */
    private static final int PRE_CHAT_MIC = 1;
    private static final int PRE_CHAT_MIC_ACCEPT = 2;
    private View llFreeChat;
    private TextView tvFreeChatTitle;
    private TextView tvFreeChatMsg;
    private TextView tvFreeChatButton;
    private static final int PRE_CHAT_MIC_LATE = 3;
    /**
     * Type and uri of the message bound last. leftBackground, rightBackground and onItemClick read
     * these, so they describe the current message only after bindContentView has run for it.
     */
    private String type;
    private String uri;
    private TextView tvContent;
    private int price;
    /**
     * Expert id sent with the card request. It is set just before loadCardData, and a retry tap
     * reuses the value from the latest card bind.
     */
    private int uid;
    /**
     * Balance parsed from the latest wallet reply. It is compared with the cost divided by 100 and
     * set to 0.0 when the reply value can't be parsed.
     */
    double balance = 0;
    BaseAlertDialog baseAlertDialog;
    /**
     * Countdown for the live chat mic prompt. It is stored so bindContentView can cancel it before
     * this row shows another message.
     */
    private CountDownTimer micTimer;

    /**
     * Listens for the Boolean posted under the RechargeActivity key. On true, and only when this
     * row's attachment create time equals the app's current inviteCreateTime, the invite is stored
     * as accepted and the call flow continues as after a funded accept. False, or no current
     * contact, changes nothing.
     */
    private Observer<Boolean> chargeObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean aBoolean) {
            if (aBoolean) {

                if (IMChatActivity.getContactAccount() == null) {
                    return;
                }

                if (((CustomAttachment) message.getAttachment()).getCreate_time() == MyApplication.getInstance().inviteCreateTime) {
                    AccessChecker.setInviteStatus(context, IMChatActivity.getContactAccount() + ((CustomAttachment) message.getAttachment()).getCreate_time(), PRE_CHAT_MIC_ACCEPT);
                    showPreChatMic(PRE_CHAT_MIC_ACCEPT);
                    getNeteaseUser();
                }

            }
        }
    };
    /**
     * User reply stored by getNeteaseUser and read by gotoLianMai. It stays null until a reply
     * arrives, and gotoLianMai returns early while it is null.
     */
    NeteaseUserResp resp;

    public NimViewHolderCustom(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        // Views are bound here once per holder, not once per message.
        bindViews();
    }

    private void bindViews() {

        // The observer only touches views when it fires later, so registering it before the
        // lookups below is enough.
        EventTracker.observe(Boolean.class, "RechargeActivity", chargeObserver);

        mRoot = findViewById(R.id.root);
        mIv_avatar = findViewById(R.id.iv_avatar);
        mTv_name = findViewById(R.id.tv_name);
        mTv_des = findViewById(R.id.tv_des);
        mView = findViewById(R.id.view);
        mTv_card = findViewById(R.id.tv_card);
        mIv_progress = findViewById(R.id.iv_progress);
        mTv_loading = findViewById(R.id.tv_loading);
        mIv_failed = findViewById(R.id.iv_failed);
        mTv_load_failed = findViewById(R.id.tv_load_failed);
        mGroup_loadfailed = findViewById(R.id.group_loadfailed);
        mGroup_loading = findViewById(R.id.group_loading);
        mGroup_card_content = findViewById(R.id.group_card_content);
        mIv_image = findViewById(R.id.iv_image);
        tvContent = findViewById(R.id.tv_content);
        new_chat_mic_late = findViewById(R.id.new_chat_mic_late);
        new_chat_mic = findViewById(R.id.new_chat_mic);
        new_chat_mic_late_content = findViewById(R.id.new_chat_mic_late_content);
        new_chat_mic_content = findViewById(R.id.new_chat_mic_content);
        new_chat_mic_time = findViewById(R.id.new_chat_mic_time);
        new_pre_chat_mic = findViewById(R.id.new_pre_chat_mic);
        iv_title = findViewById(R.id.iv_title);
        tv_title_pre = findViewById(R.id.tv_title_pre);
        tv_title_pre_content = findViewById(R.id.tv_title_pre_content);
        tv_title_pay_content = findViewById(R.id.tv_title_pay_content);
        tv_title_alert_content = findViewById(R.id.tv_title_alert_content);
        tv_chat_mic_button = findViewById(R.id.tv_chat_mic_button);

        inviteLayout = findViewById(R.id.word_invite_layout);
        inviteTitle = findViewById(R.id.invite_title);
        inviteContent = findViewById(R.id.invite_content);
        inviteStatus = findViewById(R.id.invite_status);
        inviteButton = findViewById(R.id.invite_word_button);

        // Must follow the mRoot lookup, because the free-chat view is searched for and added
        // inside mRoot.
        ensureFreeChatView();

        EventBus.getDefault().register(this);
    }

    /**
     * Leaves a single hidden child with id ll_free_chat in mRoot and caches it with its three text
     * views. The loop walks children from last to first, so it keeps the last match and removes
     * earlier ones without shifting indices it has yet to visit. For example, matches at indices 2
     * and 5 keep 5 and remove 2.
     */
    private void ensureFreeChatView() {
        if (mRoot == null) {
            return;
        }

        try {
            View keep = null;
            for (int i = mRoot.getChildCount() - 1; i >= 0; i--) {
                View child = mRoot.getChildAt(i);
                if (child == null) {
                    continue;
                }
                if (child.getId() != R.id.ll_free_chat) {
                    continue;
                }
                if (keep == null) {
                    keep = child;
                } else {
                    mRoot.removeViewAt(i);
                }
            }

            if (keep == null) {
                // mRoot is passed only to resolve the inflated layout; the view is attached by
                // addView below with constraints pinning it to all four parent edges, which
                // centres it.
                keep = LayoutInflater.from(context).inflate(R.layout.layout_free_chat_im, mRoot, false);
                ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT
                );
                lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                keep.setLayoutParams(lp);
                mRoot.addView(keep);
            }

            // Starts hidden. Only showFreeChat turns it on, through setFreeChatVisible(true).
            keep.setVisibility(View.GONE);
            llFreeChat = keep;
            tvFreeChatTitle = llFreeChat.findViewById(R.id.tv_title);
            tvFreeChatMsg = llFreeChat.findViewById(R.id.tv_msg);
            tvFreeChatButton = llFreeChat.findViewById(R.id.tv_button);
        } catch (Exception e) {
            e.printStackTrace();
            llFreeChat = null;
            tvFreeChatTitle = null;
            tvFreeChatMsg = null;
            tvFreeChatButton = null;
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_custom_layout_name_card;
    }

    @Override
    protected void bindContentView() {
        // Stops a mic countdown left from the previous message, so its ticks and finish no longer
        // write into views that now show this one.
        if (micTimer != null) micTimer.cancel();
        CustomAttachment customAttachment = null;
        // A failed cast leaves customAttachment null, and the parse below then throws as well.
        // Both exceptions are caught, so title becomes empty and expire_time 0 before the null
        // check returns.
        try {
            customAttachment = (CustomAttachment) message.getAttachment();
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(customAttachment.getContent());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String title = jsonObject == null ? "" : jsonObject.optString("title");
        // expire_time is in seconds since the epoch. A missing key reads as 0, and later code
        // multiplies it by 1000 to compare with currentTimeMillis.
        int expire_time = jsonObject == null ? 0 : jsonObject.optInt("expire_time");

        if (customAttachment == null || TextUtils.isEmpty(customAttachment.getType())) {
            setFreeChatVisible(false);
            return;
        }

        type = customAttachment.getType();
        uri = customAttachment.getUri();
        // Hides the free-chat view up front. Only the free_chat branch shows it again.
        setFreeChatVisible(false);

        if ("free_chat".equals(type)) {
            showFreeChat(customAttachment);
        } else if ("invite_chat".equals(type)) {
            // Without chat data there is nothing to price, so the row keeps whatever layout it
            // showed before.
            if (customAttachment.getChat_data() == null) {
                return;
            }
            price = customAttachment.getChat_data().getPrice();
//预计通话
            tv_title_pre_content.setText(customAttachment.getChat_data().getTime() + "分钟");

            // Payment is billable minutes times price, divided by 100. For example, time 30,
            // free_time 5 and price 200 give (30 - 5) * 200 / 100 = 50.0. The double casts keep
            // fractions such as 12.5.
            tv_title_pay_content.setText("预计支付: " + (double) (customAttachment.getChat_data().getTime() - customAttachment.getChat_data().getFree_time()) * (double) customAttachment.getChat_data().getPrice() / 100 + "元");
            if (customAttachment.getChat_data().getContent() != null) {
                String content = "";
                // Content parts are joined with no separator.
                for (String s : customAttachment.getChat_data().getContent()) {
                    content = content + s;
                }
                tv_title_alert_content.setText(content);
            }

            // Only the invite whose create time equals the app's current inviteCreateTime can
            // still be pending. Every other invite shows as either accepted or expired.
            if (customAttachment.getCreate_time() == MyApplication.getInstance().inviteCreateTime) {
                if (IMChatActivity.getContactAccount() == null) {
                    return;
                }
                // Milliseconds left. For example, expire_time 1000 s with the clock at 990000 ms
                // gives 10000 ms, and a past or zero expire_time gives a negative value.
                long l = expire_time * 1000L - System.currentTimeMillis();

                // Pending and not yet expired: draw the live state, check the wallet just to pick
                // the button label, and start the timer that flips the stored state to expired.
                if (AccessChecker.getInviteStatus(context, IMChatActivity.getContactAccount() + customAttachment.getCreate_time()) == PRE_CHAT_MIC && l > 0) {
                    showPreChatMic(AccessChecker.getInviteStatus(context, IMChatActivity.getContactAccount() + customAttachment.getCreate_time()));
                    getWalletValue((customAttachment.getChat_data().getTime() - customAttachment.getChat_data().getFree_time()) * customAttachment.getChat_data().getPrice(), false, customAttachment);
                    countDownTimer(customAttachment, l);
                    // Effectively final copy, so the click listener uses this bind's attachment.
                    CustomAttachment finalAttachment = customAttachment;
                    tv_chat_mic_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // While a video call is running, accepting is refused with a toast.
                            if (IMChatActivity.isVideoTalking) {
                                Toast.makeText(context, context.getString(R.string.video_talking_no), Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // Reads the stored state again at tap time, so a tap after expiry or
                            // after acceptance does nothing.
                            if (AccessChecker.getInviteStatus(context, IMChatActivity.getContactAccount() + finalAttachment.getCreate_time()) == PRE_CHAT_MIC) {
                                getWalletValue((finalAttachment.getChat_data().getTime() - finalAttachment.getChat_data().getFree_time()) * finalAttachment.getChat_data().getPrice(), true, finalAttachment);
                            }
                        }
                    });
                } else if (AccessChecker.getInviteStatus(context, IMChatActivity.getContactAccount() + customAttachment.getCreate_time()) == PRE_CHAT_MIC_ACCEPT) {
                    showPreChatMic(PRE_CHAT_MIC_ACCEPT);
                } else {
                    // Stored state is neither pending nor accepted, or time has run out, so the
                    // invite is drawn as expired.
                    if (IMChatActivity.getContactAccount() == null) {
                        return;
                    }
                    showPreChatMic(PRE_CHAT_MIC_LATE);
                }
            } else {
                if (AccessChecker.getInviteStatus(context, IMChatActivity.getContactAccount() + customAttachment.getCreate_time()) == PRE_CHAT_MIC_ACCEPT) {
                    showPreChatMic(PRE_CHAT_MIC_ACCEPT);
                } else {
                    if (IMChatActivity.getContactAccount() == null) {
                        return;
                    }
                    showPreChatMic(PRE_CHAT_MIC_LATE);
                }
            }

        } else if ("chat".equals(type) && expire_time > -1) {
            // Chat prompt. A missing expire_time reads as 0, which is already past, so it shows
            // the expired layout. An expire_time of -1 or lower skips this branch and ends in the
            // text fallback.
            long l = expire_time * 1000L - System.currentTimeMillis();


            // The live prompt with its countdown appears only for the app's current invite and
            // only while time remains.
            if (l > 0 && customAttachment.getCreate_time() == MyApplication.getInstance().inviteCreateTime) {
                new_chat_mic_late.setVisibility(View.GONE);
                new_chat_mic_content.setText(title);
                new_chat_mic.setVisibility(View.VISIBLE);
                // The timer is started before showMic. Its first tick writes the seconds label.
                countDownTimerMIc(customAttachment, l);
                showMic();

            } else {
                new_chat_mic_late.setVisibility(View.VISIBLE);
                new_chat_mic.setVisibility(View.GONE);
                new_chat_mic_late_content.setText(title);
                showMicLate();
            }
        } else if ("card".equals(type) && customAttachment.getUid() != 0) {
            // uid is stored first because loadCardData reads the field, not a parameter. A card
            // attachment with uid 0 falls through to the text fallback.
            uid = customAttachment.getUid();
            loadCardData(customAttachment.getUri());
        } else if ("image".equals(type)) {
            // Copies size, src and uri into the info object that setupImage works from.
            CustomImageInfo customImageInfo = new CustomImageInfo();
            customImageInfo.setSrc(customAttachment.getSrc());
            customImageInfo.setWidth(customAttachment.getWidth());
            customImageInfo.setHeight(customAttachment.getHeight());
            customImageInfo.setUri(customAttachment.getUri());
            setupImage(customImageInfo);
        } else if ("ask_word".equals(type)) {
            setWordData(customAttachment);
        } else if ("text".equals(type)) {
            setupTxt(customAttachment.getMsg());
        } else {
            // Unknown types are shown the same way as text.
            setupTxt(customAttachment.getMsg());
        }
    }

    /**
     * Draws an ask-word service invite. Two facts choose the look: whether now, in seconds, is
     * past expire_time, and whether status is 0. Expired with status 0 shows the recycled style
     * and grey button. Any non-zero status shows the accepted style. Live with status 0 shows the
     * red button, which is the only case whose tap can send a request.
     */
    private void setWordData(CustomAttachment customAttachment) {
        if(customAttachment.getWord_data() == null){
            return;
        }

        // Every other sub-layout is hidden at once. The invite content itself is filled in by the
        // delayed block.
        contentContainer.setBackgroundColor(context.getResources().getColor(R.color.white));
        new_chat_mic.setVisibility(View.GONE);
        new_chat_mic_late.setVisibility(View.GONE);
        mGroup_loading.setVisibility(View.GONE);
        mGroup_loadfailed.setVisibility(View.GONE);
        mGroup_card_content.setVisibility(View.GONE);
        mIv_image.setVisibility(View.GONE);
        tvContent.setVisibility(View.GONE);
        new_pre_chat_mic.setVisibility(View.GONE);
        inviteLayout.setVisibility(View.VISIBLE);

            // Runs 100 ms later on the layout's message queue, so it reads customAttachment as it
            // is at that moment, not as it was at bind time.
            inviteLayout.postDelayed(() -> {
                setupRoot(true);
                int inviteTitleRes;
                int statusBgRes;
                String statusLabel;
                String buttonText = context.getString(R.string.ask_word_button_title);
                int buttonTextColor;
                int inviteStatusTextColor;
                int inviteContentTextColor;
                int inviteButtonBg;
                // Example: expire_time 1000 with the clock at 1001 s takes the expired branch. At
                // exactly 1000 s the invite still counts as live.
                if (System.currentTimeMillis() / 1000 > customAttachment.getExpire_time()) {
                    if (customAttachment.getStatus() == 0) {
                        inviteTitleRes = R.mipmap.invite_overtime;
                        statusBgRes = R.drawable.bg_e9e9e9_radius_8;
                        statusLabel = context.getString(R.string.recycle);
                        buttonText = context.getString(R.string.recycled);
                        inviteStatusTextColor = R.color.color_999999;
                        inviteContentTextColor = R.color.color_999999;
                        buttonTextColor = R.color.color_999999;
                        inviteButtonBg = R.drawable.bg_ffe9e9e9_17;
                    } else {
                        inviteTitleRes = R.mipmap.invite_accept;
                        statusBgRes = R.drawable.bg_1dc5bd_radius_8;
                        statusLabel = context.getString(R.string.invite_status_title);
                        buttonTextColor = R.color.color_ee999e;
                        inviteStatusTextColor = R.color.color_ee999e;
                        inviteContentTextColor = 2131099714;
                        inviteButtonBg = R.drawable.bg_ffe9e9e9_17;
                    }
                } else {
                    if (customAttachment.getStatus() == 0) {
                        inviteTitleRes = R.mipmap.invite_send;
                        statusBgRes = R.drawable.bg_ff3939_radius_8;
                        statusLabel = context.getString(R.string.recycling);
                        buttonText = context.getString(R.string.ask_word_button_title);
                        buttonTextColor = R.color.color_ee999e;
                        inviteStatusTextColor = R.color.color_ee999e;
                        inviteContentTextColor = 2131099714;
                        inviteButtonBg = R.drawable.bg_ffff3939_17;
                    } else {
                        inviteTitleRes = R.mipmap.invite_accept;
                        statusBgRes = R.drawable.bg_1dc5bd_radius_8;
                        statusLabel = context.getString(R.string.invite_status_title);
                        buttonTextColor = R.color.color_ee999e;
                        if (System.currentTimeMillis() / 1000 < customAttachment.getExpire_time()) {

                            // Non-zero status before expiry broadcasts the pack id under
                            // im_buy_service_open_time. This check differs from the outer one only
                            // at the exact expiry second, where nothing is posted.
                            EventBus.getDefault().post(customAttachment.getWord_data().getPack_id(), "im_buy_service_open_time");
                        }
                        inviteButtonBg = R.drawable.bg_ffe9e9e9_17;
                        inviteStatusTextColor = R.color.color_ee999e;
                        inviteContentTextColor = 2131099714;
                    }
                    // refresh the list once the invitation expires
                    CodecUtils.INSTANCE.startCountdown((int)(customAttachment.getExpire_time() - System.currentTimeMillis() / 1000), () -> {
                        // Runs after the seconds passed to startCountdown, which are expire_time
                        // minus now (for example 60 for expiry 1060 at 1000 s). Redrawing every
                        // row rebinds this one into its expired branch.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }


                        return null;
                    });
                }

                inviteTitle.setImageResource(inviteTitleRes);
                inviteStatus.setBackgroundResource(statusBgRes);
                inviteStatus.setTextColor(ContextCompat.getColor(context, inviteStatusTextColor));
                inviteStatus.setText(statusLabel);

                inviteContent.setTextColor(ContextCompat.getColor(context, inviteContentTextColor));
                // The compact HTML mode needs API 24. Older versions use the one-argument form.
                if (Build.VERSION.SDK_INT >= 24) {
                    inviteContent.setText(Html.fromHtml(customAttachment.getWord_data().getContent(), Html.FROM_HTML_MODE_COMPACT));
                } else {
                    inviteContent.setText(Html.fromHtml(customAttachment.getWord_data().getContent()));
                }
                // 15 dp bottom padding, applied again on every bind.
                int btmPadding = DensityUtil.dpToPx(15);
                inviteLayout.setPadding(0, 0, 0, btmPadding);

                inviteButton.setText(buttonText);
                inviteButton.setTextColor(ContextCompat.getColor(context, buttonTextColor));
                inviteButton.setBackground(ContextCompat.getDrawable(context, inviteButtonBg));

                // Only the receiving side gets the action button. The sending side sees the status
                // label instead.
                if (isReceivedMessage()) {
                    inviteButton.setVisibility(View.VISIBLE);
                    inviteStatus.setVisibility(View.GONE);
                    inviteButton.setOnClickListener(v -> {
                        // The click acts only while the button still shows the ask title and the
                        // status is 0. The listener is removed once the request is posted, so a
                        // second tap does nothing until the next bind.
                        if (TextUtils.equals(context.getString(R.string.ask_word_button_title), inviteButton.getText().toString().trim())) {
                            if (customAttachment.getStatus() == 0) {
                                // The button is greyed as soon as it is tapped, before any reply
                                // arrives.
                                inviteButton.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                                inviteButton.setBackgroundResource(R.drawable.bg_ffe9e9e9_17);
                                EventBus.getDefault().post(
                                        new SimpleRequest2(
                                                customAttachment.getWord_data().getPack_id(),
                                                customAttachment.getWord_data().getUnique_key()
                                        )
                                        , "accept_im_service"
                                );
                                inviteButton.setOnClickListener(null);
                            }
                        }
                    });
                } else {
                    inviteButton.setVisibility(View.GONE);
                    inviteStatus.setVisibility(View.VISIBLE);
                }

                // Scans every loaded message. Any other copy with the same unique_key that is
                // still at status 0 is set to 1 in memory. Each item refresh is posted to mRoot's
                // queue rather than called inside the scan.
                if (customAttachment.getStatus() == 1 ) {
//                    如果别人接受了我就需要把自己的设置为1
                    for (int i = 0; i < adapter.getDataSize(); i++) {
                        IMMessage imMessage = (IMMessage) adapter.getData().get(i);
                        if (imMessage.getAttachment() instanceof CustomAttachment) {
                            CustomAttachment msgAttachment = (CustomAttachment) imMessage.getAttachment();
                            if (msgAttachment != null && msgAttachment.getWord_data() != null) {
                                CustomAttachment.WordData word_data = msgAttachment.getWord_data();
                                // The status checks make a repeated bind do nothing for rows that
                                // are already at 1.
                                if (TextUtils.equals(customAttachment.getWord_data().getUnique_key(), word_data.getUnique_key()) && msgAttachment.getStatus() == 0 && customAttachment.getStatus() == 1) {
                                    msgAttachment.setStatus(1);
                                    // Copied into an effectively final local so the posted lambda
                                    // refreshes this index.
                                    int position = i;
                                    mRoot.post(() ->
                                            adapter.notifyDataItemChanged(position)
                                    );
                                }
                            }
                        }
                    }
                }

            }, 100L);
    }


    /**
     * Moves a still-pending invite to PRE_CHAT_MIC_LATE when l ms run out. There is no tick UI. At
     * finish the key is built from the given attachment, and the layout changes only if the
     * holder still shows it.
     */
    public void countDownTimer(CustomAttachment customAttachment, long l) {

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(customAttachment.getContent());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String title = jsonObject.optString("title");

        new CountDownTimer(l, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }


            @Override
            public void onFinish() {

                // The stored state is read again at finish, so an invite accepted during the
                // countdown is not overwritten as expired.
                if (AccessChecker.getInviteStatus(context, IMChatActivity.getContactAccount() + customAttachment.getCreate_time()) == PRE_CHAT_MIC) {
                    AccessChecker.setInviteStatus(context, IMChatActivity.getContactAccount() + customAttachment.getCreate_time(), PRE_CHAT_MIC_LATE);
                    if (message.getAttachment() == customAttachment) {
                        showPreChatMic(PRE_CHAT_MIC_LATE);
                    }

                }
            }
        }.start();
    }

    @Override
    protected int leftBackground() {
        // Returning 0 makes setBackgroundResource clear the bubble, because card, image and
        // free_chat rows draw their own background or none.
        if ("card".equals(type) || "image".equals(type) || "free_chat".equals(type)) {
            return 0;
        }
        return super.leftBackground();
    }

    @Override
    protected int rightBackground() {
        if ("card".equals(type) || "image".equals(type) || "free_chat".equals(type)) {
            return 0;
        }
        return super.rightBackground();
    }

    /**
     * Fetches the expert profile for uid and fills the card, showing the loading group first. When
     * the user is not logged in, no request is made and the row keeps its previous layout.
     */
    private void loadCardData(final String uri) {
        if (MyApplication.getInstance().isLogin()) {
            showProgress();
            Map<String, String> params = new HashMap<>();
            params.put("r", "idcard");
            params.put("expert_uid", uid + "");
            // Holds the message bound at request time, so the callback can tell whether the row
            // has since been rebound.
            final Object requestMessage = message;

            NimHttpClient.getInstance().init(context).execute("https://api.sample-host.example/forum/profile", params, (response, code, exception) -> {
                // A response for a message this holder no longer shows is dropped.
                if (requestMessage != message) {
                    return;
                }
                if (null != exception) {
                    Toast.makeText(context, exception.getMessage(), Toast.LENGTH_SHORT).show();
                    onCardLoadFailed();
                    return;
                }
                // Codes other than 200 toast the numeric code and show the retry view.
                if (code == 200) {
                    if (response != null) {
                        // A body that fails to parse, or whose id is empty, is treated as a failed
                        // load.
                        final CustomUserInfo userInfo = doResponse(response);
                        if (TextUtils.isEmpty(userInfo.getUid())) {
                            onCardLoadFailed();
                        } else {
                            // Any exception while filling the card is printed and ignored.
                            try {
                                userInfo.setUri(uri);
                                onCardLoadSuccess(userInfo);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        onCardLoadFailed();
                    }
                } else {
                    Toast.makeText(context, code + "", Toast.LENGTH_SHORT).show();
                    onCardLoadFailed();
                }
            });
        }
    }

    private void onCardLoadFailed() {
        // Shows the retry text. A tap runs the whole load again, including the login check and the
        // loading state.
        showLoadFailed();
        // The retry passes the message uri, so a card loaded on retry keeps its link.
        mTv_load_failed.setOnClickListener(view -> loadCardData(uri));
    }

    /**
     * Sizes the root and the image view from getImgParams, loads src with Glide without animation,
     * and sets the tap and long-press actions.
     */
    private void setupImage(final CustomImageInfo customImageInfo) {
        showImage();
        // Layout params are edited in place. Both views get the same size, so the picture fills
        // the root.
        ViewGroup.LayoutParams lp = mRoot.getLayoutParams();
        int[] params = getImgParams((int) customImageInfo.getWidth(), (int) customImageInfo.getHeight());
        lp.width = params[0];
        lp.height = params[1];
        ViewGroup.LayoutParams lp2 = mIv_image.getLayoutParams();
        lp2.width = params[0];
        lp2.height = params[1];
        if (mIv_image != null && mIv_image.getContext() != null) {
            ((RequestBuilder) Glide.with(mIv_image.getContext())
                    .asDrawable()
                    .load(customImageInfo.getSrc())
                    .dontAnimate())
                    .into(mIv_image);
        }

        // With a null uri the click listener is cleared. With an empty uri the tap opens the
        // preview. Any other uri is handled as a link.
        if (customImageInfo.getUri() != null) {
            mIv_image.setOnClickListener(v -> {
                if (TextUtils.isEmpty(customImageInfo.getUri())) {
                    ArrayList<String> data = new ArrayList<>();
                    data.add(customImageInfo.getSrc());
                    gotoPreview(0, data);
                } else {
                    NimUIKitImpl.handUriWithSrc(context, customImageInfo.getUri(), MessageFragment.getR() + "_idcard");
                }

            });
        } else {
            mIv_image.setOnClickListener(null);
            mIv_image.setClickable(false);
        }

        // A long press on one's own image posts a revoke event. Returning false leaves the long
        // click unconsumed.
        mIv_image.setOnLongClickListener(v -> {
            if (!isReceivedMessage()) {
//                撤回自己的消息
                EventBus.getDefault().post(message, "revoke_image_message");
            }
            return false;
        });

        // Root and bubble backgrounds are cleared so only the picture shows.
        if (Build.VERSION.SDK_INT >= 21) {
            mRoot.setBackground(null);
        }
        contentContainer.setBackgroundResource(0);

    }

    /**
     * An empty msg returns right after the layout switch, so neither the text nor the bubble
     * background is set for it.
     */
    private void setupTxt(String msg) {
        showTxt();
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        tvContent.setText(msg);
        // Received messages use the left bubble and one's own messages use the right one.
        if (isReceivedMessage()) {
            contentContainer.setBackgroundResource(leftBackground());
        } else {
            contentContainer.setBackgroundResource(rightBackground());
        }
    }

    /**
     * After the base click, free_chat rows do nothing and an image with no uri opens the picture
     * viewer. Other rows parse content again. An expire_time of -1 or lower opens the stored uri,
     * while 0 or more opens the content's own uri only before expiry. A missing expire_time reads
     * as 0, so nothing opens.
     */
    @Override
    protected void onItemClick() {
        super.onItemClick();

        if ("free_chat".equals(type)) {
            return;
        }

        if ("image".equals(type) && TextUtils.isEmpty(uri)) {
            WatchMessagePictureActivity.start(context, message);
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(((CustomAttachment) message.getAttachment()).getContent());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            return;
        }

        int expire_time = jsonObject.optInt("expire_time");
        if (expire_time > -1) {
            // Seconds left. For example, expiry 1060 at 1000 s gives 60, and 0 or less opens
            // nothing.
            int l = (int) (expire_time - System.currentTimeMillis() / 1000);
            if (l > 0) {

                // This local uri, taken from content, shadows the field. The else branch uses the
                // field set at bind time.
                String uri = jsonObject.optString("uri");
                NimUIKitImpl.handUriWithSrc(context, uri, MessageFragment.getR() + "_idcard");
            }
        } else {
            NimUIKitImpl.handUriWithSrc(context, uri, MessageFragment.getR() + "_idcard");
        }
    }

    /**
     * Every show method sets the visibility of each sub-layout, so the last one called decides the
     * whole row. A new sub-layout has to be handled in all of them.
     */
    private void showImage() {
        // Uses the fixed 260 x 110 dp root, which setupImage then resizes to the picture.
        setupRoot(false);
        new_chat_mic.setVisibility(View.GONE);
        new_chat_mic_late.setVisibility(View.GONE);
        mGroup_loading.setVisibility(View.GONE);
        mGroup_loadfailed.setVisibility(View.GONE);
        mGroup_card_content.setVisibility(View.GONE);
        tvContent.setVisibility(View.GONE);
        mIv_image.setVisibility(View.VISIBLE);
        new_pre_chat_mic.setVisibility(View.GONE);
        inviteLayout.setVisibility(View.GONE);
        setFreeChatVisible(false);
    }

    private void showTxt() {
        // Text wraps its content, and the bubble background is set by setupTxt afterwards.
        setupRoot(true);
        new_chat_mic.setVisibility(View.GONE);
        new_chat_mic_late.setVisibility(View.GONE);
        mGroup_loading.setVisibility(View.GONE);
        mGroup_loadfailed.setVisibility(View.GONE);
        mGroup_card_content.setVisibility(View.GONE);
        mIv_image.setVisibility(View.GONE);
        tvContent.setVisibility(View.VISIBLE);
        new_pre_chat_mic.setVisibility(View.GONE);
        inviteLayout.setVisibility(View.GONE);
        setFreeChatVisible(false);
    }

    private void showLoadFailed() {
        setupRoot(false);
        new_chat_mic.setVisibility(View.GONE);
        new_chat_mic_late.setVisibility(View.GONE);
        mGroup_loading.setVisibility(View.GONE);
        mGroup_loadfailed.setVisibility(View.VISIBLE);
        mGroup_card_content.setVisibility(View.GONE);
        tvContent.setVisibility(View.GONE);
        mIv_image.setVisibility(View.GONE);
        new_pre_chat_mic.setVisibility(View.GONE);
        inviteLayout.setVisibility(View.GONE);
        setFreeChatVisible(false);
    }

    /**
     * Both card states, loading and failed, use the fixed 260 x 110 dp root.
     */
    private void showProgress() {
        setupRoot(false);
        new_chat_mic.setVisibility(View.GONE);
        new_chat_mic_late.setVisibility(View.GONE);
        mGroup_loading.setVisibility(View.VISIBLE);
        mGroup_loadfailed.setVisibility(View.GONE);
        mGroup_card_content.setVisibility(View.GONE);
        tvContent.setVisibility(View.GONE);
        mIv_image.setVisibility(View.GONE);
        new_pre_chat_mic.setVisibility(View.GONE);
        inviteLayout.setVisibility(View.GONE);
        setFreeChatVisible(false);
    }

    private void showMicLate() {
        // Both mic layouts wrap content and paint the bubble white.
        setupRoot(true);
        new_chat_mic.setVisibility(View.GONE);
        new_chat_mic_late.setVisibility(View.VISIBLE);
        mGroup_loading.setVisibility(View.GONE);
        mGroup_loadfailed.setVisibility(View.GONE);
        mGroup_card_content.setVisibility(View.GONE);
        new_pre_chat_mic.setVisibility(View.GONE);
        mIv_image.setVisibility(View.GONE);
        tvContent.setVisibility(View.GONE);
        contentContainer.setBackgroundColor(context.getResources().getColor(R.color.white));
        inviteLayout.setVisibility(View.GONE);
        setFreeChatVisible(false);
    }

    private void showMic() {
        setupRoot(true);
        new_chat_mic.setVisibility(View.VISIBLE);
        new_chat_mic_late.setVisibility(View.GONE);
        mGroup_loading.setVisibility(View.GONE);
        mGroup_loadfailed.setVisibility(View.GONE);
        mGroup_card_content.setVisibility(View.GONE);
        new_pre_chat_mic.setVisibility(View.GONE);
        mIv_image.setVisibility(View.GONE);
        tvContent.setVisibility(View.GONE);
        contentContainer.setBackgroundColor(context.getResources().getColor(R.color.white));
        inviteLayout.setVisibility(View.GONE);
        setFreeChatVisible(false);
    }

    /**
     * Shows the free-chat view after hiding the rest. Title, message and button are each hidden
     * when their text is empty. A null attachment or a null free_chat block hides all three.
     */
    private void showFreeChat(CustomAttachment customAttachment) {
        setupRoot(true);
        new_chat_mic.setVisibility(View.GONE);
        new_chat_mic_late.setVisibility(View.GONE);
        mGroup_loading.setVisibility(View.GONE);
        mGroup_loadfailed.setVisibility(View.GONE);
        mGroup_card_content.setVisibility(View.GONE);
        mIv_image.setVisibility(View.GONE);
        tvContent.setVisibility(View.GONE);
        new_pre_chat_mic.setVisibility(View.GONE);
        inviteLayout.setVisibility(View.GONE);
        setFreeChatVisible(true);

        // Both branches clear the root background, so only the white bubble and the free-chat view
        // show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mRoot.setBackground(null);
        } else {
            mRoot.setBackgroundDrawable(null);
        }
        contentContainer.setBackgroundColor(context.getResources().getColor(R.color.white));

        CustomAttachment.FreeChat freeChat = customAttachment == null ? null : customAttachment.getFree_chat();
        String title = freeChat == null ? null : freeChat.getTitle();
        String msg = freeChat == null ? null : freeChat.getMsg();
        String buttonName = freeChat == null ? null : freeChat.getButtonName();
        String buttonUri = freeChat == null ? null : freeChat.getButtonUri();

        if (tvFreeChatTitle != null) {
            if (TextUtils.isEmpty(title)) {
                tvFreeChatTitle.setVisibility(View.GONE);
            } else {
                tvFreeChatTitle.setVisibility(View.VISIBLE);
                tvFreeChatTitle.setText(title);
            }
        }

        if (tvFreeChatMsg != null) {
            if (TextUtils.isEmpty(msg)) {
                tvFreeChatMsg.setVisibility(View.GONE);
            } else {
                tvFreeChatMsg.setVisibility(View.VISIBLE);
                tvFreeChatMsg.setText(msg);
            }
        }

        if (tvFreeChatButton != null) {
            if (TextUtils.isEmpty(buttonName)) {
                tvFreeChatButton.setVisibility(View.GONE);
                tvFreeChatButton.setOnClickListener(null);
            } else {
                tvFreeChatButton.setVisibility(View.VISIBLE);
                tvFreeChatButton.setText(buttonName);
                // The tap is logged even when nothing opens. The uri opens only when buttonUri is
                // non-empty and context is an Activity.
                tvFreeChatButton.setOnClickListener(v -> {
                    BirthdayUtils.logUmengEvent(context, "free5_chat_accept");
                    if (!TextUtils.isEmpty(buttonUri) && context instanceof Activity) {
                        try {
                            BirthdayUtils.openUri((Activity) context, buttonUri);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Skips silently when ensureFreeChatView could not set up the view.
     */
    private void setFreeChatVisible(boolean visible) {
        if (llFreeChat != null) {
            llFreeChat.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Draws one of the three invite states into new_pre_chat_mic. The pending state leaves the
     * button's listener and text to its caller. The accepted and expired states remove the click
     * listeners and set fixed labels. Any other value changes nothing.
     */
    private void showPreChatMic(int pre_chat_mic) {

        switch (pre_chat_mic) {
            case PRE_CHAT_MIC:
                setupRoot(true);
                new_chat_mic.setVisibility(View.GONE);
                new_chat_mic_late.setVisibility(View.GONE);
                mGroup_loading.setVisibility(View.GONE);
                mGroup_loadfailed.setVisibility(View.GONE);
                mGroup_card_content.setVisibility(View.GONE);
                mIv_image.setVisibility(View.GONE);
                tvContent.setVisibility(View.GONE);
                new_pre_chat_mic.setVisibility(View.VISIBLE);
                new_pre_chat_mic.setBackground(context.getResources().getDrawable(R.drawable.bg_ffffffff_20));
                contentContainer.setBackgroundColor(context.getResources().getColor(R.color.white));
                iv_title.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_pre_chat_mic));
                tv_chat_mic_button.setBackground(context.getResources().getDrawable(R.drawable.bg_ffff3939_17));
                new_pre_chat_mic.setOnClickListener(null);
                // Selected marks the button active. The accepted and expired states clear it.
                tv_chat_mic_button.setSelected(true);
                inviteLayout.setVisibility(View.GONE);
                setFreeChatVisible(false);
                break;
            case PRE_CHAT_MIC_ACCEPT:
                setupRoot(true);
                new_chat_mic.setVisibility(View.GONE);
                new_chat_mic_late.setVisibility(View.GONE);
                mGroup_loading.setVisibility(View.GONE);
                mGroup_loadfailed.setVisibility(View.GONE);
                mGroup_card_content.setVisibility(View.GONE);
                mIv_image.setVisibility(View.GONE);
                tvContent.setVisibility(View.GONE);
                new_pre_chat_mic.setVisibility(View.VISIBLE);
                contentContainer.setBackgroundColor(context.getResources().getColor(R.color.white));

                iv_title.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_pre_chat_mic_accept));
                new_pre_chat_mic.setBackground(context.getResources().getDrawable(R.drawable.bg_ffffffff_20));
                tv_chat_mic_button.setBackground(context.getResources().getDrawable(R.drawable.bg_ffe9e9e9_17));
                tv_chat_mic_button.setSelected(false);
                new_pre_chat_mic.setOnClickListener(null);
                tv_chat_mic_button.setOnClickListener(null);
                tv_chat_mic_button.setText("已接收");
                inviteLayout.setVisibility(View.GONE);
                setFreeChatVisible(false);
                break;
            case PRE_CHAT_MIC_LATE:
                setupRoot(true);
                new_chat_mic.setVisibility(View.GONE);
                new_chat_mic_late.setVisibility(View.GONE);
                mGroup_loading.setVisibility(View.GONE);
                mGroup_loadfailed.setVisibility(View.GONE);
                mGroup_card_content.setVisibility(View.GONE);
                mIv_image.setVisibility(View.GONE);
                tvContent.setVisibility(View.GONE);
                new_pre_chat_mic.setVisibility(View.VISIBLE);
                contentContainer.setBackgroundColor(context.getResources().getColor(R.color.white));
                iv_title.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_pre_chat_mic_late));
                new_pre_chat_mic.setBackground(context.getResources().getDrawable(R.drawable.bg_ffffffff_20));
                tv_chat_mic_button.setSelected(false);
                new_pre_chat_mic.setOnClickListener(null);
                tv_chat_mic_button.setOnClickListener(null);
                tv_chat_mic_button.setBackground(context.getResources().getDrawable(R.drawable.bg_ffe9e9e9_17));
                tv_chat_mic_button.setText("已过期");
                inviteLayout.setVisibility(View.GONE);
                setFreeChatVisible(false);
                break;
        }

    }

    /**
     * Either wraps content or fixes the root at 260 x 110 dp. It edits the existing params object
     * in place rather than setting a new one.
     */
    private void setupRoot(boolean isWrapContent) {
        ViewGroup.LayoutParams lp = mRoot.getLayoutParams();
        if (isWrapContent) {
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            lp.width = ScreenUtil.dip2px(260);
            lp.height = ScreenUtil.dip2px(110);
        }
    }

    public void countDownTimerMIc(CustomAttachment customAttachment, long l) {
        // Shows the seconds left once a second using integer division, so 9500 ms left shows 9. At
        // the end it switches to the expired layout with the content title. The timer is stored in
        // micTimer so the next bind can cancel it.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(customAttachment.getContent());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String title = jsonObject.optString("title");

        micTimer = new CountDownTimer(l, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                new_chat_mic_time.setText("接受" + millisUntilFinished / 1000 + "s");

            }

            @Override
            public void onFinish() {
                new_chat_mic_late.setVisibility(View.VISIBLE);
                new_chat_mic_late_content.setText(title);
                new_chat_mic.setVisibility(View.GONE);
            }
        }.start();
    }

    /**
     * Maps a pixel size to a display size in dp. A zero side gives 260 x 260, and sizes within 260
     * on both sides are kept. Otherwise the longer side becomes 260 and the shorter one scales,
     * with floors of 126 for portrait and 105 for landscape. Squares above 260 take the landscape
     * branch and give 260 x 260.
     */
    public int[] getImgParams(int w, int h) {
        if (w == 0 || h == 0) {
            return new int[]{ScreenUtil.dip2px(260), ScreenUtil.dip2px(260)};
        }

        int MAX = 260;
        int MIN = 105;

        if (w <= MAX && h <= MAX) {
            return new int[]{ScreenUtil.dip2px(w), ScreenUtil.dip2px(h)};
        } else if (h > w) {
            // Portrait example: 300 x 600 gives 300 * 260 / 600 = 130, so 130 x 260. 100 x 1000
            // gives 26, which is raised to 126.
            float a = ((float) Integer.valueOf(w)) * MAX / ((float) Integer.valueOf(h));
            int MIN_X = (int) (MAX / 2.06);// 126

            if (a < MIN_X) {
                a = MIN_X;
            }

            return new int[]{ScreenUtil.dip2px(a), ScreenUtil.dip2px(MAX)};
        } else {
            // Landscape example, using integer math: 600 x 400 gives 173, so 260 x 173. 1000 x 300
            // gives 78, which is raised to 105.
            int a = h * MAX / w;

            if (a < MIN) {
                a = MIN;
            }
            return new int[]{ScreenUtil.dip2px(MAX), ScreenUtil.dip2px(a)};
        }
    }

    /**
     * walletValue is the cost in hundredths, (time - free_time) * price, and balance is compared
     * with it after dividing by 100. Example: cost 5000 and balance 30.5 give 30.5 - 50.0 < 0, so
     * recharge, and with isCall the recharge screen gets (5000 - 3050) / 100 = 19.5. With isCall
     * false only the button label changes.
     */
    public void getWalletValue(int walletValue, boolean isCall, CustomAttachment customAttachment) {
        BirthdayApi.getWallet(new ApiCallback<BaseResp>() {

            @Override
            public void onException(BirthdayPlusException exception) {
                // On an error the label falls back to the plain accept text.
                tv_chat_mic_button.setText("接受");
                exception.printStackTrace();
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int statusCode, BaseResp response) {

                String balanceStr = response.getValue("balance");

                try {
                    balance = Double.parseDouble(balanceStr);
                } catch (Exception e) {
                    // An unparsable or missing balance counts as 0, so any positive cost leads to
                    // the recharge label.
                    balance = 0.0;
                }

                if (balance - (double) walletValue / 100 >= 0) {

                    // Without a current contact the state key can't be built, so nothing changes,
                    // not even the label.
                    if (IMChatActivity.getContactAccount() == null) {
                        return;
                    }
                    tv_chat_mic_button.setText("接受");

                    if (isCall) {
                        // Acceptance is stored before continuing, so later binds and the expiry
                        // timer see state 2.
                        AccessChecker.setInviteStatus(context, IMChatActivity.getContactAccount() + customAttachment.getCreate_time(), PRE_CHAT_MIC_ACCEPT);
                        showPreChatMic(PRE_CHAT_MIC_ACCEPT);
                        getNeteaseUser();
                    }

                } else {

                    tv_chat_mic_button.setText("充值并接受");

                    if (isCall) {
                        try {
                            Intent intent = new Intent(context, RechargeActivity.class);
                            intent.putExtra("value", ((double) walletValue - balance * 100) / 100);
                            intent.putExtra("r", "invite");
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        });

    }

    /**
     * Fetches the user for the current contact and order, stores the reply in resp and continues
     * to preLianMai. Errors are only printed, so the flow stops there.
     */
    private void getNeteaseUser() {
        if (IMChatActivity.getContactAccount() == null) {
            return;
        }

        BirthdayApi.getNeteaseUser(IMChatActivity.getContactAccount(), IMChatActivity.getCurrentOrderId(), new ApiCallback<NeteaseUserResp>() {
            @Override
            public void onException(BirthdayPlusException exception) {

                exception.printStackTrace();
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int statusCode, NeteaseUserResp response) {
                resp = response;
                preLianMai();

            }
        });
    }

    /**
     * Before the first call for each local user id, a tip dialog is shown. Confirming stores the
     * flag and continues, while cancelling stops. Later accepts go straight to gotoLianMai.
     */
    private void preLianMai() {


        if (!AccessChecker.getFlag(context, String.valueOf(AppUtils2.getUid(context)))) {
            baseAlertDialog = BaseAlertDialog.create(context, R.layout.dialog_lianmai_tip, R.id.iv_close, R.style.PubilcAlowDlg);
            baseAlertDialog.setText(R.id.tv_content, new android.text.SpannableString(Html.fromHtml(context.getString(R.string.lain_mai_pre))))
                    .setOnClickListener2(R.id.btn_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {

                            AccessChecker.setFlag(context, String.valueOf(AppUtils2.getUid(context)), true);

                            gotoLianMai();
                        }
                    })
                    .setOnClickListener2(R.id.btn_cancel, null)
                    .show();
        } else {
            gotoLianMai();
        }
    }

    /**
     * Needs a fetched resp and a logged-in user, and otherwise sends the user to login. It
     * broadcasts the exit action, then opens the uri taken from the reply's nickname field.
     */
    private void gotoLianMai() {
        if (resp == null) {
            return;
        }

        if (!MyApplication.getInstance().isLogin()) {
            try {
                Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                Intent in = new Intent();
                in.setClass(context, LoginActivity.class);
                context.startActivity(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        context.sendBroadcast(new Intent("com.telvito.exitlive"));

        try {
            // The cast expects an Activity context. Any failure, including a failed cast, is
            // caught and printed.
            BirthdayUtils.openUri((Activity) context, resp.getNickname());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an Activity.
     */
    private void gotoPreview(int position, ArrayList<String> imgs) {
        Intent intent = new Intent();
        intent.setClass(context, ForumPreviewActivity.class);
        intent.putExtra("position", position);
        intent.putStringArrayListExtra("imgs", imgs);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Missing keys become empty strings through optString. Invalid JSON returns an object with no
     * uid set, which loadCardData treats as a failed load.
     */
    private CustomUserInfo doResponse(String jsonStr) {
        CustomUserInfo customUserInfo = new CustomUserInfo();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            customUserInfo.setUid(jsonObject.optString("id"));
            customUserInfo.setName(jsonObject.optString("nickname"));
            customUserInfo.setAvatar(jsonObject.optString("avatar"));
            customUserInfo.setDes(jsonObject.optString("signature"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return customUserInfo;
    }

    /**
     * Fills the avatar, name and signature, and makes a tap on the root open the card uri when one
     * is set. For card type leftBackground and rightBackground return 0, so the bubble is cleared
     * and the card drawable on the root is what shows, from API 21 on.
     */
    private void onCardLoadSuccess(final CustomUserInfo userInfo) {
        if (context == null) return;
        showLoadSuccess();
        if (mIv_avatar != null && mIv_avatar.getContext() != null) {
            ((RequestBuilder) Glide.with(mIv_avatar.getContext())
                    .asDrawable()
                    .load(userInfo.getAvatar())
                    .dontAnimate())
                    .into(mIv_avatar);
        }
        mTv_name.setText(userInfo.getName());
        mTv_des.setText(userInfo.getDes());
        if (userInfo.getUri() != null) {
            mRoot.setOnClickListener(v -> NimUIKitImpl.handUriWithSrc(context, userInfo.getUri(), MessageFragment.getR() + "_idcard"));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mRoot.setBackground(context.getDrawable(R.drawable.nim_name_card_bg));

        }
        if (isReceivedMessage()) {
            contentContainer.setBackgroundResource(leftBackground());
        } else {
            contentContainer.setBackgroundResource(rightBackground());
        }
    }

    /**
     * Shows the card content group inside the fixed 260 x 110 dp root.
     */
    private void showLoadSuccess() {
        setupRoot(false);
        new_chat_mic.setVisibility(View.GONE);
        new_chat_mic_late.setVisibility(View.GONE);
        mGroup_loading.setVisibility(View.GONE);
        mGroup_loadfailed.setVisibility(View.GONE);
        mGroup_card_content.setVisibility(View.VISIBLE);
        tvContent.setVisibility(View.GONE);
        mIv_image.setVisibility(View.GONE);
        new_pre_chat_mic.setVisibility(View.GONE);
        inviteLayout.setVisibility(View.GONE);
        setFreeChatVisible(false);
    }
}
