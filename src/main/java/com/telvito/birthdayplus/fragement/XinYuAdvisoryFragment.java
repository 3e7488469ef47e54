/*
 * Shows a scrolling list of chat providers under a header that holds a status tip, a banner, type
 * tabs, a strip of followed people and a live bar, plus an action popup and a floating button for
 * turning chat availability on and off. onActivityCreated registers the broadcast receiver, builds
 * the list and header, subscribes to status events, then calls refreshAll, which loads banners,
 * the type tabs (whose result triggers the paged list load) and the user's chat state. The flags
 * chatEnabled, chatSwitchOn and liveEnabled are filled from the profile and chat-mark responses.
 * They decide whether the header shows missed chats or free-time welfare, and which popup items
 * appear. pageIndex is shared by refresh, load-more and tab clicks, and one MediaPlayer, tracked
 * by currentAudio and currentHolder, plays every voice clip in both lists. The action popup opens
 * only through bindActivity, which first stores the host activity and anchor view that the popup
 * needs.
 */
package com.telvito.birthdayplus.fragement;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.IViewHolder;
import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvito.birthdayplus.AccompanyFollowActivity;
import com.telvito.birthdayplus.AccompanyHistoryActivity;
import com.telvito.birthdayplus.HomepageActivity;
import com.telvito.birthdayplus.LiveOpenActivity;
import com.telvito.birthdayplus.LoginActivity;
import com.telvito.birthdayplus.mvp.preLive.view.PreLiveActivity;
import com.telvito.birthdayplus.MessageCenterActivity;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.VoiceActivity;
import com.telvito.birthdayplus.api.AccompanyChatResp;
import callback.ApiCallback;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.ChatWelfareResp;
import com.telvito.birthdayplus.api.LiveCountResp;
import com.telvito.birthdayplus.api.MissChatResp;
import com.telvito.birthdayplus.api.NotifyBannerResp;
import com.telvito.birthdayplus.api.PostTypeResp;
import app.forum.AccompanyChatItem;
import app.forum.SnsAccountInfo;
import com.telvito.birthdayplus.entity.ChatMarkResp;
import app.forum.SelectOption;
import com.telvito.birthdayplus.entity.CommentAudioEntity;
import app.forum.TokenInfo;
import com.telvito.birthdayplus.entity.ProfileEntity;
import com.telvito.birthdayplus.homeComponents.SlideComponents;
import app.buddies.TokenManager;
import com.telvito.birthdayplus.utils.EventTracker;
import com.telvito.birthdayplus.utils.AppUtils;
import com.telvito.birthdayplus.utils.BannerSlideHelper;
import app.flags.PermissionUtils;
import com.telvito.birthdayplus.view.FavouriteLoadFooterView;
import com.telvito.birthdayplus.view.FavouriteRefreshHeaderView;
import com.telvito.birthdayplus.view.MyAutoSwitchPager;
import com.telvito.birthdayplus.view.MyHorizontalScrollView;
import com.zyyoona7.popup.EasyPopup;
import ui.popup.AnchoredPopup;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Unit;

/**
 * Acts as the list's own refresh and load-more listener. A pull-to-refresh restarts at page 0, and
 * load-more advances pageIndex by one page.
 */
