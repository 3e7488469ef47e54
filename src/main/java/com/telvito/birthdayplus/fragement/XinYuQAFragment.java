/*
 * Drives a question-and-answer feed screen: a pull-to-refresh, load-more list of questions under a
 * header that depends on the signed-in user's role. Shortly after the activity exists it loads
 * grab info, which builds either a normal header (up to three entry cards, a banner and a live
 * bar) or an expert header (credit, level chips, grab buttons, a voice toggle and link tabs). A
 * poll timer fetches questions newer than the newest known one into a pending queue. A second
 * timer drains that queue into the top of the list every 1.5 seconds while the list is near its
 * top, and otherwise a count of waiting questions is shown. onResume restarts draining and
 * reschedules polling, onPause stops both, and timer ticks reach the main thread through a handler
 * created in initList; a broadcast receiver and an EventBus subscription feed login, coupon,
 * list-refresh and live-count updates into the same loaders.
 */
package com.telvito.birthdayplus.fragement;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvito.birthdayplus.DiceGameNewActivity;
import com.telvito.birthdayplus.ForumAnswerActivity;
import com.telvito.birthdayplus.LiveOpenActivity;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.QuestionDetailActivity;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.TarotDisabuseActivity;
import com.telvito.birthdayplus.WebBrowserActivity;
import callback.ApiCallback;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.EntrancesResp;
import com.telvito.birthdayplus.api.ForumInterlocutionResp;
import com.telvito.birthdayplus.api.GrabInfoResp;
import com.telvito.birthdayplus.astro.api.HomePageResp;
import com.telvito.birthdayplus.api.LiveCountResp;
import com.telvito.birthdayplus.api.NotifyBannerResp;
import com.telvito.birthdayplus.astro.activity.AstrolateDetailActivity;
import com.telvito.birthdayplus.astro.activity.PerfectInformationActivity;
import com.telvito.birthdayplus.entity.CertificationEntity;
import app.forum.NoticeItem;
import com.telvito.birthdayplus.homeComponents.SlideComponents;
import com.telvito.birthdayplus.utils.EventTracker;
import com.telvito.birthdayplus.utils.AppUtils;
import com.telvito.birthdayplus.utils.BannerSlideHelper;
import app.flags.PermissionUtils;
import com.telvito.birthdayplus.view.FavouriteRefreshHeaderView;
import com.telvito.birthdayplus.view.MyAutoSwitchPager;
import com.telvito.birthdayplus.view.MyHorizontalScrollView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Unit;

/**
 * Implements the list's refresh and load-more callbacks itself; both route into loadQuestions, and
 * refresh also reloads the header's grab info.
 */
