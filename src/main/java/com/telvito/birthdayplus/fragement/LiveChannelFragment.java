package com.telvito.birthdayplus.fragement;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.common.constant.StaticCache;
import com.opensource.svgaplayer.SVGAImageView;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.adapter.LiveChannelAdapter;
import com.telvito.birthdayplus.adapter.LiveViewerAdapter;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.LiveUserResp;
import com.telvito.birthdayplus.api.parser.LiveMsgParser;
import com.telvito.birthdayplus.entity.LiveMsgEntity;
import com.telvito.birthdayplus.entity.LivePreEntity;
import com.telvito.birthdayplus.entity.LiveViewerEntity;
import com.telvito.birthdayplus.mvp.liveGift.model.LiveGiftBean;
import com.telvito.birthdayplus.mvp.liveGift.view.LiveGiftBottomActivity;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.live.LiveChannelHelper;
import com.telvito.birthdayplus.utils.rtm.MRTMManager;
import com.telvito.birthdayplus.view.DrawableTextView;
import com.telvito.birthdayplus.view.SixTextView;
import com.wapchief.likestarlibrary.like.TCHeartLayout;

import java.nio.charset.StandardCharsets;
import java.util.LinkedList;

import app.room.model.RoomInfo;
import app.room.model.RoomMemberInfo;
import app.room.model.RoomMessageInfo;
import butterknife.Unbinder;
import callback.ApiCallback;
import callback.LiveEnterNotifier;
import de.hdodenhof.circleimageview.CircleImageView;
import im.zego.zim.entity.ZIMCommandMessage;
import im.zego.zim.entity.ZIMUserInfo;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmMessage;
import kotlin.Unit;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The channel page of a live room (page 1 of LiveRoomActivity): it joins the room's RTC and RTM
 * channels through LiveChannelHelper, lists the room's messages, sends the user's chat lines and
 * gifts, and tells the room screen through its LiveEnterNotifier.
 */
public class LiveChannelFragment extends BaseFragment {

    /** Told the profile of a user picked in the room (to give them free time). */
    public interface UserRespCallback {
        void onUserLoaded(LiveUserResp liveUser);
    }

    /** Request code of the gift panel; LiveRoomActivity hands its result back here. */
    public static final int REQUEST_GIFT = 100;

    RelativeLayout rootLayout;
    CircleImageView anchorAvator;
    TextView tvAnchorName;
    TextView tvNum;
    TextView tvFollow;
    TextView tvFollowed;
    RelativeLayout lmUserLayout;
    CircleImageView lmUserAvator;
    RecyclerView listViewer;
    ImageView ivClose;
    LinearLayout lmActionLayout;
    CircleImageView lmAnchorAvator;
    CircleImageView lmViewerAvator;
    TextView tvLmState;
    TextView tvRecharge;
    ImageView tvHangup;
    TextView tvNotice;
    LinearLayout starLayout;
    LinearLayout lming;
    TextView tvStarName;
    RecyclerView listChannel;
    ImageView ivImgAction;
    TextView tvChat;
    TextView tvLianMai;
    TCHeartLayout heartLayout;
    RelativeLayout bottomLayout;
    TextView tvFree;
    LinearLayout liveBubbleLayout;
    ImageView liveBubbleClose;
    RelativeLayout lmAnimLayout;
    TextView tvLmUser;
    TextView tvEnterUser;
    TextView tvUnread;
    LinearLayout enterLayout;
    ImageView ivGradeEnter;
    ImageView ivGradeStar;
    View bottomMongolia;
    ImageView ivDisAudio;
    ImageView ivOutAudio;
    ImageView ivChangeVoice;
    ImageView ivLm;
    ImageView ivGift;
    SVGAImageView svgIv;
    LinearLayout llGift;
    LinearLayout llAnimLeft;
    RelativeLayout rlMsg;
    CircleImageView civRank;
    TextView tvRank;
    ImageView ivRankKing;
    RelativeLayout rlRank;
    TextView tvRtcCheck;
    LinearLayout llChatingUser;
    CircleImageView civCahtingAvatarOfUser;
    LinearLayout llBgChating;
    TextView tvNameChating;
    SixTextView vFansLevelChating;
    ImageView ivChatingLevel;
    RelativeLayout rlCahtingMaster;
    LinearLayout lmLayout;
    ImageView ivMyEdit;
    SixTextView vFansLevelEnter;
    SixTextView vFansLevelStar;
    DrawableTextView tvEnterPolice;
    CircleImageView civFollowAvatar;
    TextView tvFollowName;
    TextView tvFollowHint;
    Button btnFollowAction;
    ImageView ivFollowClose;
    RelativeLayout rlFollowRoot;
    ViewStub vsBroadcastAction;
    ImageView ivSwitch;
    ImageView ivMin;
    ImageView ivMic;
    ImageView ivFuckingMaster;
    ImageView ivFuckingUser;
    View vFuckingMasterRing;

