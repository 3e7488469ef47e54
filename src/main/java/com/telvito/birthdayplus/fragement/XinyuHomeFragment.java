/*
 * Hosts a tabbed home screen whose tabs, each a forum, question or chat page, come from a server
 * call and are rebuilt on every refresh. refreshData fetches the tab list, and setupTabs turns it
 * into child fragments, a pager adapter and a page listener that sets the bottom bar, message hint
 * and floating banners for the chosen tab. A bottom tip is fed both by direct welfare requests and
 * by an app-wide observer. Broadcasts, two event buses and lifecycle callbacks trigger refreshes.
 * A post popup walks through camera and media permissions before opening an image picker, whose
 * result is turned into a post draft.
 */
package com.telvito.birthdayplus.fragement;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.telvito.birthdayplus.ChatMessageActivity;
import com.telvito.birthdayplus.LoginActivity;
import com.telvito.birthdayplus.MessageCenterActivity;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.PostingForumActivity;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.RegisterByPhoneActivity;
import com.telvito.birthdayplus.UserQuestionActivity;
import com.telvito.birthdayplus.activity.XinyuMatchTeacherActivity;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.ChatWelfareResp;
import com.telvito.birthdayplus.api.ForumTabResp;
import com.telvito.birthdayplus.api.QiniuUploadResp;
import com.telvito.birthdayplus.entity.ActivityResp;
import com.telvito.birthdayplus.entity.CityEntity;
import com.telvito.birthdayplus.entity.FindActivity;
import com.telvito.birthdayplus.entity.ForumEntity;
import com.telvito.birthdayplus.new_birthday.utils.PermissionDialog;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.http.GlobalHttpUtils;
import com.telvito.birthdayplus.utils.FloatingAdManager;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.utils.EventTracker;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.SelectedResult;

import com.zhihu.matisse.engine.impl.GlideEngine;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import callback.ApiCallback;

import com.zhihu.matisse.internal.entity.CaptureStrategy;

import app.device.AccessChecker;

import app.forum.ResponseUtils;
import app.forum.SelectOption;

import picker.ImagePicker;
import com.zhihu.matisse.Matisse;

public class XinyuHomeFragment extends BaseHomeFragment {

