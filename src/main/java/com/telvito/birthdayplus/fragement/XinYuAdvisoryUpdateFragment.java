/*
 * Drives a pull-to-refresh list screen. Its header holds a tip bar, a banner carousel and a
 * horizontal recommend strip, and tabbed filter pages sit below. onCreateView binds the views and
 * joins EventBus; onActivityCreated then registers a broadcast receiver and event listeners,
 * builds the list and header, and posts loadPageData, which fetches banners and the filter
 * definition. The filter response's first item becomes the tabs, one AccompanyUpdateFragment per
 * option, and the later items fill static maps shared with the filter dialog. A popup anchored to
 * a host-supplied view holds a switch whose state is posted when the popup closes.
 */
package com.telvito.birthdayplus.fragement;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;

import callback.ApiCallback;

import com.aspsine.irecyclerview.IRecyclerView;
import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.AccompanyFollowActivity;
import com.telvito.birthdayplus.AccompanyHistoryActivity;
import com.telvito.birthdayplus.HomepageActivity;
import com.telvito.birthdayplus.LoginActivity;
import com.telvito.birthdayplus.MessageCenterActivity;
import com.telvito.birthdayplus.adapter.AdvisoryPageAdapter;
import com.telvito.birthdayplus.api.AccompanyChatUpdateResp;
import com.telvito.birthdayplus.api.AdvisorySiftResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.ChatWelfareResp;
import com.telvito.birthdayplus.api.MissChatResp;
import com.telvito.birthdayplus.api.NotifyBannerResp;
import com.telvito.birthdayplus.homeComponents.SlideComponents;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.DensityUtil;
import com.telvito.birthdayplus.utils.BannerController;
import com.telvito.birthdayplus.utils.EventTracker;
import com.telvito.birthdayplus.view.FavouriteRefreshHeaderView;
import com.telvito.birthdayplus.view.MyAutoSwitchPager;
import com.telvito.birthdayplus.view.TextSelectStylePagerTitleView;
import com.ruffian.library.widget.RLinearLayout;

import adapter.CommentAudioAdapter;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Unit;

import app.forum.AccompanyChatItem2;
import app.forum.TokenInfo;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import com.zyyoona7.popup.EasyPopup;

import ui.popup.AnchoredPopup;
import ui.popup.HtmlTextUtils;

import app.buddies.TokenManager;

/**
 * 咨询列表页：顶部 Banner、推荐关注列表与筛选分页
 */
public class XinYuAdvisoryUpdateFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    /**
     * One AccompanyUpdateFragment per tab, in the order of the first filter item's options;
     * onSiftClick and the refresh path index it with the pager's current item, so it must stay in
     * step with the adapter.
     */
    ArrayList<Fragment> pageFragments = new ArrayList<>();
    @BindView(2131300140)
    ViewPager mViewPager;
    @BindView(2131298116)
    MagicIndicator magicIndicator;
    @BindView(2131301000)
    IRecyclerView recyclerView;
    @BindView(2131301100)
    TextView tv_select_text;
    @BindView(2131300382)
    TextView tv_sift;
    /**
     * Created lazily by showSiftPopup on first use and reused afterwards.
     */
    private AnchoredPopup accompanyPopup;
    private View popupContentView;
    private Activity hostActivity;
    private View anchorView;
    /**
     * Switch state shown in the popup: true draws the icon opaque with 开 at offset 0, false fades
     * the icon and shifts the text 40dp left; it is posted as 1 or 0 when the popup closes.
     */
    private boolean siftExpanded = true;
    private View headerView;
    private RLinearLayout tipLayout;
    private TextView tipText;
    private LinearLayout avatarRow;
    private TextView tipMinutesText;
    private LinearLayout bannerLayout;
    private RelativeLayout bannerContainer;
    private MyAutoSwitchPager bannerPager;
    private LinearLayout bannerIndicatorLayout;
    private View bannerDivider;
    private ConstraintLayout recommendContainer;
    private RecyclerView recommendList;
    private AdvisoryPageAdapter advisoryPageAdapter;
    /**
     * The login action reloads the whole page only when the user is now logged in, while the
     * update action rebuilds every filter tab, because loadSiftData(false) never takes its
     * reload-current-page branch.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.telvito.login") && isLogin()) {
                refreshAfterLogin();
            } else if (intent.getAction().equals("com.telvito.updateaccompany")) {
                loadSiftData(false);
            }
        }
    };
    /**
     * Fed through EventTracker once registerBusListeners has run; responses are ignored until the
     * header has been inflated.
     */
    private Observer<ChatWelfareResp> observerChatWelfareResp = new Observer<ChatWelfareResp>() {
        public void onChanged(@Nullable ChatWelfareResp chatWelfareResp) {
            if (headerView != null && chatWelfareResp != null) {
                // Whole minutes only: 125 free seconds show as 2 minutes, while 59 seconds give 0
                // and hide the tip bar instead.
                if (chatWelfareResp.getFreeSeconds() / 60 > 0) {
                    tipMinutesText.setVisibility(View.GONE);
                    tipLayout.setVisibility(View.VISIBLE);
                    tipText.setText("剩余免费连麦时长：" + (chatWelfareResp.getFreeSeconds() / 60) + "分钟");
                    tipText.setGravity(Gravity.CENTER);
                    return;
                }
                tipLayout.setVisibility(View.GONE);
            }
        }
    };
    private RecommendAdapter recommendAdapter;
    private List<String> siftTabTitles = new ArrayList<>();
    private View siftDividerView;
    private RelativeLayout siftContainer;
    private TextView siftNameText;
    private RelativeLayout siftToggleLayout;
    private ImageView siftToggleIcon;
    private TextView siftToggleText;
    private View siftHintView;
    private RelativeLayout siftBottomLayout;
    private RelativeLayout siftTopLayout;
    private BannerController bannerHelper;
    /**
     * Last filter definition received; setupSiftPages and onSiftClick read item 0's options by tab
     * position.
     */
    AdvisorySiftResp advisorySift;
    /**
     * Default value per filter dimension, keyed by alias. It is replaced on every non-empty filter
     * response and, being static, is shared with the filter dialog.
     */
    public static Map<String, Integer> siftTypeIndexes = null;
    /**
     * Values chosen in the filter dialog. Being static, it outlives this fragment; onSiftClick
     * reads it back to build the summary text.
     */
    public static Map<String, String> selectedSiftValues = new HashMap<>();

    /**
     * Banners and filters load independently and may finish in either order; the popup call passes
     * false, so the popup opens only from setActivityAndAnchor.
     */
    private void loadPageData() {
        loadBanners();
        loadSiftData(false);
        maybeShowSiftPopup(false);
    }

    /**
     * With isRefresh true and pages already built, only the current page reloads with its tab
     * value. Otherwise the tabs are rebuilt from the response. The refresh spinner stops on a
     * completed response that passes the early checks, or on an exception.
     */
    private void loadSiftData(final boolean isRefresh) {
        BirthdayApi.getExpertFilter(new ApiCallback<AdvisorySiftResp>() {
            public void onComplete(int tag, AdvisorySiftResp advisorySiftResp) {
                // 检查Fragment状态
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                // 检查返回数据
                if (advisorySiftResp == null) {
                    return;
                }

                advisorySift = advisorySiftResp;
                if (advisorySiftResp.getItems() != null && !advisorySift.getItems().isEmpty()) {   //添加筛选条件
                    siftTypeIndexes = new HashMap<>();
                    for (int i = 0; i < advisorySift.getItems().size(); i++) {
                        // Item 0 is the tab dimension and is skipped; each later item maps its
                        // alias to its first option's value, so items [tabs, city, price] produce
                        // two entries.
                        if (i <= 0) continue;
                        siftTypeIndexes.put(advisorySift.getItems().get(i).getAlias(), advisorySift.getItems().get(i).getOptions().get(0).getValue());
                    }
                }
                // Refresh keeps the existing pages and clears the summary text, since the reload
                // below uses only the tab value.
                if (isRefresh && !pageFragments.isEmpty()) {
                    tv_select_text.setText("");
                    tv_select_text.setVisibility(View.GONE);
                    ((AccompanyUpdateFragment) pageFragments.get(mViewPager.getCurrentItem())).reloadFromPage(advisorySiftResp.getItems().get(0).getOptions().get(mViewPager.getCurrentItem()).getValue());
                } else if (advisorySiftResp.getItems().size() > 1) {
                    magicIndicator.setVisibility(View.VISIBLE);
                    tv_sift.setVisibility(View.VISIBLE);
                    // Tab titles are the names of the first item's options, one tab per option, in
                    // order.
                    siftTabTitles.clear();
                    for (int i = 0; i < advisorySiftResp.getItems().get(0).getOptions().size(); i++) {
                        siftTabTitles.add(advisorySiftResp.getItems().get(0).getOptions().get(i).getName());
                    }
                    setupSiftPages();
                    bindSiftClick();
                } else {
                    // With at most one item there are no extra filters: an empty title list builds
                    // zero pages, and the tab bar and filter button are hidden.
                    siftTabTitles.clear();
                    setupSiftPages();
                    magicIndicator.setVisibility(View.GONE);
                    tv_sift.setVisibility(View.GONE);
                }

                recyclerView.setRefreshing(false);
            }

            public void onException(BirthdayPlusException baseException) {
                recyclerView.setRefreshing(false);
            }

            public void onPreExecute() {
            }
        });
    }

    /**
     * Tears down and rebuilds the pager. It clears the summary text and page list and creates one
     * page per title, each carrying the matching option value of item 0. It then attaches a fresh
     * adapter and indicator and returns to tab 0. siftTabTitles must be filled first and be no
     * longer than item 0's options.
     */
    private void setupSiftPages() {
        tv_select_text.setText("");
        tv_select_text.setVisibility(View.GONE);
        pageFragments.clear();
        magicIndicator.removeAllViews();
        advisoryPageAdapter = null;
        // The limit equals the tab count, so every page stays attached once created instead of
        // being destroyed as the user swipes away.
        mViewPager.setOffscreenPageLimit(siftTabTitles.size());
        for (int index = 0; index < siftTabTitles.size(); index++) {
            AccompanyUpdateFragment updateFragment = new AccompanyUpdateFragment(this, advisorySift.getItems().get(0).getOptions().get(index).getValue());
            pageFragments.add(updateFragment);
        }
        advisoryPageAdapter = new AdvisoryPageAdapter(getContext(),getChildFragmentManager(), 1, pageFragments);
        mViewPager.setAdapter(advisoryPageAdapter);
        setupMagicIndicator();
        // Binding after the navigator is set lets the tabs follow pager scrolls and selections.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, mViewPager);
        mViewPager.setCurrentItem(0);
    }

    private void bindSiftClick() {
        tv_sift.setOnClickListener(this::onSiftClick);
    }

    /**
     * Opens the filter dialog with the current definition and both static maps. When the dialog
     * calls back, the listener rewrites the summary text from selectedSiftValues and reloads the
     * current page.
     */
    private void onSiftClick(View view) {
        HtmlTextUtils.showAdvisoryDialog(getActivity(), advisorySift, siftTypeIndexes, selectedSiftValues, getActivity().getSupportFragmentManager(), new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                if (selectedSiftValues != null && selectedSiftValues.size() > 0) {
                    StringBuffer buffer = new StringBuffer();
                    buffer.append("展示 ");

                    for (String key : selectedSiftValues.keySet()) {
                        buffer.append(selectedSiftValues.get(key) + "、");
                        System.out.println("key值：" + key + " value值：" + selectedSiftValues.get(key));
                    }
                    // Drops the trailing separator: values A and B give 展示 A、B、, which is trimmed
                    // to 展示 A、B before the suffix is added. Order follows HashMap iteration, not
                    // selection order.
                    buffer.replace(buffer.length() - 1, buffer.length(), "");
                    buffer.append(" 的筛选结果");
                    tv_select_text.setText(buffer.toString());
                    tv_select_text.setVisibility(View.VISIBLE);
                } else {
                    tv_select_text.setVisibility(View.GONE);
                }
                AccompanyUpdateFragment accompanyUpdateFragment = ((AccompanyUpdateFragment) pageFragments.get(mViewPager.getCurrentItem()));
                accompanyUpdateFragment.reloadFromPage(advisorySift.getItems().get(0).getOptions().get(mViewPager.getCurrentItem()).getValue());
                // After the reload, every page whose initialized flag is set has it cleared,
                // including the current one.
                for (int i = 0; i < pageFragments.size(); i++) {
                    if (((AccompanyUpdateFragment) pageFragments.get(i)).getInitialized()) {
                        ((AccompanyUpdateFragment) pageFragments.get(i)).setInitialized(false);
                    }
                }
            }
        });
    }



    /**
     * Non-adjust mode lays tabs out at their own width, so the row can scroll. Each title click
     * goes through selectPage, and the underline has a fixed 36dp by 3dp size in the same colour
     * as the selected text.
     */
    private void setupMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return siftTabTitles == null ? 0 : siftTabTitles.size();
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(DensityUtil.dpToPx(36));
                indicator.setLineHeight(DensityUtil.dpToPx(3));
                indicator.setRoundRadius(DensityUtil.dpToPx(2));
                indicator.setColors(context.getResources().getColor(2131100001));
                return indicator;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, int index) {
                TextSelectStylePagerTitleView titleView = new TextSelectStylePagerTitleView(context);
                titleView.setNormalColor(context.getResources().getColor(2131100030));
                int padding = DensityUtil.dpToPx(10);
                titleView.setPadding(padding, 0, padding, 0);
                titleView.setNormalTextSize(14);
                titleView.setNormalTextStyle(2131886619);
                titleView.setSelectTextSize(14);
                titleView.setSelectTextStyle(2131886618);
                titleView.setSelectedColor(context.getResources().getColor(2131100001));
                titleView.setText(siftTabTitles.get(index));
                titleView.setOnClickListener(v -> {
                    selectPage(index, v);
                });
                return titleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
    }

    private void selectPage(int index, View view) {
        mViewPager.setCurrentItem(index);
    }

    /**
     * Skipped when the activity is missing or finishing. It subscribes to the free-time response
     * and to two login-state channels, whose handlers are below.
     */
    @RequiresApi(api = 19)
    private void registerBusListeners() {
        if (getActivity() == null) return;
        if (getActivity().isFinishing()) return;

        EventTracker.observe(ChatWelfareResp.class, "ChatWelfareResp", this, observerChatWelfareResp);
        EventTracker.subscribe(String.class, "agora_is_online", this, state -> {
            return handleLogoutState(state);
        });
        EventTracker.subscribe(String.class, "rtm_loging", this, stateCode -> {
            return handleLoginSuccess(stateCode);
        });
    }

    /**
     * Shows the signed-in-elsewhere message in the tip bar and hides the avatars and minutes text;
     * any other state is ignored. It returns null to fit the Kotlin Unit return type of the
     * subscriber.
     */
    private Unit handleLogoutState(String state) {
        if (Objects.equals(state, "agora_is_logout") && headerView != null) {
            if (tipLayout != null) tipLayout.setVisibility(View.VISIBLE);
            if (tipText != null) tipText.setText("账号已在其他设备登录");
            if (avatarRow != null) avatarRow.setVisibility(View.GONE);
            if (tipMinutesText != null) tipMinutesText.setVisibility(View.GONE);
        }
        return null;
    }

    /**
     * Only the exact success code hides the tip and refreshes the parent home fragment.
     */
    private Unit handleLoginSuccess(String state) {
        if (state != null && state.equals("rtm_loging_success")) {
            if (tipLayout != null) tipLayout.setVisibility(View.GONE);
            refreshParentHome();
        }
        return null;
    }

    /**
     * Runs when the popup reports an item event and does nothing before showSiftPopup has created
     * the popup. It hides the hint, the container and the top and bottom sections. It then snaps
     * the switch to siftExpanded without animation, using the same end values as the expand and
     * collapse animations.
     */
    private void bindPopupViews() {
        if (popupContentView == null || accompanyPopup == null) return;
        siftNameText = popupContentView.findViewById(2131300388);
        siftToggleLayout = popupContentView.findViewById(2131299727);
        siftToggleIcon = popupContentView.findViewById(2131297916);
        siftToggleText = popupContentView.findViewById(2131300724);
        siftHintView = popupContentView.findViewById(2131300991);
        siftContainer = popupContentView.findViewById(2131300990);
        LinearLayout popupRootLayout = popupContentView.findViewById(R.id.rootLayout);
        TextView tv_sift_content = popupContentView.findViewById(2131300429);
        siftDividerView = popupContentView.findViewById(2131300992);
        siftBottomLayout = popupContentView.findViewById(2131299356);
        siftTopLayout = popupContentView.findViewById(2131299367);


        // Tapping the name opens the history screen and then closes the popup.
        siftNameText.setOnClickListener(this::openAccompanyHistory);
        siftHintView.setVisibility(View.GONE);
        siftContainer.setVisibility(View.GONE);
        siftTopLayout.setVisibility(View.GONE);
        siftBottomLayout.setVisibility(View.GONE);

        siftToggleLayout.setOnClickListener(this::onSiftToggleClick);
        if (siftExpanded) {
            siftToggleIcon.setAlpha(1f);
            siftToggleText.setText("开");
            siftToggleText.setTranslationX(0);
        } else {
            siftToggleIcon.setAlpha(0f);
            siftToggleText.setText("关");
            // -40dp is the offset collapseSiftPanel animates to, so a rebind shows the collapsed
            // switch where the animation left it.
            siftToggleText.setTranslationX(-AppConfig.dipToPx(hostActivity, 40));
        }
    }

    private void openAccompanyHistory(View v) {
        Intent intent = new Intent();
        intent.setClass(hostActivity, AccompanyHistoryActivity.class);
        hostActivity.startActivity(intent);
        accompanyPopup.dismiss();
    }

    /**
     * Flips the state first and then animates toward it; the server learns the new value only when
     * the popup is dismissed.
     */
    private void onSiftToggleClick(View v) {
        siftExpanded = !siftExpanded;
        if (siftExpanded) {
            expandSiftPanel();
        } else {
            collapseSiftPanel();
        }
    }

    /**
     * Opens the message center as single-top with a source extra; this is the tip bar's click
     * target once a missed-chat event arrives.
     */
    private void openMessageCenter(View view) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), MessageCenterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("from", "accompanyFragment");
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(intent);
    }

    private void onPopupItemClick(View view, EasyPopup builder) {
        bindPopupViews();
    }

    private void onPopupDismissed() {
        postSwitchState(siftExpanded ? 1 : 0);
    }

    private void refreshAllContent() {
        refreshParentHome();
        loadAccompanyChatList();
    }

    /**
     * Animates from the views' current translation and alpha rather than from fixed values, so a
     * toggle during a running animation continues from where the views are. The 开 label is set
     * only when the 150ms run ends.
     */
    private void expandSiftPanel() {
        ObjectAnimator translateAnim = ObjectAnimator.ofFloat(siftToggleText, "translationX", new float[]{siftToggleText.getTranslationX(), 0});
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(siftToggleIcon, "alpha", new float[]{siftToggleIcon.getAlpha(), 1});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translateAnim, alphaAnim);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(150).start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
                siftToggleText.setText("开");
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * The callback is null, so neither success nor failure of the status request is seen here.
     */
    private void postSwitchState(int status) {
        BirthdayApi.setChatStatus(status, null);
    }

    /**
     * Shows at most three avatars as 20dp circles. Each one after the first gets a -10dp left
     * margin, so neighbours overlap by half. Null or empty input hides the row, and old children
     * are removed first so repeated events don't stack.
     */
    private void showAvatarPreview(ArrayList<String> avatars) {
        if (avatars == null || avatars.size() <= 0) {
            avatarRow.setVisibility(View.GONE);
            return;
        }

        avatarRow.setVisibility(View.VISIBLE);
        avatarRow.removeAllViews();
        // Stops at three or at the list end: two avatars give two circles, five give three.
        for (int i = 0; i < 3 && i <= avatars.size() - 1; i++) {
            CircleImageView imageView = new CircleImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.width = AppConfig.dipToPx(getActivity(), 20);
            params.height = AppConfig.dipToPx(getActivity(), 20);
            if (i > 0) {
                params.leftMargin = -AppConfig.dipToPx(getActivity(), 10);
            } else {
                params.leftMargin = 0;
            }
            Glide.with(this).load(avatars.get(i)).into(imageView);
            imageView.setLayoutParams(params);
            avatarRow.addView(imageView);
        }
    }

    /**
     * Inflates the header once and keeps its views in fields, then attaches it only when the
     * list's header container is empty, so repeated calls add nothing. The recommend strip gets
     * its horizontal layout manager and its single adapter here.
     */
    private void ensureHeaderView() {
        if (headerView == null) {
            headerView = View.inflate(getActivity(), 2131493362, null);
            tipLayout = headerView.findViewById(2131296583);
            tipText = headerView.findViewById(R.id.tv_tip);
            avatarRow = headerView.findViewById(2131296544);
            tipMinutesText = headerView.findViewById(2131300364);
            bannerLayout = headerView.findViewById(2131296569);
            bannerContainer = headerView.findViewById(2131297822);
            bannerPager = headerView.findViewById(2131296568);
            bannerIndicatorLayout = headerView.findViewById(2131297749);
            bannerDivider = headerView.findViewById(R.id.divider);
            recommendContainer = headerView.findViewById(2131297469);
            recommendList = headerView.findViewById(2131298311);
            TextView tv_match = headerView.findViewById(R.id.tv_follow);
            LinearLayout matchLayout = headerView.findViewById(2131298476);
            TextView countText = headerView.findViewById(2131300141);
            TextView tv_name = headerView.findViewById(R.id.tv_title);
            CircleImageView iv_left = headerView.findViewById(2131296553);
            CircleImageView iv_middle = headerView.findViewById(2131296555);
            CircleImageView iv_right = headerView.findViewById(2131296554);
            RelativeLayout view_split = headerView.findViewById(2131299380);

            LinearLayoutManager llm_chat = new LinearLayoutManager(getActivity());
            llm_chat.setOrientation(LinearLayoutManager.HORIZONTAL);
            recommendList.setLayoutManager(llm_chat);
            recommendAdapter = new RecommendAdapter();
            recommendList.setAdapter(recommendAdapter);
        }

        // A view cannot be added while it still has a parent, so any old parent is cleared before
        // the header is re-added.
        if (recyclerView.getHeaderContainer().getChildCount() == 0) {
            if (headerView.getParent() != null) {
                ((LinearLayout) headerView.getParent()).removeAllViews();
            }
            recyclerView.getHeaderContainer().removeAllViews();
            recyclerView.addHeaderView(headerView);
        }
    }

    /**
     * Sets up a vertical list with an 80dp custom refresh header; this fragment handles refresh
     * and load-more. It must run after the ButterKnife binding in onCreateView, because it uses
     * recyclerView and then calls ensureHeaderView.
     */
    private void setupRecyclerView() {
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        RelativeLayout header = new FavouriteRefreshHeaderView(getActivity());
        header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppConfig.dipToPx(getActivity(), 80.0f)));
        recyclerView.setRefreshHeaderView(header);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        recyclerView.setIAdapter(new CommentAudioAdapter(getActivity()));
        ensureHeaderView();
    }

    /**
     * Builds the popup once, inflating it with hostActivity, so setActivityAndAnchor must have
     * supplied the activity and anchor first. Later calls reuse the popup and show it at the
     * anchor with a -10dp vertical offset.
     */
    private void showSiftPopup() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (accompanyPopup == null) {
            popupContentView = View.inflate(hostActivity, 2131494053, null);
            accompanyPopup = AnchoredPopup.FACTORY.create(getActivity(), popupContentView).setItemListener((view, builder) -> {
                onPopupItemClick(view, builder);
            }).setOnDismissListener(() -> {
                onPopupDismissed();
            });
        }
        accompanyPopup.showAt(anchorView, 0, -AppConfig.dipToPx(getActivity(), 10.0f));
    }

    /**
     * Mirror of expandSiftPanel: the text slides from its current offset to -40dp while the icon
     * fades to 0, and 关 is set when the 150ms run ends.
     */
    private void collapseSiftPanel() {
        ObjectAnimator textAnim = ObjectAnimator.ofFloat(siftToggleText, "translationX", new float[]{siftToggleText.getTranslationX(), -AppConfig.dipToPx(getActivity(), 40)});
        ObjectAnimator iconAnim = ObjectAnimator.ofFloat(siftToggleIcon, "alpha", new float[]{siftToggleIcon.getAlpha(), 0});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(textAnim, iconAnim);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(150).start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
                siftToggleText.setText("关");
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Two-step request: first obtain a token, then fetch the chat banners with it. Each step
     * re-checks that the activity is still alive, and errors at either step are dropped, leaving
     * the banner as it was.
     */
    private void loadBanners() {
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onSuccess(TokenInfo tokenInfo) {
                // 确保activity有效才继续执行Api请求
                if (getActivity() == null) return;
                if (getActivity().isFinishing()) return;
                if (tokenInfo == null) return;

                BirthdayApi.getNotifyBanner(tokenInfo.getToken(), tokenInfo.getRefreshToken(), "chat", new ApiCallback<NotifyBannerResp>() {
                    public void onComplete(int tag, NotifyBannerResp notifyBannerResp) {
                        if (getActivity() == null) return;
                        if (getActivity().isFinishing()) return;
                        if (notifyBannerResp == null) return;
                        // An empty banner list hides the whole banner block.
                        if (notifyBannerResp.getBanners().size() <= 0) {
                            bannerLayout.setVisibility(View.GONE);
                            return;
                        }
                        for (int i = 0; i < notifyBannerResp.getBanners().size(); i++) {
                            // Each banner URI goes through bindSrcToUri with this page's source
                            // tag before binding.
                            notifyBannerResp.getBanners().get(i).setUri(AppConfig.bindSrcToUri(notifyBannerResp.getBanners().get(i).getUri(), "xinyuZiXunBanner"));
                        }
                        // The controller is created on the first successful load and reused
                        // afterwards.
                        if (bannerHelper == null) {
                            bannerHelper = new BannerController(getActivity(), false);
                            bannerHelper.setBannerType(1);
                        }
                        bannerLayout.setVisibility(View.VISIBLE);
                        bannerContainer.setVisibility(View.VISIBLE);
                        bannerDivider.setVisibility(View.GONE);
                        SlideComponents.SlideData slideData = new SlideComponents().new SlideData();
                        // Height scales the screen width minus a 40dp inset by the server ratio:
                        // with 960 left after the inset and a ratio of 0.5, 480 is passed to
                        // dimensionToPx.
                        float height = (getScreenWidth() - AppConfig.dipToPx(getActivity(), 40.0f)) * new Double(notifyBannerResp.getRatio()).floatValue();
                        slideData.setHeight(AppConfig.dimensionToPx(getActivity(), height));
                        slideData.setBanners(notifyBannerResp.getBanners());
                        bannerHelper.bind(0, bannerContainer, bannerPager, bannerIndicatorLayout, slideData);
                    }

                    public void onException(BirthdayPlusException baseException) {
                    }

                    public void onPreExecute() {
                    }
                });
            }

            @Override
            public void onError(BirthdayPlusException baseException) {
            }

            @Override
            public void onPre() {

            }
        });

    }

    public static XinYuAdvisoryUpdateFragment newInstance() {
        return new XinYuAdvisoryUpdateFragment();
    }

    /**
     * Caches the views that RecommendAdapter binds for each strip entry.
     */
    class RecommendViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatarView;
        TextView tagText;
        ImageView verifiedIcon;
        TextView nameText;
        TextView followMoreText;

        RecommendViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            tagText = itemView.findViewById(2131296799);
            verifiedIcon = itemView.findViewById(R.id.iv_v);
            nameText = itemView.findViewById(R.id.tv_name);
            followMoreText = itemView.findViewById(2131300107);
            RelativeLayout splitView = itemView.findViewById(2131297818);
        }
    }

    /**
     * Feeds the horizontal recommend strip: up to ten real entries, plus an eleventh row that
     * opens the follow list when more than ten were loaded.
     */
    class RecommendAdapter extends RecyclerView.Adapter<RecommendViewHolder> {
        private ArrayList<AccompanyChatItem2> items = new ArrayList<>();

        @Override
        public void onBindViewHolder(RecommendViewHolder holder, int position) {
            // 超过 10 个时，第 11 项显示为“查看更多关注”入口
            if (position >= 10) {
                holder.avatarView.setVisibility(View.GONE);
                holder.tagText.setVisibility(View.GONE);
                holder.nameText.setVisibility(View.GONE);
                holder.followMoreText.setVisibility(View.VISIBLE);
                holder.verifiedIcon.setVisibility(View.GONE);
                holder.followMoreText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), AccompanyFollowActivity.class);
                        intent.putExtra("r", "xinyuZixunRecommend");
                        startActivity(intent);
                    }
                });
                return;
            }

            // Visibility is reset for each view because holders are reused and may come from the
            // more-entry row, which hid them.
            AccompanyChatItem2 item = items.get(position);
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.tagText.setVisibility(View.VISIBLE);
            holder.nameText.setVisibility(View.VISIBLE);
            holder.followMoreText.setVisibility(View.GONE);
            holder.nameText.setText(item.getNickname());
            Glide.with(getActivity()).load(item.getAvatar()).placeholder(2131231316).into(holder.avatarView);
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openHomepage(String.valueOf(item.getUid()));
                }
            });
            // An empty or null tag hides the label.
            if (TextUtils.isEmpty(item.getTag())) {
                holder.tagText.setText("");
                holder.tagText.setVisibility(View.GONE);
            } else {
                holder.tagText.setText(item.getTag());
                holder.tagText.setVisibility(View.VISIBLE);
            }
            // Tapping the tag opens the item's URI with a source tag, or falls back to
            // goLoginForItem when the item has no URI.
            holder.tagText.setOnClickListener(v -> {
                onRecommendItemClick(item, v);
            });
            if (!TextUtils.isEmpty(item.getBadge())) {
                Glide.with(getActivity()).load(item.getBadge()).into(holder.verifiedIcon);
                holder.verifiedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.verifiedIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecommendViewHolder(View.inflate(getActivity(), 2131493461, null));
        }

        /**
         * Replaces the list wholesale; a null response leaves the current items unchanged.
         */
        public void setItems(AccompanyChatUpdateResp resp) {
            if (resp == null) return;
            items.clear();
            notifyDataSetChanged();
            items.addAll(resp.getUpdates());
            notifyDataSetChanged();
        }

        private void onRecommendItemClick(AccompanyChatItem2 item, View v) {
            if (!TextUtils.isEmpty(item.getUri())) {
                AppConfig.openUri(getActivity(), AppConfig.bindSrcToUri(item.getUri(), "xinyuZiXunRecommend"));
            } else {
                goLoginForItem(item);
            }
        }

        @Override
        public int getItemCount() {
            // Caps the row count at 11: 12 items give 11 rows with row 10 as the more entry, while
            // exactly 10 items give 10 rows and no entry.
            return items.size() > 10 ? 11 : items.size();
        }
    }
    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
        loadSiftData(true);
       loadAccompanyChatList();
        refreshParentHome();
    }

    /**
     * Hides the strip when the response has no updates; the adapter is filled only once
     * ensureHeaderView has created it.
     */
    private void loadAccompanyChatList() {
        BirthdayApi.getAllMyFocusList(0, 0, 11, new ApiCallback<AccompanyChatUpdateResp>() {
            public void onComplete(int tag, AccompanyChatUpdateResp chatUpdateResp) {
                if (getActivity() == null) return;
                if (getActivity().isFinishing()) return;
                if (chatUpdateResp == null) return;

                if (chatUpdateResp.getUpdates().size() > 0) {
                    recommendContainer.setVisibility(View.VISIBLE);
                    if (recommendAdapter != null) {
                        recommendAdapter.setItems(chatUpdateResp);
                    }
                } else {
                    recommendContainer.setVisibility(View.GONE);
                }
            }

            public void onException(BirthdayPlusException baseException) {
            }

            public void onPreExecute() {
            }
        });
    }

    @Override
    public String getR() {
        return "xinyuZixun";
    }

    private void openHomepage(String uid) {
        Intent intent = new Intent(getActivity(), HomepageActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("r", "xinyuZuxunRecommend");
        startActivity(intent);
    }

    /**
     * Acts only for a logged-out user, who gets a toast and the login screen; for a logged-in
     * user, a tag without a URI does nothing.
     */
    private void goLoginForItem(AccompanyChatItem2 item) {
        if (!isLogin()) {
            showToast("请先登录");
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Entry point for the host. It stores the activity used to inflate the popup and launch the
     * history screen, plus the view the popup anchors to, then shows the popup at once.
     */
    public void setActivityAndAnchor(Activity activity, View anchor) {
        this.hostActivity = activity;
        this.anchorView = anchor;
        maybeShowSiftPopup(true);
    }

    /**
     * The index is ignored; the refresh is posted to the pager's queue and skipped when the view
     * has not been bound.
     */
    public void onPageRefresh(int index) {
        if (mViewPager != null) {
            mViewPager.post(() -> refreshAllContent());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: register for broadcasts, build the list and header, start the event
        // listeners, then post the first data load.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.telvito.login");
        intentFilter.addAction("com.telvito.updateaccompany");

        // Registered on the activity, so it stays registered until onDestroy removes it.
        getActivity().registerReceiver(this.receiver, intentFilter);
        setupRecyclerView();
        if (Build.VERSION.SDK_INT >= 19) {
            registerBusListeners();
        }
        // Goes through a post rather than calling loadPageData directly, so the load runs after
        // the current message.
        refreshAfterLogin();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the only result handled, and it refreshes the parent home.
        if (requestCode == 1) {
            refreshParentHome();
        }
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binds the ButterKnife fields before anything else uses them and registers for EventBus
        // events such as MissChatResp; registration errors are printed and ignored.
        View inflaterView = inflater.inflate(2131493300, null);
        ButterKnife.bind(this, inflaterView);
        try {
            EventBus.getDefault().register(XinYuAdvisoryUpdateFragment.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inflaterView;
    }

    public void onDestroy() {
        // Undoes the EventBus and receiver registrations. Every exception is swallowed, including
        // one from a receiver that was never registered.
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(XinYuAdvisoryUpdateFragment.this);
            if (getActivity() == null) return;
            getActivity().unregisterReceiver(this.receiver);
        } catch (Exception e) {
        }
    }

    /**
     * With avatars, shows the left-aligned missed-chat tip with its minutes text and avatar
     * preview, and makes the bar open the message center; an empty avatar list hides the tip.
     * Nothing happens before the header exists.
     */
    public void onEvent(MissChatResp missChatResp) {
        if (headerView == null) return;
        if (missChatResp == null) return;
        if (missChatResp.getAvatars().size() <= 0) {
            tipLayout.setVisibility(View.GONE);
        } else {
            tipMinutesText.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.VISIBLE);
            tipText.setGravity(Gravity.LEFT);
            tipText.setText(missChatResp.getTip());
            showAvatarPreview(missChatResp.getAvatars());
            tipLayout.setOnClickListener(this::openMessageCenter);
        }
    }

    private void refreshParentHome() {
        // Runs only while attached, and treats the parent fragment as a XinyuHomeFragment.
        if (isAdded()) {
            ((XinyuHomeFragment) requireParentFragment()).refreshData();
        }
    }

    private void refreshAfterLogin() {
        // Does nothing before the view is bound; otherwise loadPageData is deferred through the
        // pager's queue.
        if (mViewPager != null) {
            mViewPager.post(() -> loadPageData());
        }
    }

    private void maybeShowSiftPopup(boolean delay) {
        // Only true shows the popup; loadPageData passes false, so its call has no effect.
        if (delay) {
            showSiftPopup();
        }
    }
}