    private LivePreEntity preEntity;
    private String roomTag = "livepage";
    private boolean fromOpen;
    private LiveEnterNotifier liveListener;
    private Unbinder unbinder;
    private LiveChannelHelper channelHelper;
    private LiveChannelAdapter channelAdapter;
    private LiveViewerAdapter viewerAdapter;
    private LiveUserResp myProfile;
    private boolean released;
    private boolean roomJoined;
    private boolean joined;
    private boolean micPermission;
    private long resumeTime;
    private int viewerCount;
    private final LinkedList<LiveMsgEntity> pendingMsgs = new LinkedList<>();

    public static LiveChannelFragment newInstance(LivePreEntity preEntity, String roomTag) {
        LiveChannelFragment fragment = new LiveChannelFragment();
        Bundle args = new Bundle();
        args.putSerializable("liveEntity", preEntity);
        args.putString("r", roomTag);
        fragment.setArguments(args);
        return fragment;
    }

    public void setFromOpen(boolean fromOpen) {
        this.fromOpen = fromOpen;
    }

    public void setLiveListener(LiveEnterNotifier liveListener) {
        this.liveListener = liveListener;
    }

    /** When the room screen came back to the front (ms), kept for the next time report. */
    public void updateResumeTime(long time) {
        this.resumeTime = time;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            preEntity = (LivePreEntity) args.getSerializable("liveEntity");
            String tag = args.getString("r");
            if (!TextUtils.isEmpty(tag)) {
                roomTag = tag;
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_channel, container, false);
        unbinder = new LiveChannelFragment_ViewBinding(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        channelHelper = new LiveChannelHelper();
        channelAdapter = new LiveChannelAdapter(getActivity(), listChannel);
        channelAdapter.setR(roomTag);
        channelAdapter.setBroadcast(isAnchor());
        if (preEntity != null && preEntity.getChannel() != null) {
            channelAdapter.setChannel(preEntity.getChannel());
        }
        channelAdapter.setUnreadListener(this::onUnreadCountChanged);
        listChannel.setLayoutManager(new LinearLayoutManager(getActivity()));
        listChannel.setAdapter(channelAdapter);
        viewerAdapter = new LiveViewerAdapter(getActivity());
        listViewer.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        listViewer.setAdapter(viewerAdapter);

        tvChat.setOnClickListener(v -> showChatInput());
        ivGift.setOnClickListener(v -> openGiftPanel());
        ivClose.setOnClickListener(v -> handleBack());
        tvUnread.setOnClickListener(v -> channelAdapter.resetUnread());

        EventBus.getDefault().register(this);
        if (preEntity == null || TextUtils.isEmpty(preEntity.getChannel())) {
            showMessage("直播间不存在");
            return;
        }
        showNotice();
        joinRoom();
    }

    private void showNotice() {
        String notice = isAnchor() ? preEntity.getNotice() : preEntity.getChannelViewerNotice();
        if (TextUtils.isEmpty(notice)) {
            notice = preEntity.getChannelNotice();
        }
        if (TextUtils.isEmpty(notice)) {
            notice = preEntity.getLiveNotice();
        }
        if (!TextUtils.isEmpty(notice)) {
            tvNotice.setText(notice);
            tvNotice.setVisibility(View.VISIBLE);
        }
    }

    /** The user's own id in the room: the RTM uid the room was opened with, else the account uid. */
    private int myUid() {
        String rtmUid = preEntity.getRtmUid();
        if (!TextUtils.isEmpty(rtmUid)) {
            try {
                return Integer.parseInt(rtmUid);
            } catch (NumberFormatException ignored) {
            }
        }
        if (StaticCache.voiceLoginInfo != null && StaticCache.voiceLoginInfo.rtm_uid != null) {
            return StaticCache.voiceLoginInfo.rtm_uid;
        }
        try {
            return Integer.parseInt(AppUtils2.getUid(getActivity()));
        } catch (Exception e) {
            return 0;
        }
    }

    private void joinRoom() {
        int uid = myUid();
        channelHelper.initLiveEngine(getActivity(), null, preEntity, uid, rtcEventHandler);
        channelHelper.joinRtmChannel(preEntity, String.valueOf(uid), code -> {
            runOnUiSafe(() -> showMessage("进入房间失败:" + code));
            return Unit.INSTANCE;
        });
    }

    private final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onUserJoined(int uid, int elapsed) {
            runOnUiSafe(() -> {
                if (preEntity != null && uid == preEntity.getUid() && liveListener != null) {
                    liveListener.onLiveStarted(null, 0);
                }
            });
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            runOnUiSafe(() -> {
                if (preEntity != null && uid == preEntity.getUid()) {
                    showMessage("主播已离开");
                }
            });
        }
    };

