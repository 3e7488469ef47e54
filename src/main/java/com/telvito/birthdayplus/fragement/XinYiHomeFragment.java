/*
 * Builds the home screen: a header pager whose header is a RecyclerView of server-defined
 * components, with a search bar, city picker, floating promo images and a coupon strip.
 * onCreateView inflates and binds the views, and onActivityCreated registers the login receiver,
 * builds the pager and list, then calls refreshData and loadActivities. Page data flows from
 * loadHomeData through parseHomeData (one-time action popup, search hint, component list) and then
 * into loadHomeTabs. Promotions arrive from FloatingAdManager through loadActivities. EventBus is
 * registered in onResume and unregistered in onStop, and a "HOMEFRAGMENT_UPDATE" post, throttled
 * by shouldRefresh, reloads the page through onEvent.
 */
package com.telvito.birthdayplus.fragement;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.culiu.mhvp.core.MagicHeaderViewPager;
import com.culiu.mhvp.core.tabs.com.astuetz.PagerSlidingTabStrip;
import com.netease.nim.uikit.common.constant.StaticCache;
import com.telvito.birthdayplus.ChooseCityActivity;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.SearchActivity;
import com.telvito.birthdayplus.ShoppingCarActivity;
import com.telvito.birthdayplus.StrategyFloatingActivity;
import com.telvito.birthdayplus.adapter.ComponentsAdapter;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.ActivityResp;
import com.telvito.birthdayplus.entity.CityEntity;
import com.telvito.birthdayplus.entity.FindActivity;
import com.telvito.birthdayplus.entity.HomeTabResp;
import com.telvito.birthdayplus.entity.MainTopAction;
import com.telvito.birthdayplus.homeComponents.HomeComponent;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.ComponentFactory;
import com.telvito.birthdayplus.utils.CouponDialogHelper;
import com.telvito.birthdayplus.utils.EventTracker;
import com.telvito.birthdayplus.utils.FloatingAdManager;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.view.CustomWebView;
import com.telvito.statistics.entity.ElogData;

import de.greenrobot.event.EventBus;

import callback.ApiCallback;

import statistics.StatManager;