public class XinYuAdvisoryFragment extends BaseFragment implements com.aspsine.irecyclerview.OnRefreshListener,
        com.aspsine.irecyclerview.OnLoadMoreListener {
    /**
     * ivCall, ivChatBG, tvOpenChat and openChatLayout form the floating open-chat button shown
     * while the chat switch is off. hideOpenChatLayout shrinks ivChatBG and slides ivCall, and
     * showOpenChatLayout restores both.
     */
    @BindView(R.id.ivCall)
    ImageView ivCall;
    @BindView(R.id.ivChatBG)
    ImageView ivChatBG;
    /**
     * The recommendation list. Its header container holds headerView, and its load-more footer is
     * kept in loadMoreFooter.
     */
    @BindView(R.id.listRecomm)
    IRecyclerView listRecomm;
    @BindView(R.id.openChatLayout)
    RelativeLayout openChatLayout;
    @BindView(R.id.tvOpenChat)
    TextView tvOpenChat;
    /**
     * The live-bar views are looked up from headerView in initHeaderView, so they stay null until
     * it has run. onEvent(LiveCountResp) checks liveBarLayout for that reason.
     */
    TextView liveBarText;
    View liveBarLeft;
    FlexboxLayout liveTagsLayout;
    View liveBarRight;
    LinearLayout liveBarLayout;
    MyHorizontalScrollView liveBarScroll;
    /**
     * View the action popup is positioned against. It is set only through bindActivity.
     */
    private View anchorView;
    /**
     * The single player shared by every voice clip in both lists. currentAudio and currentHolder
     * record which clip and row it belongs to at the moment.
     */
    private MediaPlayer mediaPlayer;
    private View headerView;
    private TypeAdapter typeAdapter;
    private FollowAdapter followAdapter;
    private ChatAdapter chatAdapter;
    /**
     * Set only by bindActivity. It inflates the popup view and is the first choice of context when
     * handling a welfare response.
     */
    private Activity hostActivity;
    private LinearLayout tipLayout;
    private TextView tipText;
    private TextView goText;
    private LinearLayout avatarLayout;
    private RecyclerView typeList, followList;
    private LinearLayout followLayout;
    private TextView followText;
    private View followDivider;
    private LinearLayout bannerLayout;
    private RelativeLayout bannerItemView;
    private MyAutoSwitchPager bannerPager;
    private AnimationDrawable frameAnimation;
    private LinearLayout bannerIndicator;
    /**
     * Registered in onActivityCreated for the two actions below and removed in onDestroy.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            // The login broadcast triggers a full refresh only while isLogin reports a signed-in
            // user. Other login broadcasts are ignored.
            if (intent.getAction().equals("com.telvito.login") && isLogin()) {
                refreshAll();
            } else if (intent.getAction().equals("com.telvito.updateaccompany")) {
                // The update broadcast restarts paging and reloads the type tabs. The tab result
                // then reloads the first page of the list.
                pageIndex = 0;
                loadTypes();
            }
        }
    };
    private TextView agoraText;
    /**
     * Receives the ChatWelfareResp that fetchChatWelfare posts through EventTracker under the key
     * "ChatWelfareResp". registerLiveObservers binds it to this fragment as the lifecycle owner.
     */
    private Observer<ChatWelfareResp> chatWelfareObserver = new Observer<ChatWelfareResp>() {
        @Override
        public void onChanged(ChatWelfareResp chatWelfareResp) {
            applyWelfare(chatWelfareResp);
        }

        // Changes the tip only while agoraText is hidden, so the reconnect prompt keeps priority
        // over the welfare message.
        private void applyWelfare(ChatWelfareResp data) {
            if (headerView == null || data == null) return;
            if (agoraText != null && tipLayout != null && agoraText.getVisibility() != View.VISIBLE) {
                // Free time is shown in whole minutes by integer division. For example, 150
                // seconds shows 2 minutes, while 59 seconds gives 0 and hides the tip.
                if (data.getFreeSeconds() / 60 > 0) {
                    goText.setVisibility(View.GONE);
                    tipLayout.setVisibility(View.VISIBLE);
                    tipText.setText("剩余免费连麦时长：" + data.getFreeSeconds() / 60 + "分钟");
                    tipText.setGravity(Gravity.CENTER);
                    // Clears the click handler so that, in welfare mode, the tip no longer opens
                    // the message center as it does in missed-chat mode.
                    tipLayout.setOnClickListener(null);
                    agoraText.setVisibility(View.GONE);
                } else {
                    tipLayout.setVisibility(View.GONE);
                }
            }
        }
    };
    /**
     * Built once on first use by showWelfareDialog and reused after that.
     */
    private Dialog welfareDialog;
    /**
     * Created on the first non-empty banner response and kept for later rebinds.
     */
    private BannerSlideHelper bannerHelper;
    private View popupView;
    /**
     * True when the profile roles contain "chat". refreshAll resets it to true so that
     * loadChatState reads the roles again. When true the header shows missed chats; when false it
     * shows welfare time.
     */
    private boolean chatEnabled = true;
    private TextView historyText;
    private RelativeLayout switchLayout;
    private ImageView switchIcon;
    private TextView switchText;
    /**
     * Mirrors the server chat status, where 1 means on. The popup switch flips it locally, and the
     * popup's dismissal sends it back through setChatSwitch.
     */
    private boolean chatSwitchOn = true;
    private View voiceLine;
    private LinearLayout rootLayout;
    private RelativeLayout voiceLayout;
    private TextView liveText;
    private View voiceLine2;
    private RelativeLayout liveLayout;
    private RelativeLayout liveSwitchLayout;
    private AnchoredPopup actionPopup;
    /**
     * Set from the chat-mark canLive field, where 1 means allowed. It shows the two live entries
     * in the popup.
     */
    private boolean liveEnabled = false;
    /**
     * Row and clip of the most recently clicked voice item. When a different clip is clicked,
     * resetAudio stops these first.
     */
    private ChatHolder currentHolder;
    private CommentAudioEntity currentAudio;
    /**
     * Zero-based page of the recommendation list, requested 10 items at a time. Page 0 replaces
     * the list and higher pages append to it.
     */
    private int pageIndex = 0;
    private FavouriteLoadFooterView loadMoreFooter;
    /**
     * Used by the live-bar touch listener to tell a tap from a horizontal drag.
     */
    private float touchStartX;
    private boolean moved;
    /**
     * Bound to the looper of the thread that constructs the fragment. It carries the 100 ms
     * progress polls, and cancelProgressUpdates empties it.
     */
    private Handler handler = new Handler();

    public static XinYuAdvisoryFragment newInstance() {
        return new XinYuAdvisoryFragment();
    }

    /**
     * Registers with EventBus so that the two onEvent methods receive MissChatResp and
     * LiveCountResp posts.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_accompany, null);
        ButterKnife.bind(this, v);
        try {
            // A failed registration, for example a second registration of the same instance, is
            // printed and otherwise ignored.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    /**
     * The order matters. The receiver is registered first. initRecyclerViews then creates the
     * adapters and header views that every later callback writes to, and only after that does
     * refreshAll start the network loads.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.telvito.login");
        intentFilter.addAction("com.telvito.updateaccompany");
        getActivity().registerReceiver(actionReceiver, intentFilter);
        initRecyclerViews();
        // Below KitKat no welfare or connection-status observers are registered, so the header tip
        // changes only through missed-chat events.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            registerLiveObservers();
        }
        // Runs last because its callbacks assume the list, header and adapters already exist.
        refreshAll();
    }

    /**
     * Receives the missed-chat result that fetchMissChat posts through EventBus. It does nothing
     * while the reconnect prompt is visible. A non-empty avatar list shows a left-aligned tip with
     * an arrow and up to three avatars, and an empty one hides the tip.
     */
    public void onEvent(MissChatResp resp) {
        if (headerView == null || resp == null) return;
        if (agoraText != null && agoraText.getVisibility() != View.VISIBLE) {
            if (resp.getAvatars().size() > 0) {
                goText.setVisibility(View.VISIBLE);
                tipLayout.setVisibility(View.VISIBLE);
                tipText.setGravity(Gravity.LEFT);
                tipText.setText(resp.getTip());
                agoraText.setVisibility(View.GONE);
                showAvatars(resp.getAvatars());
                // In missed-chat mode, tapping the tip opens the message center. applyWelfare
                // clears this handler again.
                tipLayout.setOnClickListener(this::onMessageCenterClick);
            } else {
                tipLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens the message center, reusing the top instance if present, and marks the launch with the
     * source extra.
     */
    private void onMessageCenterClick(View view) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), MessageCenterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("from", "accompanyFragment");
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(intent);
    }

    /**
     * Skipped when the activity is gone or finishing. The observers use this fragment as lifecycle
     * owner, so they stop with it.
     */
    private void registerLiveObservers() {
        if (getActivity() == null || getActivity().isFinishing()) return;
        EventTracker.observe(ChatWelfareResp.class, "ChatWelfareResp", this, chatWelfareObserver);
        EventTracker.subscribe(String.class, "agora_is_online", this, this::onAgoraOnlineStatus);
        EventTracker.subscribe(String.class, "agora_loging", this, this::onAgoraLoginStatus);
    }

    /**
     * Returns Unit because it is passed as a Kotlin function. The value "false" shows the offline
     * tip with an underlined reconnect link. "agora_is_logout" shows a different message with no
     * link. Any other value leaves the header unchanged.
     */
    private Unit onAgoraOnlineStatus(String data) {
        if (Objects.equals(data, "false")) {
            // 离线展示页面
            if (headerView != null) {
                if (tipLayout != null) {
                    tipLayout.setVisibility(View.VISIBLE);
                }
                if (tipText != null) {
                    tipText.setText("您已离线，请点击重连");
                }
                if (avatarLayout != null) {
                    avatarLayout.setVisibility(View.GONE);
                }
                if (agoraText != null) {
                    agoraText.setVisibility(View.VISIBLE);
                    agoraText.setText(Html.fromHtml("<u>点击重连</u>"));
                    // onAgoraLoginStatus in this fragment ignores this value and acts only on
                    // "agora_loging_success".
                    EventTracker.postString("agora_loging", "agora_loging_todo");
                }
                goText.setVisibility(View.GONE);
            }
        } else if (Objects.equals(data, "agora_is_logout")) {
            // In this case both the avatars and the arrow are hidden, so the tip has no click
            // target content.
            if (headerView != null) {
                if (tipLayout != null) {
                    tipLayout.setVisibility(View.VISIBLE);
                }
                if (tipText != null) {
                    tipText.setText("账号已在其他设备登录");
                }
                if (agoraText != null) {
                    agoraText.setVisibility(View.GONE);
                }
                if (avatarLayout != null) {
                    avatarLayout.setVisibility(View.GONE);
                }
                if (goText != null) {
                    goText.setVisibility(View.GONE);
                }
            }
        }
        return null;
    }

    /**
     * On "agora_loging_success" it clears the reconnect prompt and the tip, then refetches the
     * header content that matches the user's role.
     */
    private Unit onAgoraLoginStatus(String data) {
        if (data != null && data.equals("agora_loging_success")) {
            if (agoraText != null) {
                agoraText.setVisibility(View.GONE);
            }
            if (tipLayout != null) {
                tipLayout.setVisibility(View.GONE);
            }
            // Chat providers get missed chats, and other users get their free-time welfare. Each
            // result refills the tip that was just hidden.
            if (chatEnabled) {
                fetchMissChat();
            } else {
                fetchChatWelfare();
            }
        }
        return null;
    }

    /**
     * Creates the player only if none exists, so a second call keeps the current playback. It sets
     * up the vertical list with an 80 dp refresh header, the footer and both listeners, then
     * attaches the header.
     */
    private void initRecyclerViews() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        LinearLayoutManager listLayoutManager = new LinearLayoutManager(getActivity());
        listLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listRecomm.setLayoutManager(listLayoutManager);
        FavouriteRefreshHeaderView refreshHeaderView = new FavouriteRefreshHeaderView(getActivity());
        refreshHeaderView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dp2px(getActivity(), 80)));
        listRecomm.setRefreshHeaderView(refreshHeaderView);
        // The list's load-more footer must be a FavouriteLoadFooterView. Paging reads its status
        // through canLoadMore and sets it after each load.
        loadMoreFooter = (FavouriteLoadFooterView) listRecomm.getLoadMoreFooterView();
        listRecomm.setOnRefreshListener(this);
        listRecomm.setOnLoadMoreListener(this);
        chatAdapter = new ChatAdapter();
        // 设置 IRecyclerView 的 Adapter
        listRecomm.setIAdapter(chatAdapter);

        initHeaderView();
    }

    /**
     * Inflates the header only once, and every header field is looked up from that one inflation.
     * The type and follow lists are horizontal and get their adapters here.
     */
    private void initHeaderView() {
        if (headerView == null) {
            headerView = View.inflate(getActivity(), R.layout.header_accompany, null);
            tipLayout = (LinearLayout) headerView.findViewById(R.id.tipLayout);
            tipText = (TextView) headerView.findViewById(R.id.tv_tip);
            agoraText = (TextView) headerView.findViewById(R.id.tv_AgoraAPI);
            avatarLayout = (LinearLayout) headerView.findViewById(R.id.avatarLayout);
            goText = (TextView) headerView.findViewById(R.id.tv_go);
            bannerLayout = (LinearLayout) headerView.findViewById(R.id.bannerLayout);
            bannerItemView = (RelativeLayout) headerView.findViewById(R.id.itemView);
            bannerPager = (MyAutoSwitchPager) headerView.findViewById(R.id.banner);
            bannerIndicator = (LinearLayout) headerView.findViewById(R.id.indicator);
            followDivider = headerView.findViewById(R.id.divider);
            typeList = (RecyclerView) headerView.findViewById(R.id.list_type);
            followLayout = (LinearLayout) headerView.findViewById(R.id.followLayout);
            followList = (RecyclerView) headerView.findViewById(R.id.list_follow);
            followText = (TextView) headerView.findViewById(R.id.tv_follow);

            liveBarLayout = headerView.findViewById(R.id.ll_live_bar);
            liveBarText = headerView.findViewById(R.id.tv_bar_live);
            liveBarLeft = headerView.findViewById(R.id.view_livebar_left);
            liveTagsLayout = headerView.findViewById(R.id.fl_live_bar);
            liveBarRight = headerView.findViewById(R.id.vew_livebar_right);
            liveBarScroll = headerView.findViewById(R.id.hsv_can_click);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            typeList.setLayoutManager(layoutManager);
            typeAdapter = new TypeAdapter();
            typeList.setAdapter(typeAdapter);

            LinearLayoutManager followLayoutManager = new LinearLayoutManager(getActivity());
            followLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            followList.setLayoutManager(followLayoutManager);
            followAdapter = new FollowAdapter();
            followList.setAdapter(followAdapter);
        }

        // The header is added only while the container is empty, so repeated calls do not stack
        // copies.
        if (listRecomm.getHeaderContainer().getChildCount() == 0) {
            // A view can have only one parent. A header still attached to an earlier container is
            // detached by clearing that parent before it is added again.
            if (headerView.getParent() != null) {
                ((LinearLayout) headerView.getParent()).removeAllViews();
            }
            listRecomm.getHeaderContainer().removeAllViews();
            listRecomm.addHeaderView(headerView);
        }
        // The left fade of the live bar is hidden only when the strip is scrolled fully to its
        // start.
        liveBarScroll.setMyHorizontalScrollOnScrollChangedListener(new MyHorizontalScrollView.ScrollEdgeListener() {
            @Override
            public void onScrolledToStart() {
                liveBarLeft.setVisibility(View.GONE);
            }

            @Override
            public void onScrolledToMiddle() {
                liveBarLeft.setVisibility(View.VISIBLE);
            }

            @Override
            public void onScrolledToEnd() {
                liveBarLeft.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Public entry point for the host screen. It stores the activity and anchor that
     * showActionPopup needs, then runs loadChatState(true). The popup appears only after the
     * account and role checks finish, or at once when chatEnabled is already false.
     */
    public void bindActivity(Activity activity, View anchor) {
        hostActivity = activity;
        this.anchorView = anchor;
        loadChatState(true);
    }

    /**
     * Does nothing once the activity is finishing. The popup is built once, and its item listener
     * rebinds the views from the current flags each time they are created.
     */
    private void showActionPopup() {
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (actionPopup == null) {
            popupView = View.inflate(hostActivity, R.layout.pop_chat_action, null);
            actionPopup = AnchoredPopup.FACTORY.create(getActivity(), popupView);
            actionPopup.setItemListener(this::onPopupCreated)
                    .setOnDismissListener(this::onPopupDismiss);
        }
        // Shown against the anchor with a vertical offset of minus 10 dp.
        actionPopup.showAt(anchorView, 0, -AppUtils.dp2px(getActivity(), 10));

    }

    private void onPopupCreated(View view, EasyPopup popup) {
        bindPopupViews();
    }

    /**
     * Runs on every dismissal, so the server receives the current switch state even when it did
     * not change.
     */
    private void onPopupDismiss() {
        if (!chatSwitchOn) {
            showOpenChatLayout();
        }
        // 1 means on and 0 means off, as read back in loadChatState.
        setChatSwitch(chatSwitchOn ? 1 : 0);
    }

    /**
     * Finds every popup view again and sets each section's visibility from chatEnabled and
     * liveEnabled. The switch is drawn without animation: when on, the icon is opaque and the
     * label sits at its start; when off, the icon is transparent and the label is shifted 40 dp
     * left.
     */
    private void bindPopupViews() {
        if (popupView == null || actionPopup == null) return;
        historyText = (TextView) popupView.findViewById(R.id.tv_history);
        switchLayout = (RelativeLayout) popupView.findViewById(R.id.switchLayout);
        switchIcon = (ImageView) popupView.findViewById(R.id.iv_switch);
        switchText = (TextView) popupView.findViewById(R.id.tv_switch);
        voiceLine = popupView.findViewById(R.id.voiceLine);
        voiceLayout = (RelativeLayout) popupView.findViewById(R.id.voiceLayout);
        rootLayout = (LinearLayout) popupView.findViewById(R.id.rootLayout);
        liveText = (TextView) popupView.findViewById(R.id.tv_live);
        voiceLine2 = popupView.findViewById(R.id.voiceLine2);
        liveLayout = (RelativeLayout) popupView.findViewById(R.id.rl_live);
        liveSwitchLayout = (RelativeLayout) popupView.findViewById(R.id.liveSwitchLayout);
        // Every click handler is set again here, so it reflects the flags at the time the views
        // are bound.
        historyText.setOnClickListener(this::onHistoryClick);
        if (chatEnabled) {
            voiceLine.setVisibility(View.VISIBLE);
            voiceLayout.setVisibility(View.VISIBLE);
        } else {
            voiceLine.setVisibility(View.GONE);
            voiceLayout.setVisibility(View.GONE);
        }
        if (liveEnabled) {
            liveLayout.setVisibility(View.VISIBLE);
            liveText.setOnClickListener(this::onLiveClick);
            liveSwitchLayout.setVisibility(View.VISIBLE);
            liveSwitchLayout.setOnClickListener(this::onPreLiveClick);
        } else {
            liveSwitchLayout.setVisibility(View.GONE);
            liveLayout.setVisibility(View.GONE);
        }
        switchLayout.setOnClickListener(this::onChatSwitchClick);
        // Uses the same end values that animateSwitchOn and animateSwitchOff reach, so the static
        // and animated states match.
        if (chatSwitchOn) {
            switchIcon.setAlpha(1.0f);
            switchText.setText("开");
            switchText.setTranslationX(0.f);
        } else {
            switchIcon.setAlpha(0.f);
            switchText.setText("关");
            switchText.setTranslationX(-AppUtils.dp2px(hostActivity, 40));
        }
    }

    private void onHistoryClick(View view) {
        Intent intent = new Intent();
        intent.setClass(hostActivity, AccompanyHistoryActivity.class);
        hostActivity.startActivity(intent);
        actionPopup.dismiss();
    }

    /**
     * Opens the live setup screen only while the host activity is alive. The popup is dismissed in
     * either case.
     */
    private void onLiveClick(View view) {
        if (hostActivity != null && !hostActivity.isFinishing()) {
            AppUtils.onEvent(getContext(), "zixun_kaiqizhibo");
            Intent intent = new Intent(hostActivity, LiveOpenActivity.class);
            hostActivity.startActivity(intent);
        }
        actionPopup.dismiss();
    }

    /**
     * Passes liveEnabled to the pre-live screen. Unlike the other popup actions, it leaves the
     * popup open.
     */
    private void onPreLiveClick(View view) {
        if (getActivity() == null || getActivity().isFinishing()) return;
        PreLiveActivity.Companion.start(getActivity(), liveEnabled);
    }

    /**
     * Only flips local state and animates. The server is updated when the popup is dismissed.
     */
    private void onChatSwitchClick(View view) {
        chatSwitchOn = !chatSwitchOn;
        if (chatSwitchOn) {
            animateSwitchOn();
        } else {
            animateSwitchOff();
        }
    }

    /**
     * Animates from the current values over 150 ms, so a reversal mid-animation continues from
     * where the view is. The closed label is set only when the animation ends.
     */
    private void animateSwitchOff() {
        ObjectAnimator translationAnim = ObjectAnimator.ofFloat(switchText, "translationX", switchText.getTranslationX(), -AppUtils.dp2px(getActivity(), 40));
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(switchIcon, "alpha", switchIcon.getAlpha(), 0f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(translationAnim, alphaAnim);
        set.setInterpolator(new DecelerateInterpolator());

        set.setDuration(150);
        set.start();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                switchText.setText("关");
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Mirrors animateSwitchOff. When it ends it also hides the floating open-chat button, since
     * chat is now on.
     */
    private void animateSwitchOn() {
        ObjectAnimator translationAnim = ObjectAnimator.ofFloat(switchText, "translationX", switchText.getTranslationX(), 0);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(switchIcon, "alpha", switchIcon.getAlpha(), 1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(translationAnim, alphaAnim);
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(150);
        set.start();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                switchText.setText("开");
                if (openChatLayout != null) {
                    openChatLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Restores the expanded look, with a 90 dp background, the call icon at its start and opaque
     * text, because hideOpenChatLayout leaves the button shrunk and faded. Tapping it turns chat
     * on and sends status 1 directly, without the popup.
     */
    private void showOpenChatLayout() {
        if (openChatLayout == null) return;
        openChatLayout.setVisibility(View.VISIBLE);
        openChatLayout.setAlpha(1.f);

        tvOpenChat.setAlpha(1.f);
        ivCall.setTranslationX(0);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivChatBG.getLayoutParams();
        layoutParams.width = AppUtils.dp2px(getActivity(), 90);
        ivChatBG.setLayoutParams(layoutParams);
        openChatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                hideOpenChatLayout();
                chatSwitchOn = true;
                setChatSwitch(1);
            }
        });
    }

    /**
     * The text fades out over 100 ms while the background shrinks over 400 ms. The two animations
     * start together.
     */
    private void hideOpenChatLayout() {
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(tvOpenChat, "alpha", 1f, 0f);
        alphaAnim.setInterpolator(new LinearInterpolator());
        alphaAnim.setDuration(100);
        alphaAnim.start();
        // Shrinks from 90 dp to 35 dp. Each step is applied as a new layout width.
        ValueAnimator anim = ValueAnimator.ofInt(AppUtils.dp2px(getActivity(), 90), AppUtils.dp2px(getActivity(), 35));
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(400);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator vAnim) {
                int currentWidth = (Integer) vAnim.getAnimatedValue();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivChatBG.getLayoutParams();
                layoutParams.width = currentWidth;
                ivChatBG.setLayoutParams(layoutParams);
                // Shifts the call icon by the width lost so far, so it follows the background's
                // shrinking edge. At 3x density, a width of 60 dp (180 px) moves it 90 px.
                ivCall.setTranslationX(AppUtils.dp2px(getActivity(), 90) - currentWidth);
            }
        });
        anim.start();
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The whole button fades out only after the shrink finishes. The layout is
                // set to GONE once the fade ends, so it no longer receives taps.
                ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(openChatLayout, "alpha", 1f, 0f);
                alphaAnim.setInterpolator(new LinearInterpolator());
                alphaAnim.setDuration(200);
                alphaAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        openChatLayout.setVisibility(View.GONE);
                    }
                });
                alphaAnim.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

        });
    }

    /**
     * Sends the status with no callback, so the result and any failure are not observed.
     */
    private void setChatSwitch(int switchState) {
        BirthdayApi.setChatStatus(switchState, null);
    }

    /**
     * Pauses the current clip when leaving the screen. Any exception from pausing is swallowed.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            pauseAudio(currentAudio, null);
        } catch (Exception e) {
        }
    }

    /**
     * Chat providers refresh the missed-chat tip each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (chatEnabled) {
            fetchMissChat();
        }
    }

    /**
     * Playback is stopped and released before the receiver and EventBus are torn down. Each step
     * is wrapped so that a failure does not stop the rest.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            try {
                // stop throws when the player was never started or prepared. It has its own try so
                // that release still runs.
                mediaPlayer.stop();
            } catch (Exception stopException) {
            }
            mediaPlayer.release();
            stopAudio(currentAudio, null);
        } catch (Exception e) {

        }
        try {
            // EventBus unregistration is called with this fragment. The receiver is removed in
            // the same try block, so any exception from the first call skips the second.
            EventBus.getDefault().unregister(this);
            getActivity().unregisterReceiver(actionReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Request code 1 comes from startVoiceCall. After a call, users without the chat role refresh
     * their welfare time.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (!chatEnabled) {
                fetchChatWelfare();
            }
        }
    }

    /**
     * Fetches free-time welfare. A new welfare shows the dialog once, the free time is saved in
     * whole minutes, and the response is posted to chatWelfareObserver. Failures are ignored.
     */
    private void fetchChatWelfare() {
        BirthdayApi.getChatWelfare(new ApiCallback<ChatWelfareResp>() {
            @Override
            public void onComplete(int code, ChatWelfareResp data) {
                // The host activity is preferred, then the fragment's activity, then the plain
                // context. A response that arrives with no context at all is dropped.
                if (hostActivity != null) {
                    if (hostActivity.isFinishing() || data == null) return;
                    // 福利弹窗只弹一次
                    if (data.isNewWelfare() && !PermissionUtils.isWelfareShown(hostActivity)) {
                        // The shown flag is set right after the dialog opens, so later responses
                        // with isNewWelfare do not show it again.
                        showWelfareDialog();
                        PermissionUtils.setWelfareShown(getActivity(), true);
                    }
                    // Saved as whole minutes. For example, 150 seconds is stored as 2.
                    PermissionUtils.saveFreeMinutes(hostActivity, data.getFreeSeconds() / 60);
                    // This post reaches chatWelfareObserver, which updates the header tip.
                    EventTracker.post(ChatWelfareResp.class, "ChatWelfareResp", data);
                } else if (getActivity() != null) {
                    if (getActivity().isFinishing() || data == null) return;
                    if (data.isNewWelfare() && !PermissionUtils.isWelfareShown(getActivity())) {
                        showWelfareDialog();
                        PermissionUtils.setWelfareShown(getActivity(), true);
                    }
                    PermissionUtils.saveFreeMinutes(getActivity(), data.getFreeSeconds() / 60);
                    EventTracker.post(ChatWelfareResp.class, "ChatWelfareResp", data);
                } else {
                    if (data == null || getContext() == null) return;
                    if (data.isNewWelfare() && !PermissionUtils.isWelfareShown(getContext())) {
                        showWelfareDialog();
                        PermissionUtils.setWelfareShown(getActivity(), true);
                    }
                    PermissionUtils.saveFreeMinutes(getContext(), data.getFreeSeconds() / 60);
                    EventTracker.post(ChatWelfareResp.class, "ChatWelfareResp", data);
                }
            }

            @Override
            public void onException(BirthdayPlusException exception) {

            }

            @Override
            public void onPreExecute() {

            }
        });
    }

    /**
     * Builds a full-screen translucent dialog with a 70 percent dim, which is not cancelled by
     * tapping outside it. Its button dismisses it, and the same instance is shown on later calls.
     */
    private void showWelfareDialog() {
        if (welfareDialog == null) {
            welfareDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
            WindowManager.LayoutParams layoutParams = welfareDialog.getWindow().getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.x = 0;
            layoutParams.y = 0;
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.dimAmount = 0.70f;
            welfareDialog.getWindow().setAttributes(layoutParams);
            welfareDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            welfareDialog.setContentView(R.layout.dialog_chat_welfare);
            welfareDialog.setCanceledOnTouchOutside(false);
            welfareDialog.findViewById(R.id.btn_know).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    welfareDialog.dismiss();
                }
            });
        }
        // Prevents a second show call while the dialog is already on screen.
        if (!welfareDialog.isShowing()) {
            welfareDialog.show();
        }
    }

    /**
     * The result goes through EventBus to onEvent(MissChatResp) rather than being applied here.
     * Null data, a finishing activity and errors are dropped.
     */
    private void fetchMissChat() {
        BirthdayApi.getMissChat(new ApiCallback<MissChatResp>() {
            @Override
            public void onComplete(int code, MissChatResp data) {
                if (getActivity() == null || getActivity().isFinishing() || data == null) return;
                // Posted to the default bus, which is the same one this fragment registers with in
                // onCreateView.
                EventBus.getDefault().post(data);
            }

            @Override
            public void onException(BirthdayPlusException exception) {

            }

            @Override
            public void onPreExecute() {
            }
        });
    }

    /**
     * Resets paging and sets chatEnabled back to true so that loadChatState checks the roles
     * again. The list itself loads as a result of loadTypes.
     */
    private void refreshAll() {
        pageIndex = 0;
        chatEnabled = true;
        loadBanners();
        loadTypes();
        loadChatState(false);
    }

    /**
     * Public tab selection by position. An index of -1 or past the end skips the selection and
     * list reload, but the follow list still reloads.
     */
    public void selectType(int typeIndex) {
        if (!chatEnabled) {
            fetchChatWelfare();
        }
        // The empty branch is the out-of-range case, described above.
        if (typeAdapter == null || typeIndex == -1 || typeIndex >= typeAdapter.getItemCount()) {
        } else {
            pageIndex = 0;
            // Selects by the option's level, not its position. For example, index 2 of three tabs
            // selects the third tab's level.
            typeAdapter.selectTypeId(typeAdapter.getTypes().get(typeIndex).getLevel());
            loadAccompanyList();
            if (chatEnabled) {
                fetchMissChat();
            }
        }
        // Runs whatever the index, so the follow strip is refreshed on every call.
        loadFollowList();
    }

    /**
     * Requests a token first, then the banners for the "chat" placement. A non-empty list shows
     * the banner and hides the divider, and an empty list hides the banner area.
     */
    private void loadBanners() {
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onSuccess(TokenInfo tokenInfo) {
                // Banners need a token. A token error leaves the banner area as it was.
                if (getActivity() == null || getActivity().isFinishing() || tokenInfo == null) return;
                BirthdayApi.getNotifyBanner(tokenInfo.getToken(), tokenInfo.getRefreshToken(), "chat", new ApiCallback<NotifyBannerResp>() {
                    @Override
                    public void onComplete(int code, NotifyBannerResp data) {
                        if (getActivity() == null || getActivity().isFinishing() || data == null) return;
                        if (data.getBanners().size() > 0) {
                            for (int i = 0; i < data.getBanners().size(); i++) {
                                // Tags each banner link with this screen's source before binding.
                                data.getBanners().get(i).setUri(AppUtils.bindSrcToUri(data.getBanners().get(i).getUri(), "xinyuZiXunBanner"));
                            }
                            if (bannerHelper == null) {
                                bannerHelper = new BannerSlideHelper(getActivity(), false);
                                bannerHelper.setStyle(1);
                            }
                            bannerLayout.setVisibility(View.VISIBLE);
                            bannerItemView.setVisibility(View.VISIBLE);
                            followDivider.setVisibility(View.GONE);
                            SlideComponents slideComponents = new SlideComponents();
                            SlideComponents.SlideData slideData = slideComponents.new SlideData();
                            // Despite its name, this is the banner height: the screen width minus
                            // 40 dp, times the ratio. At 3x density on a 1080 px screen with ratio
                            // 0.4, this gives (1080 - 120) x 0.4 = 384 px, and 128 dp is passed
                            // on.
                            float realWidth = (getScreenWidth() - AppUtils.dp2px(getActivity(), 40)) * new Double(data.getRatio()).floatValue();
                            slideData.setHeight(AppUtils.px2dp(getActivity(), realWidth));
                            slideData.setBanners(data.getBanners());
                            bannerHelper.bind(0, bannerItemView, bannerPager, bannerIndicator, slideData);
                        } else {
                            bannerLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onException(BirthdayPlusException exception) {
                    }

                    @Override
                    public void onPreExecute() {

                    }
                });
            }

            @Override
            public void onPre() {

            }

            @Override
            public void onError(BirthdayPlusException exception) {

            }
        });
    }

    /**
     * Loads the type tabs, then always loads the list, even when the tab row stays hidden. With no
     * tabs set, the list uses the existing selectedId, which starts at 0.
     */
    private void loadTypes() {
        BirthdayApi.getPostTypes(new ApiCallback<PostTypeResp>() {
            @Override
            public void onComplete(int code, PostTypeResp data) {
                if (getActivity() == null || getActivity().isFinishing()) return;
                // A null result stops the refresh spinner and skips the list load.
                if (data == null) {
                    listRecomm.setRefreshing(false);
                    return;
                }
                // The tab row appears only with two or more types. setTypes also selects the first
                // type.
                if (data.getPostTypes().size() > 1) {
                    typeList.setVisibility(View.VISIBLE);
                    if (typeAdapter != null) {
                        typeAdapter.setTypes(data.getPostTypes());
                    }
                } else {
                    typeList.setVisibility(View.GONE);
                }
                // Runs after setTypes has updated the selected id, so the first page matches the
                // newly selected tab.
                loadAccompanyList();
            }

            @Override
            public void onException(BirthdayPlusException exception) {
                listRecomm.setRefreshing(false);
            }

            @Override
            public void onPreExecute() {

            }
        });
    }

    /**
     * With chatEnabled true it reads the profile roles, then the chat mark, and applies the switch
     * and live flags. showPopup chooses between opening the popup and updating the floating
     * button. With chatEnabled already false it skips the network and only opens the popup when
     * asked.
     */
    private void loadChatState(boolean showPopup) {
        if (chatEnabled) {
            SnsAccountInfo user = MyApplication.getInstance().getAccount();
            // With no account, nothing is loaded and no popup appears.
            if (user == null) return;
            BirthdayApi.getProfile(String.valueOf(user.getUid()), new ApiCallback<ProfileEntity>() {
                @Override
                public void onComplete(int code, ProfileEntity data) {
                    if (data == null) return;
                    // Once this is false, later calls skip the network until refreshAll sets it
                    // back to true.
                    chatEnabled = data.getRoles().contains("chat");
                    if (chatEnabled) {
                        BirthdayApi.getChatMark(new ApiCallback<ChatMarkResp>() {
                            @Override
                            public void onComplete(int code, ChatMarkResp data) {
                                if (data == null) return;
                                // Only 1 counts as on and as live-capable. Any other value turns
                                // them off.
                                chatSwitchOn = data.getChatStatus() == 1;
                                liveEnabled = data.getCanLive() == 1;
                                // The popup path leaves the floating button alone. The other path
                                // shows it when chat is off and hides it when on.
                                if (showPopup) {
                                    showActionPopup();
                                } else {
                                    if (!chatSwitchOn) {
                                        showOpenChatLayout();
                                    } else {
                                        openChatLayout.setVisibility(View.GONE);
                                    }
                                }
                            }

                            @Override
                            public void onException(BirthdayPlusException exception) {
                                // A chat-mark failure shows a network-error toast, while a profile
                                // failure is silent.
                                showToast("请求网络失败");
                            }

                            @Override
                            public void onPreExecute() {

                            }
                        });
                    } else if (showPopup) {
                        showActionPopup();
                    }
                }

                @Override
                public void onException(BirthdayPlusException exception) {

                }

                @Override
                public void onPreExecute() {

                }
            });
        } else {
            if (showPopup) {
                showActionPopup();
            }
        }
    }

    /**
     * Reloads the followed strip. An empty result hides the whole section, and null data or errors
     * leave it as it was.
     */
    private void loadFollowList() {
        BirthdayApi.getFollowList(0, 0, 11, new ApiCallback<AccompanyChatResp>() {
            @Override
            public void onComplete(int code, AccompanyChatResp data) {
                if (getActivity() == null || getActivity().isFinishing() || data == null) return;
                if (data.getItems().size() > 0) {
                    followLayout.setVisibility(View.VISIBLE);
                    if (followAdapter != null) {
                        followAdapter.setChatResult(data);
                    }
                } else {
                    followLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onException(BirthdayPlusException exception) {

            }

            @Override
            public void onPreExecute() {

            }
        });
    }

    /**
     * Requests page pageIndex of 10 items for the selected type, or type 0 before the tab adapter
     * exists. The progress indicator is shown before the request and hidden on completion or
     * error.
     */
    private void loadAccompanyList() {
        BirthdayApi.getRecommendList(typeAdapter != null ? typeAdapter.getSelectedId() : 0, pageIndex, 10, new ApiCallback<AccompanyChatResp>() {
            @Override
            public void onPreExecute() {
                showProgress("");
            }

            @Override
            public void onComplete(int code, AccompanyChatResp data) {
                hideProgress();
                if (getActivity() == null || getActivity().isFinishing()) return;
                // On null data the footer shows an error, and the items already loaded stay in
                // place.
                if (data == null) {
                    listRecomm.setRefreshing(false);
                    loadMoreFooter.setStatus(FavouriteLoadFooterView.Status.ERROR);
                    return;
                }
                listRecomm.setRefreshing(false);
                if (chatAdapter != null) {
                    if (data.getItems().size() > 0) {
                        loadMoreFooter.setStatus(FavouriteLoadFooterView.Status.GONE);
                        // Later pages append to the list, and page 0 replaces it.
                        if (pageIndex > 0) {
                            chatAdapter.appendItems(data.getItems());
                        } else {
                            chatAdapter.replaceItems(data.getItems());
                        }
                    } else {
                        // An empty page marks the end in the footer and keeps the existing items.
                        loadMoreFooter.setStatus(FavouriteLoadFooterView.Status.THE_END);
                    }
                }
            }

            @Override
            public void onException(BirthdayPlusException exception) {
                hideProgress();
                listRecomm.setRefreshing(false);
                try {
                    loadMoreFooter.setStatus(FavouriteLoadFooterView.Status.ERROR);
                } catch (Exception e) {
                    Log.e("footerView", e.getMessage());
                }
            }
        });
    }

    /**
     * Restarts at page 0 through loadTypes and refreshes the follow strip. Users without the chat
     * role also refresh their welfare.
     */
    @Override
    public void onRefresh() {
        pageIndex = 0;
        loadTypes();
        loadFollowList();
        if (!chatEnabled) {
            fetchChatWelfare();
        }
    }

    /**
     * Loads the next page only when the footer allows it. The footer shows loading before
     * pageIndex is increased.
     */
    @Override
    public void onLoadMore() {
        if (loadMoreFooter.canLoadMore()) {
            loadMoreFooter.setStatus(FavouriteLoadFooterView.Status.LOADING);
            pageIndex = pageIndex + 1;
            loadAccompanyList();
        }
    }

    /**
     * Nicknames longer than 10 characters are cut to 10 and get "..." added. For example, a
     * 12-character name becomes 13 characters, while a name of exactly 10 is kept as it is.
     */
    private String truncate(String nick) {
        StringBuilder nickText = new StringBuilder();
        if (nick.length() > 10) {
            nickText.append(nick.substring(0, 10));
            nickText.append("...");
        } else {
            nickText.append(nick);
        }
        return nickText.toString();
    }

    /**
     * Fills one recommendation row. Avatar, name, description, gender-age badge and tags are set
     * here, then the voice clip section, then the click targets.
     */
    private void bindChatItem(ChatHolder holder, AccompanyChatItem user) {
        if (getActivity() == null) return;
        Glide.with(getActivity())
                .load(user.getAvatar())
                .centerCrop().placeholder(R.drawable.default_img_square)
                .into(holder.avatarImage);
        holder.nameText.setText(truncate(user.getName()));
        holder.descText.setText(user.getDesc());
        holder.actionLayout.setVisibility(View.VISIBLE);
        holder.callText.setVisibility(View.GONE);
        // An empty link is checked first, so the link is parsed only when present. An empty link
        // or the "voiceaccompany" host shows the per-minute price button.
        if (TextUtils.isEmpty(user.getUri()) || Uri.parse(user.getUri()).getHost().equalsIgnoreCase("voiceaccompany")) {
            holder.chatLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.shape_round_red_rad));
            holder.centerIcon.setVisibility(View.VISIBLE);
            holder.priceText.setText(Html.fromHtml("¥" + user.getPrice() + "/分钟"));
        } else if (Uri.parse(user.getUri()).getHost().equalsIgnoreCase("liveroom")) {
            holder.chatLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.icon_living_red));
            holder.centerIcon.setVisibility(View.GONE);
            holder.priceText.setText("直播中");
        }
        // Gender 1 gives the male symbol and a yellow badge; any other value gives the female
        // symbol and a pink badge. For example, gender 2 with age 25 shows "♀25".
        StringBuilder sex = new StringBuilder();
        if (user.getGender() == 1) {
            sex.append("♂");
        } else {
            sex.append("♀");
        }
        sex.append(user.getAge());
        holder.sexText.setText(sex.toString());
        holder.sexText.setBackgroundResource(user.getGender() == 1 ? R.drawable.circle_indicator_yellow : R.drawable.circle_indicator_pink);
        // Tags are joined with an enumeration comma and no trailing separator, so two tags a and b
        // show "a、b". No tags hides the field.
        if (user.getTags().size() > 0) {
            StringBuilder tags = new StringBuilder();
            for (int i = 0; i < user.getTags().size(); i++) {
                tags.append(user.getTags().get(i));
                if (i < user.getTags().size() - 1) {
                    tags.append("、");
                }
            }
            holder.tagsText.setVisibility(View.VISIBLE);
            holder.tagsText.setText(tags.toString());
        } else {
            holder.tagsText.setVisibility(View.GONE);
        }
        bindAudioSection(holder, user);
        // The call button and the rest of the row have separate actions: a call or link, and the
        // user's homepage.
        holder.chatLayout.setOnClickListener(v -> onChatCallClick(user, v));
        holder.itemView.setOnClickListener(v -> onChatItemClick(user, v));

    }

    /**
     * Opens the item's link, tagged with this screen's source, when one exists. Otherwise it
     * starts a voice call.
     */
    private void onChatCallClick(AccompanyChatItem user, View v) {
        if (!TextUtils.isEmpty(user.getUri())) {
            AppUtils.openUri(getActivity(), AppUtils.bindSrcToUri(user.getUri(), "xinyuZixunRecommend"));
        } else {
            startChatOrLogin(user);
        }
    }

    private void onChatItemClick(AccompanyChatItem user, View v) {
        openHomepage(String.valueOf(user.getUid()));
    }

    /**
     * Users who are not logged in get a toast and the login screen. Logged-in users go through the
     * permission helper, which returns the chosen pay type.
     */
    private void startChatOrLogin(AccompanyChatItem user) {
        if (!isLogin()) {
            showToast("请先登录");
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else {
            // The call starts only from this callback, after the helper has finished its
            // permission step.
            AppUtils.startVoiceCallWithPermission(getActivity(), getFragmentManager(), payType -> {
                startVoiceCall(user, payType);
            });
        }
    }

    /**
     * Launches the voice call for a result. The item's price is scaled by 100 as a double, so 1.5
     * is sent as 150.0.
     */
    private void startVoiceCall(AccompanyChatItem user, int payType) {
        if (getActivity() == null || getActivity().isFinishing()) return;
        // Broadcasts the exit-live action before the call starts.
        getActivity().sendBroadcast(new Intent("com.telvito.exitlive"));
        Intent intent = new Intent();
        intent.setClass(getActivity(), VoiceActivity.class);
        intent.putExtra("account", "" + user.getUid());
        intent.putExtra("avatar", user.getAvatar());
        intent.putExtra("price", user.getPrice() * 100.0);
        intent.putExtra("name", user.getName());
        intent.putExtra("calltype", 1);
        intent.putExtra("r", "xinyuZixunRecommend");
        // Request code 1 is what onActivityResult checks for.
        startActivityForResult(intent, 1);
    }

    private void openHomepage(String uid) {
        Intent intent = new Intent(getActivity(), HomepageActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("r", "xinyuZuxunRecommend");
        startActivity(intent);
    }

    /**
     * Maps the clip's state onto the row each time it is bound. From the setState calls in this
     * file, 1 is loading, 2 is playing, 3 is paused and 4 is stopped. Since every state change
     * calls refreshAdapters, this rebinding drives the icon animation.
     */
    private void bindAudioSection(ChatHolder holder, final AccompanyChatItem user) {
        final CommentAudioEntity audio = user.getAudio();
        // A missing clip makes the section invisible rather than gone, so the row keeps its
        // layout.
        if (audio == null) {
            holder.audioLayout.setVisibility(View.INVISIBLE);
            return;
        }
        holder.audioLayout.setVisibility(View.VISIBLE);
        holder.durationText.setText(audio.getDuration() + "s");
        // playAudio does nothing while the player is already playing, so rebinding a loading or
        // playing clip does not restart it. State 2 also starts the frame animation and progress
        // polling.
        switch (audio.getState()) {
            case 1:
                playAudio(audio);
                break;
            case 2:
                playAudio(audio);
                startPlayAnimation(audio, holder.audioIcon);
                break;
            case 3:
                pauseAudio(audio, holder.audioIcon);
                break;
            case 4:
                stopAudio(audio, holder.audioIcon);
                break;
        }
        // Each click reports the play, then acts on the clip's state: it loads when 1, pauses when
        // 2, and plays and animates when 3 or 4.
        holder.audioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                BirthdayApi.reportAudioPlay(user.getUid(), null);
                // The first clip ever clicked starts from the loading state.
                if (currentAudio == null) {
                    audio.setState(1);
                }
                // Clips are told apart by URL. Clicking a different one resets the previous clip
                // and row before this one loads, and two items with the same URL count as one
                // clip.
                if (currentAudio != null && !currentAudio.getUrl().equals(audio.getUrl())) {
                    audio.setState(1);
                    resetAudio(currentAudio, currentHolder);
                }
                currentHolder = holder;
                currentAudio = audio;
                // A clip with an empty URL becomes current but is not played.
                if (!TextUtils.isEmpty(audio.getUrl())) {
                    switch (audio.getState()) {
                        case 1:
                            playAudio(audio);
                            break;
                        case 2:
                            pauseAudio(audio, holder.audioIcon);
                            break;
                        case 3:
                        case 4:
                            playAudio(audio);
                            startPlayAnimation(audio, holder.audioIcon);
                            break;
                    }
                }
            }
        });
    }

    /**
     * The holder must be non-null because its icon is passed to stopAudio.
     */
    private void resetAudio(CommentAudioEntity audio, ChatHolder holder) {
        // stop ends the clip before reset returns the player to idle. The saved progress and
        // position are zeroed so that the next playAudio call loads the source fresh.
        mediaPlayer.stop();
        mediaPlayer.reset();
        // Marks the old clip stopped, resets its animation and refreshes the lists before its
        // progress is zeroed.
        stopAudio(audio, holder.audioIcon);
        audio.setProgress(0.0f);
        audio.setPosition(0);
        cancelProgressUpdates();
    }

    /**
     * Makes this the current clip and acts only when the player is idle. Saved progress resumes
     * from the stored position. Otherwise the source is loaded from scratch asynchronously, and
     * playback starts in onPrepared, which sets state 2.
     */
    private void playAudio(final CommentAudioEntity audio) {
        currentAudio = audio;
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        try {
            // While another clip is playing, this call has no effect on the player.
            if (!mediaPlayer.isPlaying()) {
                // Progress above 0 means the clip was paused part-way, and its saved position is
                // still valid in the player.
                if (audio.getProgress() > 0f) {
                    mediaPlayer.seekTo(currentAudio.getPosition());
                    mediaPlayer.start();
                    audio.setState(2);
                    refreshAdapters();
                } else {
                    // Reset returns the player to idle so that setDataSource is accepted.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(audio.getUrl());
                    mediaPlayer.prepareAsync();
                    audio.setProgress(0.0f);
                    audio.setPosition(0);
                    audio.setState(1);
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            mediaPlayer.start();
                            audio.setState(2);
                            refreshAdapters();
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any failure, such as a bad data source, is logged and the clip is marked stopped.
            Log.e("XinYuAdvisoryFragment", "audio play failed", e);
            stopAudio(audio, null);
        }
    }

    /**
     * Acts only while the player is playing. It pauses, stops the animation and polling, and marks
     * the clip as 3.
     */
    private void pauseAudio(CommentAudioEntity audio, ImageView holderImg) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            currentAudio = audio;
            mediaPlayer.pause();
            stopPlayAnimation(holderImg);
            cancelProgressUpdates();
            audio.setState(3);
            refreshAdapters();
        }
    }

    /**
     * Changes only the clip's state and the UI; the player itself is not stopped here.
     */
    private void stopAudio(CommentAudioEntity audio, ImageView holderImg) {
        // A clip already at 4 is left unchanged, so repeated calls do not refresh the lists again.
        if (audio.getState() == 4) {
            return;
        }
        currentAudio = audio;
        stopPlayAnimation(holderImg);
        cancelProgressUpdates();
        audio.setState(4);
        refreshAdapters();
    }

    /**
     * Rebinds both lists. This is what makes bindAudioSection react to a new clip state.
     */
    private void refreshAdapters() {
        if (followAdapter != null) {
            followAdapter.notifyDataSetChanged();
        }
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Polls every 100 ms. Each run stores progress and position, then either ends the clip or
     * schedules the next poll.
     */
    private void startProgressUpdates(final CommentAudioEntity audio, final ImageView holderImg) {
        currentAudio = audio;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // While the player reports no duration, the poll only reschedules itself.
                if (mediaPlayer.getDuration() == 0) {
                    startProgressUpdates(audio, holderImg);
                    return;
                }
                // The factor 146 scales progress into a 0 to 146 range rather than a fraction. For
                // example, at 3000 ms of a 6000 ms clip the stored progress is 73. A zero duration
                // returns early, before this division, and polls again.
                float progress = mediaPlayer.getCurrentPosition() * 146f / mediaPlayer.getDuration();
                audio.setProgress(progress);
                audio.setPosition(mediaPlayer.getCurrentPosition());
                int duration = mediaPlayer.getDuration() / 1000;
                int currentPosition = mediaPlayer.getCurrentPosition() / 1000;
                // Ends when the duration and position are both at least 1 second, the player has
                // stopped and they are within 1 second of each other. For example, at 5800 ms of a
                // 6000 ms clip this gives 6 and 5, so the clip stops. Clips under 1 second never
                // pass this test and keep polling until cancelled.
                if (duration > 0 && currentPosition > 0 && !mediaPlayer.isPlaying() && Math.abs(duration - currentPosition) <= 1) {
                    stopAudio(audio, holderImg);
                    audio.setProgress(0.0f);
                    audio.setPosition(0);
                } else {
                    startProgressUpdates(audio, holderImg);
                }
            }
        }, 100);
    }

    /**
     * Swaps in the animated drawable and keeps it in frameAnimation for later stopping.
     */
    private void startPlayAnimation(CommentAudioEntity audio, ImageView holderImg) {
        holderImg.setImageResource(R.drawable.anim_chat_audio);
        frameAnimation = (AnimationDrawable) holderImg.getDrawable();
        // Polling starts only when the animation is not already running, so it is not started
        // twice for a clip that is already animating.
        if (!frameAnimation.isRunning()) {
            frameAnimation.start();
            startProgressUpdates(audio, holderImg);
        }
    }

    /**
     * Resets the most recently started frame animation to its first frame and stops it.
     */
    private void stopPlayAnimation(ImageView holderImg) {
        if (frameAnimation != null) {
            frameAnimation.selectDrawable(0);
            frameAnimation.stop();
        }
    }

    /**
     * Removes every pending callback on the handler, and in this file the handler carries only
     * progress polls.
     */
    private void cancelProgressUpdates() {
        try {
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
        }
    }

    /**
     * Receives the live count from EventBus. Nothing happens while the app's live flag is off or
     * before the header exists. A zero count hides the bar, and otherwise it shows the count and
     * avatars.
     */
    public void onEvent(final LiveCountResp resp) {
        // The app-wide live flag is checked before the header, so the bar stays as it was while
        // live is off.
        if (!MyApplication.getInstance().liveOpen) return;
        if (liveBarLayout == null) return;
        if (resp == null || resp.getCount() == 0) {
            liveBarLayout.setVisibility(View.GONE);
            return;
        }
        liveBarLayout.setVisibility(View.VISIBLE);
        liveBarText.setText(resp.getCount() + "人正在直播");
        if (resp.getUsers() != null) {
            showLiveBar(resp.getUsers());
        }
        // Without a link the bar shows but is not clickable.
        if (TextUtils.isEmpty(resp.getUri())) return;
        liveBarLayout.setOnClickListener(v -> onLiveBarClick(resp, v));
        // Taps on the scrolling avatar strip are detected by hand. Returning false lets the strip
        // still scroll.
        liveBarScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Every touch sequence starts as a possible tap.
                        touchStartX = motionEvent.getX();
                        moved = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        // 滑动过的抬起不算点击
                        if (!moved) {
                            AppUtils.onEvent(MyApplication.getInstance().getApplicationContext(), "jinzhibo_zixun");
                            AppUtils.openUriWithParams(getActivity(), resp.getUri(), "xinyuZixun");
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A drift over 8 px from the start makes it a drag. Moving back within 8
                        // px clears the flag, so a release there still counts as a tap.
                        if (Math.abs(motionEvent.getX() - touchStartX) > 8) {
                            moved = true;
                        } else {
                            moved = false;
                        }
                        break;
                    default:
                        break;
                }
                // Not consuming the event keeps the scroll view's own handling.
                return false;
            }
        });

    }

    private void onLiveBarClick(LiveCountResp resp, View view) {
        AppUtils.onEvent(MyApplication.getInstance().getApplicationContext(), "jinzhibo_zixun");
        AppUtils.openUriWithParams(getActivity(), resp.getUri(), "xinyuZixun");
    }

    /**
     * Shows up to three 20 dp avatars, each overlapping the previous one by 10 dp. For example,
     * five URLs show three avatars, while null or empty data hides the row.
     */
    private void showAvatars(ArrayList<String> data) {
        if (data != null && data.size() > 0) {
            avatarLayout.setVisibility(View.VISIBLE);
            avatarLayout.removeAllViews();
            // The loop is fixed at three and breaks early when the data runs out.
            for (int i = 0; i < 3; i++) {
                if (i <= data.size() - 1) {
                    CircleImageView img = new CircleImageView(getActivity());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.width = AppUtils.dp2px(getActivity(), 20);
                    layoutParams.height = AppUtils.dp2px(getActivity(), 20);
                    // The first avatar has no margin. Each later one moves 10 dp left onto its
                    // neighbour.
                    if (i > 0) {
                        layoutParams.leftMargin = -AppUtils.dp2px(getActivity(), 10);
                    } else {
                        layoutParams.leftMargin = 0;
                    }
                    Glide.with(this)
                            .load(data.get(i))
                            .into(img);
                    img.setLayoutParams(layoutParams);
                    avatarLayout.addView(img);
                } else {
                    break;
                }
            }
        } else {
            avatarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Lays out one 40 dp avatar per live user, spaced 5 dp apart. Does nothing without a context.
     */
    private void showLiveBar(List<Map<String, String>> data) {
        if (getContext() == null) return;
        // More than three users start-align the strip, with both edge fades and no right margin.
        // Three or fewer end-align it with a 20 dp right margin and no fades.
        if (data.size() > 3) {
            liveTagsLayout.setJustifyContent(JustifyContent.FLEX_START);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) liveTagsLayout.getLayoutParams();
            liveTagsLayout.setLayoutParams(layoutParams);
            layoutParams.rightMargin = AppUtils.dp2px(getContext(), 0);
            liveBarLeft.setVisibility(View.VISIBLE);
            liveBarRight.setVisibility(View.VISIBLE);
        } else {
            liveTagsLayout.setJustifyContent(JustifyContent.FLEX_END);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) liveTagsLayout.getLayoutParams();
            layoutParams.rightMargin = AppUtils.dp2px(getContext(), 20);
            liveTagsLayout.setLayoutParams(layoutParams);
            liveBarLeft.setVisibility(View.GONE);
            liveBarRight.setVisibility(View.GONE);
        }
        // Rebuilt from scratch on every event.
        liveTagsLayout.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            View v = View.inflate(getContext(), R.layout.item_live_bar, null);
            CircleImageView img = (CircleImageView) v.findViewById(R.id.iv_avatar);
            TextView tvIsFocus = (TextView) v.findViewById(R.id.tv_is_focus);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppUtils.dp2px(getContext(), 40), AppUtils.dp2px(getContext(), 40));
            if (i != 0) {
                layoutParams.leftMargin = AppUtils.dp2px(getContext(), 5);
            }
            // The follow mark appears only when "is_follow" is exactly "1".
            if (data.get(i).get("is_follow").equals("1")) {
                tvIsFocus.setVisibility(View.VISIBLE);
            } else {
                tvIsFocus.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(data.get(i).get("avatar"))) {
                Glide.with(getContext())
                        .load(data.get(i).get("avatar"))
                        .centerCrop().dontAnimate()
                        .into(img);
            }
            v.setLayoutParams(layoutParams);
            liveTagsLayout.addView(v);
        }
    }

    /**
     * Source tag this fragment reports, the same one used for live-bar links.
     */
    @Override
    public String getR() {
        return "xinyuZixun";
    }

    class TypeHolder extends RecyclerView.ViewHolder {

        TextView typeText;

        TypeHolder(View itemView) {
            super(itemView);
            typeText = (TextView) itemView.findViewById(R.id.tv_type);
        }
    }

    class ChatHolder extends IViewHolder {

        TextView typeText;
        ImageView avatarImage;
        ImageView verifiedIcon;
        TextView nameText;
        TextView sexText;
        TextView tagsText;
        LinearLayout audioLayout;
        ImageView audioIcon;
        ImageView centerIcon;
        TextView descText;
        TextView durationText;
        TextView priceText;
        LinearLayout chatLayout;
        TextView callText;
        LinearLayout actionLayout;
        View dividerView;

        ChatHolder(View itemView) {
            super(itemView);
            typeText = (TextView) itemView.findViewById(R.id.tv_type);
            avatarImage = (ImageView) itemView.findViewById(com.netease.nim.uikit.R.id.avatar);
            verifiedIcon = (ImageView) itemView.findViewById(R.id.iv_v);
            nameText = (TextView) itemView.findViewById(R.id.tv_nick);
            sexText = (TextView) itemView.findViewById(R.id.tv_sex);
            tagsText = (TextView) itemView.findViewById(R.id.tv_tags);
            audioLayout = (LinearLayout) itemView.findViewById(R.id.audioLayout);
            audioIcon = (ImageView) itemView.findViewById(R.id.iv_audio);
            durationText = (TextView) itemView.findViewById(R.id.tv_duration);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
            descText = (TextView) itemView.findViewById(R.id.tv_desc);
            dividerView = itemView.findViewById(R.id.divider);
            chatLayout = (LinearLayout) itemView.findViewById(R.id.chatLayout);
            callText = (TextView) itemView.findViewById(R.id.callLayout);
            actionLayout = (LinearLayout) itemView.findViewById(R.id.ll_action);
            centerIcon = (ImageView) itemView.findViewById(R.id.iv_caht_center);
        }
    }

    class FollowHolder extends RecyclerView.ViewHolder {
        CircleImageView avatarImage;
        ImageView verifiedIcon;
        TextView nameText;
        TextView callText;
        TextView moreText;
        RelativeLayout rootLayout;

        FollowHolder(View itemView) {
            super(itemView);
            avatarImage = (CircleImageView) itemView.findViewById(R.id.avatarImage);
            callText = (TextView) itemView.findViewById(R.id.callLayout);
            verifiedIcon = (ImageView) itemView.findViewById(R.id.iv_v);
            nameText = (TextView) itemView.findViewById(R.id.tv_nick);
            moreText = (TextView) itemView.findViewById(R.id.moreText);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.itemLayout);
        }
    }

    /**
     * Drives the horizontal type tabs. The selected tab is kept both as selectedId and as the
     * selection flag on each option.
     */
    class TypeAdapter extends RecyclerView.Adapter {

        /**
         * Kept by the adapter and refilled by setTypes.
         */
        private ArrayList<SelectOption> types = new ArrayList<>();

        /**
         * Level of the selected option, passed as the type to the list request. It is 0 until
         * types arrive.
         */
        private int selectedId = 0;

        /**
         * Replaces the options and selects the first one's level.
         */
        public void setTypes(ArrayList<SelectOption> types) {
            this.types.clear();
            notifyDataSetChanged();
            this.types.addAll(types);
            notifyDataSetChanged();
            // The first type becomes the selection each time the tabs are loaded, replacing any
            // earlier choice.
            selectTypeId(types.get(0).getLevel());
        }

        public ArrayList<SelectOption> getTypes() {
            return types;
        }

        public int getSelectedId() {
            return selectedId;
        }

        @Override
        public int getItemCount() {
            return types.size();
        }

        @Override
        public TypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TypeHolder holder;
            View view;
            view = View.inflate(getActivity(), R.layout.item_chat_type, null);
            holder = new TypeHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final SelectOption type = types.get(position);
            TypeHolder typeHolder = (TypeHolder) holder;
            typeHolder.typeText.setText(type.getName());
            if (type.isSelected()) {
                typeHolder.typeText.setTextColor(getResources().getColor(R.color.white));
                typeHolder.typeText.setBackgroundResource(R.drawable.shape_round_gold);
            } else {
                typeHolder.typeText.setTextColor(getResources().getColor(R.color.grey_main));
                typeHolder.typeText.setBackgroundResource(R.drawable.shape_round_grey_main);
            }
            // A tab click restarts paging and reloads the list for that level, but unlike
            // selectType it does not reload the follow strip.
            typeHolder.typeText.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    pageIndex = 0;
                    selectTypeId(type.getLevel());
                    loadAccompanyList();
                }
            });
        }

        /**
         * Marks every option whose level matches, so options sharing a level are selected
         * together.
         */
        private void selectTypeId(int typeId) {
            selectedId = typeId;
            for (SelectOption type : types) {
                type.setSelected(typeId == type.getLevel());
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Drives the followed strip, showing at most ten people plus a "more" cell. For example, 15
     * items give 10 people and the "more" cell; 10 items give 10 people and no "more" cell.
     */
    class FollowAdapter extends RecyclerView.Adapter {

        private ArrayList<AccompanyChatItem> items = new ArrayList<>();
        /**
         * Keeps the latest response as well as its item list.
         */
        private AccompanyChatResp chatResult;

        public void setChatResult(AccompanyChatResp chatResult) {
            if (chatResult == null) return;
            this.chatResult = chatResult;
            items.clear();
            notifyDataSetChanged();
            items.addAll(chatResult.getItems());
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Over ten items gives 11 cells: positions 0 to 9 are people and position 10 is
            // "more".
            return items.size() > 10 ? 11 : items.size();
        }

        @Override
        public FollowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            FollowHolder holder;
            View view;
            view = View.inflate(getActivity(), R.layout.item_chat_follow, null);
            holder = new FollowHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            FollowHolder followHolder = (FollowHolder) holder;
            // The "more" cell hides the person views and opens the full follow list.
            if (position >= 10) {
                followHolder.avatarImage.setVisibility(View.GONE);
                followHolder.callText.setVisibility(View.GONE);
                followHolder.nameText.setVisibility(View.GONE);
                followHolder.moreText.setVisibility(View.VISIBLE);
                followHolder.verifiedIcon.setVisibility(View.GONE);
                followHolder.moreText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), AccompanyFollowActivity.class);
                        intent.putExtra("r", "xinyuZixunRecommend");
                        startActivity(intent);
                    }
                });
            } else {
                final AccompanyChatItem user = items.get(position);
                followHolder.avatarImage.setVisibility(View.VISIBLE);
                followHolder.callText.setVisibility(View.VISIBLE);
                followHolder.nameText.setVisibility(View.VISIBLE);
                followHolder.moreText.setVisibility(View.GONE);
                followHolder.nameText.setText(user.getName());
                Glide.with(getActivity())
                        .load(user.getAvatar())
                        .placeholder(R.drawable.default_img_square)
                        .into(followHolder.avatarImage);
                followHolder.avatarImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        openHomepage(String.valueOf(user.getUid()));
                    }
                });
                // An empty action text hides the call button.
                if (TextUtils.isEmpty(user.getActionText())) {
                    followHolder.callText.setText("");
                    followHolder.callText.setVisibility(View.GONE);
                } else {
                    followHolder.callText.setText(user.getActionText());
                    followHolder.callText.setVisibility(View.VISIBLE);
                }

                followHolder.callText.setOnClickListener(v -> onFollowItemClick(user, v));
                if (followHolder.verifiedIcon != null) {
                    // The verified badge shows when the user's id is in the stored verified set.
                    if (PermissionUtils.getVerifiedIds().contains("" + user.getUid())) {
                        followHolder.verifiedIcon.setVisibility(View.VISIBLE);
                    } else {
                        followHolder.verifiedIcon.setVisibility(View.GONE);
                    }
                }
            }
        }

        /**
         * Same choice as onChatCallClick: a tagged link when present, otherwise a voice call.
         */
        private void onFollowItemClick(AccompanyChatItem user, View v) {
            if (!TextUtils.isEmpty(user.getUri())) {
                AppUtils.openUri(getActivity(), AppUtils.bindSrcToUri(user.getUri(), "xinyuZiXunRecommend"));
            } else {
                startChatOrLogin(user);
            }
        }
    }

    /**
     * Backs the recommendation list. loadAccompanyList replaces the items on page 0 and appends
     * them on later pages.
     */
    class ChatAdapter extends RecyclerView.Adapter {

        private ArrayList<AccompanyChatItem> items = new ArrayList<>();

        /**
         * Any exception while replacing, such as a null list, is logged and the adapter keeps
         * whatever it holds.
         */
        public void replaceItems(ArrayList<AccompanyChatItem> newItems) {
            try {
                items.clear();
                notifyDataSetChanged();
                items.addAll(newItems);
                notifyDataSetChanged();
            } catch (Exception e) {
                Log.e("XinYuAdvisoryFragment", e.getMessage());
            }
        }

        /**
         * Adds the page to the end and rebinds all rows.
         */
        public void appendItems(ArrayList<AccompanyChatItem> newItems) {
            try {
                items.addAll(newItems);
                notifyDataSetChanged();
            } catch (Exception e) {
                Log.e("XinYuAdvisoryFragment", e.getMessage());
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public ChatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ChatHolder holder;
            View view;
            view = View.inflate(getActivity(), R.layout.item_accompany_chat, null);
            holder = new ChatHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The last row hides its divider, which stays invisible rather than gone so rows keep
            // one height.
            final AccompanyChatItem user = items.get(position);
            ((ChatHolder) holder).dividerView.setVisibility(position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);
            bindChatItem(((ChatHolder) holder), user);
        }
    }
}
