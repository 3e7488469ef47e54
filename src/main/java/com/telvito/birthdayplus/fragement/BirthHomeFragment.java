/*
 * Runs the birthday home screen: three child pages in a ViewPager with tabs, an add button that
 * opens an action popup menu, a subscription-manager button, and a floating promotion image.
 * onCreateView binds the views, then onActivityCreated builds the pages through setupTabs,
 * registers the login receiver and requests the floating image. setupTabs has to run first,
 * because it creates activityPopupManager and loadActivityPopup returns early without it. The
 * fragments list is shared by the adapter and the refresh helpers. lastRefreshTime is shared by
 * nextStep, onResume and shouldRefresh, so that switching back to this screen reloads the current
 * page at most about every six hours or when the day changes.
 */
package com.telvito.birthdayplus.fragement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.telvito.birthdayplus.AnniversaryListActivity;
import com.telvito.birthdayplus.DiceGameNewActivity;
import com.telvito.birthdayplus.LoginActivity;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.NewAddActivity;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.SubscriptionManager;
import com.telvito.birthdayplus.TarotDisabuseActivity;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.ActivityResp;
import com.telvito.birthdayplus.entity.CityEntity;
import com.telvito.birthdayplus.entity.FindActivity;
import com.telvito.birthdayplus.mvp.birthdayFind.view.BirthdayFindFragment;
import com.telvito.birthdayplus.service.BirthdaySyncHelper;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.http.GlobalHttpUtils;
import com.telvito.birthdayplus.utils.FloatingAdManager;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.EventTracker;

import callback.ApiCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;

import kotlin.Unit;

import ui.popup.AnchoredPopup;

import com.zyyoona7.popup.EasyPopup;

import app.device.DeviceInfo;