import app.device.CompressUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class XinYiHomeFragment extends BaseHomeFragment {
    @BindView(R.id.ancher)
    FrameLayout ancher;
    @BindView(R.id.check_in)
    ImageView checkIn;
    @BindView(R.id.choose_city)
    TextView chooseCity;
    @BindView(R.id.container)
    LinearLayout containerLayout;
    @BindView(R.id.floating_img)
    ImageView floatingImg;
    @BindView(R.id.hsv_wv)
    HorizontalScrollView hsvWv;
    @BindView(R.id.ll_hsv)
    LinearLayout llHsv;
    @BindView(R.id.ll_wv)
    LinearLayout llWv;
    @BindView(R.id.rl_head_coupon_layout)
    LinearLayout newusercouponView;
    @BindView(R.id.nested_scroll_view)
    NestedScrollView nestedScrollView;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.no_data_refresh_root)
    LinearLayout refresh;
    @BindView(R.id.root)
    LinearLayout root;
    @BindView(R.id.search)
    LinearLayout search;
    @BindView(R.id.search_hint_tv)
    TextView searchHintTv;
    @BindView(R.id.wv)
    CustomWebView wv;
    ComponentsAdapter adapter;
    /**
     * Filled from the layout's "search.uri". When it is not blank, enterSearch opens it as a data
     * URI instead of SearchActivity.
     */
    String searchUri;
    /**
     * Re-read from prefs on each setupViews call. loadActivities substitutes an empty CityEntity
     * while this is null.
     */
    private CityEntity city;
    /**
     * Created inside the pager's initTabsArea and hidden again once loadHomeTabs completes with
     * tabs or fails.
     */
    private ViewGroup tabHeader;
    private View rootView;
    private View headerView;
    private LinearLayout couponLayout;
    /**
     * Handles the "com.telvito.login" broadcast registered in onActivityCreated and unregistered in
     * onDestroy. When not logged in, only the coupon strip is hidden. When logged in, the floating
     * image is hidden and then activities are reloaded, which may show a new one.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        private void hideFloatingImage() {
            floatingImg.setVisibility(View.GONE);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.telvito.login")) {
                if (!isLoggedIn()) {
                    couponLayout.setVisibility(View.GONE);
                    return;
                }
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().runOnUiThread(this::hideFloatingImage);
                }
                loadActivities();
            }
        }
    };
    /**
     * Taken from recyclerView in onActivityCreated before refreshData runs, because parseHomeData
     * caps view types in it.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * Created in onActivityCreated only when an activity is attached. Until then loadActivities
     * returns immediately.
     */
    private FloatingAdManager activityManager;
    private boolean destroyed = false;
    /**
     * Zero means no load has been recorded yet. shouldRefresh treats that as an immediate refresh.
     */
    private long lastUpdateTime = 0;
    private RecyclerView recyclerView;
    private MagicHeaderViewPager headerViewPager;
    /**
     * Read from the "trace" argument, defaulting to "newHome" when the key is absent. It stays
     * null if there are no arguments. It is passed to both API calls and to SearchActivity as "r".
     */
    private String trace;

    /**
     * While false, every onResume inspects the top running task.
     */
    private boolean topChecked = false;
    /**
     * onBackPressed lets the web view go back only while the pager shows this page index.
     */
    private int tabIndex = 0;

    /**
     * Names longer than five characters keep their first four plus "...". For example, a
     * nine-letter name becomes its first four letters followed by "...", while a five-character
     * name is returned unchanged. A null name throws.
     */
    private CharSequence abbreviateName(String name) {
        if (name.length() > 5) {
            return name.substring(0, 4) + "...";
        }
        return name;
    }

    /**
     * The trace goes into the arguments bundle, so it survives fragment recreation and is read
     * back in onActivityCreated.
     */
    public static XinYiHomeFragment newInstance(String trace) {
        XinYiHomeFragment taskFragment = new XinYiHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("trace", trace);
        taskFragment.setArguments(bundle);
        return taskFragment;
    }

    /**
     * Requests strategy tabs for the saved city code. Once the layout has loaded, it runs only
     * from loadHomeData's success path.
     */
    private void loadHomeTabs() {
        CityEntity savedCity = AppPrefs.getCityInfo(MyApplication.getInstance().getApplicationContext());
        BirthdayApi.getStrategyTabs(savedCity.getCode(), trace, new ApiCallback<HomeTabResp>() {
            @Override
            public void onComplete(int status, HomeTabResp homeTabResp) {
                // Stop and clean events are posted before the result is checked, so listeners get
                // them even for a null response.
                EventBus.getDefault().post(new BaseResp("HOMEFRAGMENT_STOP"));
                EventBus.getDefault().post(new BaseResp("HOMEFRAGMENT_CLEAN"));
                // Only a response carrying tabs shows content, stores the title and hides the tab
                // header. Other responses leave the views as they are.
                if (homeTabResp != null && homeTabResp.getTabs() != null) {
                    showContent(true);
                    AppPrefs.setHomeTab(homeTabResp.getTitle());
                    tabHeader.setVisibility(View.GONE);
                }
            }

            @Override
            public void onException(BirthdayPlusException e) {
                // "61" parses to 61, which is greater than 58, so every exception takes this
                // branch: content is shown and the tab header is hidden.
                if (Integer.parseInt("61") > 58) {
                    showContent(true);
                    tabHeader.setVisibility(View.GONE);
                } else {
                    showContent(false);
                    showToast(e.getMessage());
                }
                EventBus.getDefault().post(new BaseResp("HOMEFRAGMENT_STOP"));
            }

            @Override
            public void onPreExecute() {
            }
        });
    }

    /**
     * Requests the "home" and "boutique" promotions for the current city with a delay argument of
     * 0. Results are applied to the floating image, the shop-cart icon and the coupon strip.
     */
    private void loadActivities() {
        if (getActivity() == null || activityManager == null) {
            return;
        }

        activityManager.requestActivityDelayed(city == null ? new CityEntity() : city, 0, new String[]{"home", "boutique"}, new ApiCallback<ActivityResp>() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onException(BirthdayPlusException e) {

            }

            @Override
            public void onComplete(int status, final ActivityResp resp) {
                if (getActivity() == null || resp == null) {
                    return;
                }
                // Only the first "home" activity is shown, placed in floatingImg.
                if (resp.getActivities("home") != null && resp.getActivities("home").size() != 0) {
                    activityManager.showFloatingImage((FindActivity) resp.getActivities("home").get(0),
                            floatingImg, 0);
                }
                // The first "boutique" activity decides whether the activity's shop-cart floating
                // icon is shown.
                if (resp.getActivities("boutique") != null && resp.getActivities("boutique").size() != 0) {
                    updateFloatingVisibility((FindActivity) resp.getActivities("boutique").get(0));
                }
                // 领券成功再展示浮层
                if (resp.getActivities("homeCoupon") == null || resp.getActivities("homeCoupon").size() == 0) {
                    return;
                }
                // The coupon strip is filled only when the first "homeCoupon" entry is joined. A
                // logged-out user gets it hidden, and errors from the helper are printed and
                // ignored.
                if (!((FindActivity) resp.getActivities("homeCoupon").get(0)).isJoined()) return;
                if (isLoggedIn()) {
                    try {
                        CouponDialogHelper helper = new CouponDialogHelper();
                        helper.showCoupons(getActivity(), couponLayout);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    couponLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Shows the server's top action at most once per id. When the stored id equals the object's
     * "id" it returns; a missing "id" reads as 0. Otherwise it launches StrategyFloatingActivity
     * and, if an "event" object is present, records it as an ElogData log entry.
     */
    private void handleAction(JSONObject data) {
        if (data == null) return;
        if (AppPrefs.getMainTopActionId(MyApplication.getInstance().getApplicationContext()) == data.optInt("id")) {
            return;
        }

        if (MyApplication.MODE_DEFAULT != MyApplication.MODE_NONE) {
            return;
        }

        // The id is stored before the try block, so a failure while launching or logging still
        // keeps this action from showing again.
        AppPrefs.setMainTopActionId(MyApplication.getInstance().getApplicationContext(), data.optInt("id"));
        try {
            MainTopAction action = new MainTopAction();
            action.setText(data.optString("uri"));
            action.setLink(data.optString("logo"));
            action.setImage(data.optString("title"));
            action.setType(data.optString("description"));
            Intent intent = new Intent(getActivity(), StrategyFloatingActivity.class);
            intent.putExtra("mainTopAction", action);
            startActivity(intent);

            JSONObject event = data.optJSONObject("event");
            if (event == null) return;

            ElogData evt = new ElogData();
            evt.name = event.optString("name");
            evt.time = CompressUtil.currentTimestamp();
            // The category falls back to "push" both when the key is missing and when its value is
            // blank.
            evt.category = event.optString("category", "push");
            if (StringUtils.isBlank(evt.category)) {
                evt.category = "push";
            }
            JSONObject params = event.optJSONObject("params");
            if (params != null) {
                HashMap<String, String> paramsMap = new HashMap<>();
                Iterator keys = params.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    // Each parameter value is cast to String. A non-string value throws, and the
                    // catch below drops the whole log entry after the activity has already
                    // started.
                    paramsMap.put(key, (String) params.get(key));
                }
                evt.params = paramsMap;
            }
            StatManager.getInstance().addElog(MyApplication.getInstance().getApplicationContext(), evt);


        } catch (Exception ignored) {
        }
    }

    /**
     * Fetches the entry layout. On success it shows content, parses it and only then loads tabs. A
     * null response or body changes nothing, and an exception shows the refresh view.
     */
    private void loadHomeData() {
        BirthdayApi.getEntryLayout(trace, new ApiCallback<BaseResp>() {
            @Override
            public void onComplete(int status, BaseResp resp) {
                if (resp == null || resp.getBodyJson() == null) {
                    return;
                }
                showContent(true);
                parseHomeData(resp.getBodyJson().toString());
                loadHomeTabs();
            }

            @Override
            public void onException(BirthdayPlusException e) {
                showContent(false);
            }

            @Override
            public void onPreExecute() {

            }
        });
    }

    /**
     * Compares day-of-month and hour of now against lastUpdateTime. It refreshes when the day
     * differs or the hours are six or more apart. With a last load at 09:00, 14:00 the same day
     * gives 5 and no refresh, while 15:00 gives 6, returns true and resets lastUpdateTime to now.
     * Only the day-of-month field is compared, not month or year.
     */
    private boolean shouldRefresh() {
        if (lastUpdateTime == 0) return true;
        Calendar ca = Calendar.getInstance();
        int hour = ca.get(Calendar.HOUR_OF_DAY);
        int day = ca.get(Calendar.DAY_OF_MONTH);
        ca = Calendar.getInstance();
        ca.setTimeInMillis(lastUpdateTime);
        int lastDay = ca.get(Calendar.DAY_OF_MONTH);
        int lastHour = ca.get(Calendar.HOUR_OF_DAY);
        boolean shouldRefresh = !(day == lastDay && Math.abs((lastHour - hour)) < 6);
        if (shouldRefresh) lastUpdateTime = System.currentTimeMillis();
        return shouldRefresh;
    }

    /**
     * Shows either the component container or the retry view. The retry view is skipped once the
     * fragment's view is gone.
     */
    private void showContent(boolean show) {
        containerLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        if (getView() != null)
            getView().findViewById(R.id.no_data_refresh_root)
                    .setVisibility(show ? View.GONE : View.VISIBLE);
    }


    /**
     * Start and end times are compared in seconds, and both bounds are exclusive. With start 1000,
     * end 2000 and now 1500, the icon shows unless the stored activity id matches this one. A
     * missing icon view is ignored.
     */
    private void updateFloatingVisibility(FindActivity act) {
        if (act != null && getActivity() != null) {
            ImageView img = (ImageView) getActivity().findViewById(R.id.main_fragment_shop_cart_iv_floating);
            int activityId = AppPrefs.getFindActivityId();
            long current = System.currentTimeMillis() / 1000;
            boolean visible = current < act.getEndTime() && current > act.getStartTime();
            boolean hide = activityId == act.getActivityId();
            if (img != null)
                img.setVisibility(visible && !hide ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 发送回到顶部事件
     */

    @Override
    public void onPrepare() {
        EventBus.getDefault().post(new BaseResp("HOMEFRAGMENT_SCROLLTOP"));
    }

    /**
     * Clicks reach this through the binding class's listener on the search view. Exceptions from
     * startActivity, for example when nothing handles the URI, are swallowed.
     */
    @OnClick
    public void enterSearch() {
        try {
            Intent intent = new Intent();
            if (StringUtils.isNotBlank(searchUri)) {
                intent.setData(Uri.parse(searchUri));
            } else {
                intent.setClass(getActivity(), SearchActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                intent.putExtra("r", trace);
            }
            startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    public void parseHomeData(String body) {
        try {
            JSONObject json = new JSONObject(body);
            // The action is handled first, so its popup launches even if the layout part below
            // fails to parse.
            handleAction(json.optJSONObject("action"));
            JSONObject searchJson = json.optJSONObject("search");
            if (searchJson != null) {
                String title = searchJson.optString("placeholder");
                if (StringUtils.isNotBlank(title)) {
                    searchHintTv.setText(title);
                }
                searchUri = searchJson.optString("uri");
            }
            // A missing "layout" or "items" throws inside the try block, which leaves the previous
            // adapter in place.
            JSONArray items = json.optJSONObject("layout").optJSONArray("items");
            ArrayList<HomeComponent> components = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject obj = items.optJSONObject(i);
                // Every item gets the response's "sysTime" (0 when absent) before creation, so all
                // components share the same server clock.
                obj.put("sysTime", json.optLong("sysTime", 0));
                HomeComponent component = ComponentFactory.createComponent(obj, getActivity(), i);
                // The factory may return null for an item. It is skipped, but later items keep
                // their original index i.
                if (component != null) {
                    // Each component's view type keeps at most one recycled view.
                    recycledViewPool.setMaxRecycledViews(component.getKey(), 1);
                    components.add(component);
                }
            }
            recycledViewPool.setMaxRecycledViews(59384806, 1);
            adapter = new ComponentsAdapter(components, getActivity());
            // Old child views are removed before the new adapter is set, so stale components are
            // not left attached.
            recyclerView.removeAllViews();
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs from refreshData and from every onResume, so listeners are reassigned and the city
     * label is re-read from prefs each time.
     */
    public void setupViews() {
        checkIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BirthdayUtils.logUmengEventWithLabel(MyApplication
                        .getInstance().getApplicationContext(), "main", "integralCenter");
                Intent intent = new Intent(getActivity(), ShoppingCarActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                startActivity(intent);
            }
        });
        city = AppPrefs.getCityInfo(getActivity());
        // A city code of 0 means no city is chosen yet, so a prompt to tap is shown instead of the
        // name.
        chooseCity.setText(city.getCode() == 0 ? "单击选择城市" : abbreviateName(city.getName()));

        chooseCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), ChooseCityActivity.class);
                intent.putExtra("save", true);
                intent.putExtra("just", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                // Request code 0 is what onActivityResult matches to reload after a city is
                // picked.
                startActivityForResult(intent, 0);
            }
        });
        // Tapping the no-data view retries the layout request.
        rootView.findViewById(R.id.no_data_refresh_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadHomeData();
            }
        });
    }

    /**
     * 刷新页面
     */
    public void refreshData() {
        setupViews();
        loadHomeData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The receiver is registered on the host activity and removed in onDestroy.
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            trace = getArguments().getString("trace", "newHome");
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telvito.login");
        getActivity().registerReceiver(loginReceiver, filter);
        // The pager subclass builds its tab area as an inflated strip 48dp tall, with dark text on
        // white and a one-pixel underline.
        headerViewPager = new MagicHeaderViewPager(getActivity()) {
            @Override
            protected void initTabsArea(final LinearLayout llTabsArea) {
                tabHeader = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout
                        .top_category_pagerslidingtabstrip_fragment, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        com.culiu.mhvp.core.SizeUtils.dp2px(getActivity(), 48));
                llTabsArea.addView(tabHeader, params);

                PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) tabHeader
                        .findViewById(R.id.psts_home);

                tabStrip.setTextColor(Color.parseColor("#333333"));
                tabStrip.setTextSize(BirthdayUtils.dipToPx(getActivity(), 15));
                tabStrip.setBackgroundColor(Color.WHITE);
                tabStrip.setScreenWidth(getScreenWidth());
                tabStrip.setUnderlineColor(getResources().getColor(R.color.theme_underline));
                tabStrip.setUnderlineHeight(1);
                setTabsArea(tabHeader);
                setPagerSlidingTabStrip(tabStrip);

            }
        };

        LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        containerLayout.removeAllViews();
        containerLayout.addView(headerViewPager, ps);

        // The header view holds the component list. Nested scrolling is turned off so the header
        // pager does the scrolling.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.view_no_head, null);
        recyclerView = headerView.findViewById(R.id.rv_home);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recycledViewPool = recyclerView.getRecycledViewPool();

        headerViewPager.addHeaderView(headerView);
        // refreshData runs before activityManager exists. Promotions are loaded only after it is
        // created below.
        refreshData();

        if (getActivity() != null) {
            activityManager = new FloatingAdManager(getActivity());
        }
        loadActivities();
    }

    /**
     * Only a RESULT_OK return from the city chooser (request 0) reloads the page and promotions.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {

            case 0:
                EventTracker.postString("onActivityPull", "onActivityPull");
                refreshData();
                loadActivities();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns true when the web view consumed the back press, and false otherwise so the
        // caller handles it.
        if (tabIndex == headerViewPager.getViewPager().getCurrentItem() && wv != null && wv.canGoBack()) {
            wv.goBack();
            return true;
        }

        return false;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // couponLayout is looked up directly. It is the same view ButterKnife binds to
        // newusercouponView.
        rootView = inflater.inflate(R.layout.fragment_xinyi_home, null);
        couponLayout = rootView.findViewById(R.id.rl_head_coupon_layout);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        if (getActivity() != null) {
            // Unregistering throws if the receiver was never registered, so that error is ignored.
            try {
                getActivity().unregisterReceiver(loginReceiver);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Only the "HOMEFRAGMENT_UPDATE" body triggers a reload. onResume posts that event when
     * shouldRefresh allows it.
     */
    public void onEvent(BaseResp event) {
        if (event == null) return;
        if (event.getBody().equals("HOMEFRAGMENT_UPDATE")) {
            refreshData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && StaticCache.isEnableGeo) {
            MyApplication.getInstance().isAccountBound();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // EventBus throws if the fragment is already registered, for example when resuming
            // without an onStop in between, so that error is ignored.
            EventBus.getDefault().register(this);
        } catch (Exception ignored) {
        }

        // Setting the time before shouldRefresh means the first resume compares now with now and
        // does not post an update.
        if (lastUpdateTime == 0) {
            lastUpdateTime = System.currentTimeMillis();
        }

        if (shouldRefresh()) {
            EventBus.getDefault().post(new BaseResp("HOMEFRAGMENT_UPDATE"));
        }

        setupViews();
        if (!topChecked) {

            ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
            // An empty task list returns early. Nothing later in this method is skipped by that.
            if (activityManager.getRunningTasks(Integer.MAX_VALUE).size() <= 0) return;
            String className = activityManager.getRunningTasks(Integer.MAX_VALUE).get(0).topActivity.getClassName();
            if (("com.telvito.birthdayplus" + ".MainFrameActivity").equals(className)) {
                AppPrefs.getEnterGuideImport(getActivity());
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Hides the progress bar at 100 percent. Otherwise it makes the bar visible if needed and sets
     * the current value.
     */
    class mWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (newProgress == 100) {
                progress.setVisibility(View.GONE);
            } else {
                if (progress.getVisibility() == View.GONE) {
                    progress.setVisibility(View.VISIBLE);
                }
                progress.setProgress(newProgress);
            }

        }


    }

}
