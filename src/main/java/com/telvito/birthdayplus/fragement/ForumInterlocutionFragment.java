/*
 * Drives a question feed screen. The screen shows a pull-to-refresh, load-more list of questions
 * under one of two headers, chosen from the grab-info response: a normal-user header with dice,
 * tarot and live-bar entries, or a talent header with a grab button and experience bars. Startup
 * waits 500 ms after the activity is created, so setupRecyclerView builds the adapter and the
 * main-thread handler before the first talent and question loads. Two java.util.Timer loops share
 * pendingQuestions: the refresh timer polls for newer posts and queues them, and the ticker moves
 * them one by one into the top of the list while the user is near the top; further down, a counter
 * shows how many are waiting. Login, coupon and list-update broadcasts trigger reloads, and
 * live-count results travel through EventBus to onEvent, which fills the live bar.
 */
package com.telvito.birthdayplus.fragement;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;
import com.telvito.birthdayplus.DiceGameNewActivity;
import com.telvito.birthdayplus.ForumAnswerActivity;
import com.telvito.birthdayplus.HomepageActivity;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.QuestionDetailActivity;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.TarotDisabuseActivity;
import com.telvito.birthdayplus.WebBrowserActivity;
import callback.ApiCallback;
import com.telvito.birthdayplus.api.ApiClient;
import com.telvito.birthdayplus.api.ApiException;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.ForumInterlocutionResp;
import com.telvito.birthdayplus.api.GrabInfoResp;
import com.telvito.birthdayplus.api.LiveCountResp;
import com.telvito.birthdayplus.api.NotifyBannerResp;
import com.telvito.birthdayplus.entity.CertificationEntity;
import app.forum.NoticeItem;
import com.telvito.birthdayplus.homeComponents.SlideComponents;
import com.telvito.birthdayplus.utils.EventTracker;
import com.telvito.birthdayplus.utils.SettingsUtils;
import com.telvito.birthdayplus.utils.SlideBannerController;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.view.FavouriteLoadFooterView;
import com.telvito.birthdayplus.view.FavouriteRefreshHeaderView;
import com.telvito.birthdayplus.view.MyAutoSwitchPager;
import com.telvito.birthdayplus.view.MyHorizontalScrollView;
import com.telvito.birthdayplus.view.MyListView;
import com.ufreedom.floatingview.Floating;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import com.telvito.birthdayplus.api.BirthdayPlusException;