    /** Both channels are joined: the room is entered, and the user's enter line goes out. */
    @Subscriber(tag = "zego_join_room_success")
    public void onRoomJoined(RoomInfo roomInfo) {
        if (released || roomJoined) {
            return;
        }
        roomJoined = true;
        if (liveListener != null) {
            liveListener.onJoined(preEntity.getChannel());
            liveListener.onLiveStarted(null, 0);
        }
        BirthdayApi.getLiveUserProfile(myUid(), preEntity.getChannel(), new ApiCallback<LiveUserResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int statusCode, LiveUserResp data) {
                if (released || data == null) {
                    return;
                }
                myProfile = data;
                showMsg(channelHelper.createEnterMsg(data, preEntity.getChannel()));
            }

            @Override
            public void onException(BirthdayPlusException e) {
            }
        });
    }

    @Subscriber(tag = "receive_zego_message")
    public void onRoomMessage(RoomMessageInfo info) {
        if (released || info == null || info.getMessage() == null) {
            return;
        }
        String text = null;
        Object message = info.getMessage();
        if (message instanceof RtmMessage) {
            text = ((RtmMessage) message).getText();
        } else if (message instanceof ZIMCommandMessage && ((ZIMCommandMessage) message).message != null) {
            text = new String(((ZIMCommandMessage) message).message, StandardCharsets.UTF_8);
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        try {
            showMsg(new LiveMsgParser().parse(text));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscriber(tag = "rtm_member_join")
    public void onMemberJoined(RoomMemberInfo info) {
        int uid = memberUid(info);
        if (released || uid == 0) {
            return;
        }
        LiveViewerEntity viewer = new LiveViewerEntity();
        viewer.setUid(uid);
        viewerAdapter.addViewer(viewer);
        viewerCount++;
        tvNum.setText(String.valueOf(viewerCount));
    }

    @Subscriber(tag = "rtm_member_left")
    public void onMemberLeft(RoomMemberInfo info) {
        int uid = memberUid(info);
        if (released || uid == 0) {
            return;
        }
        viewerAdapter.removeViewer(uid);
        if (viewerCount > 0) {
            viewerCount--;
        }
        tvNum.setText(String.valueOf(viewerCount));
    }

    private static int memberUid(RoomMemberInfo info) {
        if (info == null) {
            return 0;
        }
        String id = null;
        if (info.getMember() instanceof RtmChannelMember) {
            id = ((RtmChannelMember) info.getMember()).getUserId();
        } else if (info.getMember() instanceof ZIMUserInfo) {
            id = ((ZIMUserInfo) info.getMember()).userID;
        }
        try {
            return id == null ? 0 : Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Shows a room message in the channel list, a co-host one (lmId set) also in the banner, and
     * hands it to the room screen (the barrage).
     */
    private void showMsg(LiveMsgEntity entity) {
        if (released || entity == null) {
            return;
        }
        channelAdapter.appendData(true, entity);
        if (entity.getRank() != 0) {
            showLmEntity(entity);
        }
        if (liveListener != null) {
            liveListener.onMessage(entity);
        }
    }

    private void showChatInput() {
        if (getActivity() == null) {
            return;
        }
        EditText input = new EditText(getActivity());
        input.setHint("说点什么...");
        new AlertDialog.Builder(getActivity())
                .setView(input)
                .setPositiveButton("发送", (dialog, which) -> sendText(input.getText().toString()))
                .setNegativeButton("取消", null)
                .show();
    }

    /** Sends one chat line (type 0) to the room and shows it at once. */
    public void sendText(String text) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim()) || preEntity == null) {
            return;
        }
        LiveMsgEntity entity = new LiveMsgEntity();
        entity.setType(0);
        entity.setText(text.trim());
        entity.setName(myName());
        entity.setLevel(myUid());
        entity.setSticker(preEntity.getChannel());
        if (isAnchor()) {
            entity.setGiftCount(1);
        }
        channelHelper.fillUserInfo(entity, myProfile);
        channelHelper.sendChannelMsg(entity);
        showMsg(entity);
    }

    private String myName() {
        if (myProfile != null && !TextUtils.isEmpty(myProfile.getNickname())) {
            return myProfile.getNickname();
        }
        String nickname = AppUtils2.getNickname();
        if (!TextUtils.isEmpty(nickname)) {
            return nickname;
        }
        return String.valueOf(myUid());
    }

    /** The gift panel; its chosen gift comes back through onActivityResult. */
    private void openGiftPanel() {
        Activity activity = getActivity();
        if (activity == null || preEntity == null) {
            return;
        }
        Intent intent = new Intent(activity, LiveGiftBottomActivity.class);
        intent.putExtra("r", roomTag);
        intent.putExtra("position", "live");
        intent.putExtra("liveEntity", preEntity);
        activity.startActivityForResult(intent, REQUEST_GIFT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_GIFT || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        LiveGiftBean gift = (LiveGiftBean) data.getSerializableExtra("liveGiftBean");
        if (gift == null || gift.getCount() == 0) {
            return;
        }
        LiveMsgEntity entity = new LiveMsgEntity();
        entity.setType(16);
        entity.setName(myName());
        entity.setLevel(myUid());
        entity.setSticker(preEntity.getChannel());
        LiveMsgEntity.LiveSenderInfo senderInfo = new LiveMsgEntity.LiveSenderInfo();
        senderInfo.setStatus(gift.getCount());
        senderInfo.setName(gift.getSvgaUrl());
        senderInfo.setAvatarUrl(gift.getImageUrl());
        senderInfo.setCode(gift.getName());
        entity.setInfo(senderInfo);
        channelHelper.fillUserInfo(entity, myProfile);
        channelHelper.sendChannelMsg(entity);
        showMsg(entity);
    }

    private void onUnreadCountChanged(int count) {
        if (tvUnread == null) {
            return;
        }
        if (count > 0) {
            tvUnread.setText(count + "条新消息");
            tvUnread.setVisibility(View.VISIBLE);
        } else {
            tvUnread.setVisibility(View.GONE);
        }
    }

    /** Back or the close button: leave both channels and let the room screen close. */
    public void handleBack() {
        leaveRoom();
        if (liveListener != null) {
            liveListener.onCloseRequested();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void leaveRoom() {
        if (channelHelper == null || !roomJoined) {
            return;
        }
        roomJoined = false;
        channelHelper.leaveChannel();
        MRTMManager.getOrCreate().leaveChannel(() -> Unit.INSTANCE, code -> Unit.INSTANCE);
    }

    @Override
    public void onDestroyView() {
        released = true;
        EventBus.getDefault().unregister(this);
        leaveRoom();
        if (channelAdapter != null) {
            channelAdapter.dismissProfileDialog();
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    // Used by the room's callbacks (GiveTimeCallback, SendGiftCallback, GiftCountListener,
    // RoleSwitchTask, LiveMsgAnimationListener).

    public boolean isReleased() {
        return released;
    }

    public LiveChannelAdapter getChannelAdapter() {
        return channelAdapter;
    }

    public LiveViewerAdapter getViewerAdapter() {
        return viewerAdapter;
    }

    public LiveChannelHelper getChannelHelper() {
        return channelHelper;
    }

    public LivePreEntity getPreEntity() {
        return preEntity;
    }

    /** The user opened this room (role 1). */
    public boolean isAnchor() {
        return preEntity != null && preEntity.getRole() == 1;
    }

    public boolean hasMicPermission() {
        return micPermission || isAnchor();
    }

    /** Shows the user picked in the room with the free time still left to give. */
    public void notifyUserInfo(LiveUserResp liveUser, String remainingTime) {
        if (released || liveUser == null || tvFree == null) {
            return;
        }
        tvFree.setText(liveUser.getNickname() + " " + remainingTime);
        tvFree.setVisibility(View.VISIBLE);
    }

    public void showMessage(String message) {
        showToast(message);
    }

    /** Runs on the main thread while the page still has its views. */
    public void runOnUiSafe(Runnable action) {
        Activity activity = getActivity();
        if (activity == null || released) {
            return;
        }
        activity.runOnUiThread(() -> {
            if (!released) {
                action.run();
            }
        });
    }

    /** True while a co-host (lm) entry animation is playing. */
    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    public LinkedList<LiveMsgEntity> getPendingMsgs() {
        return pendingMsgs;
    }

    /** Shows a co-host (lm) entry: queued while another one is playing. */
    public void showLmEntity(LiveMsgEntity entity) {
        if (entity == null || lmAnimLayout == null) {
            return;
        }
        if (joined) {
            pendingMsgs.add(entity);
            return;
        }
        joined = true;
        tvLmUser.setText(entity.getName());
        lmAnimLayout.setVisibility(View.VISIBLE);
        lmAnimLayout.setAlpha(0f);
        lmAnimLayout.animate().alpha(1f).setDuration(1500)
                .setListener(new LiveMsgAnimationListener(this)).start();
        if (getActivity() != null && !TextUtils.isEmpty(entity.getGiftName())) {
            Glide.with(getActivity()).load(entity.getGiftName()).into(lmUserAvator);
        }
    }
}