public class XinYuQAFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    private static int REQUEST_LOGIN;
    @BindView(R.id.list_question)
    IRecyclerView listQuestion;
    @BindView(R.id.iv_recurit_close)
    ImageView ivRecuritClose;
    @BindView(R.id.floatingIcon)
    ImageView floatingImg;
    @BindView(R.id.tv_count)
    TextView tvCount;

    private final int MODE_COMMON = 1;
    private final int MODE_SENIOR = 2;
    private final int MODE_LIVE = 3;
    /**
     * Set to 0 by the common grab button and 1 by the senior one just before grabQuestion, which
     * sends it with the request; the value from the last click stays until the next click.
     */
    private int grabType;
    private ImageView voiceImage;
    private View commonDot;
    private View seniorDot;
    private View liveDot;
    private TextView grabCountText;
    private TextView grabSeniorHint;

    private final int PAGE_SIZE = 10;

    /**
     * Sum of vertical scroll deltas since the list was last known to be at the top; startQueue and
     * the scroll listener compare it with 220 dp to decide whether new questions may be inserted.
     */
    private int scrollOffset = 0;
    private TextView creditText;

    View liveBarLeftDivider;
    FlexboxLayout liveBarLayout;
    View liveBarRightDivider;
    LinearLayout liveBar;
    MyHorizontalScrollView liveScrollView;
    private FlexboxLayout tabLayout;

    TextView liveCountText;//正在直播的人数
    private ExpertListener expertListener;
    private LinearLayout diceLayout;
    private ImageView diceImage;
    private TextView diceTitle;
    private TextView diceDesc;
    private TextView diceButton;
    private LinearLayout tarotLayout;
    private ImageView tarotImage;
    private TextView tarotTitle;
    private TextView tarotDesc;
    private TextView tarotButton;
    private LinearLayout astrolabeLayout;
    private MyAutoSwitchPager banner;
    private LinearLayout indicatorLayout;
    private LinearLayout tipLayout;
    private ImageView astrolabeImage;
    private TextView astrolabeTitle;
    private TextView astrolabeDesc;
    private TextView astrolabeButton;
    private FlexboxLayout levelLayout;
    private ImageView grabCommonImage;
    private RelativeLayout grabSeniorLayout;
    private ImageView grabSeniorImage;
    private RelativeLayout goLiveLayout;
    private ImageView goLiveImage;
    private TextView goLiveText;
    private TextView tvTip;
    private TextView tvAgoraApi;

    private static String RECRUIT_URL = "https://m.app.example/forum/recruitPeople";
    /**
     * Passed as the "r" extra to screens opened from here and appended to the live bar's link, so
     * those destinations receive the same source value.
     */
    private String sourceTag = "xinyuAsk";
    /**
     * True while the recruit entry should show; updateRecruitEntry sets it to false once the
     * current uid is in the stored set of closed uids.
     */
    private boolean sourceTagInit = true;
    private RelativeLayout bannerContainer;
    private BannerSlideHelper bannerSlider;
    private int voiceState = 0;//-1:忽略 0:关闭 1:开启

    private View talentHeaderView;
    private View noticeView;
    private TextView noticeHint;
    private RelativeLayout grabCommonLayout;
    private TextView grabCommonHint;
    private int pollInterval = 60 * 1000;//问题列表默认60s刷新一次
    /**
     * Polled questions wait here until the queue timer moves them into the list; batches are added
     * at the front and taken from the back, and a first-page load empties it.
     */
    private LinkedList<NoticeItem> pendingQuestions = new LinkedList<>();
    /**
     * Created in initList; runOnMain posts through it, so timer ticks need initList to have run
     * before they fire.
     */
    private Handler mainHandler;
    private Timer queueTimer;
    /**
     * True from the moment startQueue schedules the queue timer until the queue drains or
     * pauseQueue cancels it; startQueue returns early while it is set, so repeated scroll events
     * never stack timers.
     */
    private boolean queueRunning;
    private Timer pollTimer;
    /**
     * Keeps startPolling from scheduling a second timer; only stopPolling clears it.
     */
    private boolean pollScheduled;
    /**
     * Set by each grab info load; loadGrabNotice does nothing unless it is true.
     */
    private boolean isExpert;
    private QuestionAdapter questionAdapter;
    //普通面板
    private View headerView;
    /**
     * Row count the list is cut back to each time the pending queue drains; trimItems removes rows
     * from the end beyond it.
     */
    private final int MAX_QUEUE = 20;

    private boolean keepTip = false;
    /**
     * Debounces grabQuestion: set before the request and cleared in both completion paths, so a
     * second tap while a grab is in flight only shows a toast. Being volatile, a write is seen by
     * any thread that reads it.
     */
    volatile boolean answering = false;

    /**
     * Creates the fragment with the listener that loadGrabInfo notifies when the user is or is not
     * an expert.
     */
    public static XinYuQAFragment newInstance(ExpertListener listener) {
        XinYuQAFragment f = new XinYuQAFragment();
        f.setExpertListener(listener);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forum_interlocution, container, false);
        // Binds the annotated views before anything touches them. The EventBus registration that
        // follows is what delivers LiveCountResp events to onEvent and is undone in onDestroyView;
        // the catch keeps a failed registration from breaking view creation.
        ButterKnife.bind(this, view);
        try {
            de.greenrobot.event.EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // One receiver handles three actions: a login triggers a full header and list rebuild, a
        // coupon broadcast reloads the banner, and an update request reloads the first page. It is
        // unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.telvito.login");
        intentFilter.addAction("com.free.coupon");
        intentFilter.addAction("com.telvito.updatequestionlist");
        getActivity().registerReceiver(loginReceiver, intentFilter);
        // init runs 500 ms later on the calling thread's looper, so onResume usually runs first;
        // its startQueue sees an empty pending list and does nothing, and the poll it schedules
        // waits a whole interval.
        new Handler().postDelayed(this::init, 500);
    }

    private void init() {
        // initList must come first because it builds the adapter and the main-thread handler that
        // loadQuestions, the queue and the poll timer rely on. The status observers are only
        // registered on KitKat and later.
        initList();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            observeAgoraEvents();
        }
        loadGrabInfo();
        loadQuestions(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen restarts draining if questions are still pending, reschedules
        // polling so the first poll waits one full interval, and refreshes the live count.
        startQueue();
        resumePolling(0);
        loadLiveCount();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops both timers so no rows are inserted and no polls are sent while the screen is
        // hidden; pauseQueue also shows how many new questions are waiting.
        pauseQueue();
        stopPolling();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful return for REQUEST_LOGIN may change which uid is current, so the recruit
        // entry is recomputed.
        if (requestCode == REQUEST_LOGIN && resultCode == Activity.RESULT_OK) {
            updateRecruitEntry();
        }
    }

    /**
     * Touch state for the live bar's scroll view: the x of the last ACTION_DOWN and whether the
     * finger has since moved more than 8 px from it.
     */
    private float touchDownX;
    private boolean touchMoved;

    private void initList() {
        // Returns when the host is gone, which also leaves mainHandler and questionAdapter unset.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        mainHandler = new Handler(Looper.getMainLooper());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        listQuestion.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) listQuestion.getItemAnimator()).setSupportsChangeAnimations(false);
        //刷新样式
        FavouriteRefreshHeaderView refreshHeaderView = new FavouriteRefreshHeaderView(getActivity());
        // The custom pull-to-refresh header spans the full width at 80 dp tall, and the fragment
        // itself is registered as the refresh and load-more listener.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                AppUtils.dp2px(getContext(), 80)
        );
        refreshHeaderView.setLayoutParams(layoutParams);
        listQuestion.setRefreshHeaderView(refreshHeaderView);
        listQuestion.setOnRefreshListener(this);
        listQuestion.setOnLoadMoreListener(this);
        questionAdapter = new QuestionAdapter();
        listQuestion.setIAdapter(questionAdapter);

        // Tapping the new-question count jumps to the top and resets scrollOffset, so the next
        // startQueue call may drain the pending queue again.
        tvCount.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                scrollOffset = 0;
                tvCount.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tvCount, View.GONE);
                try {
                    listQuestion.scrollToPosition(0);
                } catch (Exception e) {
                }
            }
        });
        // Each scroll event adds dy to scrollOffset and starts or pauses the queue. Example: at
        // density 3.0 the limit is 660 px, so after scrolling down 700 px the queue pauses and the
        // waiting count appears; scrolling back below 660 px lets it resume.
        listQuestion.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset = scrollOffset + dy;
                if (scrollOffset <= AppUtils.dp2px(getContext(), 220)) {
                    startQueue();
                } else {
                    pauseQueue();
                }
            }
        });
    }

    /**
     * A login action rebuilds the list only when isLoggedIn is true at delivery; a login action
     * while logged out matches none of the branches and is ignored.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            if (intent.getAction().equals("com.telvito.login") && isLoggedIn()) {
                // Emptying the header container and swapping in a new adapter drops the old header
                // and rows, which lets loadGrabInfo attach whichever header suits the new account;
                // loadQuestions(1) also empties pendingQuestions.
                listQuestion.getHeaderContainer().removeAllViews();
                questionAdapter = new QuestionAdapter();
                listQuestion.setIAdapter(questionAdapter);
                loadGrabInfo();
                loadQuestions(1);
            } else if (intent.getAction().equals("com.free.coupon")) {
                loadNotifyBanner();
            } else if (intent.getAction().equals("com.telvito.updatequestionlist")) {
                loadQuestions(1);
            }
        }
    };

    private void updateRecruitEntry() {
        // Concatenation turns the uid into text so it can be looked up in the stored set of uids
        // that closed the entry.
        String uid = "" + MyApplication.getInstance().getAccount().getUid();
        Set<String> uidSet = PermissionUtils.getRecruitClosedUids();
        if (uid != null) {
            sourceTagInit = !uidSet.contains(uid);
        }
        // While the entry shows, the close button records the closure and calls this method again,
        // which then takes the else branch; the floating icon opens RECRUIT_URL in the in-app
        // browser.
        if (sourceTagInit) {
            updateReminder(false);
            ivRecuritClose.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    PermissionUtils.markRecruitClosed();
                    updateRecruitEntry();
                }
            });
            floatingImg.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent(getContext(), WebBrowserActivity.class);
                    intent.putExtra("url", RECRUIT_URL);
                    startActivity(intent);
                }
            });
        } else {
            updateReminder(true);
        }
    }

    /**
     * Decides the header. Logged-out users get the normal header without a request. Otherwise the
     * server role and certification choose between the expert header and the normal header with
     * the recruit entry and server entrances, and the live count is refreshed afterward in both
     * cases.
     */
    private void loadGrabInfo() {
        if (!isLoggedIn()) {
            showNormalHeader();
            return;
        }
        BirthdayApi.getGrabInfo(new ApiCallback<GrabInfoResp>() {
            @Override
            public void onPreExecute() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                showProgress("");
            }

            @Override
            public void onComplete(int statuscode, GrabInfoResp resp) {
                hideProgress();
                // The progress indicator is hidden before the guard, so it does not stay up when
                // the host is gone or the response is null.
                if (getActivity() == null || getActivity().isFinishing() || resp == null) {
                    return;
                }
                CertificationEntity certificationEntity = resp.getCertification();
                // Expert only when the role is "expert" and the certification has at least one
                // item; an expert role with no items is treated as a normal user.
                if ("expert".equals(resp.getRole()) && (certificationEntity != null && certificationEntity.getItems().size() > 0)) {
                    isExpert = true;
                    showTalentHeader(resp);
                    updateReminder(true);
                    if (expertListener != null) {
                        expertListener.onExpertGranted();
                    }
                } else {
                    isExpert = false;
                    updateRecruitEntry();
                    showNormalHeader();
                    loadEntrances();
                    if (expertListener != null) {
                        expertListener.onExpertRevoked();
                    }
                }
                refreshLiveCount();
            }

            @Override
            public void onException(BirthdayPlusException e) {
                hideProgress();
            }
        });
    }

    private void showNormalHeader() {
        // Views are looked up and click handlers set once per fragment; later calls reuse
        // headerView and only rerun initBanner and the attach step.
        if (headerView == null) {
            headerView = View.inflate(getContext(), R.layout.header_interlocution_normal_expand, null);
            diceLayout = headerView.findViewById(R.id.diceLayout);
            tarotLayout = headerView.findViewById(R.id.tarotLayout);
            astrolabeLayout = headerView.findViewById(R.id.astrolabeLayout);

            diceImage = headerView.findViewById(R.id.dice_image);
            diceTitle = headerView.findViewById(R.id.dice_title);
            diceDesc = headerView.findViewById(R.id.dice_desc);
            diceButton = headerView.findViewById(R.id.dice_btn);

            tarotImage = headerView.findViewById(R.id.tarot_image);
            tarotTitle = headerView.findViewById(R.id.tarot_title);
            tarotDesc = headerView.findViewById(R.id.tarot_desc);
            tarotButton = headerView.findViewById(R.id.tarot_btn);

            astrolabeImage = headerView.findViewById(R.id.astrolabe_image);
            astrolabeTitle = headerView.findViewById(R.id.astrolabe_title);
            astrolabeDesc = headerView.findViewById(R.id.astrolabe_desc);
            astrolabeButton = headerView.findViewById(R.id.astrolabe_btn);
            View view = headerView.findViewById(R.id.normal_bottom_item_title);
            view.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(view, View.GONE);

            liveBar = headerView.findViewById(R.id.ll_live_bar);
            liveCountText = headerView.findViewById(R.id.tv_bar_live);
            liveBarLeftDivider = headerView.findViewById(R.id.view_livebar_left);
            liveBarLayout = headerView.findViewById(R.id.fl_live_bar);
            liveBarRightDivider = headerView.findViewById(R.id.vew_livebar_right);
            liveScrollView = headerView.findViewById(R.id.hsv_can_click);
            // The left divider hides when the live bar's horizontal scroll reaches its start and
            // shows in the middle or at the end.
            liveScrollView.setMyHorizontalScrollOnScrollChangedListener(new MyHorizontalScrollView.ScrollEdgeListener() {
                @Override
                public void onScrolledToStart() {
                    liveBarLeftDivider.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(liveBarLeftDivider, View.GONE);
                }

                @Override
                public void onScrolledToEnd() {
                    liveBarLeftDivider.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(liveBarLeftDivider, View.VISIBLE);

                }

                @Override
                public void onScrolledToMiddle() {
                    liveBarLeftDivider.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(liveBarLeftDivider, View.VISIBLE);
                }
            });

            // Default card actions: dice and tarot open their screens directly, while the
            // astrolabe card fetches data first. bindEntrances may replace the dice and tarot
            // handlers with server links.
            diceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    AppUtils.onEvent(getContext(), "ask_shaizi_enter", "normal");
                    openDiceGame();
                }
            });
            tarotLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    AppUtils.onEvent(getContext(), "ask_taro_enter", "normal");
                    openTarot();
                }
            });
            astrolabeLayout.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                AppUtils.onEvent(getContext(), "ask_astrolabe_enter", "normal");
                openAstrolabe();
            });

        }
        // initBanner repoints the banner fields at this header and requests the banner again on
        // every call.
        initBanner(headerView);
        // The header is only attached when the container is empty, so a header already in place is
        // kept. If headerView still sits in an earlier container, that parent is emptied first,
        // because a view can have only one parent.
        if (listQuestion.getHeaderContainer().getChildCount() == 0) {
            if (headerView.getParent() != null) {
                ((LinearLayout) headerView.getParent()).removeAllViews();
            }
            listQuestion.getHeaderContainer().removeAllViews();
            listQuestion.addHeaderView(headerView);
        }
    }

    /**
     * Replaces the built-in cards with server entrances; a failed request or an empty list leaves
     * the defaults untouched.
     */
    private void loadEntrances() {
        BirthdayApi.getEntrances(new ApiCallback<EntrancesResp>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onComplete(int statuscode, EntrancesResp resp) {
                if (getActivity() == null || getActivity().isFinishing() || resp == null) {
                    return;
                }
                if (resp == null) {
                    return;
                }
                if (resp.getEntrances().size() == 0) {
                    return;
                }
                // Kept in a field because the click lambdas in bindEntrances read it when tapped.
                entrances = resp;
                bindEntrances(entrances.getEntrances().size());
            }

            @Override
            public void onException(BirthdayPlusException ex) {

            }
        });

    }

    private EntrancesResp entrances = null;
    /**
     * @param count 入口数量，最多填充三个入口
     */
    private void bindEntrances(int count) {
        // Fills cards in order: count 1 shows only the dice card with entry 0, count 2 adds the
        // tarot card with entry 1, and 3 or more also shows the astrolabe card with entry 2, whose
        // click calls openAstrolabe. Entries past the third are ignored.
        if (count > 0) {
            tarotLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tarotLayout, View.GONE);
            astrolabeLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(astrolabeLayout, View.GONE);
            diceLayout.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                AppUtils.handleUri(getActivity(), entrances.getEntrances().get(0).getUri());
            });
            // The description view is hidden when the entry title is empty; its own text is not
            // set here.
            if (TextUtils.isEmpty(entrances.getEntrances().get(0).getTitle())) {
                diceDesc.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(diceDesc, View.GONE);
            } else {
                diceDesc.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(diceDesc, View.VISIBLE);
            }
            Glide.with(getActivity()).load(entrances.getEntrances().get(0).getImage()).into(diceImage);
            diceTitle.setText(entrances.getEntrances().get(0).getTitle());
            diceButton.setText(entrances.getEntrances().get(0).getButton());
            if (count > 1) {
                tarotLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tarotLayout, View.VISIBLE);
                astrolabeLayout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(astrolabeLayout, View.GONE);
                tarotLayout.setOnClickListener(v -> {
                    VdsAgent.lambdaOnClick(v);
                    AppUtils.handleUri(getActivity(), entrances.getEntrances().get(1).getUri());
                });
                if (TextUtils.isEmpty(entrances.getEntrances().get(1).getTitle())) {
                    tarotDesc.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(tarotDesc, View.GONE);
                } else {
                    tarotDesc.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(tarotDesc, View.VISIBLE);
                }
                Glide.with(getActivity()).load(entrances.getEntrances().get(1).getImage()).into(tarotImage);
                tarotTitle.setText(entrances.getEntrances().get(1).getTitle());
                tarotButton.setText(entrances.getEntrances().get(1).getButton());
                if (count > 2) {
                    tarotLayout.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(tarotLayout, View.VISIBLE);
                    astrolabeLayout.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(astrolabeLayout, View.VISIBLE);
                    astrolabeLayout.setOnClickListener(v -> {
                        VdsAgent.lambdaOnClick(v);
                        openAstrolabe();
                    });
                    if (TextUtils.isEmpty(entrances.getEntrances().get(2).getTitle())) {
                        astrolabeDesc.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(astrolabeDesc, View.GONE);
                    } else {
                        astrolabeDesc.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(astrolabeDesc, View.VISIBLE);
                    }
                    Glide.with(getActivity()).load(entrances.getEntrances().get(2).getImage()).into(astrolabeImage);
                    astrolabeTitle.setText(entrances.getEntrances().get(2).getTitle());
                    astrolabeButton.setText(entrances.getEntrances().get(2).getButton());
                }
            }
        }

    }

    /**
     * Both headers write into the same banner fields, so they point into whichever header called
     * this last.
     */
    private void initBanner(View headerView) {
        bannerContainer = headerView.findViewById(R.id.bannerContainer);
        banner = headerView.findViewById(R.id.banner);
        indicatorLayout = headerView.findViewById(R.id.indicator);
        tipLayout = headerView.findViewById(R.id.tipLayout);
        tvTip = headerView.findViewById(R.id.tv_tip);
        tvAgoraApi = headerView.findViewById(R.id.tv_AgoraAPI);
        loadNotifyBanner();
    }

    /**
     * Subscribes, for this fragment's lifetime, to two string channels: one reporting online state
     * and one reporting login progress.
     */
    private void observeAgoraEvents() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        EventTracker.observe("agora_is_online", this, s -> {
            return onAgoraStatusChanged(s);
        });
        EventTracker.observe("agora_loging", this, s -> {
            return onAgoraLoginSucceeded(s);
        });
    }

    /**
     * The observers expect a Unit result, so both handlers return null. "false" shows the offline
     * tip with an underlined reconnect link that posts "agora_loging_todo"; "agora_is_logout"
     * shows the other-device message and hides the link. Other values change nothing.
     */
    private Unit onAgoraStatusChanged(String s) {
        if (Objects.equals(s, "false")) {
            if (tipLayout != null) {
                tipLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tipLayout, View.VISIBLE);
            }
            if (tvTip != null) {
                tvTip.setText("您已离线，请点击重连");
            }
            if (tvAgoraApi != null) {
                tvAgoraApi.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tvAgoraApi, View.VISIBLE);
                tvAgoraApi.setText(Html.fromHtml("<u>" + "点击重连" + "</u>"));
                tvAgoraApi.setOnClickListener((View v) -> {
                    VdsAgent.lambdaOnClick(v);
                    EventTracker.postString("agora_loging", "agora_loging_todo");
                });
            }
        }
        if (Objects.equals(s, "agora_is_logout")) {
            if (tipLayout != null) {
                tipLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tipLayout, View.VISIBLE);
            }
            if (tvTip != null) {
                tvTip.setText("账号已在其他设备登录");
            }
            if (tvAgoraApi != null) {
                tvAgoraApi.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tvAgoraApi, View.GONE);
            }
            return null;
        }
        return null;
    }

    /**
     * Only "agora_loging_success" acts: the reconnect link is hidden, and the tip too unless
     * keepTip is set. The reconnect request travels on the same channel, and its value falls
     * through here unchanged.
     */
    private Unit onAgoraLoginSucceeded(String s) {
        if (s != null && s.equals("agora_loging_success")) {
            if (tvAgoraApi != null && tipLayout != null) {
                tvAgoraApi.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tvAgoraApi, View.GONE);
                if (tipLayout != null && !keepTip) {
                    tipLayout.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(tipLayout, View.GONE);
                }
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Failures and null responses are ignored, so the banner keeps its previous state.
     */
    private void loadNotifyBanner() {
        BirthdayApi.getNotifyBanner(new ApiCallback<NotifyBannerResp>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onComplete(int statuscode, NotifyBannerResp resp) {
                if (getActivity() == null || getActivity().isFinishing() || resp == null) {
                    return;
                }
                showNotifyBanner(resp);
            }

            @Override
            public void onException(BirthdayPlusException e) {

            }
        });
    }

    private void showNotifyBanner(NotifyBannerResp resp) {
        // An empty banner list hides the whole container.
        if (resp == null || resp.getBanners().size() <= 0) {
            bannerContainer.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(bannerContainer, View.GONE);
            return;
        }
        bannerContainer.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(bannerContainer, View.VISIBLE);
        // The slider is built only once, with height = screen width × ratio, e.g. 1080 × 0.3 =
        // 324. Later responses only toggle the container's visibility and do not rebind new
        // banners.
        if (bannerSlider == null) {
            SlideComponents.SlideData data = new SlideComponents().new SlideData();
            data.setHeight(getScreenWidth() * resp.getRatio());
            data.setBanners(resp.getBanners());
            bannerSlider = new BannerSlideHelper(getActivity(), false);
            bannerSlider.bind(0, bannerContainer, banner, indicatorLayout, data);
        }
    }

    /**
     * Runs once, when the expert header is inflated: looks up its views, binds the shared banner
     * fields to it and loads the grab notice.
     */
    private void initTalentHeader(View view) {
        creditText = view.findViewById(R.id.tv_z7z8_des);
        voiceImage = view.findViewById(R.id.tv_bg);
        levelLayout = view.findViewById(R.id.fb_level);
        tabLayout = view.findViewById(R.id.fb_tab);
        //抢普通问题
        grabCommonLayout = view.findViewById(R.id.rl_grab_common);
        grabCommonImage = view.findViewById(R.id.iv_grab_common);
        grabCommonHint = view.findViewById(R.id.tv_grab_common_hint);
        commonDot = view.findViewById(R.id.v_dot_common);
        grabSeniorLayout = view.findViewById(R.id.rl_grab_senior);
        //抢高级
        grabSeniorImage = view.findViewById(R.id.iv_grab_senior);
        grabSeniorHint = view.findViewById(R.id.tv_grab_senior_hint);
        seniorDot = view.findViewById(R.id.v_dot_senior);
        //开启直播
        goLiveLayout = view.findViewById(R.id.rl_go_live);
        goLiveImage = view.findViewById(R.id.iv_go_live);
        goLiveText = view.findViewById(R.id.tv_go_live);
        liveDot = view.findViewById(R.id.v_dot_live);
        grabCountText = view.findViewById(R.id.tv_grab_count);
        noticeView = talentHeaderView.findViewById(R.id.noticeView);
        noticeHint = talentHeaderView.findViewById(R.id.noticeHint);

        initBanner(talentHeaderView);
        // Reached from showTalentHeader after loadGrabInfo set isExpert, so the notice request
        // goes out.
        loadGrabNotice();
    }

    /**
     * Attaches the expert header under the same empty-container rule as the normal header, then
     * redraws every part of it from the response.
     */
    private void showTalentHeader(GrabInfoResp resp) {
        if (talentHeaderView == null) {
            talentHeaderView = View.inflate(getContext(), R.layout.header_interloction_talent_new, null);
            initTalentHeader(talentHeaderView);
        }
        if (listQuestion.getHeaderContainer().getChildCount() == 0) {
            if (talentHeaderView.getParent() != null) {
                ((LinearLayout) talentHeaderView.getParent()).removeAllViews();
            }
            listQuestion.getHeaderContainer().removeAllViews();
            listQuestion.addHeaderView(talentHeaderView);
        }
        // Credit is the sum over all certification items, e.g. 30 + 45 = 75, which with a good
        // rate of "98" and 2 blocks reads "信用分 75  问答好评率98% 被拉黑数2".
        int sumCredit = 0;
        for (int i = 0; i < resp.getCertification().getItems().size(); i++) {
            sumCredit += resp.getCertification().getItems().get(i).getCredit();
        }
        String good = "";
        if (resp.getCertification().getItems().size() > 0) {
            good = resp.getCertification().getGoodRate();
        }
        int blackSize = resp.getCertification().getBlackCount();

        creditText.setText("信用分 " + sumCredit + "  问答好评率" + good + "% 被拉黑数" + blackSize);

        levelLayout.removeAllViews();
        for (int i = 0; i < resp.getCertification().getItems().size(); i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_level, levelLayout, false);
            try {
                ViewGroup.MarginLayoutParams viewGroupParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                // Any int modulo 1 is 0, so the 10 dp right margin goes only to the first level
                // chip.
                if (i == 0 || i % 1 != 0) {
                    viewGroupParams.rightMargin = AppUtils.dp2px(getContext(), 10);
                }
            } catch (Exception e) {
                Log.e("telvito", e.toString());
            }
            TextView levelTitle = view.findViewById(R.id.tv_level_type);
            String levelFront = resp.getCertification().getItems().get(i).getName();
            if (TextUtils.isEmpty(levelFront)) {
                levelFront = "";
            }
            // Chip text is name + "lv" + level, e.g. name "A" and level 3 give "Alv3"; the "lv"
            // prefix keeps levelRear non-empty.
            String levelRear = "lv" + resp.getCertification().getItems().get(i).getLevel();
            if (TextUtils.isEmpty(levelRear)) {
                levelRear = "";
            }
            levelTitle.setText(levelFront + levelRear);
            TextView subTitle = view.findViewById(R.id.tv_instance);
            subTitle.setText("距升级还差" + resp.getCertification().getItems().get(i).getGapToUpgrade() + "分");
            // On screens at most 1920 px tall and at most 480 dpi, the upgrade hint shrinks to 8
            // sp.
            if (AppUtils.getScreenHeight(getActivity()) <= 1920 && AppUtils.getDensityDpi(getActivity()) <= 480) {
                subTitle.setTextSize(8);
            }
            levelLayout.addView(view);
        }

        // Three equal columns after 60 dp of spacing: 1080 px wide at density 3 gives (1080 − 180)
        // / 3 = 300 px per column, used for the three action buttons and for the tabs.
        int itemWidth = (AppUtils.getScreenWidth(getContext()) - AppUtils.dp2px(getContext(), 60)) / 3;

        grabCommonLayout.getLayoutParams().width = itemWidth;
        grabSeniorLayout.getLayoutParams().width = itemWidth;
        goLiveLayout.getLayoutParams().width = itemWidth;

        grabCountText.setText(resp.getGrabCount());
        // The common button is active only when grab status is 0 and its hint is non-empty;
        // otherwise it is greyed and taps show a no-permission toast. The inactive branch leaves
        // the previous hint text in place.
        if (resp.getGrabStatus() == 0 && !TextUtils.isEmpty(resp.getCertification().getCommonGrab().getHint())) {
            grabCommonLayout.setBackgroundColor(Color.parseColor("#FFEFCE"));
            grabCommonImage.setImageResource(R.drawable.icon_common_open);
            grabCommonHint.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_light));
            grabCommonHint.setText(resp.getCertification().getCommonGrab().getHint());
            // Dot level 0 hides the dot and 1 to 3 show it in rising severity colours; any other
            // value leaves the dot as it was.
            switch (resp.getCertification().getCommonGrab().getDotLevel()) {
                case 0: {//不显示
                    commonDot.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(commonDot, View.GONE);
                    break;
                }
                case 1: {//轻度
                    commonDot.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(commonDot, View.VISIBLE);
                    commonDot.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.circle_4ac2be_dot));
                    break;
                }
                case 2: {//中度
                    commonDot.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(commonDot, View.VISIBLE);
                    commonDot.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.circle_ffab53_dot));
                    break;
                }
                case 3: {//重度
                    commonDot.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(commonDot, View.VISIBLE);
                    commonDot.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.circle_red_dot));
                    break;
                }
                default:
                    break;
            }
            grabCommonLayout.setOnClickListener(this::onGrabCommonClick);
        } else {
            grabCommonLayout.setBackgroundColor(Color.parseColor("#F8F8F8"));
            grabCommonImage.setImageResource(R.drawable.icon_grab_common);
            grabCommonHint.setTextColor(Color.parseColor("#999999"));
            grabCommonLayout.setOnClickListener(this::onGrabCommonDenied);
        }
        // Same rules as the common button, using the senior hint, colours and dot.
        if (resp.getGrabStatus() == 0 && !TextUtils.isEmpty(resp.getCertification().getSeniorGrab().getHint())) {
            grabSeniorLayout.setBackgroundColor(Color.parseColor("#A7E0E0"));
            grabSeniorImage.setImageResource(R.drawable.icon_grab_senior_open);
            grabSeniorHint.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_light));
            grabSeniorHint.setText(resp.getCertification().getSeniorGrab().getHint());
            switch (resp.getCertification().getSeniorGrab().getDotLevel()) {
                case 0: {//不显示
                    seniorDot.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(seniorDot, View.GONE);
                    break;
                }
                case 1: {//轻度
                    seniorDot.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(seniorDot, View.VISIBLE);
                    seniorDot.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.circle_4ac2be_dot));
                    break;
                }
                case 2: {//中度
                    seniorDot.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(seniorDot, View.VISIBLE);
                    seniorDot.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.circle_ffab53_dot));
                    break;
                }
                case 3: {//重度
                    seniorDot.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(seniorDot, View.VISIBLE);
                    seniorDot.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.circle_red_dot));
                    break;
                }
                default:
                    break;
            }
            grabSeniorLayout.setOnClickListener(this::onGrabSeniorClick);
        } else {
            grabSeniorLayout.setOnClickListener(this::onGrabSeniorDenied);
            grabSeniorLayout.setBackgroundColor(Color.parseColor("#F8F8F8"));
            grabSeniorImage.setImageResource(R.drawable.icon_grab_senior);
            grabSeniorHint.setTextColor(Color.parseColor("#999999"));
        }

        // The live button depends only on its hint, not on grab status.
        if (TextUtils.isEmpty(resp.getCertification().getLiveGrab().getHint())) {
            goLiveLayout.setOnClickListener(this::onGoLiveDenied);
            goLiveLayout.setBackgroundColor(Color.parseColor("#F8F8F8"));
            goLiveImage.setImageResource(R.drawable.icon_go_live);
            goLiveText.setTextColor(Color.parseColor("#999999"));
        } else {
            goLiveLayout.setBackgroundColor(Color.parseColor("#C7E5FF"));
            goLiveImage.setImageResource(R.drawable.icon_go_live_open);
            goLiveText.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_light));
            goLiveText.setText(resp.getCertification().getLiveGrab().getHint());
            goLiveLayout.setOnClickListener(this::onGoLiveClick);
        }
        // Server voice state: above 0 shows the open icon, and onVoiceClick ignores taps while it
        // is -1.
        voiceState = resp.getCertification().getVoice().getState();
        if (voiceState > 0) {
            voiceImage.setImageResource(R.drawable.icon_open_voice);
        } else {
            voiceImage.setImageResource(R.drawable.icon_close_voice);
        }
        voiceImage.setOnClickListener(this::onVoiceClick);
        tabLayout.removeAllViews();
        // One tab per server tab, rebuilt on each call; position is copied into a local so each
        // click handler opens its own tab's uri.
        for (int i = 0; i < resp.getCertification().getTabs().size(); i++) {
            TextView view = new TextView(getContext());
            view.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_black_border_2));
            view.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_light));
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            view.setGravity(Gravity.CENTER);
            view.setText(resp.getCertification().getTabs().get(i).getTitle());
            int position = i;
            view.setOnClickListener((View touchView) -> onTabClick(resp, position, touchView));
            tabLayout.addView(view);
            // Layout params exist only after addView gives the child the parent's default params,
            // which is why margins and size are set after adding.
            try {
                ViewGroup.MarginLayoutParams viewGroupParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                // Tabs in the first two columns get a 10 dp right margin, matching the
                // three equal-width columns.
                if (i % 3 != 2) {
                    viewGroupParams.rightMargin = AppUtils.dp2px(getContext(), 10);
                }
                viewGroupParams.bottomMargin = AppUtils.dp2px(getContext(), 10);
                viewGroupParams.width = itemWidth;
                viewGroupParams.height = AppUtils.dp2px(getContext(), 35);
            } catch (Exception e) {
                Log.e("telvito", e.toString());
            }
        }
    }

    /**
     * EventBus subscriber for the counts posted by loadLiveCount. It does nothing while the app is
     * in the background or before the normal header exists, since liveBar is only created there.
     */
    public void onEvent(LiveCountResp resp) {
        if (!MyApplication.getInstance().isForeground) {
            return;
        }
        if (liveBar != null) {
            if (resp != null) {
                // A null response or a count of 0 hides the bar; a positive count shows it with
                // "N人正在直播" and the anchor avatars.
                if (resp.getCount() > 0) {
                    liveBar.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(liveBar, View.VISIBLE);
                    // Without a uri the bar still shows but keeps whatever click handlers it had
                    // before.
                    if (!TextUtils.isEmpty(resp.getUri())) {
                        liveBar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                AppUtils.onEvent(MyApplication.getInstance().getApplicationContext(), "jinzhibo_wenda");
                                // The bar's own click adds the source tag to the uri, while a tap
                                // inside the scroll view opens the plain uri.
                                AppUtils.handleUri(getActivity(), AppUtils.bindSrcToUri(resp.getUri(), sourceTag));
                            }
                        });
                        // Avatars sit in a horizontal scroll view, so a tap is detected by hand:
                        // ACTION_UP opens the uri only if the last move stayed within 8 px of the
                        // down point, e.g. down at x=100 and a move to 106 opens it, a move to 110
                        // does not. Returning false lets the scroll view keep scrolling.
                        liveScrollView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_DOWN: {
                                        touchDownX = event.getX();
                                        touchMoved = false;
                                        break;
                                    }
                                    case MotionEvent.ACTION_UP: {
                                        if (touchMoved == false) {
                                            AppUtils.onEvent(MyApplication.getInstance().getApplicationContext(), "jinzhibo_wenda");
                                            AppUtils.handleUri(getActivity(), resp.getUri());
                                        }
                                        break;
                                    }
                                    case MotionEvent.ACTION_MOVE: {
                                        // touchMoved is recomputed on every move, so a drag that
                                        // ends back within 8 px of its start still counts as a
                                        // tap.
                                        if (Math.abs(event.getX() - touchDownX) > 8) {
                                            touchMoved = true;
                                        } else {
                                            touchMoved = false;
                                        }
                                    }
                                }
                                return false;
                            }
                        });
                    }
                    liveCountText.setText(resp.getCount() + "人正在直播");
                    if (resp.getAnchors() != null) {
                        showLiveAnchors(resp.getAnchors());
                    }
                } else {
                    liveBar.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(liveBar, View.GONE);
                }
            } else {
                liveBar.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(liveBar, View.GONE);
            }
        }
    }

    /**
     * More than three anchors align to the start with no right margin and show the right divider;
     * three or fewer align to the end with a 20 dp right margin and hide both dividers. The
     * justify values 0 and 1 are the flexbox start and end constants.
     */
    private void showLiveAnchors(List<Map<String, String>> listBar) {
        if (getContext() == null) {
            return;
        }
        if (listBar.size() > 3) {
            liveBarLayout.setJustifyContent(0);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) liveBarLayout.getLayoutParams();
            liveBarLayout.setLayoutParams(params);
            params.rightMargin = AppUtils.dp2px(getContext(), 0);

            liveBarRightDivider.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(liveBarRightDivider, View.VISIBLE);
        } else {
            liveBarLayout.setJustifyContent(1);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) liveBarLayout.getLayoutParams();
            params.rightMargin = AppUtils.dp2px(getContext(), 20);
            liveBarLayout.setLayoutParams(params);
            liveBarLeftDivider.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(liveBarLeftDivider, View.GONE);
            liveBarRightDivider.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(liveBarRightDivider, View.GONE);
        }
        liveBarLayout.removeAllViews();
        // Each anchor is a 40 dp avatar, 5 dp from the previous one. The follow badge shows when
        // "is_follow" is "1", which needs every map to hold that key, and an empty avatar leaves
        // the row's default image.
        for (int i = 0; i < listBar.size(); i++) {
            View view = View.inflate(getContext(), R.layout.item_live_bar, null);
            CircleImageView ciHead = view.findViewById(R.id.ci_head);
            TextView tvFocus = view.findViewById(R.id.tv_is_focus);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dp2px(getContext(), 40), AppUtils.dp2px(getContext(), 40));
            if (i != 0) {
                params.leftMargin = AppUtils.dp2px(getContext(), 5);
            }
            if (listBar.get(i).get("is_follow").equals("1")) {
                tvFocus.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tvFocus, View.VISIBLE);
            } else {
                tvFocus.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tvFocus, View.GONE);
            }
            if (!TextUtils.isEmpty(listBar.get(i).get("avatar"))) {
                Glide.with(getContext()).load(listBar.get(i).get("avatar")).centerCrop().dontAnimate().into(ciHead);
            }
            view.setLayoutParams(params);
            liveBarLayout.addView(view);
        }
    }

    /**
     * Public entry point that re-requests the live count; the result arrives through onEvent.
     */
    public void refreshLiveCount() {
        loadLiveCount();
    }

    private void loadLiveCount() {
        BirthdayApi.getLiveCount(new ApiCallback<LiveCountResp>() {
            @Override
            public void onComplete(int statuscode, LiveCountResp resp) {
                // Posts unless the activity exists and is finishing; subscribers registered for
                // LiveCountResp receive it, including this fragment's onEvent.
                if (getActivity() != null && getActivity().isFinishing()) {
                    return;
                }
                de.greenrobot.event.EventBus.getDefault().post(resp);
            }

            @Override
            public void onException(BirthdayPlusException e) {
                if (getActivity() != null && getActivity().isFinishing()) {
                    return;
                }

            }

            @Override
            public void onPreExecute() {
            }
        });
    }

    public void setExpertListener(ExpertListener listener) {
        this.expertListener = listener;
    }

    /**
     * Receives true when the recruit entry is hidden or the user is an expert, and false when the
     * entry is shown.
     */
    public void updateReminder(boolean request) {
    }

    /**
     * Notified after each successful grab info load: granted when the user qualifies as an expert,
     * revoked otherwise.
     */
    public interface ExpertListener {
        void onExpertGranted();

        void onExpertRevoked();
    }

    private void onGrabCommonDenied(View v) {
        VdsAgent.lambdaOnClick(v);
        showToast("无此权限");
    }

    /**
     * Grab buttons reach this handler only when enabled; grabType picks the pool, 0 for common
     * here and 1 for senior below.
     */
    private void onGrabCommonClick(View v) {
        VdsAgent.lambdaOnClick(v);
        grabType = 0;
        grabQuestion();
    }

    private void onGrabSeniorDenied(View v) {
        VdsAgent.lambdaOnClick(v);
        showToast("无此权限");
    }

    private void onGrabSeniorClick(View v) {
        VdsAgent.lambdaOnClick(v);
        grabType = 1;
        grabQuestion();
    }

    private void onGoLiveDenied(View v) {
        VdsAgent.lambdaOnClick(v);
        showToast("无此权限");
    }

    private void onGoLiveClick(View v) {
        VdsAgent.lambdaOnClick(v);
        LiveOpenActivity.launch(getActivity());
    }

    /**
     * Taps are ignored while the state is -1. Otherwise 1 becomes 0 and any other value becomes 1,
     * e.g. 0 → 1 → 0. The icon changes before the request, and nothing here reacts to the
     * request's outcome.
     */
    private void onVoiceClick(View v) {
        VdsAgent.lambdaOnClick(v);
        if (voiceState == -1) {
            return;
        }
        if (voiceState == 1) {
            voiceState = 0;
        } else {
            voiceState = 1;
        }
        if (voiceState > 0) {
            voiceImage.setImageResource(R.drawable.icon_open_voice);
        } else {
            voiceImage.setImageResource(R.drawable.icon_close_voice);
        }
        BirthdayApi.setVoiceState(voiceState, null);
    }

    /**
     * Reads the tab from the response captured when the tabs were built, not from any later load.
     */
    private void onTabClick(GrabInfoResp resp, int position, View v) {
        VdsAgent.lambdaOnClick(v);
        AppUtils.handleUri(getActivity(), resp.getCertification().getTabs().get(position).getUri());
    }

    /**
     * Shows the server notice in the expert header: non-empty "tips" shows it, with a click
     * opening "uri" when present, while empty tips or a failed request hide it.
     */
    private void loadGrabNotice() {
        if (!isExpert) {
            return;
        }
        BirthdayApi.getGrabNotice(new ApiCallback<BaseResp>() {
            @Override
            public void onComplete(int statuscode, BaseResp resp) {
                if (getActivity() == null || getActivity().isFinishing() || resp == null) {
                    return;
                }
                if (noticeView != null) {
                    if (!TextUtils.isEmpty(resp.getValue("tips"))) {
                        noticeView.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(noticeView, View.VISIBLE);
                        if (noticeHint != null) {
                            noticeHint.setText(resp.getValue("tips"));
                        }
                        if (!TextUtils.isEmpty(resp.getValue("uri"))) {
                            noticeView.setOnClickListener((View v) -> {
                                VdsAgent.lambdaOnClick(v);
                                AppUtils.handleUri(getActivity(), resp.getValue("uri"));
                            });
                        }
                    } else {
                        noticeView.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(noticeView, View.GONE);
                    }
                }
            }

            @Override
            public void onException(BirthdayPlusException e) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (noticeView != null) {
                    noticeView.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(noticeView, View.GONE);
                }
            }

            @Override
            public void onPreExecute() {

            }
        });
    }

    /**
     * Asks the server for a question from the current grabType pool. Status "0" opens the answer
     * screen for the returned post id with request code 1 and reloads grab info to refresh counts
     * and buttons; other statuses show the server message.
     */
    private void grabQuestion() {
        if (answering) {
            Toast toast = Toast.makeText(getContext(), "点击过快", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            return;
        }
        // Set before the request and cleared in onComplete and onException even when the host is
        // gone, so a later tap can grab again.
        answering = true;
        BirthdayApi.grabQuestion(grabType, new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
                showProgress("抢答中...");
            }

            @Override
            public void onComplete(int statuscode, BaseResp resp) {
                answering = false;
                hideProgress();
                if (getActivity() == null || getActivity().isFinishing() || resp == null) {
                    return;
                }
                if ("0".equals(resp.getValue("status"))) {
                    showToast("抢答成功");
                    Intent intent = new Intent(getActivity(), ForumAnswerActivity.class);
                    intent.putExtra("postId", resp.getValue("post_id"));
                    XinYuQAFragment.this.startActivityForResult(intent, 1);
                    loadGrabInfo();
                } else {
                    showToast(resp.getValue("msg"));
                }
            }

            @Override
            public void onException(BirthdayPlusException e) {
                answering = false;
                hideProgress();
            }
        });
    }

    /**
     * The dice and tarot screens both receive sourceTag as the "r" extra.
     */
    private void openDiceGame() {
        Intent intent = new Intent(getActivity(), DiceGameNewActivity.class);
        intent.putExtra("r", sourceTag);
        startActivity(intent);
    }

    private void openTarot() {
        Intent intent = new Intent(getActivity(), TarotDisabuseActivity.class);
        intent.putExtra("r", sourceTag);
        startActivity(intent);
    }

    /**
     * Fetches astrolabe home data first: a saved birthday opens the chart detail with that
     * information, an empty birthday opens the profile form with fromStart false, and missing
     * information opens nothing. Errors show the exception message.
     */
    private void openAstrolabe() {
        BirthdayApi.getAstroHomePage(sourceTag, new ApiCallback<HomePageResp>() {
            @Override
            public void onPreExecute() {
                showProgress("");
            }

            @Override
            public void onComplete(int statuscode, HomePageResp resp) {
                hideProgress();
                if (getActivity() == null || getActivity().isFinishing() || resp == null) {
                    return;
                }
                if (resp.getInformation() != null) {
                    if (!TextUtils.isEmpty(resp.getInformation().getBirthday())) {
                        Intent intent = new Intent(getActivity(), AstrolateDetailActivity.class);
                        intent.putExtra("informationList", resp.getInformation());
                        intent.putExtra("r", sourceTag);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), PerfectInformationActivity.class);
                        intent.putExtra("fromStart", false);
                        intent.putExtra("r", sourceTag);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                hideProgress();
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                showToast(ex.getMessage());
            }
        });
    }

    /**
     * Pull-to-refresh reloads both the header data and the first page.
     */
    @Override
    public void onRefresh() {
        loadGrabInfo();
        loadQuestions(1);
    }

    /**
     * Loads the page that follows the last row.
     */
    @Override
    public void onLoadMore() {
        loadQuestions(2);
    }

    /**
     * Type 1 loads the first page with an empty cursor and empties pendingQuestions; type 2 uses
     * the last row's post id as the cursor. Either way PAGE_SIZE, 10, rows are requested.
     */
    private void loadQuestions(int loadType) {//1:加载 2：加载更多
        String postId = "";
        if (questionAdapter != null) {
            switch (loadType) {
                case 1: {
                    postId = "";
                    pendingQuestions.clear();
                    break;
                }
                case 2:
                    postId = questionAdapter.getLastPostId();
                    break;
            }
        }
        BirthdayApi.getQuestions(PAGE_SIZE, postId, new ApiCallback<ForumInterlocutionResp>() {
            @Override
            public void onComplete(int statuscode, ForumInterlocutionResp resp) {
                if (getActivity() == null || getActivity().isFinishing() || resp == null) {
                    return;
                }
                // The spinner stops once a non-null response reaches a live host, and also in
                // onException.
                listQuestion.setRefreshing(false);
                switch (loadType) {
                    case 1:
                        // setItems ignores an empty first page, so the old rows stay. A positive
                        // server interval is in seconds, e.g. 30 becomes 30000 ms.
                        questionAdapter.setItems(resp.getQuestions());
                        if (resp.getInterval() > 0) {
                            pollInterval = resp.getInterval() * 1000;
                        }
                        // startPolling returns at once if a poll timer is already scheduled, so a
                        // new interval only applies after stopPolling, e.g. on the next onPause
                        // and onResume.
                        startPolling(1000);
                        break;
                    case 2:
                        try {
                            questionAdapter.appendItems(resp.getQuestions());
                        } catch (Exception e) {
                            Log.e("footerView", e.getMessage());
                        }
                        break;
                }
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                listQuestion.setRefreshing(false);
            }

            @Override
            public void onPreExecute() {

            }
        });
    }

    /**
     * Fetches up to 10 questions newer than the newest known post, prepends them to the pending
     * queue and tries to drain it. With no known post there is no anchor, so nothing is requested.
     */
    private void pollNewQuestions() {
        String preId = questionAdapter.getFirstPostId();
        if (TextUtils.isEmpty(preId)) {
            return;
        }
        BirthdayApi.getNewQuestions(10, preId, new ApiCallback<ForumInterlocutionResp>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onComplete(int statuscode, ForumInterlocutionResp resp) {
                if (getActivity() == null || getActivity().isFinishing() || resp == null) {
                    return;
                }
                // addAll at index 0 keeps each batch ahead of older waiting items; the queue takes
                // from the back, so earlier batches are inserted first.
                pendingQuestions.addAll(0, resp.getQuestions());
                startQueue();
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                // A failed poll stops polling until resumePolling runs again from onResume.
                stopPolling();
            }
        });
    }

    /**
     * Schedules pollNewQuestions after initDelay ms and then every pollInterval ms as read now;
     * later changes to pollInterval do not alter a running timer.
     */
    private void startPolling(int initDelay) {
        if (pollScheduled) {
            return;
        }
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        pollTimer = new Timer();
        // Timer tasks run on the timer's own thread, so the request is posted to the main thread
        // through runOnMain.
        pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        pollNewQuestions();
                    }
                });
            }
        }, initDelay, pollInterval);
        pollScheduled = true;
    }

    private void stopPolling() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollScheduled = false;
        }
    }

    /**
     * Drains pendingQuestions into the list one item every 1.5 seconds, the first after 1 second,
     * while the app is in the foreground and the list is within 220 dp of the top; past that it
     * pauses and shows the waiting count instead.
     */
    private void startQueue() {
        if (!MyApplication.getInstance().isForeground) {
            return;
        }
        if (pendingQuestions.size() > 0) {
            if (scrollOffset <= AppUtils.dp2px(getActivity(), 220)) {
                if (queueRunning) {
                    return;
                }
                tvCount.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tvCount, View.GONE);
                // Any earlier queue timer is cancelled before a new one is made.
                if (queueTimer != null) {
                    queueTimer.cancel();
                }
                queueTimer = new Timer();
                queueTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                // Example with three pending items: they are inserted at 1.0 s,
                                // 2.5 s and 4.0 s, and the tick at 5.5 s finds the queue empty,
                                // cancels the timer, trims the list and clears queueRunning.
                                if (pendingQuestions.size() > 0) {
                                    // Taking the last element and inserting at 0 means the front
                                    // element of pendingQuestions goes in last and ends up on top.
                                    questionAdapter.insertItem(0, pendingQuestions.removeLast());//逆序取
                                } else {
                                    // Draining is over: the timer stops itself and the list is cut
                                    // to MAX_QUEUE rows, which also drops rows added by load more
                                    // beyond that count.
                                    queueTimer.cancel();
                                    questionAdapter.trimItems();//溢出删除
                                    questionAdapter.notifyDataSetChanged();
                                    queueRunning = false;
                                }
                            }
                        });
                    }
                }, 1000, 1500);
                queueRunning = true;
            } else {
                pauseQueue();
            }
        }
    }

    /**
     * The first poll waits the interval minus 1.5 s per item already added, clamped at 0: with
     * 60000 ms, 10 items give 45000 ms and 50 items give 0. onResume passes 0, so it waits one
     * full interval.
     */
    private void resumePolling(int addCount) {//误差校正
        int longGap = pollInterval;
        int shortGap = addCount * 1500;
        int missTime = longGap - shortGap;
        startPolling(missTime < 0 ? 0 : missTime);
    }

    /**
     * Cancels draining without touching pendingQuestions; the items stay queued and tvCount shows
     * how many, e.g. "有3条新提问", until startQueue runs again.
     */
    private void pauseQueue() {
        if (queueTimer != null) {
            queueTimer.cancel();
        }
        queueRunning = false;
        if (pendingQuestions.size() > 0) {
            tvCount.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tvCount, View.VISIBLE);
            tvCount.setText("有" + pendingQuestions.size() + "条新提问");
        } else {
            tvCount.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tvCount, View.GONE);
        }
    }

    /**
     * Posts to the main looper through mainHandler, which initList creates.
     */
    private void runOnMain(Runnable r) {
        mainHandler.post(r);
    }

    /**
     * Cancels both timers so no tick fires after destruction, and removes the receiver registered
     * in onActivityCreated, ignoring any exception.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (queueTimer != null) {
            queueTimer.cancel();
        }
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        try {
            getActivity().unregisterReceiver(loginReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Undoes the EventBus registration made in onCreateView, so onEvent stops receiving once the
     * view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            de.greenrobot.event.EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the views of one question row, looked up once per created row.
     */
    class QuestionViewHolder extends RecyclerView.ViewHolder {
        public ImageView titleImage;
        public TextView titleText;
        private TextView contentText;
        private TextView categoryText;
        public TextView answerCountText;
        public TextView priceText;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            titleImage = itemView.findViewById(R.id.iv_title);
            titleText = itemView.findViewById(R.id.tv_title);
            answerCountText = itemView.findViewById(R.id.tv_answerr_num);
            priceText = itemView.findViewById(R.id.tv_price);
            contentText = itemView.findViewById(R.id.tv_content);
            categoryText = itemView.findViewById(R.id.tv_category);
        }
    }

    /**
     * Backs the question list with an in-memory list shared with the queue, poll and paging logic:
     * setItems replaces it, appendItems adds pages, insertItem adds polled questions at the top
     * and trimItems caps its size.
     */
    class QuestionAdapter extends RecyclerView.Adapter {
        private ArrayList<NoticeItem> items = new ArrayList<>();

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((QuestionViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public void setItems(ArrayList<NoticeItem> items) {
            try {
                // Null or empty input is ignored, leaving the current rows.
                if (items == null || items.size() == 0) return;
                this.items.clear();
                notifyDataSetChanged();
                this.items.addAll(items);
                notifyDataSetChanged();
            } catch (Exception e) {
                Log.e("Foruninterlocution", e.getMessage());
            }
        }

        public void insertItem(int position, NoticeItem item) {
            try {
                this.items.add(position, item);
                notifyItemInserted(position);
                // Scrolling to the inserted position keeps the new top row on screen.
                listQuestion.scrollToPosition(position);
            } catch (Exception e) {

            }
        }

        /**
         * Prefers the front of pendingQuestions, the newest fetched but not yet shown, so the next
         * poll does not fetch those again; otherwise the top row; empty when both are empty.
         */
        public String getFirstPostId() {
            String postId = "";
            if (pendingQuestions.size() > 0) {
                postId = pendingQuestions.get(0).getPostId();
            } else if (getItemCount() > 0) {
                postId = this.items.get(0).getPostId();
            }
            return postId;
        }

        /**
         * Cursor for load more; an empty list gives an empty cursor, which is the same as a
         * first-page request.
         */
        public String getLastPostId() {
            String postId = "";
            if (getItemCount() > 0) {
                postId = this.items.get(items.size() - 1).getPostId();
            }
            return postId;
        }

        public void appendItems(ArrayList<NoticeItem> questionItems) {
            try {
                this.items.addAll(questionItems);
                notifyDataSetChanged();
            } catch (Exception e) {
            }
        }

        /**
         * Removes from the end while more than MAX_QUEUE rows remain: 26 rows lose indices 25 down
         * to 20, leaving 20.
         */
        public void trimItems() {
            try {
                if (items.size() > MAX_QUEUE) {
                    for (int i = items.size(); i > MAX_QUEUE; i--) {
                        items.remove(i - 1);
                    }
                    notifyDataSetChanged();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        public QuestionViewHolder createItemHolder(ViewGroup parent, int viewType) {
            // Rows are inflated with the application context.
            View view = LayoutInflater.from(MyApplication.getInstance().getApplicationContext()).inflate(R.layout.item_question_game, parent, false);
            return new QuestionViewHolder(view);
        }

        /**
         * Fills one row: the icon with the icon_dice placeholder, the texts, an answer count
         * coloured by whether anyone has answered, and a price divided by 100 before formatting,
         * e.g. 990 gives 9.9.
         */
        public void bindItem(QuestionViewHolder viewHolder, int itemPostion) {
            NoticeItem i = items.get(itemPostion);
            Glide.with(getContext()).load(i.getIcon()).centerCrop().placeholder(R.drawable.icon_dice).into(viewHolder.titleImage);
            viewHolder.titleText.setText(i.getTitle());
            viewHolder.contentText.setText(i.getContent());
            viewHolder.categoryText.setText(i.getCategory());
            viewHolder.answerCountText.setText(i.getAnswerCount() + "人回答");
            viewHolder.answerCountText.setTextColor(getResources().getColor(i.getAnswerCount() > 0 ? R.color.glod_answer : R.color.grey_main));
            viewHolder.priceText.setText(AppUtils.formatPrice(i.getPrice() / 100d));
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The click opens the detail for the item captured at bind time, passing its
                    // post id and sourceTag, with a right slide-in animation.
                    Intent intent = new Intent(getContext(), QuestionDetailActivity.class);
                    intent.putExtra("postId", i.getPostId());
                    intent.putExtra("r", sourceTag);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.anim_right_in, 0);
                }
            });
        }

    }
}