    /**
     * Child pages in pager order; the adapter reads it for every position, so setupTabs must fill
     * it before the adapter is installed.
     */
    ArrayList<BaseFragment> fragments = new ArrayList<>();
    /**
     * ButterKnife fills these views in onCreateView, so they are null before that call and are
     * read only afterwards.
     */
    @BindView(2131299736)
    TabLayout tabLayout;
    @BindView(2131300960)
    ViewPager viewPager;
    @BindView(2131300498)
    TextView tvMyQuestion;
    @BindView(R.id.message)
    RelativeLayout message;
    @BindView(2131298753)
    TextView msgHint;
    @BindView(2131298063)
    ImageView ivMessage;
    @BindView(2131300627)
    TextView tvReddot;
    @BindView(R.id.add)
    ImageView ivAdd;
    @BindView(2131298042)
    ImageView ivLingdang;
    @BindView(2131296890)
    ImageView chatAction;
    @BindView(2131297457)
    ImageView floatAdviceImage;
    @BindView(2131297458)
    ImageView floatAskImage;
    @BindView(2131298017)
    ImageView actionImage;
    @BindView(2131297940)
    ImageView actionClose;
    @BindView(2131299358)
    RelativeLayout rlMq;
    @BindView(2131296863)
    LinearLayout centerActionLayout;
    @BindView(2131298834)
    LinearLayout noInternetLayout;
    @BindView(2131296964)
    ConstraintLayout clXinyuBottomTip;
    @BindView(2131300823)
    TextView tvXinyuBottomTipContent;
    @BindView(2131298174)
    ImageView ivXinyuBottomTipClose;
    @BindView(2131296670)
    QMUIRoundButton btXinyuBottomTipIm;
    /**
     * Kept in a final field so the same instance given to observeForever2 in onViewCreated can be
     * passed to removeObserver2 in onDestroy.
     */
    private final Observer<ChatWelfareResp> welfareObserver = (it) -> updateBottomTip(it);
    /**
     * Registered in onActivityCreated for three actions. A login broadcast rebuilds the tabs and
     * refreshes the message hint, a red-bag update only rebuilds the tabs, and the third action
     * falls through both branches and does nothing.
     */
    BroadcastReceiver loginReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.telvito.login")) {
                refreshData();
                updateMsgHint();
            } else if (intent.getAction().equals("com.telvito.updateredbag")) {
                refreshData();
            }
        }
    };
    private HotPostFragment hotPostFragment;
    private XinYuMyQAFragment myQaFragment;
    private XinYuAdvisoryUpdateFragment advisoryFragment;
    private View popupView;
    private FloatingAdManager floatingAdManager;
    private ActivityResp activityResp;
    private PopupWindow popupWindow;
    private TextView popupAlbumItem;
    private TextView popupCameraItem;
    private TextView popupPostItem;
    /**
     * While true, updateRedDot and gotoUserQuestion return early; refreshData and
     * onQuestionChanged reset it to false.
     */
    private boolean refreshing = false;
    /**
     * Makes onViewCreated run initialLoad only once per fragment instance, even when the view is
     * created again.
     */
    private boolean firstLoad = true;
    /**
     * Rewritten in onCreateView from the "r" argument, for example "home" gives
     * "home...xinyuHome".
     */
    private String pageTag = "xinyuHome";
    /**
     * Last page chosen in the pager, used when banners are reloaded from refreshServiceData or
     * initialLoad.
     */
    private int currentPage = 0;
    /**
     * Refetches the welfare data; refreshTipDelayed posts it on the tip view so a second fetch
     * runs 800 ms after the first.
     */
    private final Runnable hideTipRunnable = this::loadChatWelfare;

    String defaultTab = "forum";

    /**
     * Static, so it is shared by every instance of this fragment and keeps the last tab response
     * after this fragment is gone.
     */
    public static ForumTabResp forumTabResp;

    /**
     * Tab options from the last successful tab response; pager positions index into it, so many
     * methods check the current item against its size first.
     */
    private ArrayList<SelectOption> forumTabs = new ArrayList<>();

    private static void onTipClicked(View it) {
    }

    /**
     * Clears the refreshing flag and shows a loading indicator. The tab request is sent only while
     * the fragment is attached, and loadForumTabs dismisses the indicator on success and on
     * failure.
     */
    void refreshData() {
        refreshing = false;
        showLoading("");
        if (isAdded()) {
            hideMyQuestionEntry();
            loadForumTabs();
        }
    }


    /**
     * Adapter whose pages come from the outer fragments list while titles are kept in a private
     * copy; the count follows fragments, not titles.
     */
    public class HomePagerAdapter extends FragmentPagerAdapter {
        private ArrayList<String> titles = new ArrayList<>();

        public HomePagerAdapter(FragmentManager fm, ArrayList<String> titles) {
            super(fm);
            this.titles.clear();
            notifyDataSetChanged();
            this.titles.addAll(titles);
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager drop and re-query every page on
            // notifyDataSetChanged, so a rebuilt tab list replaces the old pages.
            return POSITION_NONE;
        }

        @Override
        public long getItemId(int position) {
            // The item id is the title's hash, so each page fragment is tagged by its title. Two
            // tabs with the same title share an id, and an index outside the titles list falls
            // back to 0.
            long result = 0;
            try {
                result = titles.get(position).hashCode();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns an empty title when the position has no matching entry in titles.
            String result = "";
            try {
                result = titles.get(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    private void postForum(ForumEntity entity) {
        startPosting(entity, null, null);
    }

    /**
     * Opens the posting screen with the draft. The album and result bundle are attached only when
     * present, which happens on the image-picker path in onActivityResult.
     */
    private void startPosting(ForumEntity entity, Bundle resultBundle, Album album) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), PostingForumActivity.class);
        intent.putExtra("ForumEntity", entity);
        if (album != null) {
            intent.putExtra("extra_album", album);
        }
        if (resultBundle != null) {
            intent.putExtra("extra_result_bundle", resultBundle);
        }
        startActivity(intent);
    }

    /**
     * Hides the tip and sets the app-wide pendingSync flag, which keeps updateBottomTip from
     * showing the tip again while the flag stays set.
     */
    private void hideBottomTip(View it) {
        clXinyuBottomTip.setVisibility(View.GONE);
        MyApplication.getInstance().pendingSync = true;
    }

    /**
     * First data load: welfare tip, floating banners for the current page and, only when
     * AccessChecker's flag for the user id is set, the splash config shown in centerActionLayout.
     */
    private void initialLoad() {
        loadChatWelfare();
        loadActivityBanners(currentPage);
        if (isAdded() && AccessChecker.getFlag(getContext(), String.valueOf(AppUtils2.getUid(getContext())))) {
            GlobalHttpUtils.INSTANCE.querySplashConfig(requireActivity(), centerActionLayout, "xinyu", (it) -> onSettingsResult(it));
        }
    }

    private static Unit onSettingsResult(Boolean it) {
        return null;
    }

    /**
     * Called for each "show_splash_view" event observed in onViewCreated; it loads the splash
     * config again into centerActionLayout.
     */
    private Unit onSplashViewShown(String it) {
        GlobalHttpUtils.INSTANCE.querySplashConfig(requireActivity(), centerActionLayout, "xinyu", (result) -> onSplashResult(result));
        return null;
    }

    private static Unit onSplashResult(Boolean it) {
        return null;
    }

    /**
     * Callback handed to the question page. It re-applies the "ask" bottom bar only when the pager
     * is on the tab whose code is "ask".
     */
    private void onQuestionChanged() {
        refreshing = false;
        hideMyQuestionEntry();
        if ("ask".equals(forumTabs.get(viewPager.getCurrentItem()).getCode())) {
            updateBottomBar("ask");
        }
    }

    /**
     * Starts a two-step permission chain: a camera grant leads to a media-images request, and that
     * grant opens the picker. Either denial ends the chain with no action.
     */
    private void onPopupCameraClick(View it) {
        popupWindow.dismiss();
        new PermissionDialog(getActivity()).requestCameraPermission((granted) -> onAlbumPermissionResult(granted), () -> onCameraDenied(), "相机权限使用说明", "帮您拍照用作附件", false);
    }

    private static Unit onCameraDenied() {
        return null;
    }

    private static Unit onAlbumDenied() {
        return null;
    }

    private Unit onCameraPermissionResult(Boolean it) {
        XinyuHomeFragment.this.openImagePicker();
        return null;
    }

    private Unit onAlbumPermissionResult(Boolean it) {
        new PermissionDialog(getActivity()).requestMediaImagesPermission((granted) -> onCameraPermissionResult(granted), () -> onAlbumDenied(), "相册权限使用说明", "帮您选取照片用作附件", false);
        return null;
    }


    /**
     * The index from the confirm dialog is ignored; any confirm opens the battery-optimization
     * exemption request.
     */
    private void openWhiteListSettings(int index) {
        BirthdayUtils.requestIgnoreBatteryOptimization(getContext());
    }

    /**
     * Opens the image picker with at most 9 images and in-picker capture through the app's file
     * provider. It uses request code 1, which onActivityResult turns into a type-2 image post.
     */
    private void openImagePicker() {
        Matisse.from(XinyuHomeFragment.this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .showSingleMediaType(false)
                .capture(true)
                .maxSelectable(9)
                .captureStrategy(new CaptureStrategy(true, "com.telvito.birthdayplus.fileprovider"))
                .gridExpectedSize(getResources().getDimensionPixelSize(2131166116))
                .restrictOrientation(1)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(1);
    }

    /**
     * Type 1 marks a text-only draft, against type 2 for images and type 3 for video in
     * onActivityResult.
     */
    private void postTextForum() {
        ForumEntity forumEntity = new ForumEntity();
        forumEntity.setType(1);
        postForum(forumEntity);
    }

    /**
     * Fetches welfare now and schedules one more fetch 800 ms later. Removing the callback first
     * means repeated calls, such as onResume followed by nextStep, leave only one fetch pending.
     */
    private void refreshTipDelayed() {
        if (!isAdded()) {
            return;
        }
        loadChatWelfare();
        if (clXinyuBottomTip != null) {
            clXinyuBottomTip.removeCallbacks(hideTipRunnable);
            clXinyuBottomTip.postDelayed(hideTipRunnable, 800L);
        }
    }

    /**
     * Position 0 hides the advice image and may show the first "ask" banner; position 1 may show
     * the first "zixun" banner. With no banner data yet, it fetches it, and the callback calls
     * this method again with the same position.
     */
    private void refreshFloatImages(int position) {
        if (position == 0) {
            floatAdviceImage.setVisibility(View.GONE);
        } else {
            floatAskImage.setVisibility(View.GONE);
        }
        if (activityResp == null) {
            loadActivityBanners(position);
        } else {
            ArrayList<FindActivity> askActivity = activityResp.getActivities("ask");
            ArrayList<FindActivity> zixunActivity = activityResp.getActivities("zixun");
            if (askActivity != null && askActivity.size() > 0 && (position == 0)) {
                floatAskImage.setVisibility(View.VISIBLE);
                floatingAdManager.showFloatingImage(askActivity.get(0), floatAskImage, -1);
            }
            if (zixunActivity != null && zixunActivity.size() > 0 && (position == 1)) {
                floatAdviceImage.setVisibility(View.VISIBLE);
                floatingAdManager.showFloatingImage(zixunActivity.get(0), floatAdviceImage, -1);
            }
        }
    }

    /**
     * Skipped while the activity is missing or finishing, or while refreshing. Otherwise the dot
     * shows whenever the stored ask count is non-zero.
     */
    private void updateRedDot() {
        if (getActivity() == null || getActivity().isFinishing() || refreshing) return;
        int askCount = AppUtils2.getAskDotCount(getActivity());
        tvReddot.setVisibility(askCount == 0 ? View.GONE : View.VISIBLE);
    }

    private void hideMyQuestionEntry() {
        tvMyQuestion.setVisibility(View.GONE);
    }

    /**
     * Sets which bottom-bar views are visible for a tab code. "ask" leaves the message icon image
     * unchanged, and any other code changes nothing.
     */
    private void updateBottomBar(String type) {
        switch (type) {
            case "forum":
                message.setVisibility(View.GONE);
                chatAction.setVisibility(View.GONE);
                ivLingdang.setVisibility(View.GONE);
                rlMq.setVisibility(View.GONE);
                ivAdd.setVisibility(View.VISIBLE);
                ivMessage.setImageResource(2131231981);
                break;
            case "chat":
                message.setVisibility(View.GONE);
                chatAction.setVisibility(View.VISIBLE);
                ivLingdang.setVisibility(View.GONE);
                rlMq.setVisibility(View.GONE);
                ivAdd.setVisibility(View.GONE);
                ivMessage.setImageResource(2131232283);
                break;
            case "ask":
                message.setVisibility(View.GONE);
                ivAdd.setVisibility(View.GONE);
                chatAction.setVisibility(View.GONE);
                rlMq.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void updateMsgHint() {
        if (getActivity() == null) return;
        // Stops when the pager's current item has no matching tab, for example right after an
        // empty tab list.
        if (viewPager == null || forumTabs == null || viewPager.getCurrentItem() >= forumTabs.size()) return;

        // Chat tabs count notices of kind 11 and forum tabs use the stored forum dot count. Any
        // other tab keeps 0, which hides the hint.
        int noticeCount = 0;
        if ("chat".equals(forumTabs.get(viewPager.getCurrentItem()).getCode())) {
            noticeCount = MyApplication.getInstance().getNoticeCount(11);
        } else if ("forum".equals(forumTabs.get(viewPager.getCurrentItem()).getCode())) {
            noticeCount = AppUtils2.getForumDotCount(getActivity());
        }
        if (msgHint != null) {
            msgHint.setVisibility(noticeCount == 0 ? View.GONE : View.VISIBLE);
        }
    }


    /**
     * Rebuilds the pages from scratch. The old fragments are cleared and one page is added per tab
     * whose code is "forum", "ask" or "chat"; a tab with another code adds a title but no page.
     */
    private void setupTabs(ForumTabResp forumTabs) {
        if (forumTabs == null) {
            return;
        }
        fragments.clear();
        this.forumTabs = forumTabs.getTabs();
        ArrayList<String> titles = new ArrayList<>();
        for (SelectOption item : forumTabs.getTabs()) {
            titles.add(item.getName());
            switch (item.getCode()) {
                case "forum":
                    hotPostFragment = HotPostFragment.newInstance();
                    hotPostFragment.bindPager(viewPager);
                    fragments.add(hotPostFragment);
                    break;
                case "ask":
                    // The question page gets the change callback, whether the server's current tab
                    // is index 1, and the server's item list.
                    myQaFragment = XinYuMyQAFragment.newInstance(XinyuHomeFragment.this::onQuestionChanged, forumTabs.getCurrentTab() == 1, forumTabs.getItems());
                    fragments.add(myQaFragment);
                    break;
                case "chat":
                    advisoryFragment = XinYuAdvisoryUpdateFragment.newInstance();
                    fragments.add(advisoryFragment);
                    break;
            }
        }
        // Keeps up to four pages on each side alive, so with at most three known tab kinds, no
        // page is destroyed when the user swipes.
        viewPager.setOffscreenPageLimit(4);
        // Uses the child fragment manager because these pages are nested inside this fragment.
        viewPager.setAdapter(new HomePagerAdapter(getChildFragmentManager(), titles));
        tabLayout.setupWithViewPager(viewPager);
        BirthdayUtils.setTabMargins(tabLayout, BirthdayUtils.dipToPx(getContext(), 18.0F), BirthdayUtils.dipToPx(getContext(), 18.0F));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // On each page change this updates the bottom bar, message hint, current page and
            // floating banners, and refreshes the chat or live-count data where that applies.
            // Ending with setThirdIndex(-1) makes any pending jump from nextStep happen only once.
            @Override
            public void onPageSelected(int position) {
                XinyuHomeFragment.this.updateBottomBar(XinyuHomeFragment.this.forumTabs.get(position).getCode());
                updateMsgHint();
                currentPage = position;
                refreshFloatImages(position);
                if (advisoryFragment != null && "chat".equals(XinyuHomeFragment.this.forumTabs.get(position).getCode())) {
                    advisoryFragment.onPageRefresh(position);
                }
                if (advisoryFragment != null && "ask".equals(XinyuHomeFragment.this.forumTabs.get(position).getCode())) {
                    if (!AccessChecker.isMyQuestionEnabled(getActivity(), AppUtils2.getUid(getActivity())) && myQaFragment != null) {
                        myQaFragment.refreshLiveCount();
                    }
                }
                setThirdIndex(-1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Reads tab 0, so the tab response must hold at least one tab; the bar for the first page
        // is set because the pager starts there without calling onPageSelected.
        updateBottomBar(this.forumTabs.get(0).getCode());
    }

    /**
     * Runs when the host advances to this page. It refreshes the tip, may offer the battery
     * exemption, updates the hint and live count, and jumps to a requested tab index if it lies
     * within the tab list.
     */
    @Override
    public void nextStep() {
        super.nextStep();
        if (!isAdded()) {
            return;
        }
        refreshTipDelayed();
        if ((getContext() != null      // 判断context是否为空
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !AppUtils2.isWhitePillClicked() && BirthdayUtils.isChatPage() && !BirthdayUtils.isIgnoringBatteryOptimizations(getContext()))) {
            // The flag is set before the dialog appears, so the offer is made only once, whatever
            // the user answers.
            AppUtils2.setWhitePillClicked();
            DialogUtils.showConfirmDialog(getContext(), "", "将生日管家加入白名单可以提高连麦接通率，是否添加？", "是", (it) -> openWhiteListSettings(it), "否", null);
        }
        updateMsgHint();
        if (forumTabs != null && viewPager != null && viewPager.getCurrentItem() <= forumTabs.size()) {
            if (advisoryFragment != null && "chat".equals(forumTabs.get(viewPager.getCurrentItem()).getCode())) {
                if (myQaFragment != null) {
                    myQaFragment.refreshLiveCount();
                }
            }
        }
        // getThirdIndex is -1 when no jump is pending. For example, 2 with three tabs selects the
        // third tab, and onPageSelected then clears it.
        if (viewPager != null && getThirdIndex() != -1 && getThirdIndex() < forumTabs.size()) {
            viewPager.setCurrentItem(getThirdIndex());
        }
    }

    /**
     * ButterKnife supplies the view id for each click handler.
     */
    @OnClick
    public void chatAction() {

        if (!isLoggedIn()) {
            showToast("请先登录");
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            startActivity(intent);
            return;
        }
        if (advisoryFragment != null) {
            // Gives the chat page the activity and this button as the anchor it uses.
            advisoryFragment.setActivityAndAnchor(getActivity(), chatAction);
        }
    }

    @OnClick
    public void gotoMatchTeacher() {
        if (!isLoggedIn()) {
            showToast("请先登录");
            gotoLogin();
            return;
        }
        startActivity(new Intent(getActivity(), XinyuMatchTeacherActivity.class));
        // Logs the click event that pairs with the "free5_float_show" event logged when the tip
        // first appears.
        BirthdayUtils.logUmengEvent(getActivity(), "free5_float_click");
    }

    /**
     * Hides the hint, then clears the matching notice kind before opening a screen: kind 1 for the
     * forum message center and kind 11 for chat messages.
     */
    @OnClick
    public void gotoMessage() {
        int index = viewPager.getCurrentItem();
        if (index >= forumTabs.size()) return;
        msgHint.setVisibility(View.GONE);
        if ("forum".equals(forumTabs.get(index).getCode())) {
            MyApplication.getInstance().clearNotice(1);
            Intent msgCenter = new Intent();
            msgCenter.setClass(getActivity(), MessageCenterActivity.class);
            msgCenter.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            msgCenter.putExtra("from", "XinyuHomeFragment");
            msgCenter.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivity(msgCenter);
        } else if ("chat".equals(forumTabs.get(index).getCode())) {
            MyApplication.getInstance().clearNotice(11);
            Intent intent = new Intent(getActivity(),
                    ChatMessageActivity.class);
            intent.putExtra("r", "xinyuAsk");
            startActivity(intent);
        }
    }

    /**
     * Ignored while refreshing. Otherwise it clears both the red dot view and the stored ask count
     * before opening the user's questions.
     */
    @OnClick
    public void gotoUserQuestion() {
        if (refreshing) return;
        if (!isLoggedIn()) {
            gotoLogin();
        } else {
            tvReddot.setVisibility(View.GONE);
            AppUtils2.setAskDotCount(getActivity(), 0);
            Intent intent = new Intent(getContext(), UserQuestionActivity.class);
            intent.putExtra("r", "xinyuAsk");
            getContext().startActivity(intent);
        }
    }

    private void gotoLogin() {
        Intent intent = new Intent();
        intent.setClass(getContext(), LoginActivity.class);
        getContext().startActivity(intent);
    }

    /**
     * Shows the tip only when pendingSync is unset and the count divided by 60 with integer
     * division is at least 5. For example, 330 gives 5 and shows the tip with 5 in its text, while
     * 299 gives 4 and hides it.
     */
    private void updateBottomTip(ChatWelfareResp resp) {
        if (clXinyuBottomTip == null || tvXinyuBottomTipContent == null) {
            return;
        }
        if (MyApplication.getInstance().pendingSync) {
            clXinyuBottomTip.setVisibility(View.GONE);
            return;
        }
        if (resp != null && (resp.getCount() / 60 >= 5)) {
            // The show event is logged only on a switch from hidden to visible, so repeated
            // fetches while visible do not log it again.
            boolean wasHidden = clXinyuBottomTip.getVisibility() != View.VISIBLE;
            clXinyuBottomTip.setVisibility(View.VISIBLE);
            clXinyuBottomTip.setOnClickListener(view -> onTipClicked(view));
            tvXinyuBottomTipContent.setText("有心事？点我免费连麦倾诉 " + resp.getCount() / 60 + " 分钟");
            if (wasHidden) {
                BirthdayUtils.logUmengEvent(getActivity(), "free5_float_show");
            }
            if (ivXinyuBottomTipClose != null) {
                ivXinyuBottomTipClose.setOnClickListener(it -> hideBottomTip(it));
            }
        } else {
            clXinyuBottomTip.setVisibility(View.GONE);
        }
    }

    /**
     * Registers the broadcast receiver, creates the floating ad manager that loadActivityBanners
     * needs, and registers on both event buses. A failed bus registration is swallowed.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telvito.login");
        filter.addAction("com.free.coupon");
        filter.addAction("com.telvito.updateredbag");
        getActivity().registerReceiver(loginReceiver, filter);
        if (getActivity() != null)
            floatingAdManager = new FloatingAdManager(getActivity());
        try {
            de.greenrobot.event.EventBus.getDefault().register(this);
            EventBus.getDefault().register(this);
        } catch (Exception ignored) {

        }
    }

    /**
     * Request code 1 comes from openImagePicker and builds an image draft from each picked URI.
     * Request code 2 builds a video draft from the first result of each reader. Cancelled results
     * are ignored.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                ForumEntity forumEntity = new ForumEntity();
                forumEntity.setType(2);
                ArrayList<QiniuUploadResp> qiniuUploadResps = new ArrayList<>();
                for (SelectedResult selectedResult : ImagePicker.getResults(data)) {
                    QiniuUploadResp qiniuUploadResp = new QiniuUploadResp();
                    qiniuUploadResp.setUrl(selectedResult.getUri());
                    qiniuUploadResps.add(qiniuUploadResp);
                }
                forumEntity.setImages(qiniuUploadResps);
                startPosting(forumEntity, data.getBundleExtra("extra_result_bundle"), data.getParcelableExtra("extra_album"));
            } else if (requestCode == 2) {
                ForumEntity forumEntity = new ForumEntity();
                forumEntity.setType(3);
                List<SelectedResult> ms1 = ImagePicker.getResults(data);
                if (ms1 != null && ms1.size() > 0) {
                    forumEntity.setVideo(ms1.get(0).getUri());
                }
                List<Uri> ms = Matisse.obtainResult(data);
                if (ms != null && ms.size() > 0) {
                    Uri mSelected = ms.get(0);
                    forumEntity.setVideoUri(mSelected.toString());
                }
                postForum(forumEntity);
            }

        }
    }

    /**
     * Binds the views, derives pageTag, then updates the hint and starts loading the tabs.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), 2131493315, null);
        ButterKnife.bind(this, view);
        Bundle arg = getArguments();
        if (arg != null) {
            // getString returns null when "r" is missing, and string concatenation turns that into
            // "null...xinyuHome".
            pageTag = arg.getString("r") + "..." + pageTag;
        }
        if (TextUtils.isEmpty(pageTag)) {
            pageTag = "xinyuHome";
        }
        updateMsgHint();
        refreshData();
        return view;
    }

    /**
     * Undoes what onActivityCreated and onViewCreated set up. All steps share one try, so an
     * exception in one skips the ones after it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (clXinyuBottomTip != null) {
                clXinyuBottomTip.removeCallbacks(hideTipRunnable);
            }
            EventTracker.removeObserver2(ChatWelfareResp.class, "ChatWelfareResp", welfareObserver);
            de.greenrobot.event.EventBus.getDefault().unregister(this);
            getActivity().unregisterReceiver(loginReceiver);
            EventBus.getDefault().unregister(this);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The greenrobot bus delivers BaseResp events to this method by its onEvent name. Post-count
     * updates go to the forum page, post success or failure reloads its list, and an answered
     * question refreshes the red dot.
     */
    public void onEvent(BaseResp resp) {
        new StringBuilder().append("onEvent: ").append(resp.getJson());
        if (ResponseUtils.isMatchingResp(resp, "POST_COUNT_UPDATE")) {
            try {
                hotPostFragment.updatePostCount(resp.getJson());
            } catch (Exception e) {
            }
        } else if (ResponseUtils.isMatchingResp(resp, "updatepost")) {
            if (hotPostFragment != null) {
                hotPostFragment.loadForums();
            }
        } else if (ResponseUtils.isMatchingResp(resp, "UPDATEPOST_FAIL")) {
            if (hotPostFragment != null) {
                hotPostFragment.loadForums();
            }
        } else if (ResponseUtils.isMatchingResp(resp, "BE_ANSWERED")) {
            updateRedDot();
        }
    }

    /**
     * Becoming visible again refetches the tip data, as onResume does.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshTipDelayed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshTipDelayed();
    }

    /**
     * The initial load is posted to a Handler so it runs after this callback returns. Observers
     * for the splash event and the shared welfare value are added each time the view is created.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (firstLoad) {
            firstLoad = false;
            new Handler().post(() -> initialLoad());
        }
        EventTracker.observeStringWithOwner("show_splash_view", this, (it) -> onSplashViewShown(it));
        EventTracker.observeForever2(ChatWelfareResp.class, "ChatWelfareResp", welfareObserver);
    }

    /**
     * Delivered by the simple event bus for this tag; it reloads banners for the last selected
     * page.
     */
    @Subscriber(tag = "refresh_accept_xin_yu_question")
    public void refreshServiceData(int event) {
        loadActivityBanners(currentPage);
    }

    /**
     * Retry button on the offline layout, which loadForumTabs shows when the tab request fails.
     */
    @OnClick
    public void retryInternet() {
        refreshData();
    }


    /**
     * Users who are not logged in are sent to login. Logged-in users for whom isVip() is false are
     * sent to phone registration with type 1, and only the rest see the post popup.
     */
    @OnClick
    public void showAction() {
        if (!isLoggedIn()) {
            showToast("请先登录");
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            startActivity(intent);
            return;
        }
        if (MyApplication.getInstance().isVip()) {
            showAddPopup();
        } else {
            showToast("根据国家规定，发帖需实名，请先绑定手机号");
            Intent intent = new Intent();
            intent.setClass(getActivity(), RegisterByPhoneActivity.class);
            intent.putExtra("type", 1);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivity(intent);
        }
    }

    /**
     * Builds the popup once and reuses it, so each tap toggles it. Its album, camera and text
     * items each dismiss it before acting.
     */
    private void showAddPopup() {
        if (popupWindow == null) {
            popupView = View.inflate(getActivity(), 2131494051, null);
            popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(true);
            popupView.setFocusableInTouchMode(true);
            popupView.setFocusable(true);
            popupView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                    }
                    // Returns false so the back key event continues to other handlers after the
                    // popup is dismissed.
                    return false;
                }
            });
            // 设置背景
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            popupAlbumItem = popupView.findViewById(R.id.popup_album_item);
            popupCameraItem = popupView.findViewById(R.id.popup_camera_item);
            popupPostItem = popupView.findViewById(R.id.popup_post_item);
            // Uses the same camera-then-media permission chain as the camera item, ending in the
            // image picker.
            popupAlbumItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    new PermissionDialog(getActivity()).requestCameraPermission((it) -> requestAlbum(it), () -> cameraRejected(), "相机权限使用说明", "帮您拍照用作附件", false);
                }

                private Unit requestAlbum(Boolean it) {
                    new PermissionDialog(getActivity()).requestMediaImagesPermission((granted) -> onAlbumGranted(granted), () -> albumRejected(), "相册权限使用说明", "帮您选取照片用作附件", false);
                    return null;
                }

                private Unit onAlbumGranted(Boolean it) {
                    XinyuHomeFragment.this.openImagePicker();
                    return null;
                }

                private Unit cameraRejected() {
                    return null;
                }

                private Unit albumRejected() {
                    return null;
                }
            });
            popupCameraItem.setOnClickListener(it -> onPopupCameraClick(it));
            popupPostItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    postTextForum();
                }
            });
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // On API 24 the popup is placed by hand just below the button. For example, with the
            // button at (100, 400) and 60 px tall it shows at (100, 460); other versions use
            // showAsDropDown.
            if (Build.VERSION.SDK_INT == 24) {
                int[] location = new int[2];
                ivAdd.getLocationOnScreen(location);
                int y = location[1];
                popupWindow.showAtLocation(ivAdd, Gravity.NO_GRAVITY, location[0], y + ivAdd.getHeight());
            } else {
                popupWindow.showAsDropDown(ivAdd, 0, 0);
            }
        }
    }

    /**
     * Updates this fragment's tip directly and also posts the response, so the welfare observer,
     * here and in other observers of the value, receives it. A null response or an error leaves
     * the tip unchanged.
     */
    public void loadChatWelfare() {
        BirthdayApi.getChatReward(new ApiCallback<ChatWelfareResp>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onComplete(int req_code, ChatWelfareResp resp) {
                if (resp == null) {
                    return;
                }
                updateBottomTip(resp);
                EventTracker.postValue(ChatWelfareResp.class,"ChatWelfareResp",resp);
            }

            @Override
            public void onException(BirthdayPlusException e) {

            }
        });
    }

    /**
     * Does nothing until onActivityCreated has created the ad manager. It requests "ask" and
     * "zixun" banners with the saved city, or an empty city, and then shows the banners for pos.
     */
    private void loadActivityBanners(final int pos) {
        if (getActivity() == null || floatingAdManager == null) return;
        //    静默获取数据
        CityEntity cityEntity = AppUtils2.getCityInfo(getActivity());
        if (cityEntity == null) cityEntity = new CityEntity();
        floatingAdManager.requestActivityDelayed(cityEntity, 0, new String[]{"ask", "zixun"},
                new ApiCallback<ActivityResp>() {
                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onComplete(int req_code, ActivityResp resp) {
                        if (getActivity() == null || getActivity().isFinishing() || resp == null) {
                            return;
                        }
                        activityResp = resp;
                        refreshFloatImages(pos);
                    }

                    @Override
                    public void onException(BirthdayPlusException e) {

                    }
                });
    }

    /**
     * Both outcomes dismiss the loading indicator. Success hides the offline layout, stores the
     * response in the static field and rebuilds the tabs; failure shows the offline layout.
     */
    private void loadForumTabs() {
        BirthdayApi.getXinyuTabs(new ApiCallback<ForumTabResp>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onComplete(int req_code, ForumTabResp resp) {
                XinyuHomeFragment.this.dismissLoading();
                if (getActivity() == null || getActivity().isFinishing() || resp == null) {
                    return;
                }
                noInternetLayout.setVisibility(View.GONE);
                XinyuHomeFragment.forumTabResp = resp;
                setupTabs(resp);
            }

            @Override
            public void onException(BirthdayPlusException e) {
                XinyuHomeFragment.this.dismissLoading();
                noInternetLayout.setVisibility(View.VISIBLE);
            }
        });
    }
}
