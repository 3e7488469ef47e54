/*
 * Shows a question feed in an IRecyclerView whose header holds a web banner, a native banner, a
 * tip bar, up to three entrance tiles, a live-room entry and the signed-in user's own questions in
 * a nested list. The lifecycle order matters: onCreateView binds views and registers both event
 * buses, onViewCreated inflates the header, and onActivityCreated registers a broadcast receiver
 * and, 500 ms later, runs refreshAll, which creates the main-thread Handler and the feed adapter
 * before anything loads. After a full feed load, pollTimer asks the server for questions newer
 * than the top one and queues them in pendingQuestions. While the user stays near the top,
 * newQuestionTimer moves them one by one into the feed; otherwise a badge counts them. Login,
 * coupon and list-update broadcasts, the greenrobot LiveCountResp event and a tagged
 * simple-eventbus event each re-run part of this loading, and onDestroy cancels both timers and
 * unregisters the receiver and buses.
 */
package com.telvito.birthdayplus.fragement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.talnedor.framework.network.model.result.AskButtonEntity;
import com.talnedor.framework.network.model.result.AskTipBean;
import com.talnedor.framework.network.model.result.MyQuestionResult;
import com.talnedor.framework.utils.CodecUtils;
import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.DiceGameNewActivity;
import com.telvito.birthdayplus.LoginActivity;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.QuestionDetailActivity;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.TarotDisabuseActivity;
import com.telvito.birthdayplus.UserQuestionActivity;
import com.telvito.birthdayplus.WebBrowserActivity;
import com.telvito.birthdayplus.adapter.UserMyQuestionAdapter;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.EntrancesResp;
import com.telvito.birthdayplus.api.ForumInterlocutionResp;
import com.telvito.birthdayplus.api.LiveCountResp;
import com.telvito.birthdayplus.api.NotifyBannerResp;
import com.telvito.birthdayplus.astro.activity.AstrolateDetailActivity;
import com.telvito.birthdayplus.astro.activity.PerfectInformationActivity;
import com.telvito.birthdayplus.astro.api.HomePageResp;
import com.telvito.birthdayplus.extend.ActivityExtensions;
import com.telvito.birthdayplus.homeComponents.SlideComponents;
import com.telvito.birthdayplus.new_birthday.question.QuestionActivity;
import com.telvito.birthdayplus.utils.APPUtils;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.BannerController;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.EventTracker;
import com.telvito.birthdayplus.utils.http.GlobalHttpUtils;
import com.telvito.birthdayplus.view.CustomWebView;
import com.telvito.birthdayplus.view.FavouriteRefreshHeaderView;
import com.telvito.birthdayplus.view.MyAutoSwitchPager;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.ruffian.library.widget.RLinearLayout;

import callback.ApiCallback;
import api.ForumTopEntry;

import app.device.DeviceInfo;
import app.forum.NoticeItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Objects;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Unit;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;