public class ForumInterlocutionFragment extends BaseFragment implements com.aspsine.irecyclerview.OnRefreshListener,
        com.aspsine.irecyclerview.OnLoadMoreListener {
    /**
     * These final ints have constant initializers, so they are constant variables and can be used
     * as case labels in loadQuestions; each call to loadQuestions passes refreshMode or
     * loadMoreMode.
     */
    private final int refreshMode = 1;
    private final int loadMoreMode = 2;
    private final int initMode = 3;
    /**
     * Number of posts requested per page, both for full and load-more fetches and for the polling
     * fetch of newer posts.
     */
    private final int pageSize = 10;
    /**
     * Upper bound trimQuestions enforces after a ticker run empties the queue, so live inserts
     * cannot grow the list without limit.
     */
    private final int maxQuestionCount = 20;
    private FavouriteLoadFooterView footerView;
    /**
     * Running sum of vertical scroll deltas from onScrolled, in pixels. It is compared against 220
     * dp to decide between inserting new questions live and only showing the counter. It resets
     * only when tvCount is tapped.
     */
    private int scrollY = 0;
    TextView tvLiveBar;
    View viewLiveBarLeft;
    FlexboxLayout flLiveBar;
    View viewLiveBarRight;
    LinearLayout llLiveBar;
    MyHorizontalScrollView hsvCanClick;
    private String sourceTag = "xinyuAsk";
    private LinearLayout diceLayout;
    private LinearLayout tarotLayout;
    private View headerNormalView;
    private View talentHeaderView;
    private CircleImageView avatarView;
    private TextView tvTalentName;
    private Button btnAnswer;
    private MyListView listExp;
    private QuestionAdapter questionAdapter;
    private View noticeView;
    /**
     * Newer posts fetched by loadNewQuestions and not yet shown. New batches go to the front, and
     * the ticker takes from the back, so index 0 always holds the post most recently fetched.
     */
    private LinkedList<NoticeItem> pendingQuestions = new LinkedList<>();
    private Timer newQuestionTimer;
    /**
     * True while the ticker timer is running; it stops startNewQuestionTicker from starting a
     * second ticker over the same queue.
     */
    private boolean newQuestionScheduled;
    private Timer refreshTimer;
    /**
     * Guards scheduleRefresh so that only one polling timer is started until cancelRefresh clears
     * it.
     */
    private boolean refreshScheduled;
    private RelativeLayout bannerLayout;
    private MyAutoSwitchPager bannerPager;
    private LinearLayout bannerIndicator;
    private LinearLayout tipLayout;
    private TextView tvTip, tvAgoraApi;
    /**
     * Polling period in milliseconds; a positive interval in seconds from a refresh response
     * replaces the 60 s default, e.g. 30 becomes 30000. The new value only applies to timers
     * created after it changes, because a running Timer keeps its period.
     */
    private int refreshIntervalMs = 60 * 1000;
    private TextView tvSpareCount;
    private ImageView ivNoAnswer;
    private boolean showRecruit = true;
    @BindView(R.id.listQuestion)
    IRecyclerView listQuestion;
    @BindView(R.id.tvCount)
    TextView tvCount;
    @BindView(R.id.ivRecuritClose)
    ImageView ivRecuritClose;
    @BindView(R.id.floatingImg)
    ImageView floatingImg;
    private static int requestCode;
    private Handler handler;
    private InterlocutionListener listener;
    private boolean hasTalent;
    private TextView tvNoticeHint;
    /**
     * Handles all three actions registered in onActivityCreated. On login, the header container is
     * emptied and a fresh adapter is installed, so the header chosen by loadTalentInfo can be
     * added again, and both talent info and questions reload.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.telvito.login")) {
                if (isLogin()) {
                    listQuestion.getHeaderContainer().removeAllViews();
                    questionAdapter = new QuestionAdapter();
                    listQuestion.setIAdapter(questionAdapter);
                    loadTalentInfo();
                    loadQuestions(refreshMode);
                }
            } else if (intent.getAction().equals("com.free.coupon")) {
                loadNotifyBanner();
            } else if (intent.getAction().equals("com.telvito.updatequestionlist")) {
                loadQuestions(refreshMode);
            }
        }
    };
    /**
     * Touch state for the live bar's scroll view: the x position at ACTION_DOWN and whether the
     * finger has since moved far enough to count as a drag.
     */
    private float touchDownX;
    private boolean isDragging;

    public interface InterlocutionListener {
        void onTalentUser();

        void onNormalUser();
    }

    /**
     * The listener is passed through setListener into a field rather than into the fragment's
     * arguments Bundle.
     */
    public static ForumInterlocutionFragment newInstance(InterlocutionListener listener) {
        ForumInterlocutionFragment fragment = new ForumInterlocutionFragment();
        fragment.setListener(listener);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; ButterKnife then binds the annotated fields such as
        // listQuestion and tvCount from this view.
        View view = inflater.inflate(R.layout.fragment_forum_interlocution, null, false);
        ButterKnife.bind(this, view);

        // Registration is wrapped so that an EventBus error, such as registering an instance that
        // is already registered, does not stop the view from being returned. The matching
        // unregister is in onDestroyView.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.telvito.login");
        intentFilter.addAction("com.free.coupon");
        intentFilter.addAction("com.telvito.updatequestionlist");
        // The receiver stays registered until onDestroy, where it is unregistered on the activity.
        getActivity().registerReceiver(loginReceiver, intentFilter);

        // The Handler is created here on the main thread, so the delayed block runs there after
        // 500 ms. setupRecyclerView must come first because it creates questionAdapter, footerView
        // and the handler that the later loads and timers use.
        new Handler().postDelayed(() -> {
            setupRecyclerView();
            // EventTracker observation is limited to API 19 and up, which matches the @RequiresApi
            // on observeAgoraStatus.
            if (Build.VERSION.SDK_INT >= 19) {
                observeAgoraStatus();
            }
            loadTalentInfo();
            loadQuestions(refreshMode);
        }, 500);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes live insertion if posts queued up while paused; this does nothing when
        // pendingQuestions is empty.
        startNewQuestionTicker();
        int leftTime = 0;
        // leftTime is 0, so scheduleFirstRefresh receives 0 and the first poll waits a full
        // refreshIntervalMs (60000 ms by default). The call does nothing if a refresh timer is
        // already flagged as scheduled.
        scheduleFirstRefresh(leftTime / 1500);
        loadLiveCount();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the ticker and turns any queued posts into the counter text, then stops polling;
        // onResume restarts both.
        showNewQuestionHint();
        cancelRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result for the value held in the static requestCode field re-evaluates
        // the recruit banner.
        if (requestCode == ForumInterlocutionFragment.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                refreshRecruitBanner();
            }
        }
    }

    private void setupRecyclerView() {
        // Timer tasks run on a background thread and post through this handler to reach the UI, so
        // runOnUiThread depends on this line having run.
        handler = new Handler(Looper.getMainLooper());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listQuestion.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) listQuestion.getItemAnimator()).setSupportsChangeAnimations(false);

        FavouriteRefreshHeaderView headerView = new FavouriteRefreshHeaderView(getContext());
        // The refresh header gets a fixed height of 80 dp, converted to pixels for the current
        // density.
        headerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BirthdayUtils.dip2px(getContext(), 80)));
        listQuestion.setRefreshHeaderView(headerView);
        // The footer comes from IRecyclerView itself and is cast to the app's footer type;
        // onLoadMore and loadQuestions drive its status.
        footerView = (FavouriteLoadFooterView) listQuestion.getLoadMoreFooterView();
        listQuestion.setOnRefreshListener(this);
        listQuestion.setOnLoadMoreListener(this);
        questionAdapter = new QuestionAdapter();
        listQuestion.setIAdapter(questionAdapter);
        tvCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zeroing scrollY together with jumping to the top means the next scroll event is
                // under the 220 dp threshold, so the ticker starts inserting the queued posts.
                scrollY = 0;
                tvCount.setVisibility(View.GONE);
                try {
                    listQuestion.scrollToPosition(0);
                } catch (Exception e) {
                }
            }
        });
        listQuestion.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollY += dy;
                // Near the top new questions are inserted live, further down only a counter is shown
                if (scrollY <= BirthdayUtils.dip2px(getContext(), 220)) {
                    startNewQuestionTicker();
                } else {
                    showNewQuestionHint();
                }
            }
        });
    }

    private void refreshRecruitBanner() {
        // The uid is turned into a string by concatenation, then looked up in the set of users who
        // closed the recruit banner.
        String userId = MyApplication.getInstance().getAccount().getUid() + "";
        Set<String> collect = SettingsUtils.getClosedRecruitUsers();
        if (userId != null) {
            showRecruit = !collect.contains(userId);
        }
        if (showRecruit) {
            // setRecruitVisible(false) shows both the close icon and the floating image, and true
            // hides them, so a user who has not closed the banner sees it.
            setRecruitVisible(false);
            ivRecuritClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After the close is stored, the method calls itself again so the stored set
                    // decides visibility; the listeners are reattached on each pass.
                    SettingsUtils.closeRecruit();
                    refreshRecruitBanner();
                }
            });
            floatingImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), WebBrowserActivity.class);
                    intent.putExtra("url", recruitUrl);
                    startActivity(intent);
                }
            });
        } else {
            setRecruitVisible(true);
        }
    }

    private static String recruitUrl = "https://m.app.example/forum/recruitPeople";

    /**
     * Despite the parameter name, true sets both views to GONE and false sets them to VISIBLE;
     * callers such as loadTalentInfo pass true to hide the recruit entry for talent users.
     */
    public void setRecruitVisible(boolean visible) {
        ivRecuritClose.setVisibility(visible ? View.GONE : View.VISIBLE);
        floatingImg.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    private void loadTalentInfo() {
        // Without a login, no request is made and the normal header is shown at once.
        if (!isLogin()) {
            showNormalHeader();
            return;
        }
        ApiClient.getGrabInfo(new ApiCallback<GrabInfoResp>() {
            @Override
            public void onPreExecute() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                showProgress("");
            }

            @Override
            public void onComplete(int statusCode, GrabInfoResp baseResp) {
                hideProgress();
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (baseResp != null) {
                    CertificationEntity certification = baseResp.getCertification();
                    // A user counts as a talent when the certification lists at least one talent.
                    // hasTalent is set before showTalentHeader because that method calls
                    // loadTalentNotice, which returns early unless hasTalent is true.
                    if (certification != null && certification.getTalents().size() > 0) {
                        hasTalent = true;
                        showTalentHeader(baseResp);
                        setRecruitVisible(true);
                        if (listener != null) {
                            listener.onTalentUser();
                        }
                    } else {
                        hasTalent = false;
                        refreshRecruitBanner();
                        showNormalHeader();
                        if (listener != null) {
                            listener.onNormalUser();
                        }
                    }
                    // The live count is requested after either header is chosen; its result
                    // reaches onEvent through EventBus.
                    refreshLiveCount();
                }
            }

            @Override
            public void onException(BirthdayPlusException e) {
                hideProgress();
            }
        });
    }

    private void showNormalHeader() {
        // The normal header is inflated and wired once, then reused. Later calls only rebind the
        // banner views and re-add the header when the container is empty.
        if (headerNormalView == null) {
            headerNormalView = View.inflate(getContext(), R.layout.header_interlocution_normal, null);
            diceLayout = headerNormalView.findViewById(R.id.diceLayout);
            tarotLayout = headerNormalView.findViewById(R.id.tarotLayout);
            llLiveBar = headerNormalView.findViewById(R.id.ll_live_bar);
            tvLiveBar = headerNormalView.findViewById(R.id.tv_bar_live);
            viewLiveBarLeft = headerNormalView.findViewById(R.id.view_livebar_left);
            flLiveBar = headerNormalView.findViewById(R.id.fl_live_bar);
            viewLiveBarRight = headerNormalView.findViewById(R.id.vew_livebar_right);
            hsvCanClick = headerNormalView.findViewById(R.id.hsv_can_click);
            // The left edge view over the avatar row is hidden only at the scroll start, and shown
            // in the middle and at the end.
            hsvCanClick.setMyHorizontalScrollOnScrollChangedListener(new MyHorizontalScrollView.ScrollEdgeListener() {
                @Override
                public void onScrolledToStart() {
                    viewLiveBarLeft.setVisibility(View.GONE);
                }

                @Override
                public void onScrolledToMiddle() {
                    viewLiveBarLeft.setVisibility(View.VISIBLE);
                }

                @Override
                public void onScrolledToEnd() {
                    viewLiveBarLeft.setVisibility(View.VISIBLE);
                }
            });
            diceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BirthdayUtils.trackEvent(getContext(), "ask_shaizi_enter", "normal");
                    openDiceGame();
                }
            });
            tarotLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BirthdayUtils.trackEvent(getContext(), "ask_taro_enter", "normal");
                    openTarotGame();
                }
            });
        }

        // Both headers share the banner view ids, so this points the banner fields at whichever
        // header was bound last and reloads the banner into it.
        bindBannerViews(headerNormalView);

        // The header is added only to an empty container, which the login receiver guarantees by
        // clearing it. A header still attached elsewhere is detached first, because a view may
        // have only one parent.
        if (listQuestion.getHeaderContainer().getChildCount() == 0) {
            if (headerNormalView.getParent() != null) {
                ((LinearLayout) headerNormalView.getParent()).removeAllViews();
            }
            listQuestion.getHeaderContainer().removeAllViews();
            listQuestion.addHeaderView(headerNormalView);
        }
    }

    /**
     * Reassigns six view fields from rootView and then starts a banner request whose result fills
     * these views. Any view missing from rootView leaves its field null.
     */
    private void bindBannerViews(View rootView) {
        bannerLayout = rootView.findViewById(R.id.bannerLayout);
        bannerPager = rootView.findViewById(R.id.banner);
        bannerIndicator = rootView.findViewById(R.id.indicator);
        tipLayout = rootView.findViewById(R.id.tipLayout);
        tvTip = rootView.findViewById(R.id.tv_tip);
        tvAgoraApi = rootView.findViewById(R.id.tv_AgoraAPI);
        loadNotifyBanner();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void observeAgoraStatus() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // The observer lambda must return a value, so each branch returns null. The "false" status
        // shows the offline tip and a reconnect link that posts the login request on
        // "agora_loging".
        EventTracker.observe("agora_is_online", ForumInterlocutionFragment.this, it -> {
            if (Objects.equals(it, "false")) {
                tipLayout.setVisibility(View.VISIBLE);
                tvTip.setText("您已离线，请点击重连");
                if (tvAgoraApi != null) {
                    tvAgoraApi.setVisibility(View.VISIBLE);
                    tvAgoraApi.setText(Html.fromHtml("<u>点击重连</u>"));
                    tvAgoraApi.setOnClickListener(v -> {
                        EventTracker.postString("agora_loging", "agora_loging_todo");
                    });
                }
            }
            // A logout status shows the other-device tip but adds no reconnect link.
            if (Objects.equals(it, "agora_is_logout")) {
                tipLayout.setVisibility(View.VISIBLE);
                tvTip.setText("账号已在其他设备登录");
                return null;
            }
            return null;
        });
        // Only the "agora_loging_success" value hides the reconnect link and the tip; other values
        // on this key leave them as they are.
        EventTracker.observe("agora_loging", ForumInterlocutionFragment.this, it -> {
            if (it != null) {
                if (it.equals("agora_loging_success")) {
                    if (tvAgoraApi != null && tipLayout != null) {
                        tvAgoraApi.setVisibility(View.GONE);
                        if (tipLayout != null) {
                            tipLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
            return null;
        });
    }

    private void loadNotifyBanner() {
        ApiClient.getNotifyBanner(new ApiCallback<NotifyBannerResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int statusCode, NotifyBannerResp response) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // A null response leaves the banner as it was; failures are ignored.
                if (response != null) {
                    showBanner(response);
                }
            }

            @Override
            public void onException(BirthdayPlusException exception) {
            }
        });
    }

    private SlideBannerController bannerAdapter;

    private void showBanner(NotifyBannerResp bannerResp) {
        // The banner height is the screen width times the response ratio, e.g. 1080 px and 0.3
        // give 324 px. The controller is built only for the first non-empty response; later
        // non-empty responses only make the layout visible again.
        if (bannerResp != null && bannerResp.getItems().size() > 0) {
            bannerLayout.setVisibility(View.VISIBLE);
            if (bannerAdapter == null) {
                SlideComponents components = new SlideComponents();
                SlideComponents.SlideData slideData = components.new SlideData();
                slideData.setHeight(getScreenWidth() * bannerResp.getRatio());
                slideData.setBanners(bannerResp.getItems());
                bannerAdapter = new SlideBannerController(getActivity(), false);
                bannerAdapter.setup(0, bannerLayout, bannerPager, bannerIndicator, slideData);
            }
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
    }

    private TalentExpAdapter talentAdapter;

    /**
     * The talent header is inflated and its grab button wired once. The avatar click, avatar
     * image, name, experience adapter and grab state are set again on each call from the fresh
     * response.
     */
    private void showTalentHeader(GrabInfoResp baseResp) {
        if (talentHeaderView == null) {
            talentHeaderView = View.inflate(getContext(), R.layout.header_interlocution_talent, null);
            avatarView = talentHeaderView.findViewById(R.id.avatar);
            tvTalentName = talentHeaderView.findViewById(R.id.tv_name);
            btnAnswer = talentHeaderView.findViewById(R.id.btn_answer);
            tvSpareCount = talentHeaderView.findViewById(R.id.tv_spareCount);
            ivNoAnswer = talentHeaderView.findViewById(R.id.iv_noAnswer);
            listExp = talentHeaderView.findViewById(R.id.list_exp);
            noticeView = talentHeaderView.findViewById(R.id.noticeView);
            tvNoticeHint = talentHeaderView.findViewById(R.id.noticeHint);
            btnAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    grabAnswer();
                }
            });
        }
        bindBannerViews(talentHeaderView);
        loadTalentNotice();
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), HomepageActivity.class);
                intent.putExtra("r", sourceTag);
                startActivity(intent);
            }
        });
        com.bumptech.glide.Glide.with(getContext()).load(baseResp.getUser().getAvatar()).centerCrop().into(avatarView);
        tvTalentName.setText(baseResp.getUser().getNickname());
        // A new adapter is created on each call; the last-experience values it compares against
        // live in fragment fields, so the floating "+N" still works across adapters.
        talentAdapter = new TalentExpAdapter();
        listExp.setAdapter(talentAdapter);
        talentAdapter.setTalents(baseResp.getCertification().getTalents());

        // Status 1 means there is no question left to grab
        if (baseResp.getGrabStatus() == 1) {
            ivNoAnswer.setVisibility(View.VISIBLE);
            btnAnswer.setVisibility(View.GONE);
            tvSpareCount.setVisibility(View.GONE);
        } else {
            ivNoAnswer.setVisibility(View.GONE);
            btnAnswer.setVisibility(View.VISIBLE);
            tvSpareCount.setVisibility(View.VISIBLE);
            tvSpareCount.setText(baseResp.getGrabCount());
        }

        if (listQuestion.getHeaderContainer().getChildCount() == 0) {
            if (talentHeaderView.getParent() != null) {
                ((LinearLayout) talentHeaderView.getParent()).removeAllViews();
            }
            listQuestion.getHeaderContainer().removeAllViews();
            listQuestion.addHeaderView(talentHeaderView);
        }
    }

    private void loadTalentNotice() {
        if (!hasTalent) {
            return;
        }
        ApiClient.getTalentNotice(new ApiCallback<BaseResp>() {
            @Override public void onPreExecute() {

            }

            @Override public void onComplete(int statusCode, BaseResp response) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (response != null) {
                    if (noticeView != null) {
                        // The notice is shown only when "tips" is non-empty; a click handler is
                        // added only when "uri" is also non-empty, and it opens that uri.
                        if (!TextUtils.isEmpty(response.get("tips"))) {
                            noticeView.setVisibility(View.VISIBLE);
                            if (tvNoticeHint != null) {
                                tvNoticeHint.setText(response.get("tips"));
                            }
                            if (!TextUtils.isEmpty(response.get("uri"))) {
                                noticeView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        BirthdayUtils.openUri(getActivity(), response.get("uri"));
                                    }
                                });
                            }
                        } else {
                            noticeView.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override public void onException(BirthdayPlusException e) {
                // On failure the notice area is hidden, as it is for an empty tip.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (noticeView != null) {
                    noticeView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void grabAnswer() {
        ApiClient.grabQuestion(new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
                showProgress("抢答中...");
            }

            @Override
            public void onComplete(int statusCode, BaseResp baseResp) {
                hideProgress();
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (baseResp != null) {
                    // Status "0" means the grab succeeded. The answer screen opens for the
                    // returned post_id with request code 1, and talent info reloads so the
                    // header's grab state and count refresh; any other status shows the server's
                    // msg.
                    if ("0".equals(baseResp.get("status"))) {
                        showToast("抢答成功");
                        Intent intent = new Intent(getActivity(), ForumAnswerActivity.class);
                        intent.putExtra("postId", baseResp.get("post_id"));
                        startActivityForResult(intent, 1);
                        loadTalentInfo();
                    } else {
                        showToast(baseResp.get("msg"));
                    }
                }
            }

            @Override
            public void onException(BirthdayPlusException e) {
                hideProgress();
            }
        });
    }

    private void openDiceGame() {
        Intent intent = new Intent(getActivity(), DiceGameNewActivity.class);
        intent.putExtra("r", sourceTag);
        startActivity(intent);
    }

    private void openTarotGame() {
        Intent intent = new Intent(getActivity(), TarotDisabuseActivity.class);
        intent.putExtra("r", sourceTag);
        startActivity(intent);
    }

    /**
     * Refresh mode sends an empty cursor and drops queued posts, because the fresh page replaces
     * the list they were queued against. Load-more mode sends the id of the last post shown, so
     * the next page follows it.
     */
    private void loadQuestions(int mode) {
        String pageParam = "";
        if (questionAdapter != null) {
            switch (mode) {
            case refreshMode:
                pageParam = "";
                pendingQuestions.clear();
                break;
            case loadMoreMode:
                pageParam = questionAdapter.getLastPostId();
                break;
            }
        }
        ApiClient.getQuestions(pageSize, pageParam, new ApiCallback<ForumInterlocutionResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int statusCode, @Nullable ForumInterlocutionResp response) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (response != null) {
                    // The refresh spinner is stopped for both modes; a null response skips this
                    // and changes nothing.
                    listQuestion.setRefreshing(false);
                    switch (mode) {
                    case refreshMode:
                        // setQuestions ignores an empty or null list, so a refresh that returns no
                        // items keeps the current rows. scheduleRefresh(1000) only starts polling
                        // when no refresh timer is flagged.
                        questionAdapter.setQuestions(response.getItems());
                        if (response.getInterval() > 0) {
                            refreshIntervalMs = response.getInterval() * 1000;
                        }
                        scheduleRefresh(1000);
                        break;
                    case loadMoreMode:
                        try {
                            // Hiding the footer lets the list call onLoadMore again; the new page
                            // is appended after the current rows.
                            footerView.setStatus(FavouriteLoadFooterView.Status.GONE);
                            questionAdapter.addQuestions(response.getItems());
                        } catch (Exception e) {
                            Log.e("footerView", e.getMessage());
                        }
                        break;
                    }
                }
            }

            @Override
            public void onException(BirthdayPlusException e) {
                listQuestion.setRefreshing(false);
                // A failed load-more also hides the footer, so a later scroll to the bottom can
                // retry.
                if (mode == loadMoreMode) {
                    footerView.setStatus(FavouriteLoadFooterView.Status.GONE);
                }
            }
        });
    }

    private void loadNewQuestions() {
        // The anchor is the newest known post: the head of the queue if posts are waiting, else
        // the top list row. Without any posts there is nothing to ask "newer than", so polling
        // skips the request.
        String nextPageParam = questionAdapter.getFirstPostId();
        if (TextUtils.isEmpty(nextPageParam)) {
            return;
        }
        ApiClient.getNewQuestions(pageSize, nextPageParam, new ApiCallback<ForumInterlocutionResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int statusCode, @Nullable ForumInterlocutionResp response) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (response != null) {
                    // New posts are put in front of the queue, keeping index 0 as the anchor for
                    // the next poll. The ticker is started at once when the list is near the top.
                    pendingQuestions.addAll(0, response.getItems());
                    startNewQuestionTicker();
                }
            }

            @Override
            public void onException(BirthdayPlusException e) {
                // A failed poll stops the polling timer and clears its flag; the next refresh or
                // onResume schedules it again.
                cancelRefresh();
            }
        });
    }

    private void scheduleRefresh(int delayMillis) {
        if (refreshScheduled) {
            return;
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        // A cancelled Timer cannot be reused, so each schedule builds a new one. The task first
        // runs after delayMillis and then repeats every refreshIntervalMs, each time posting
        // loadNewQuestions to the main thread.
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadNewQuestions();
                    }
                });
            }
        }, delayMillis, refreshIntervalMs);
        refreshScheduled = true;
    }

    /**
     * The flag is cleared only when a timer exists, which lets scheduleRefresh start a new one.
     */
    private void cancelRefresh() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshScheduled = false;
        }
    }

    private void startNewQuestionTicker() {
        if (pendingQuestions.size() > 0) {
            // Posts are inserted live only while the list is within 220 dp of the top; further
            // down, the counter is shown instead.
            if (scrollY <= BirthdayUtils.dip2px(getActivity(), 220)) {
                if (newQuestionScheduled) {
                    return;
                }
                tvCount.setVisibility(View.GONE);
                if (newQuestionTimer != null) {
                    newQuestionTimer.cancel();
                }
                // Move pending questions into the list one at a time, then trim the list
                newQuestionTimer = new Timer();
                // Each tick takes the back of the queue and inserts it at position 0, so the post
                // at index 0 is inserted last and ends on top. E.g. with 3 queued, inserts happen
                // at 1.0 s, 2.5 s and 4.0 s, and at 5.5 s the empty queue cancels the timer and
                // trims the list to 20.
                newQuestionTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (pendingQuestions.size() > 0) {
                                    questionAdapter.insertQuestion(0, pendingQuestions.removeLast());
                                } else {
                                    newQuestionTimer.cancel();
                                    questionAdapter.trimQuestions();
                                    questionAdapter.notifyDataSetChanged();
                                    newQuestionScheduled = false;
                                }
                            }
                        });
                    }
                }, 1000, 1500);
                newQuestionScheduled = true;
            } else {
                showNewQuestionHint();
            }
        }
    }

    /**
     * The first poll is brought forward by 1500 ms per counted item and never goes below 0, e.g.
     * 60000 - 50 × 1500 is negative, so it runs at once.
     */
    private void scheduleFirstRefresh(int leftCount) {
        int delayMillis = refreshIntervalMs - leftCount * 1500;
        scheduleRefresh(delayMillis < 0 ? 0 : delayMillis);
    }

    /**
     * Stopping the ticker leaves the remaining posts queued. The counter then shows their number,
     * or hides when none are left.
     */
    private void showNewQuestionHint() {
        if (newQuestionTimer != null) {
            newQuestionTimer.cancel();
        }
        newQuestionScheduled = false;
        if (pendingQuestions.size() > 0) {
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText("有" + pendingQuestions.size() + "条新提问");
        } else {
            tvCount.setVisibility(View.GONE);
        }
    }

    private void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }

    @Override
    public void onRefresh() {
        loadTalentInfo();
        loadQuestions(refreshMode);
    }

    @Override
    public void onLoadMore() {
        // The footer's state decides whether a load may start, so one load-more request at a time
        // is sent until the footer is set back to GONE.
        if (footerView.canLoadMore()) {
            try {
                footerView.setStatus(FavouriteLoadFooterView.Status.LOADING);
            } catch (Exception e) {
                Log.e("footerView", e.getMessage());
            }
            loadQuestions(loadMoreMode);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (newQuestionTimer != null) {
            newQuestionTimer.cancel();
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        // Unregistering is wrapped because it throws if the receiver is not registered, e.g. if
        // onActivityCreated never ran.
        try {
            getActivity().unregisterReceiver(loginReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Holds the visible questions. The first and last post ids it exposes serve as cursors:
     * getFirstPostId for polling newer posts and getLastPostId for paging older ones.
     */
    class QuestionAdapter extends RecyclerView.Adapter {
        private ArrayList<NoticeItem> questions = new ArrayList<>();

        @Override
        public int getItemCount() {
            return questions.size();
        }

        public void setQuestions(ArrayList<NoticeItem> questions) {
            try {
                // An empty or null page is ignored, leaving the previous rows in place.
                if (questions == null || questions.size() == 0) {
                    return;
                }
                this.questions.clear();
                notifyDataSetChanged();
                this.questions.addAll(questions);
                this.notifyDataSetChanged();
            } catch (Exception e) {
                Log.e("Foruninterlocution", e.getMessage());
            }
        }

        public void insertQuestion(int positon, NoticeItem qustion) {
            try {
                questions.add(positon, qustion);
                notifyItemInserted(positon);
                // Scrolling to the inserted position keeps the newly inserted post in view at the
                // top while the ticker runs.
                listQuestion.scrollToPosition(positon);
            } catch (Exception e) {
            }
        }

        public String getFirstPostId() {
            String nextPageParam = "";
            // The queue head is checked first, so polling asks for posts newer than ones fetched
            // but not yet shown, and does not fetch them twice. Both cursors return an empty
            // string when there is nothing to anchor on.
            if (pendingQuestions.size() > 0) {
                nextPageParam = pendingQuestions.get(0).getPostId();
            } else if (getItemCount() > 0) {
                nextPageParam = questions.get(0).getPostId();
            }
            return nextPageParam;
        }

        public String getLastPostId() {
            String nextPageParam = "";
            if (getItemCount() > 0) {
                nextPageParam = questions.get(questions.size() - 1).getPostId();
            }
            return nextPageParam;
        }

        public void addQuestions(ArrayList<NoticeItem> questions) {
            try {
                this.questions.addAll(questions);
                notifyDataSetChanged();
            } catch (Exception ignored) {

            }
        }

        /**
         * Removes rows from the end until maxQuestionCount remain, e.g. 23 rows lose indexes 22,
         * 21 and 20; lists at or under 20 are untouched.
         */
        public void trimQuestions() {
            try {
                if (questions.size() > maxQuestionCount) {
                    for (int i = questions.size(); i > maxQuestionCount; i--) {
                        questions.remove(i - 1);
                    }
                    notifyDataSetChanged();
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        public QuestionViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Rows are inflated with the application context and no parent.
            View rootView = LayoutInflater.from(MyApplication.getInstance().getApplicationContext()).inflate(R.layout.item_question_game, null, false);
            return new QuestionViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            QuestionViewHolder holder = (QuestionViewHolder) viewHolder;
            final NoticeItem question = questions.get(position);
            com.bumptech.glide.Glide.with(getContext()).load(question.getImage()).centerCrop().placeholder(R.drawable.icon_dice).into(holder.coverImage);
            holder.timeText.setText(question.getTime());
            holder.titleText.setText(question.getTitle());
            holder.categoryText.setText(question.getCategory());
            holder.answerCountText.setText(question.getAnswerCount() + "人回答");
            // The answer count turns gold once at least one answer exists and stays grey at zero.
            holder.answerCountText.setTextColor(getResources().getColor(question.getAnswerCount() > 0 ? R.color.glod_answer : R.color.grey_main));
            // Price is delivered in cents
            holder.priceText.setText(BirthdayUtils.formatPrice(question.getPrice() / 100d));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen gets the post id and the source tag, and slides in from
                    // the right.
                    Intent intent = new Intent(getContext(), QuestionDetailActivity.class);
                    intent.putExtra("postId", question.getPostId());
                    intent.putExtra("r", sourceTag);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.anim_right_in, 0);
                }
            });
        }
    }

    class QuestionViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public TextView timeText, answerCountText, priceText;
        private TextView categoryText;
        private TextView titleText;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_title);
            timeText = itemView.findViewById(R.id.tv_time);
            answerCountText = itemView.findViewById(R.id.tv_answerr_num);
            priceText = itemView.findViewById(R.id.tv_price);
            titleText = itemView.findViewById(R.id.tv_title);
            categoryText = itemView.findViewById(R.id.tv_category);
        }
    }

    class TalentExpAdapter extends BaseAdapter {
        private ArrayList<CertificationEntity.Talent> talents = new ArrayList<>();
        /**
         * Built with the fragment's activity when the adapter is created, which happens in
         * showTalentHeader after the view exists.
         */
        private Floating floating = new Floating(getActivity());

        public void setTalents(ArrayList<CertificationEntity.Talent> talents) {
            this.talents.clear();
            this.notifyDataSetChanged();
            this.talents.addAll(talents);
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return talents.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_talent_exp, null);
            }
            TextView tvName = convertView.findViewById(R.id.tv_name);
            TextView tvGrade = convertView.findViewById(R.id.tv_grade);
            TextView tvNext = convertView.findViewById(R.id.tv_next);
            ProgressBar bar = convertView.findViewById(R.id.pb_exp);

            CertificationEntity.Talent talent = talents.get(position);

            tvName.setText(talent.getName());
            tvGrade.setText(talent.getGrade());
            tvNext.setText("还差" + talent.getNextExp() + "经验升级");
            // Progress is current experience as a share of current plus next, e.g. 30 and 70 give
            // 30 percent. A sum of zero skips setProgress, so the bar keeps its previous value.
            if (talent.getCurrentExp() + talent.getNextExp() != 0) {
                Float per = new Float(talent.getCurrentExp()) / new Float(talent.getCurrentExp() + talent.getNextExp());
                bar.setProgress(new Float(per * 100).intValue());
            }

            // Bars alternate by row: even rows use the yellow drawable and odd rows the blue one;
            // showFloatingText picks the matching text color.
            bar.setProgressDrawable(getResources().getDrawable(position % 2 == 0 ? R.drawable.progress_exp_yellow : R.drawable.progress_exp_blue));

            // Float the gained experience above the bar when it changed since the last bind
            if (position == 0 && lastExpFirst != 0 && lastExpFirst != talent.getTotalExp()) {
                showFloatingText(position, "+" + (talent.getTotalExp() - lastExpFirst), bar);
            }
            if (position == 0) {
                lastExpFirst = talent.getTotalExp();
            }
            if (position == 1 && lastExpSecond != 0 && lastExpSecond != talent.getTotalExp()) {
                showFloatingText(position, "+" + (talent.getTotalExp() - lastExpSecond), bar);
            }
            if (position == 1) {
                lastExpSecond = talent.getTotalExp();
            }
            return convertView;
        }

        private void showFloatingText(int position, String text, View view) {
            TextView textView = new TextView(getContext());
            textView.setText(text);
            // Both callers prefix the text with "+", so the offset is minus the bar's measured
            // height and the text floats up from above the bar.
            com.ufreedom.floatingview.FloatingElement floatingView = new com.ufreedom.floatingview.FloatingBuilder().anchorView(view).targetView(textView)
                    .offsetY(text.startsWith("+") ? -view.getMeasuredHeight() : view.getMeasuredHeight())
                    .floatingTransition(new com.ufreedom.floatingview.transition.TranslateFloatingTransition()).build();
            textView.setTextColor(getResources().getColor(position % 2 == 0 ? R.color.yellow_progress : R.color.blue_progress));
            floating.startFloating(floatingView);
        }
    }

    /**
     * Last total experience seen for talent rows 0 and 1. They live on the fragment, so the values
     * survive the new TalentExpAdapter built on each talent reload.
     */
    private int lastExpFirst;
    private int lastExpSecond;

    /**
     * EventBus delivers LiveCountResp posts here by the onEvent method name. Nothing happens when
     * the live bar is switched off in settings or the normal header has not been inflated yet; a
     * null response or a zero count hides the bar.
     */
    public void onEvent(LiveCountResp liveCount) {
        if (!SettingsUtils.isLiveBarEnabled()) {
            return;
        }
        if (llLiveBar == null) {
            return;
        }
        if (liveCount != null) {
            if (liveCount.getCount() > 0) {
                llLiveBar.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(liveCount.getUri())) {
                    // A tap on the bar opens the live uri with sourceTag added through
                    // bindSrcToUri.
                    llLiveBar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BirthdayUtils.trackEvent(MyApplication.getInstance().getApplicationContext(), "jinzhibo_wenda");
                            BirthdayUtils.openUri(getActivity(), BirthdayUtils.bindSrcToUri(liveCount.getUri(), sourceTag));
                        }
                    });

                    // A tap on the scrollable avatar row opens the live page, a horizontal drag does not
                    hsvCanClick.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    touchDownX = event.getX();
                                    isDragging = false;
                                    break;
                                case MotionEvent.ACTION_MOVE:
                                    // A horizontal move of more than 8 px from the down point
                                    // counts as a drag; moving back within 8 px clears it, so
                                    // lifting there still opens the page. The listener returns
                                    // false, so the scroll view still handles every event.
                                    if (Math.abs(event.getX() - touchDownX) > 8) {
                                        isDragging = true;
                                    } else {
                                        isDragging = false;
                                    }
                                    break;
                                case MotionEvent.ACTION_UP:
                                    if (!isDragging) {
                                        BirthdayUtils.trackEvent(MyApplication.getInstance().getApplicationContext(), "jinzhibo_wenda");
                                        BirthdayUtils.openUri(getActivity(), liveCount.getUri());
                                    }
                                    break;
                                default:
                                    break;
                            }
                            return false;
                        }
                    });
                }
                tvLiveBar.setText(liveCount.getCount() + "人正在直播");
                if (liveCount.getAvatars() != null) {
                    showLiveAvatars(liveCount.getAvatars());
                }
            } else {
                llLiveBar.setVisibility(View.GONE);
            }
        } else {
            llLiveBar.setVisibility(View.GONE);
        }
    }

    private void showLiveAvatars(List<Map<String, String>> avatars) {
        if (getContext() == null) {
            return;
        }
        // More than 3 avatars overflow the row, so they start at the left edge with no right
        // margin and the right edge view is shown. With 3 or fewer, they are right-aligned with a
        // 20 dp margin and both edge views are hidden.
        if (avatars.size() > 3) {
            flLiveBar.setJustifyContent(JustifyContent.FLEX_START);
            ViewGroup.LayoutParams layoutParams = flLiveBar.getLayoutParams();
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layoutParams;
            flLiveBar.setLayoutParams(lp);

            lp.rightMargin = BirthdayUtils.dip2px(getContext(), 0);

            viewLiveBarRight.setVisibility(View.VISIBLE);

        } else {
            flLiveBar.setJustifyContent(JustifyContent.FLEX_END);
            ViewGroup.LayoutParams layoutParams = flLiveBar.getLayoutParams();
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layoutParams;
            lp.rightMargin = BirthdayUtils.dip2px(getContext(), 20);
            flLiveBar.setLayoutParams(lp);
            viewLiveBarLeft.setVisibility(View.GONE);
            viewLiveBarRight.setVisibility(View.GONE);
        }
        flLiveBar.removeAllViews();
        // Each avatar is a 40 dp square with a 5 dp gap before every one but the first. The follow
        // marker shows only when "is_follow" equals "1", and an empty "avatar" value skips image
        // loading.
        for (int i = 0; i < avatars.size(); i++) {
            View v = View.inflate(getContext(), R.layout.item_live_bar, null);
            CircleImageView imageView = v.findViewById(R.id.avatar);
            TextView tvFocus = v.findViewById(R.id.tv_is_focus);

            LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(BirthdayUtils.dip2px(getContext(), 40), BirthdayUtils.dip2px(getContext(), 40));

            if (i != 0) {
                lps.leftMargin = BirthdayUtils.dip2px(getContext(), 5);
            }
            if (avatars.get(i).get("is_follow").equals("1")) {
                tvFocus.setVisibility(View.VISIBLE);
            } else {
                tvFocus.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(avatars.get(i).get("avatar"))) {
                com.bumptech.glide.Glide.with(getContext()).load(avatars.get(i).get("avatar")).centerCrop().dontAnimate().into(imageView);
            }
            v.setLayoutParams(lps);
            flLiveBar.addView(v);
        }
    }

    public void refreshLiveCount() {
        loadLiveCount();
    }

    private void loadLiveCount() {
        ApiClient.getLiveCount(new ApiCallback<LiveCountResp>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onComplete(int statusCode, LiveCountResp response) {
                // Results are dropped only while the activity is finishing; otherwise the
                // response, which may be null, is posted so onEvent can hide the bar.
                if (getActivity() != null && getActivity().isFinishing()) {
                    return;
                }
                EventBus.getDefault().post(response);
            }

            @Override
            public void onException(BirthdayPlusException exception) {
                if (getActivity() != null && getActivity().isFinishing()) {
                    return;
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register in onCreateView, so onEvent stops getting live counts once the view
        // is gone.
        EventBus.getDefault().unregister(this);
    }

    public void setListener(InterlocutionListener listener) {
        this.listener = listener;
    }
}