public class BirthHomeFragment extends BaseHomeFragment {
    @BindView(R.id.manager)
    LinearLayout manager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.add)
    ImageView ivAdd;
    @BindView(R.id.dot_add)
    ImageView dotAdd;
    @BindView(R.id.floating_icon)
    ImageView floatingIcon;
    @BindView(R.id.center_action_layout)
    LinearLayout centerActionLayout;
    private View rootView;
    private AnchoredPopup menuPopup;
    private View menuPopupView;
    private TextView addItem;
    private TextView anniversaryItem;
    private TextView tarotItem;
    private TextView diceItem;
    private boolean firstResume = true;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private FloatingAdManager activityPopupManager;

    @Override
    public void onPrepare() {
        super.onPrepare();
        if (viewPager != null) {
            // Index 1 is the second page, which setupTabs fills with BirthFragment.
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Forwards onLoad only to the child at the selected tab index. Each child must be a
        // BaseHomeFragment, or the cast throws ClassCastException.
        for (int i = 0; i < fragments.size(); i++) {
            if (tabLayout.getSelectedTabPosition() == i) {
                ((BaseHomeFragment) fragments.get(i)).onLoad();
            }
        }
    }

    private void refreshSelectedFragment() {
        for (int i = 0; i < fragments.size(); i++) {
            if (tabLayout.getSelectedTabPosition() == i) {
                ((BaseHomeFragment) fragments.get(i)).nextStep();
            }
        }
    }

    /**
     * Uses the pager's current item, while refreshSelectedFragment uses the tab selection. Any
     * exception is swallowed, including an index outside the list when the list is empty.
     */
    private void refreshCurrentFragment() {
        try {
            ((BaseHomeFragment) fragments.get(viewPager.getCurrentItem())).nextStep();
        } catch (Exception e) {
        }
    }

    @Override
    public void nextStep() {
        super.nextStep();

        refreshSelectedFragment();

        // A sub-index of -1 means no page was requested. A pending index is applied once and then
        // reset, so a later nextStep does not jump pages again.
        if (getSubIndex() != -1 && viewPager != null) {
            viewPager.setCurrentItem(getSubIndex());
            setSubIndex(-1);
        }

        try {
            // Syncs only while the host activity is alive. A failure is printed and does not stop
            // the refresh check below.
            if (getActivity() != null && !getActivity().isFinishing()) {
                BirthdaySyncHelper.syncPersons(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 首次初始化刷新时间
        if (lastRefreshTime == 0) {
            lastRefreshTime = System.currentTimeMillis();
        }
        // Because lastRefreshTime has just been set when it was zero, the first call compares the
        // current time with itself and does not refresh.
        if (shouldRefresh()) {
            refreshCurrentFragment();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Builds the pages and the adapter before a pending sub-index is applied, since
        // setCurrentItem needs the adapter.
        setupTabs();

        if (getSubIndex() != -1 && viewPager != null) {
            viewPager.setCurrentItem(getSubIndex());
            setSubIndex(-1);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.telvito.login");
        // Paired with unregisterReceiver in onDestroyView.
        getActivity().registerReceiver(loginReceiver, intentFilter);
        loadActivityPopup();
        if (MyApplication.getInstance().isAccountBound()) {
            manager.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the button's space in the layout, so the tabs do not shift.
            manager.setVisibility(View.INVISIBLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_birth_home, null);
        // Binding must come before the click listener, because manager is null until ButterKnife
        // assigns it.
        ButterKnife.bind(this, rootView);
        manager.setOnClickListener(this::openSubscriptionManager);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            try {
                // The catch covers the case where the receiver was never registered, which makes
                // unregisterReceiver throw.
                getActivity().unregisterReceiver(loginReceiver);
            } catch (Exception ignored) {
            }
        }
    }

    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only on the login action while isLoggedIn() holds. It hides the current icon on
            // the UI thread, then requests the floating image again, which may show a new one.
            if (intent.getAction().equals("com.telvito.login") && isLoggedIn()) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().runOnUiThread(this::hideFloatingIcon);
                }
                loadActivityPopup();
            }
        }

        private void hideFloatingIcon() {
            floatingIcon.setVisibility(View.GONE);
        }
    };

    private void loadActivityPopup() {
        // Returns early until setupTabs has created activityPopupManager.
        if (getActivity() == null || activityPopupManager == null) {
            return;
        }
        CityEntity cityEntity = AppUtils2.getCityInfo(getActivity());
        // With no stored city, an empty CityEntity is sent instead of skipping the request.
        if (cityEntity == null) {
            cityEntity = new CityEntity();
        }
        // Requests activities for the home and birth positions with a delay of 0. Errors and
        // pre-execute are ignored, so the icon keeps its current state on failure.
        activityPopupManager.requestActivityDelayed(cityEntity, 0, new String[]{"home", "birth"}, new ApiCallback<ActivityResp>() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onException(BirthdayPlusException e) {

            }

            @Override
            public void onComplete(int statusCode, ActivityResp resp) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Shows only the first birth activity, and nothing when that list is missing or
                // empty.
                if (resp == null || resp.getActivities("birth") == null || resp.getActivities("birth").size() == 0) {
                    return;
                }
                activityPopupManager.showFloatingImage((FindActivity) resp.getActivities("birth").get(0), floatingIcon, 1);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lastRefreshTime == 0) {
            lastRefreshTime = System.currentTimeMillis();
        }
        // Reloads both the floating image and the current page under the same six-hour and
        // day-change check as nextStep.
        if (shouldRefresh()) {
            loadActivityPopup();
            refreshCurrentFragment();
        }

        // The splash config query runs once for each fragment instance, on its first resume only.
        // Its Boolean result is discarded through ignoreGlobalResult.
        if (firstResume) {
            firstResume = false;
            GlobalHttpUtils.INSTANCE.querySplashConfig(requireActivity(), centerActionLayout, "birthday", BirthHomeFragment::ignoreGlobalResult);
        }
    }

    private static Unit ignoreGlobalResult(Boolean parsed) {
        return null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (rootView != null) {
            boolean visible = getUserVisibleHint();
        }
    }

    private long lastRefreshTime = 0;

    // True when the day of month changed or the hour differs by six or more
    private boolean shouldRefresh() {
        if (lastRefreshTime == 0) {
            return true;
        }
        // The current hour and day are read before the same Calendar is moved to lastRefreshTime,
        // so this order matters.
        Calendar calendar = Calendar.getInstance();
        int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
        int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.setTimeInMillis(lastRefreshTime);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Example: the last refresh was at 09:00 on the 5th. At 14:00 on the 5th, |9−14| = 5 < 6,
        // so there is no refresh. At 15:00 the difference is 6, so it refreshes and
        // lastRefreshTime moves to now.
        boolean refresh = !(nowDay == day && Math.abs(hour - nowHour) < 6);
        if (refresh) {
            lastRefreshTime = System.currentTimeMillis();
        }
        return refresh;
    }

    /**
     * Reads the outer fragments list live, so setupTabs must fill that list before the adapter is
     * set.
     */
    public class HomePagerAdapter extends FragmentPagerAdapter {
        private ArrayList<String> titles = new ArrayList<>();

        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
            initTitles();
        }

        public void initTitles() {
            titles.clear();
            // The titles are indexed by position and follow the page order in setupTabs: movement,
            // birth, find.
            titles.add("动态");
            titles.add("关心");
            titles.add("发现");
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    // TabLayout keeps its tab views in a private field, reached by reflection
    public static void setTabMargins(TabLayout tabs, final int leftDip, final int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        if (tabStrip == null) {
            return;
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 makes every tab share the strip width equally. The margins are
            // used as raw pixels, so callers pass converted values, as setupTabs does with 25dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = leftDip;
            params.rightMargin = rightDip;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    private void onAddClick(View v) {
        // Without a bound account, the user sees a toast and goes to LoginActivity instead of the
        // menu.
        if (!MyApplication.getInstance().isAccountBound()) {
            Toast.makeText(v.getContext(), "请先登录", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setClass(v.getContext(), LoginActivity.class);
            startActivity(intent);
        } else {
            dotAdd.setVisibility(View.GONE);
            // Stores the current HOME_ACTION_MENU meta-data value, so the dot from setupTabs stays
            // hidden. For example, meta-data 3 and stored 2 show the dot; after a click, 3 is
            // stored and the dot is hidden until the meta-data exceeds 3.
            AppUtils2.setHomeMenuVersion(DeviceInfo.getMetaDataInt(getActivity(), "HOME_ACTION_MENU"));
            showMenuPopup();
        }
    }

    private Unit onGoFindEvent(String tag) {
        if (tag != null && tag.equals("go_find") && viewPager != null) {
            // Page 2 is BirthdayFindFragment, reached with a smooth scroll. It returns null as the
            // Unit the Kotlin observer expects.
            viewPager.setCurrentItem(2, true);
        }
        return null;
    }

    private Unit onActivityPullEvent(String s) {
        // Any non-empty payload triggers a new floating-image request.
        if (!TextUtils.isEmpty(s)) {
            loadActivityPopup();
        }
        return null;
    }

    private void onAddItemClick(View v) {
        // Each menu handler dismisses the popup before starting its activity.
        menuPopup.dismiss();
        openNewAdd();
    }

    private void openNewAdd() {
        Intent intent = new Intent(getActivity(), NewAddActivity.class);
        startActivity(intent);
    }
    
    private void onAnniversaryItemClick(View v) {
        menuPopup.dismiss();
        openAnniversaryList();
    }
    
    private void openAnniversaryList() {
        Intent intent = new Intent(getActivity(), AnniversaryListActivity.class);
        startActivity(intent);
    }
    
    private void onTarotItemClick(View v) {
        AppConfig.logUmengEventWithLabel(getActivity(), "ask_taro_enter", "youshangjiao");
        menuPopup.dismiss();
        Intent intent = new Intent(getActivity(), TarotDisabuseActivity.class);
        // The trace extra tells TarotDisabuseActivity that it was opened from the home menu.
        intent.putExtra("trace", "home_menu_tarot");
        startActivity(intent);
    }
    
    private void onDiceItemClick(View v) {
        AppConfig.logUmengEventWithLabel(getActivity(), "ask_shaizi_enter", "youshangjiao");
        menuPopup.dismiss();
        openDiceGame();
    }
    
    private void openDiceGame() {
        Intent intent = new Intent(getActivity(), DiceGameNewActivity.class);
        intent.putExtra("trace", "home_menu_dice");
        startActivity(intent);
    }
    
    private void openSubscriptionManager(View v) {
        Intent intent = new Intent(getActivity(), SubscriptionManager.class);
        startActivity(intent);
    }

    private void setupTabs() {
        fragments.clear();
        fragments.add(NewMovementFragment.newInstance());
        fragments.add(BirthFragment.newInstance());
        fragments.add(BirthdayFindFragment.Companion.newInstance());

        // A limit of 4 is above the three pages, so all pages stay alive once created.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new HomePagerAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);

        int dp25 = AppConfig.dipToPx(getContext(), 25);
        setTabMargins(tabLayout, dp25, dp25);

        dotAdd.setVisibility(DeviceInfo.getMetaDataInt(getActivity(), "HOME_ACTION_MENU") > AppUtils2.getHomeMenuVersion() ? View.VISIBLE : View.GONE);

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Calls nextStep on the child under getSelectedTabPosition, then makes the pager
                // follow the tab.
                refreshSelectedFragment();
                viewPager.setCurrentItem(tab.getPosition());
                // The subscription-manager button is visible only on tab 0 with a bound account.
                if (MyApplication.getInstance().isAccountBound()) {
                    if (tab.getPosition() == 0) {
                        manager.setVisibility(View.VISIBLE);
                    } else {
                        manager.setVisibility(View.INVISIBLE);
                    }
                } else {
                    manager.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        ivAdd.setOnClickListener(this::onAddClick);
        if (getActivity() != null) {
            activityPopupManager = new FloatingAdManager(getActivity());
        }
        // Switches to the find page on the go_find event, scoped to the host activity, and reloads
        // the floating image on onActivityPull, scoped to this fragment.
        EventTracker.observeWithOwnerAction(String.class, "go_find", getActivity(), tag -> onGoFindEvent(tag));
        EventTracker.observeStringWithOwner("onActivityPull", this, s -> onActivityPullEvent(s));
    }

    private void showMenuPopup() {
        if (getActivity() == null || getActivity().isFinishing()) return;
        // The popup is built once and reused. Only the first build calls show on the builder, and
        // every call then anchors it to ivAdd, 10dp upward.
        if (menuPopup == null) {
            menuPopupView = View.inflate(getActivity(), com.telvito.birthdayplus.R.layout.popup_home_actions, null);
            menuPopup = AnchoredPopup.FACTORY.create(getActivity(), menuPopupView);
            menuPopup.setItemListener(this::bindMenuPopup)
                    .show();
        }
        menuPopup.showAt(ivAdd, 0, -AppConfig.dipToPx(getActivity(), 10));
    }

    private void bindMenuPopup(View popupView, EasyPopup builder) {
        // Looks up the entries in menuPopupView, the view this fragment inflated, rather than in
        // the popupView parameter.
        addItem = (TextView) menuPopupView.findViewById(com.telvito.birthdayplus.R.id.add_item);
        anniversaryItem = (TextView) menuPopupView.findViewById(com.telvito.birthdayplus.R.id.anniversary_item);
        tarotItem = (TextView) menuPopupView.findViewById(com.telvito.birthdayplus.R.id.tarot_item);
        diceItem = (TextView) menuPopupView.findViewById(com.telvito.birthdayplus.R.id.dice_item);
        // Tarot and dice entries appear only while liveConnected is true when the popup is
        // bound.
        if (MyApplication.getInstance().liveConnected) {
            tarotItem.setVisibility(View.VISIBLE);
            diceItem.setVisibility(View.VISIBLE);
        } else {
            tarotItem.setVisibility(View.GONE);
            diceItem.setVisibility(View.GONE);
        }
        addItem.setOnClickListener(this::onAddItemClick);
        anniversaryItem.setOnClickListener(this::onAnniversaryItemClick);
        tarotItem.setOnClickListener(this::onTarotItemClick);
        diceItem.setOnClickListener(this::onDiceItemClick);
    }
}