public class XinYuMyQAFragment extends BaseJSFragment implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Compared with requestCode in onActivityResult; as a static int it starts at 0.
     */
    private static int loginRequestCode;
    /**
     * Page opened in WebBrowserActivity when the floating recruit image is tapped.
     */
    private static String RECRUIT_URL = "https://m.app.example/forum/recruitPeople";
    /**
     * Vertical scroll in pixels accumulated by the scroll listener since the last tap on tvCount.
     * Above 220dp, new questions stop being inserted live and are counted in the badge instead.
     */
    private int scrollOffset = 0;
    /**
     * Notified by reloadContent after a reload, but only while the fragment is attached to a
     * running activity.
     */
    private RefreshCallback listener;
    @BindView(2131297809)
    IRecyclerView irvCommon;
    @BindView(2131299129)
    TextView questionTv;
    @BindView(2131296804)
    TextView tvCancel;
    @BindView(2131297140)
    TextView tvDelete;
    @BindView(2131299478)
    CheckBox checkBoxSelectAll;
    @BindView(R.id.bottomLayout)
    RelativeLayout rlBottomLayout;
    /**
     * Unlike the bound fields around it, these three come from headerView and are assigned in
     * initHeaderView.
     */
    ConstraintLayout liveCountLayout; // 直播入口
    TextView liveCountTv; // 在线直播数量
    QMUIRoundButton liveCountBtn; // 直播按钮
    /**
     * Badge showing how many fetched questions are still waiting in pendingQuestions. Tapping it
     * scrolls to the top and resets scrollOffset.
     */
    @BindView(2131300235)
    TextView tvCount;
    @BindView(2131297462)
    ImageView floatingImg; // 固定图
    @BindView(2131298114)
    ImageView ivRecuritClose; // 招聘关闭按钮
    /**
     * Recomputed by checkRecruitVisibility from the set of uids stored as having closed the
     * recruit image.
     */
    private boolean showRecruit = true;
    /**
     * Trace tag appended to URIs opened from the live entry and from links in the web banner.
     */
    private String source = "xinyuMyAsk";
    /**
     * Reset to 0 by refreshAll, onRefresh and onResume, and incremented after each successful load
     * of the user's own questions.
     */
    private int pageIndex = 0;
    /**
     * Supplied through newInstance. It is only read in askMode, where it fills the entrance tiles
     * instead of the server entrances.
     */
    private ArrayList<ForumTopEntry> recommendList;
    /**
     * Questions newer than the feed's top item, with the newest at the head. The drip task removes
     * from the tail and inserts at position 0, so pending [a, b, c] enters the feed as c, then b,
     * then a, and the top ends up as a, b, c.
     */
    private LinkedList<NoticeItem> pendingQuestions = new LinkedList<>();
    /**
     * Drip timer started by showNewQuestionTip. Its task runs on a Timer thread and hands each
     * step to the main thread through runOnUi.
     */
    private Timer newQuestionTimer;
    /**
     * Periodic poll timer started by startPolling and cancelled by stopPolling or onDestroy.
     */
    private Timer pollTimer;
    /**
     * Created in initRecyclerView. It must exist before any timer task calls runOnUi, which is why
     * refreshAll builds the list before it loads questions.
     */
    private Handler mainHandler;
    /**
     * True while the drip timer is inserting questions, so a second poll result does not start a
     * second timer.
     */
    private boolean newQuestionTipShowing;
    /**
     * Set through newInstance before the view is created. It decides in initHeaderView whether
     * questionTv or the entrance scroll area is shown, and in loadEntrances whether recommendList
     * or server entrances fill the tiles.
     */
    private boolean askMode = false;
    /**
     * Handles three broadcast actions registered in onActivityCreated. Login rebuilds the header
     * and feed, the coupon action reloads the native banner, and the update action reloads the
     * feed from the top.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.telvito.login")) {
                if (isAlive()) {
                    // Emptying the header container makes refreshHeader's child-count check pass,
                    // so reloadContent re-attaches headerView.
                    irvCommon.getHeaderContainer().removeAllViews();
                    if (isLoggedIn()) {
                        // The nested list only gets its adapter once signed in; initHeaderView
                        // leaves it without one when signed out.
                        innerRecycler.setIAdapter(myQuestionAdapter);
                        showLoggedInHeader();
                    }
                    // A new empty adapter drops the old feed, so getFirstId and getLastId return
                    // empty until loadQuestions(1) fills it again.
                    questionAdapter = new QuestionAdapter();
                    irvCommon.setIAdapter(questionAdapter);
                    reloadContent();
                    loadQuestions(1);
                }
            } else if (intent.getAction().equals("com.free.coupon")) {
                loadBanner();
            } else if (intent.getAction().equals("com.telvito.updatequestionlist")) {
                loadQuestions(1);
            }
        }
    };
    /**
     * Inflated once in initHeaderView. Most of the views below are looked up from it, and
     * refreshHeader re-adds it to irvCommon.
     */
    private View headerView;
    /**
     * Inflated lazily by showEmptyView and attached as a footer of innerRecycler, never of the
     * main feed.
     */
    private View emptyView;
    /**
     * Set by either WebViewClient error callback. Nothing in this class sets it back to false, so
     * after one error updateLiveCount keeps preferring the native live entry.
     */
    private boolean webError = false;
    /**
     * Stays true until a page finishes without an error. While it is true, link taps inside the
     * banner page are swallowed; afterwards they open through BirthdayUtils.openUri.
     */
    private boolean loadInWeb = true;
    private RLinearLayout tipLayout;
    private TextView tipContentTv;
    private TextView tipButtonTv;
    private BannerController bannerSlider;
    private RelativeLayout bannerLayout;
    private MyAutoSwitchPager bannerPager;
    private LinearLayout bannerIndicatorLayout;

    private LinearLayout entrance1Layout; // 摇色子
    private LinearLayout entrance2Layout; // 塔罗
    private LinearLayout entrance3Layout; // 星盘
    TextView noticeTv; // 公告
    private ImageView entrance1Icon;
    private TextView entrance1Title;
    private TextView entrance1Tag;
    private QMUIRoundButton entrance1Btn;
    private ImageView entrance2Icon;
    private TextView entrance2Title;
    private TextView entrance2Tag;
    private QMUIRoundButton entrance2Btn;
    private ImageView entrance3Icon;
    private TextView entrance3Title;
    private TextView entrance3Tag;
    private QMUIRoundButton entrance3Btn;
    IRecyclerView innerRecycler;
    private LinearLayout emptyAskLayout;
    private RelativeLayout emptyRefreshLayout;
    private QMUIRoundButton emptyAskBtn;
    /**
     * Assigned only when a getEntrances response has at least one item. The entrance click
     * handlers and setEntranceStyle index into its items.
     */
    private EntrancesResp entrances = null;
    private QuestionAdapter questionAdapter;
    private UserMyQuestionAdapter myQuestionAdapter;
    /**
     * Taken from a successful my-question response; when null, the empty view hides its ask
     * button.
     */
    private AskButtonEntity noAskButton;
    /**
     * Starts at 60000 ms. A server interval of 30 seconds becomes 30000 here, but only timers
     * created afterwards use it, because startPolling returns early while a timer is scheduled.
     */
    private int refreshIntervalMs = 60000;
    /**
     * Last live count from onEvent, cached so onPageFinished can re-apply it once the web banner's
     * error state is known.
     */
    private LiveCountResp liveCountResp;

    /**
     * initRecyclerView must come first because it creates mainHandler and questionAdapter, which
     * loadQuestions and the timers rely on. pageIndex is cleared before the first page is
     * requested.
     */
    private void refreshAll() {
        initRecyclerView();
        // Guard matching the @RequiresApi(19) on observeAgoraStatus.
        if (Build.VERSION.SDK_INT >= 19) {
            observeAgoraStatus();
        }
        reloadContent();
        pageIndex = 0;
        loadQuestions(1);
    }

    /**
     * Wires the batch-delete bottom bar: select all, cancel and delete.
     */
    private void bindListeners() {
        checkBoxSelectAll.setOnCheckedChangeListener((b, isChecked) -> onSelectAllChanged(b, isChecked));
        tvCancel.setOnClickListener(v -> onCancelClick(v));
        tvDelete.setOnClickListener(v -> onDeleteClick(v));
    }

    /**
     * Stops the one-by-one insertion but keeps what is left in pendingQuestions. With 3 items
     * still pending, the badge shows a count of 3; with none, it is hidden.
     */
    private void hideNewQuestionTip() {
        if (newQuestionTimer != null) {
            newQuestionTimer.cancel();
        }
        newQuestionTipShowing = false;
        if (pendingQuestions.size() > 0) {
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText("有" + pendingQuestions.size() + "条新提问");
        } else {
            tvCount.setVisibility(View.GONE);
        }
    }

    /**
     * Prevents startPolling from stacking timers. Only stopPolling clears it, and only when a poll
     * timer exists.
     */
    private boolean pollScheduled;

    /**
     * Called when a poll request fails, so a failed poll ends polling until the next successful
     * loadQuestions(1) calls startPolling again.
     */
    private void stopPolling() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollScheduled = false;
        }
    }

    /**
     * Hides the empty view and detaches it from innerRecycler, so showEmptyView's parent check
     * re-adds it next time.
     */
    private void removeEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        innerRecycler.removeAllViews();
        innerRecycler.removeView(emptyView);
    }

    /**
     * Posts to the main looper so timer-thread work can touch views and adapters.
     */
    private void runOnUi(Runnable action) {
        mainHandler.post(action);
    }

    /**
     * The first call inflates the empty view, binds its buttons and adds it as a footer. Later
     * calls only re-add it if removeEmptyView detached it, so bindAskButton uses noAskButton as it
     * was at first inflation.
     */
    private void showEmptyView() {
        if (emptyView == null) {
            emptyView = View.inflate(getContext(), R.layout.un_reply_question, null);
            emptyAskLayout = emptyView.findViewById(R.id.llAskNoReplyQuestion);
            emptyRefreshLayout = emptyView.findViewById(R.id.rlNoData);
            emptyAskBtn = emptyView.findViewById(R.id.btAskNoReplyQuestion);
            bindAskButton();
            innerRecycler.addFooterView(emptyView);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            if (emptyView.getParent() == null) {
                innerRecycler.addFooterView(emptyView);
            }
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * i is the highest item index to style: 0 styles tile one only, 2 styles all three.
     * Color.parseColor throws IllegalArgumentException on a colour string it cannot parse.
     */
    private void setEntranceStyle(int i) {
        entrance1Btn.setBackgroundColor(Color.parseColor(entrances.getItems().get(0).getBgColor()));
        entrance1Btn.setTextColor(Color.parseColor(entrances.getItems().get(0).getTextColor()));
        if (i >= 1) {
            entrance2Btn.setBackgroundColor(Color.parseColor(entrances.getItems().get(1).getBgColor()));
            entrance2Btn.setTextColor(Color.parseColor(entrances.getItems().get(1).getTextColor()));
        }
        if (i >= 2) {
            entrance3Btn.setBackgroundColor(Color.parseColor(entrances.getItems().get(2).getBgColor()));
            entrance3Btn.setTextColor(Color.parseColor(entrances.getItems().get(2).getTextColor()));
        }
    }

    /**
     * Checking the box enables delete and marks every item in the nested adapter; unchecking
     * reverses both.
     */
    private void onSelectAllChanged(CompoundButton b, boolean isChecked) {
        setDeleteEnabled(isChecked);
        myQuestionAdapter.selectAll(isChecked);
    }

    private void onCancelClick(View v) {
        myQuestionAdapter.DataSetChanged(false);
    }

    /**
     * Deletes the selected questions, then leaves batch mode through the same call that cancel
     * uses.
     */
    private void onDeleteClick(View v) {
        myQuestionAdapter.delQuestionBatch();
        myQuestionAdapter.DataSetChanged(false);
    }

    /**
     * Chooses one of two live entries. With a count above 0 and no web error, the web banner is
     * shown; with a count above 0 after a web error, the native layout is shown; with a count of
     * 0, both are hidden.
     */
    private void updateLiveCount(LiveCountResp resp) {
        if (liveCountLayout == null || resp == null) {
            liveCountLayout.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            return;
        }
        if (resp.getCount() > 0) {
            // 加载失败
            if (webError) {
                liveCountLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            } else {
                webView.setVisibility(View.VISIBLE);
                liveCountLayout.setVisibility(View.GONE);
            }
            // The count text and button are filled even while the native layout stays hidden
            // behind the web banner.
            ActivityExtensions.showInteractiveCount(requireActivity(), liveCountTv, liveCountBtn, resp.getCount());
            // The native entry only becomes clickable when the response carries a URI.
            if (!TextUtils.isEmpty(resp.getUri())) {
                liveCountLayout.setOnClickListener(v -> onLiveCountClick(resp, v));
            }
        } else {
            liveCountLayout.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
        }
    }

    /**
     * Logs the analytics event, then opens the live URI tagged with source.
     */
    private void onLiveCountClick(LiveCountResp resp, View view) {
        BirthdayUtils.logUmengEvent(MyApplication.getInstance().getApplicationContext(), "jinzhibo_wenda");
        BirthdayUtils.openUri(getActivity(), BirthdayUtils.bindSrcToUri(resp.getUri(), source));
    }

    /**
     * Uses the list captured when the tiles were bound, so index 0 must exist;
     * bindRecommendEntrances only wires this tile when the count is above 0.
     */
    private void openRecommend1(ArrayList<ForumTopEntry> recommendList, View v) {
        BirthdayUtils.openUri(getActivity(), recommendList.get(0).getUri());
    }

    private void openRecommend2(ArrayList<ForumTopEntry> recommendList, View v) {
        BirthdayUtils.openUri(getActivity(), recommendList.get(1).getUri());
    }

    private void openRecommend3(ArrayList<ForumTopEntry> recommendList, View v) {
        BirthdayUtils.openUri(getActivity(), recommendList.get(2).getUri());
    }

    /**
     * Reads entrances at click time. The tile is only wired by bindEntrances after a non-empty
     * response.
     */
    private void onEntrance1Click(View v) {
        BirthdayUtils.openUri(getActivity(), entrances.getItems().get(0).getUri());
    }

    private void onEntrance2Click(View v) {
        BirthdayUtils.openUri(getActivity(), entrances.getItems().get(1).getUri());
    }

    /**
     * The third server entrance ignores its URI and runs the astrolabe lookup instead.
     */
    private void onEntrance3Click(View v) {
        openAstrolabe();
    }

    /**
     * All three setters run before the view exists, since initHeaderView and loadEntrances read
     * askMode and recommendList later.
     */
    public static XinYuMyQAFragment newInstance(RefreshCallback listener, boolean isAskMode, ArrayList<ForumTopEntry> recommendList) {
        XinYuMyQAFragment f = new XinYuMyQAFragment();
        f.setListener(listener);
        f.setAskMode(isAskMode);
        f.setRecommendList(recommendList);
        return f;
    }

    /**
     * Runs on every refreshHeader, so the banner and tip are requested again on each reload.
     */
    private void bindHeaderViews(View headerView) {
        bannerLayout = headerView.findViewById(R.id.rlBannerLayout);
        bannerPager = headerView.findViewById(R.id.apBannerPager);
        bannerIndicatorLayout = headerView.findViewById(R.id.llBannerIndicator);
        tipLayout = headerView.findViewById(R.id.llTipsLayout);
        tipContentTv = headerView.findViewById(R.id.tvTips);
        tipButtonTv = headerView.findViewById(R.id.tvTipsButton);
        loadBanner();
        loadTip();
    }

    /**
     * The response can arrive after the user has left, so onComplete checks the activity before
     * touching views.
     */
    private void loadBanner() {
        // 请求数据
        BirthdayApi.getNotifyBanner(new ApiCallback<NotifyBannerResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onException(BirthdayPlusException e) {
                Log.i("===s======", "====z=====" + e.getMessage());
            }

            @Override
            public void onComplete(int code, NotifyBannerResp response) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (response != null) {
                    // 显示数据
                    showBanner(response);
                }
            }
        });
    }

    /**
     * BannerController is built only on the first non-empty response; later responses only toggle
     * visibility and do not replace the slides. Height is the screen width times the server ratio,
     * so 1080 px at ratio 0.3 gives 324.
     */
    private void showBanner(NotifyBannerResp response) {
        if (response != null && response.getItems().size() > 0) {
            bannerLayout.setVisibility(View.VISIBLE);
            // 填充数据
            if (bannerSlider == null) {
                SlideComponents.SlideData sd = new SlideComponents().
                        new SlideData();
                sd.setHeight(getScreenWidth() * response.getRatio());
                sd.setBanners(response.getItems());
                bannerSlider = new BannerController(getActivity(), false);
                bannerSlider.bind(0, bannerLayout, bannerPager, bannerIndicatorLayout, sd);
            }
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The result is not applied here. It is posted on the greenrobot bus and reaches
     * onEvent(LiveCountResp) in this fragment, registered in onCreateView, and any other
     * subscriber.
     */
    private void loadLiveCount() {
        BirthdayApi.getLiveCount(new ApiCallback<LiveCountResp>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onException(BirthdayPlusException e) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
            }

            @Override
            public void onComplete(int resultCode, LiveCountResp resp) {
                if (getActivity() != null && getActivity().isFinishing()) {
                    return;
                }
                de.greenrobot.event.EventBus.getDefault().post(resp);
            }
        });
    }

    /** Whether the fragment is still attached to a running activity. */
    private boolean isAlive() {
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }

    /**
     * Same as the signed-in branch of initHeaderView: hides the sign-in prompt and makes the title
     * open the full list.
     */
    private void showLoggedInHeader() {
        TextView titleTv = headerView.findViewById(R.id.tvQuestionPoolTitle);
        headerView.findViewById(R.id.tvQuestionPoolContent).setVisibility(View.GONE);
        headerView.findViewById(R.id.tvQuestionPoolAction).setVisibility(View.GONE);
        titleTv.setText("查看全部");
        titleTv.setOnClickListener(v -> gotoUserQuestion());
    }

    /**
     * Public entry point so other code can re-fetch the live count.
     */
    public void refreshLiveCount() {
        loadLiveCount();
    }

    /**
     * The header is re-attached only when the feed's header container is empty. A View can have
     * just one parent, so it is first removed from whatever LinearLayout held it.
     */
    private void refreshHeader() {
        loadMyQuestionStatus();
        bindHeaderViews(headerView);
        if (irvCommon.getHeaderContainer().getChildCount() == 0) {
            if (headerView.getParent() != null) {
                ((LinearLayout)headerView.getParent()).removeAllViews();
            }
            irvCommon.getHeaderContainer().removeAllViews();
            irvCommon.addHeaderView(headerView);
        }
    }

    /**
     * Uses the newest known id as the cursor, either the head of pendingQuestions or the feed's
     * top item, and asks for up to 10 newer questions. An empty cursor means nothing has loaded
     * yet, so no request is made.
     */
    private void pollNewQuestions() {
        String idx = questionAdapter.getFirstId();
        if (TextUtils.isEmpty(idx)) {
            return;
        }
        BirthdayApi.getNewQuestions(10, idx, new ApiCallback<ForumInterlocutionResp>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onException(BirthdayPlusException e) {
                stopPolling();
            }

            @Override
            public void onComplete(int resultCode, ForumInterlocutionResp resp) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (resp != null) {
                    // New items go ahead of older pending ones, keeping the newest at the head for
                    // the next poll's cursor.
                    pendingQuestions.addAll(0, resp.getItems());
                    showNewQuestionTip();
                }
            }
        });
    }

    /**
     * Reveals tiles one, two and three in turn as count exceeds 0, 1 and 2; items past the third
     * are ignored. Each tag is shown only when that item's title is non-empty, and only the third
     * tag receives getTagText.
     */
    private void bindEntrances(int count) {
        if (count > 0) {
            headerView.findViewById(R.id.nestedScrollView).setVisibility(View.VISIBLE);
            entrance2Layout.setVisibility(View.GONE);
            entrance3Layout.setVisibility(View.GONE);
            setEntranceStyle(0);
            entrance1Layout.setOnClickListener(view -> onEntrance1Click(view));
            if (TextUtils.isEmpty(entrances.getItems().get(0).getTitle())) {
                entrance1Tag.setVisibility(View.GONE);
            } else {
                entrance1Tag.setVisibility(View.VISIBLE);
            }
            Glide.with(getActivity()).load(entrances.getItems().get(0).getIconUrl()).into(entrance1Icon);
            entrance1Title.setText(entrances.getItems().get(0).getTitle());
            entrance1Btn.setText(entrances.getItems().get(0).getButtonText());
            if (count > 1) {
                entrance2Layout.setVisibility(View.VISIBLE);
                entrance3Layout.setVisibility(View.GONE);
                setEntranceStyle(1);
                entrance2Layout.setOnClickListener(view -> onEntrance2Click(view));
                if (TextUtils.isEmpty(entrances.getItems().get(1).getTitle())) {
                    entrance2Tag.setVisibility(View.GONE);
                } else {
                    entrance2Tag.setVisibility(View.VISIBLE);
                }
                Glide.with(getActivity()).load(entrances.getItems().get(1).getIconUrl()).into(entrance2Icon);
                entrance2Title.setText(entrances.getItems().get(1).getTitle());
                entrance2Btn.setText(entrances.getItems().get(1).getButtonText());
                if (count > 2) {
                    entrance2Layout.setVisibility(View.VISIBLE);
                    entrance3Layout.setVisibility(View.VISIBLE);
                    setEntranceStyle(2);
                    entrance3Layout.setOnClickListener(view -> onEntrance3Click(view));
                    if (TextUtils.isEmpty(entrances.getItems().get(2).getTitle())) {
                        entrance3Tag.setVisibility(View.GONE);
                    } else {
                        entrance3Tag.setVisibility(View.VISIBLE);
                    }
                    entrance3Tag.setText(entrances.getItems().get(2).getTagText());
                    Glide.with(getActivity()).load(entrances.getItems().get(2).getIconUrl()).into(entrance3Icon);
                    entrance3Title.setText(entrances.getItems().get(2).getTitle());
                    entrance3Btn.setText(entrances.getItems().get(2).getButtonText());
                }
            }
        }
    }

    /**
     * taskType 1 reloads from the top with an empty cursor and clears pending questions. taskType
     * 2 fetches the next 10 after the last feed item. Before questionAdapter exists, both send an
     * empty cursor.
     */
    private void loadQuestions(int taskType) {
        String idx = "";
        if (questionAdapter != null) {
            switch (taskType) {
                case 1:
                    pendingQuestions.clear();
                    idx = "";
                    break;
                case 2:
                    idx = questionAdapter.getLastId();
                    break;
            }
        }
        BirthdayApi.getQuestions(10, idx, new ApiCallback<ForumInterlocutionResp>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onException(BirthdayPlusException e) {
                irvCommon.setRefreshing(false);
            }

            @Override
            public void onComplete(int resultCode, ForumInterlocutionResp resp) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (resp != null) {
                    irvCommon.setRefreshing(false);
                    // The notice line is hidden only when both the current feed and this response
                    // are empty.
                    if (questionAdapter.items.size() == 0 && resp.getItems().size() == 0) {
                        noticeTv.setVisibility(View.GONE);
                    } else {
                        noticeTv.setVisibility(View.VISIBLE);
                        // Highlights the first character. The length check keeps setSpan(0, 1)
                        // from going out of range on empty text, and the span is re-applied on
                        // every load.
                        if (noticeTv.getText().length() > 0) {
                            SpannableString s = new SpannableString(noticeTv.getText());
                            s.setSpan(new BackgroundColorSpan(Color.parseColor("#ECECEC")), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            noticeTv.setText(s);
                            noticeTv.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                    }
                    switch (taskType) {
                        case 1:
                            questionAdapter.setData(resp.getItems());
                            // The server interval is in seconds and is only taken when positive;
                            // otherwise the previous value stays.
                            if (resp.getInterval() > 0) {
                                refreshIntervalMs = resp.getInterval() * 1000;
                            }
                            // Ignored while a poll timer is already scheduled, so the 1-second
                            // first poll only happens on the first load or after stopPolling.
                            startPolling(1000);
                            break;
                        case 2:
                            try {
                                questionAdapter.appendData(resp.getItems());
                            } catch (Exception ex) {
                                String errorMessage = ex.getMessage();
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Same three-tile layout as bindEntrances, filled from recommendList. All tags are hidden and
     * button styling is left unchanged.
     */
    private void bindRecommendEntrances(int count, ArrayList<ForumTopEntry> recommendList) {
        if (count > 0) {
            headerView.findViewById(R.id.nestedScrollView).setVisibility(View.VISIBLE);
            entrance2Layout.setVisibility(View.GONE);
            entrance3Layout.setVisibility(View.GONE);
            entrance1Layout.setOnClickListener(view -> openRecommend1(recommendList, view));
            entrance1Tag.setVisibility(View.GONE);
            Glide.with(getActivity()).load(recommendList.get(0).getIconUrl()).into(entrance1Icon);
            entrance1Title.setText(recommendList.get(0).getTitle());
            if (count > 1) {
                entrance2Layout.setVisibility(View.VISIBLE);
                entrance3Layout.setVisibility(View.GONE);
                entrance2Layout.setOnClickListener(view -> openRecommend2(recommendList, view));
                entrance2Tag.setVisibility(View.GONE);
                Glide.with(getActivity()).load(recommendList.get(1).getIconUrl()).into(entrance2Icon);
                entrance2Title.setText(recommendList.get(1).getTitle());
                if (count > 2) {
                    entrance2Layout.setVisibility(View.VISIBLE);
                    entrance3Layout.setVisibility(View.VISIBLE);
                    entrance3Layout.setOnClickListener(view -> openRecommend3(recommendList, view));
                    entrance3Tag.setVisibility(View.GONE);
                    Glide.with(getActivity()).load(recommendList.get(2).getIconUrl()).into(entrance3Icon);
                    entrance3Title.setText(recommendList.get(2).getTitle());
                }
            }
        }
    }

    /**
     * When the fragment is not attached to a live activity, only the header is rebuilt; the
     * recruit check, entrances, callback and live count all need the activity.
     */
    private void reloadContent() {
        if (!isAlive()) {
            refreshHeader();
        } else {
            checkRecruitVisibility();
            refreshHeader();
            loadEntrances();
            if (listener != null) {
                listener.onRefreshed();
            }
            refreshLiveCount();
        }
    }

    // 初始化问题列表
    private void initRecyclerView() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        mainHandler = new Handler(Looper.getMainLooper());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        irvCommon.setLayoutManager(layoutManager);
        ((SimpleItemAnimator)irvCommon.getItemAnimator()).setSupportsChangeAnimations(false);
        // Pull-to-refresh header 80dp tall, converted to pixels for the layout params.
        RelativeLayout refreshHeaderViewLR = new FavouriteRefreshHeaderView(getActivity());
        refreshHeaderViewLR.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                BirthdayUtils.dip2px(getContext(), 80.0F)));
        irvCommon.setRefreshHeaderView(refreshHeaderViewLR);
        irvCommon.setOnRefreshListener(this);
        irvCommon.setOnLoadMoreListener(this);
        questionAdapter = new QuestionAdapter();
        irvCommon.setIAdapter(questionAdapter);
        // Resetting scrollOffset lets new questions be inserted live again. Scroll failures are
        // ignored.
        tvCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollOffset = 0;
                tvCount.setVisibility(View.GONE);
                try {
                    irvCommon.scrollToPosition(0);
                } catch (Exception ex) {
                }
            }
        });
        // 滚动超过一定距离则停止逐条插入新提问
        irvCommon.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dy;
                if (scrollOffset > BirthdayUtils.dip2px(getContext(), 220.0F)) {
                    hideNewQuestionTip();
                }
            }
        });
    }

    /**
     * Signed-out users get no request, so onMyQuestionLoaded never runs for them from here.
     */
    private void loadMyQuestionStatus() {
        if (MyApplication.getInstance().isLogin()) {
            GlobalHttpUtils.INSTANCE.queryMyQuestions((integer, myQuestionResult) -> onMyQuestionLoaded(integer, myQuestionResult));
        }
    }

    /**
     * Nothing happens while the app is in the background. Near the top, a timer inserts one
     * pending question after 1000 ms and then every 1500 ms, so 3 items land at 1.0, 2.5 and 4.0
     * s, and the empty tick at 5.5 s cancels it. When scrolled away, the badge is shown instead.
     */
    private void showNewQuestionTip() {
        if (!MyApplication.getInstance().isForeground) {
            return;
        }
        if (pendingQuestions.size() > 0) {
            if (scrollOffset <= BirthdayUtils.dip2px(getActivity(), 220.0F)) {
                if (newQuestionTipShowing) {
                    return;
                }
                tvCount.setVisibility(View.GONE);
                if (newQuestionTimer != null) {
                    newQuestionTimer.cancel();
                }
                newQuestionTimer = new Timer();
                newQuestionTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                if (pendingQuestions.size() > 0) {
                                    questionAdapter.insertItem(0, pendingQuestions.removeLast());
                                } else {
                                    newQuestionTimer.cancel();
                                    // Once the queue drains, the feed is cut back to 20 items so
                                    // repeated inserts do not grow it without limit.
                                    questionAdapter.trimItems();
                                    questionAdapter.notifyDataSetChanged();
                                    newQuestionTipShowing = false;
                                }
                            }
                        });
                    }
                }, 1000, 1500);
                newQuestionTipShowing = true;
            } else {
                hideNewQuestionTip();
            }
        }
    }

    /**
     * Shows progress while the astro home page loads. A non-empty birthday opens the detail screen
     * and an empty one opens the information form; a null information object does nothing.
     */
    private void openAstrolabe() {
        BirthdayApi.getAstroHomePage(getR(), new ApiCallback<HomePageResp>() {

            @Override
            public void onPreExecute() {
                showProgress("");
            }

            @Override
            public void onException(BirthdayPlusException e) {
                hideProgress();
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                showToast(e.getMessage());
            }

            @Override
            public void onComplete(int resultCode, HomePageResp resp) {
                hideProgress();
                if (getActivity() == null || getActivity().isFinishing() || resp == null) {
                    return;
                }
                if (resp.getInformation() == null) {
                } else if (!TextUtils.isEmpty(resp.getInformation().getBirthday())) {
                    Intent intent = new Intent(getActivity(), AstrolateDetailActivity.class);
                    intent.putExtra("informationList", resp.getInformation());
                    intent.putExtra("r", getR());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), PerfectInformationActivity.class);
                    intent.putExtra("fromStart", false);
                    intent.putExtra("r", getR());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * The first run comes after delay ms and then repeats every refreshIntervalMs. Each tick is
     * moved to the main thread before pollNewQuestions reads the adapter.
     */
    private void startPolling(int delay) {
        if (pollScheduled) {
            return;
        }
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        pollTimer = new Timer();
        pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        pollNewQuestions();
                    }
                });
            }
        }, delay, refreshIntervalMs);
        pollScheduled = true;
    }

    /**
     * Both game screens receive the same r extra from getR().
     */
    private void openDiceGame() {
        Intent it = new Intent(getActivity(), DiceGameNewActivity.class);
        it.putExtra("r", getR());
        startActivity(it);
    }

    private void openTarot() {
        Intent it = new Intent(getActivity(), TarotDisabuseActivity.class);
        it.putExtra("r", getR());
        startActivity(it);
    }

    /**
     * The recruit image and its close button show unless the current uid is in the stored closed
     * set. Their listeners are rebound on each check.
     */
    private void checkRecruitVisibility() {
        // 招聘
        String pp = "" + MyApplication.getInstance().getAccount().getUid();
        Set<String> idSets = AppPrefs.getRecruitClosedIds();
        if (pp != null) {
            showRecruit = !idSets.contains(pp);  // 是否显示招聘啊
        }
        if (showRecruit) {
            ivRecuritClose.setVisibility(View.VISIBLE);
            floatingImg.setVisibility(View.VISIBLE);
            ivRecuritClose.setOnClickListener(v -> onRecruitCloseClick(v));
            floatingImg.setOnClickListener(v -> onRecruitClick(v));
        } else {
            ivRecuritClose.setVisibility(View.GONE);
            floatingImg.setVisibility(View.GONE);
        }
    }

    @RequiresApi(api = 19)
    private void observeAgoraStatus() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        EventTracker.observe("agora_is_online", this, v -> onAgoraStatus(v));
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_my_qa, container, false);
        ButterKnife.bind(this, rootView);
        try {
            de.greenrobot.event.EventBus.getDefault().register(this);
            EventBus.getDefault().register(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initHeaderView();
    }

    /**
     * Tagged subscriber on the simple event bus; the int payload is ignored and only the user's
     * questions reload.
     */
    @Subscriber(tag = "refresh_accept_xin_yu_question")
    public void refreshServiceData(int isFrom) {
        loadMyQuestionStatus();
    }

    /**
     * Caches the count and updates the live slot. It is also re-evaluated when the banner page
     * finishes loading. Updates that arrive while the app is in the background are dropped.
     */
    public void onEvent(LiveCountResp resp) {
        if (!MyApplication.getInstance().isForeground) {
            return;
        }
        liveCountResp = resp;
        updateLiveCount(resp);
    }

    /**
     * In askMode, a null or empty recommendList leaves the tiles with the default handlers from
     * initHeaderView. Otherwise the server list replaces them; failures and empty responses change
     * nothing.
     */
    private void loadEntrances() {
        if (askMode) {
            if (recommendList == null) {
                return;
            }
            if (recommendList.size() == 0) {
                return;
            }
            bindRecommendEntrances(recommendList.size(), recommendList);
            return;
        }
        BirthdayApi.getEntrances(new ApiCallback<EntrancesResp>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onException(BirthdayPlusException e) {

            }

            @Override
            public void onComplete(int resultCode, EntrancesResp resp) {
                if (getActivity() == null || getActivity().isFinishing() || resp == null) {
                    return;
                }
                if (resp.getItems().size() == 0) {
                    return;
                }
                entrances = resp;
                bindEntrances(resp.getItems().size());
            }
        });
    }

    /**
     * Both the refresh area and the ask area trigger a full refresh. The extra button appears only
     * when the server supplied noAskButton.
     */
    private void bindAskButton() {
        emptyRefreshLayout.setOnClickListener(v -> onEmptyRefreshClick(v));
        emptyAskLayout.setOnClickListener(v -> onEmptyAskClick(v));
        if (noAskButton == null) {
            emptyAskBtn.setVisibility(View.GONE);
        } else {
            emptyAskBtn.setVisibility(View.VISIBLE);
            emptyAskBtn.setText(noAskButton.title);
            emptyAskBtn.setOnClickListener(v -> onEmptyButtonClick(v));
        }
    }

    /**
     * Builds the header once. It wires the web banner, the nested list of the user's questions and
     * the default entrance handlers, and shows progress for signed-in users until their questions
     * arrive.
     */
    private void initHeaderView() {
        headerView = View.inflate(getContext(), R.layout.nine_common_header, null);
        if (askMode) {
            headerView.findViewById(R.id.nestedScrollView).setVisibility(View.GONE);
            questionTv.setVisibility(View.VISIBLE);
            questionTv.setOnClickListener(v -> onQuestionTvClick(v));
        } else {
            headerView.findViewById(R.id.nestedScrollView).setVisibility(View.VISIBLE);
            questionTv.setVisibility(View.GONE);
        }
        entrance1Layout = headerView.findViewById(R.id.llCategoryMyPlanet);
        entrance2Layout = headerView.findViewById(R.id.llQuestionTip);
        innerRecycler = headerView.findViewById(R.id.irRecycler);
        noticeTv = headerView.findViewById(R.id.tvNotice);
        // 星盘推荐
        entrance3Layout = headerView.findViewById(R.id.llCategoryNearby);
        entrance1Icon = headerView.findViewById(R.id.ivCategoryMyPlanet);
        entrance1Title = headerView.findViewById(R.id.tvCategoryMyPlanet);
        entrance1Tag = headerView.findViewById(R.id.tvSelectAll);
        entrance1Btn = headerView.findViewById(R.id.btCategoryMyPlanet);
        entrance2Icon = headerView.findViewById(R.id.ivQuestionTip);
        entrance2Title = headerView.findViewById(R.id.tvQuestionTip);
        entrance2Tag = headerView.findViewById(R.id.tvTipButton);
        entrance2Btn = headerView.findViewById(R.id.btQuestionTip);
        entrance3Icon = headerView.findViewById(R.id.ivCategoryNearby);
        entrance3Title = headerView.findViewById(R.id.tvCategoryNearby);
        entrance3Tag = headerView.findViewById(R.id.tvDelete);
        entrance3Btn = headerView.findViewById(R.id.btCategoryNearby);
        liveCountLayout = headerView.findViewById(R.id.cl_live_notice);
        liveCountTv = headerView.findViewById(R.id.tv_live_info);
        liveCountBtn = headerView.findViewById(R.id.qrb_check);
        webView = (CustomWebView) headerView.findViewById(R.id.wb_note);
        // 获取url
        CodecUtils codecUtils = CodecUtils.INSTANCE;
        // Banner width is the screen width in dp minus 20, and height is 6/25 of it. A 360dp
        // screen gives 340 and 340 * 6 / 25 = 81 after integer division.
        int bannerWidth = codecUtils.pxToDp(requireContext(), com.blankj.utilcode.util.ScreenUtils.getScreenWidth()) - 20;
        int bannerHeight = bannerWidth * 6 / 25;
        String baseUrl = String.format("https://m.app.example/askPosts/xinYuH5/banner?%s",
                "bannerWidth=" + bannerWidth + "&bannerHeight=" + bannerHeight);
        ViewGroup.MarginLayoutParams bannerLp = (ConstraintLayout.LayoutParams) webView.getLayoutParams();
        bannerLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The web view height is converted back to pixels from the computed dp height.
        bannerLp.height = codecUtils.dpToPx(requireContext(), bannerHeight);
        webView.setLayoutParams(bannerLp);
        WebSettings webSettings = webView.getSettings();
        StringBuffer sb = new StringBuffer();
        sb.append("BRA/").append(DeviceInfo.getVersionName(getActivity())).append(" chn/" + DeviceInfo.getChannelId(getActivity()));
        // Appends the app version and channel to the default user agent so the page can read them.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " " + sb.toString());
        // Pages loaded here can call this fragment's @JavascriptInterface methods under that name.
        webView.addJavascriptInterface(this, "oiwvjsbridge");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Always returns true, so the web view never navigates itself. Before the first
                // clean load, taps are dropped; afterwards they open outside the view with the
                // trace tag.
                if (!loadInWeb) {
                    BirthdayUtils.openUri(requireActivity(), APPUtils.INSTANCE.appendTraceParam(url, source));
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A page that reported an error keeps loadInWeb true, so its links stay inert.
                if (!webError) {
                    loadInWeb = false;
                }
                // Re-applies the cached live count now that webError reflects this load; a null
                // cache hides the entry.
                updateLiveCount(liveCountResp);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                webError = true;
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                webError = true;
            }
        });
        // Stores the loaded address in the inherited url field before loading it.
        url = baseUrl;
        webView.loadUrl(baseUrl);
        // 列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        innerRecycler.setLayoutManager(layoutManager);
        myQuestionAdapter = new UserMyQuestionAdapter(this);
        // Signed-out users get no adapter here; the login broadcast attaches it later.
        if (isLoggedIn()) {
            innerRecycler.setIAdapter(myQuestionAdapter);
        }
        TextView titleTv = headerView.findViewById(R.id.tvQuestionPoolTitle);
        if (!MyApplication.getInstance().isLogin()) {
            titleTv.setText("我的提问");
            headerView.findViewById(R.id.tvQuestionPoolContent).setVisibility(View.VISIBLE);
            headerView.findViewById(R.id.tvQuestionPoolAction).setVisibility(View.VISIBLE);
            headerView.findViewById(R.id.tvQuestionPoolAction).setOnClickListener(v -> onLoginClick(v));
        } else {
            headerView.findViewById(R.id.tvQuestionPoolContent).setVisibility(View.GONE);
            headerView.findViewById(R.id.tvQuestionPoolAction).setVisibility(View.GONE);
            titleTv.setText("查看全部");
            titleTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoUserQuestion();
                }
            });
        }
        // Same first-character highlight as the notice text in loadQuestions, applied once to the
        // static notice.
        TextView noticeTextTv = headerView.findViewById(R.id.tvNoticeText);
        if (noticeTextTv.getText().length() > 0) {
            SpannableString s = new SpannableString(noticeTextTv.getText());
            s.setSpan(new BackgroundColorSpan(Color.parseColor("#ECECEC")), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            noticeTextTv.setText(s);
            noticeTextTv.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // Default tile actions. loadEntrances or bindRecommendEntrances replace them when data
        // arrives.
        entrance1Layout.setOnClickListener(view -> onDiceEntrance(view));
        entrance2Layout.setOnClickListener(view -> onTarotEntrance(view));
        entrance3Layout.setOnClickListener(view -> onAstrolabeEntrance(view));
        // Only cleared when onMyQuestionLoaded gets a non-null result.
        if (MyApplication.getInstance().isLogin()) {
            showProgress("");
        }
    }

    /**
     * Opens the tip's URI only when it is non-null and non-empty.
     */
    private void onTipButtonClick(AskTipBean bean, View view) {
        if (bean.getButton().getUri() != null && bean.getButton().getUri().isEmpty() == false) {
            BirthdayUtils.openUri(getActivity(), bean.getButton().getUri());
        }
    }

    /**
     * A null bean hides the tip bar. The tip text and button name are replaced only when
     * non-empty, so old text can remain. Returns null to fit the Kotlin callback's Unit type.
     */
    private Unit bindTip(AskTipBean bean) {
        if (bean == null) {
            tipLayout.setVisibility(View.GONE);
        } else {
            tipLayout.setVisibility(View.VISIBLE);
            if (bean.getTips() != null && bean.getTips().isEmpty() == false) {
                tipContentTv.setText(bean.getTips());
            }
            if (bean.getButton() != null) {
                if (bean.getButton().getName() != null && bean.getButton().getName().isEmpty() == false) {
                    tipButtonTv.setText(bean.getButton().getName());
                }
                // ORs the underline flag in, so the view's existing paint flags are kept.
                tipButtonTv.setPaintFlags(tipButtonTv.getPaintFlags()
                        | Paint.UNDERLINE_TEXT_FLAG);
                tipButtonTv.setOnClickListener(v -> onTipButtonClick(bean, v));
            }
        }
        return null;
    }

    /**
     * integer is the request's result code. On a non-zero code, progress stops and the empty
     * view's presence follows login state. On 0, the list is replaced and the empty view shows
     * when no items came back. A null result changes nothing.
     */
    private Unit onMyQuestionLoaded(Integer integer, MyQuestionResult myQuestionResult) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return null;
        }
        if (myQuestionResult == null) {
        } else if (integer != 0) {
            hideProgress();
            irvCommon.setRefreshing(false);
            if (!isLoggedIn()) {
                showEmptyView();
            } else {
                removeEmptyView();
            }
        } else {
            noAskButton = myQuestionResult.getNo_ask_button();
            hideProgress();
            // Counted only on success.
            pageIndex += 1;
            removeEmptyView();
            irvCommon.setRefreshing(false);
            myQuestionAdapter.clear();
            myQuestionAdapter.addList(myQuestionResult.getItems());
            if (myQuestionAdapter.getItemCount() < 1) {
                showEmptyView();
            }
        }
        return null;
    }

    /**
     * Stores the closed state, then re-runs the check so both recruit views hide at once.
     */
    private void onRecruitCloseClick(View v) {
        AppPrefs.saveRecruitClosed();
        checkRecruitVisibility();
    }

    private void onRecruitClick(View v) {
        Intent intent = new Intent(getContext(), WebBrowserActivity.class);
        intent.putExtra("url", RECRUIT_URL);
        startActivity(intent);
    }

    /**
     * On the logout value, reuses the tip bar to say the account was signed in elsewhere and
     * blanks the button text. The null checks cover signals that arrive before bindHeaderViews has
     * found the tip views.
     */
    private Unit onAgoraStatus(String v) {
        if (Objects.equals(v, "agora_is_logout")) {
            if (tipLayout != null) {
                tipLayout.setVisibility(View.VISIBLE);
            }
            if (tipContentTv != null) {
                tipContentTv.setText("账号已在其他设备登录");
            }
            if (tipButtonTv != null) {
                tipButtonTv.setText("");
            }
        }
        return null;
    }

    /**
     * Both empty-state areas run the same full refresh as pull-to-refresh.
     */
    private void onEmptyAskClick(View v) {
        onRefresh();
    }

    private void onEmptyRefreshClick(View v) {
        onRefresh();
    }

    /**
     * Only reachable while noAskButton is non-null, since bindAskButton hides the button
     * otherwise.
     */
    private void onEmptyButtonClick(View v) {
        BirthdayUtils.openUri(requireActivity(), BirthdayUtils.bindSrcToUri(noAskButton.uri, ""));
    }

    private void onTarotEntrance(View view) {
        BirthdayUtils.logUmengEventWithLabel(getContext(), "ask_taro_enter", "normal");
        openTarot();
    }

    private void onAstrolabeEntrance(View view) {
        BirthdayUtils.logUmengEventWithLabel(getContext(), "ask_astrolabe_enter", "normal");
        openAstrolabe();
    }

    private void onQuestionTvClick(View v) {
        QuestionActivity.Companion.launch(getContext(), getR());
    }

    private void onLoginClick(View view) {
        Intent intent = new Intent();
        intent.setClass(view.getContext(), LoginActivity.class);
        startActivity(intent);
    }

    private void onDiceEntrance(View v) {
        BirthdayUtils.logUmengEventWithLabel(getContext(), "ask_shaizi_enter", "normal");
        openDiceGame();
    }

    public void setAskMode(boolean askMode) {
        this.askMode = askMode;
    }

    /**
     * Enabled and selected change together, so the button's look and clickability stay in step.
     */
    public void setDeleteEnabled(boolean isEnabled) {
        if (isEnabled) {
            tvDelete.setEnabled(true);
            tvDelete.setSelected(true);
        } else {
            tvDelete.setEnabled(false);
            tvDelete.setSelected(false);
        }
    }

    /**
     * Views from voice_rank_item. The price and content ids come from another module's R class.
     */
    class QuestionViewHolder extends RecyclerView.ViewHolder {
        public TextView titleTv;
        public TextView answerCountTv;
        public TextView priceTv;
        private TextView contentTv;
        private QMUIRoundButton tagBtn;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.tv_title);
            answerCountTv = itemView.findViewById(R.id.tv_order_state);
            priceTv = itemView.findViewById(com.netease.nim.uikit.R.id.tv_price);
            contentTv = itemView.findViewById(com.netease.nim.uikit.R.id.tv_content);
            tagBtn = itemView.findViewById(R.id.tv_tag);
        }
    }

    public void setRecommendList(ArrayList<ForumTopEntry> recommendList) {
        this.recommendList = recommendList;
    }

    /**
     * Feed adapter. Each item's getContent value serves as its id for detail pages and as the
     * paging and polling cursor.
     */
    class QuestionAdapter extends RecyclerView.Adapter<QuestionViewHolder> {
        private ArrayList<NoticeItem> items = new ArrayList<>();

        /**
         * The detail screen gets the item's content as postId and its enabled flag as is_senior;
         * the slide-in animation runs after launch.
         */
        private void openQuestionDetail(NoticeItem item, View view) {
            Intent intent = new Intent(getContext(), QuestionDetailActivity.class);
            intent.putExtra("postId", item.getContent());
            intent.putExtra("is_senior", item.isEnabled());
            intent.putExtra("r", getR());
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_right, 0);
        }

        /**
         * Exceptions, such as a null list, are swallowed and leave the list unchanged.
         */
        public void appendData(ArrayList<NoticeItem> data) {
            try {
                items.addAll(data);
                notifyDataSetChanged();
            } catch (Exception ignored) {
            }
        }

        /**
         * Scrolls to the inserted row so each new top question comes into view.
         */
        public void insertItem(int position, NoticeItem data) {
            try {
                items.add(position, data);
                notifyItemInserted(position);
                irvCommon.scrollToPosition(position);
            } catch (Exception ignored) {
            }
        }

        /**
         * Drops items from the end until 20 remain. With 23 items, indices 22, 21 and 20 go, then
         * one full refresh is signalled.
         */
        public void trimItems() {
            try {
                if (items.size() > 20) {
                    for (int i = items.size(); i > 20; i--) {
                        items.remove(i - 1);
                    }
                    notifyDataSetChanged();
                }
            } catch (Exception ignored) {
            }
        }

        /**
         * Pending questions are newer than the feed's top, so their head wins. Returns an empty
         * string when both are empty, which makes pollNewQuestions skip the request.
         */
        public String getFirstId() {
            if (pendingQuestions.size() > 0) {
                return pendingQuestions.get(0).getContent();
            }
            if (getItemCount() > 0) {
                return items.get(0).getContent();
            }
            return "";
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Cursor for the next page; empty when the feed has no items.
         */
        public String getLastId() {
            return getItemCount() > 0 ? items.get(items.size() - 1).getContent() : "";
        }

        @Override
        public void onBindViewHolder(QuestionViewHolder holder, int position) {
            NoticeItem item = items.get(position);
            holder.titleTv.setText(item.getAvatarUrl());
            holder.contentTv.setText(item.getTitle());
            // 解答人数
            holder.answerCountTv.setText(item.getCount() > 0 ? item.getCount() + "人解答" : item.getCount() + "解答");
            holder.answerCountTv.setTextColor(getResources().getColor(item.getCount() > 0 ? R.color.text_title : R.color.text_sub));
            // Totals are in hundredths, so 1990 is passed as 19.9.
            holder.priceTv.setText(BirthdayUtils.formatPrice(item.getTotal() / 100.0));
            if (item.isEnabled()) {
                holder.tagBtn.setVisibility(View.VISIBLE);
            } else {
                holder.tagBtn.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(view -> openQuestionDetail(item, view));
        }

        @Override
        public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the application context rather than the parent's context.
            View view = LayoutInflater.from(MyApplication.getInstance().getApplicationContext()).inflate(R.layout.voice_rank_item, parent, false);
            QuestionViewHolder holder = new QuestionViewHolder(view);
            return holder;
        }

        /**
         * A null or empty response keeps the current list, so a refresh that returns nothing
         * leaves old questions shown.
         */
        public void setData(ArrayList<NoticeItem> data) {
            try {
                if (data == null || data.size() == 0) {
                    return;
                }
                items.clear();
                notifyDataSetChanged();
                items.addAll(data);
                notifyDataSetChanged();
            } catch (Exception ex) {
                String errorMessage = ex.getMessage();
            }
        }
    }

    /**
     * The receiver needs the activity, so it is registered here. refreshAll runs 500 ms later on
     * this thread's looper, while the edit-bar listeners are bound at once.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telvito.login");
        filter.addAction("com.free.coupon");
        filter.addAction("com.telvito.updatequestionlist");
        getActivity().registerReceiver(receiver, filter);
        new Handler().postDelayed(() -> refreshAll(), 500);
        bindListeners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK.
        if (requestCode == loginRequestCode && resultCode == -1) {
            checkRecruitVisibility();
        }
    }

    /**
     * Timers are cancelled first so no task posts to a destroyed fragment. Unregistering throws if
     * the receiver or a bus registration is absent, so failures are swallowed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (newQuestionTimer != null) {
            newQuestionTimer.cancel();
        }
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        try {
            getActivity().unregisterReceiver(receiver);
            de.greenrobot.event.EventBus.getDefault().unregister(this);
            EventBus.getDefault().unregister(this);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * tipLayout stays null until bindHeaderViews runs, so an early onResume call skips the
     * request.
     */
    public void loadTip() {
        if (tipLayout == null) {
            return;
        }
        GlobalHttpUtils.INSTANCE.queryAskTip(this, bean -> bindTip(bean));
    }

    /**
     * Loads the next feed page and also re-fetches the user's questions, which replaces that list
     * rather than adding a page to it.
     */
    @Override
    public void onLoadMore() {
        loadMyQuestionStatus();
        loadQuestions(2);
    }

    /**
     * Stops live insertion while away; pending questions stay queued and are counted in the badge.
     */
    @Override
    public void onPause() {
        super.onPause();
        hideNewQuestionTip();
    }

    /**
     * Leaves batch-delete mode, unchecks select all and hides the bottom bar before reloading the
     * header and the feed from the top.
     */
    @Override
    public void onRefresh() {
        pageIndex = 0;
        reloadContent();
        if (myQuestionAdapter != null) {
            myQuestionAdapter.setDelQuestionBatch(false);
        }
        checkBoxSelectAll.setChecked(false);
        setBottomLayoutVisible(false);
        loadQuestions(1);
    }

    /**
     * Re-fetches the live count and tip, resumes the web banner and clears pageIndex.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadLiveCount();
        if (webView != null) {
            webView.onResume();
        }
        if (pageIndex != 0) {
            pageIndex = 0;
        }
        loadTip();
    }

    public void setListener(RefreshCallback listener) {
        this.listener = listener;
    }

    /**
     * Shows or hides the batch-delete bar.
     */
    public void setBottomLayoutVisible(boolean isVisible) {
        if (isVisible) {
            rlBottomLayout.setVisibility(View.VISIBLE);
        } else {
            rlBottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Implemented by the host to learn when reloadContent has finished starting its requests.
     */
    public interface RefreshCallback {
        public void onRefreshed();
    }

    /**
     * Clears the stored new-question count before opening the full list of the user's questions.
     */
    public void gotoUserQuestion() {
        AppPrefs.setNewQuestionCount(getActivity(), 0);
        Intent intent = new Intent(getContext(), UserQuestionActivity.class);
        intent.putExtra("r", "xinyuAsk");
        getContext().startActivity(intent);
    }
}
