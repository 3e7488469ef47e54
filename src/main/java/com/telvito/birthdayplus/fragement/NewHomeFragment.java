/*
 * Drives the app's home screen: the top bar with check-in and city picker, a component list built
 * from a server layout, a row of tabs per city, a floating ad and a gift dot. refreshAll binds the
 * top bar, which reloads selectedCity from storage, then fetches the layout. A successful layout
 * fetch goes on to load the city's tabs, while a failed one parses the bundled layout.json and
 * shows an error view whose image retries. Auto-location, the city-switch dialog and the city
 * picker result each save a city and reload. Banners are fetched on their own path and only place
 * the ad and the dot.
 */
package com.telvito.birthdayplus.fragement;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.widget.PullRefreshLayout;
import com.bumptech.glide.Glide;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvito.analytics.Analytics;
import com.telvito.analytics.event.AnalyticsEvent;
import com.telvito.analytics.util.SessionIds;
import com.telvito.birthdayplus.ChooseCityActivity;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.SearchActivity;
import com.telvito.birthdayplus.StrategyFloatingActivity;
import com.telvito.birthdayplus.WebBrowserActivity;
import callback.ApiCallback;
import com.telvito.birthdayplus.api.ApiException;
import com.telvito.birthdayplus.api.ApiResponse;
import com.telvito.birthdayplus.api.MatchApi;
import com.telvito.birthdayplus.adapter.HomeComponentAdapter;
import com.telvito.birthdayplus.dao.CityDao;
import com.telvito.birthdayplus.entity.BirthdayInfo;
import com.telvito.birthdayplus.entity.CityInfo;
import com.telvito.birthdayplus.entity.HomeBanner;
import com.telvito.birthdayplus.entity.HomeData;
import com.telvito.birthdayplus.entity.HomeInfo;
import com.telvito.birthdayplus.entity.MainTopAction;
import com.telvito.birthdayplus.homeComponents.HomeComponent;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.AlertDialogs;
import com.telvito.birthdayplus.utils.AppHelper;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.utils.DisplayUtils;
import com.telvito.birthdayplus.utils.ComponentFactory;
import com.telvito.birthdayplus.utils.LocationHelper;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.TextResourceReader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import com.telvito.birthdayplus.api.BirthdayPlusException;

public class NewHomeFragment extends BaseHomeFragment {
    @BindView(R.id.searchHint)
    TextView searchHintTv;
    @BindView(R.id.refresh)
    PullRefreshLayout refresh;
    @BindView(R.id.floatingIcon)
    ImageView floatingImg;
    @BindView(R.id.iv_error)
    ImageView ivError;
    /**
     * Set from the layout's search.uri by parseHomeLayout; optString yields an empty string when
     * the key is absent, so enterSearch then falls back to SearchActivity.
     */
    String searchUri;
    @BindView(R.id.checkIn)
    TextView checkIn;
    @BindView(R.id.chooseCity)
    TextView chooseCity;
    @BindView(R.id.appbar)
    AppBarLayout appBarLayout;
    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.errorLayout)
    LinearLayout errorLayout;

    /**
     * Not bound by ButterKnife; looked up by hand in onCreateView.
     */
    RecyclerView recyclerView;

    HomeComponentAdapter adapter;
    /**
     * The list's own pool, kept so parseHomeLayout can cap recycled views per view type; it is
     * null until onCreateView has run.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * Rebuilt from the saved city on every bindTopBar; an id of 0 means no city has been chosen,
     * and loadHomeBanners sends 0 while this is null.
     */
    private CityInfo selectedCity;
    /**
     * Keeps auto-location to at most one start per fragment instance; set as soon as the helper
     * starts, before any result arrives.
     */
    private boolean locationChecked = false;
    private final int initialValue = 0;

    /**
     * Stays null when the fragment has no arguments; sent to getHomeLayout and getHomeTabs and
     * passed to SearchActivity as "r".
     */
    private String traceName;
    /**
     * Written only when showGiftDot makes the dot visible; a hidden dot leaves the previous value
     * in place.
     */
    private HomeBanner giftBanner;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params from XML are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.new_home_layout, null);
        ButterKnife.bind(this, view);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Log.e("coo", "onOffsetChanged: " + verticalOffset);
                // The offset is 0 when the app bar is fully expanded and grows negative as it
                // collapses. Pull-to-refresh stays on only within 10 px of that, so a downward
                // drag in collapsed content does not reload. For example -8 keeps it enabled and
                // -30 disables it.
                refresh.setEnabled(verticalOffset >= -10);
            }
        });

        refresh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads only the layout and, on success, the tabs; banners and the top
                // bar are not refreshed here.
                loadHomeLayout();
            }
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // When the list is detached, its children go back to the pool, which parseHomeLayout caps
        // per type.
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });

        //初始化缓存的视图池
        recycledViewPool = recyclerView.getRecycledViewPool();

        // Scrollable mode lets a long row of tab titles scroll instead of being squeezed to the
        // screen width.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        return view;
    }

    /**
     * Zero until the first onResume; isRefreshDue treats zero as always due.
     */
    private long lastResumeTime = 0;//最后一次Resume的时间 ms

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            traceName = getArguments().getString("trace", "newHome");
        }
        // First load; it runs before the first onResume, which therefore must not refresh again.
        refreshAll();
        loadHomeBanners();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Stamping the first resume makes isRefreshDue compare now with now (same day, 0 hours),
        // so the load from onActivityCreated is not repeated.
        if (lastResumeTime == 0) {
            lastResumeTime = System.currentTimeMillis();
        }

        //超过6小时，或者零点以后刷新数据
        if (isRefreshDue()) {
            refreshAll();
        }
        // Re-run on every resume so that a city saved by another screen shows up in the bar.
        bindTopBar();
        //仅当主界面位于栈顶时自动定位
        if (!locationChecked) {
            // Reads the class name of the top activity in the first running task and starts
            // auto-location only when MainFrameActivity is in front.
            String className = ((ActivityManager.RunningTaskInfo) ((ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(Integer.MAX_VALUE).get(0)).topActivity.getClassName();
            if ("com.telvito.birthdayplus.MainFrameActivity".equals(className)) {
                checkAutoLocation();
            }
        }
    }

    //6小时刷一次数据
    private boolean isRefreshDue() {
        boolean due = true;
        if (lastResumeTime != 0) {
            Calendar now = Calendar.getInstance();
            int hour = now.get(Calendar.HOUR_OF_DAY);
            int day = now.get(Calendar.DAY_OF_MONTH);

            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(lastResumeTime);
            int day1 = c.get(Calendar.DAY_OF_MONTH);
            int hour1 = c.get(Calendar.HOUR_OF_DAY);

            if (day == day1 && Math.abs(hour1 - hour) < 6) {
                due = false;
            }
            // The stamp moves only when a refresh is due, so the six-hour window runs from the
            // last refresh, not the last resume.
            if (due) {
                lastResumeTime = System.currentTimeMillis();
            }
        }
        return due;
    }

    private void checkAutoLocation() {
        LocationHelper helper = new LocationHelper(getActivity());
        helper.setListener(new LocationHelper.LocationListener() {
            @Override
            public void onLocated(final CityInfo cityInfo) {
                // The location result can arrive after the fragment's activity has gone.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (cityInfo == null) {
                    return;
                }
                if (!StringUtils.isNotEmpty(cityInfo.getName())) {
                    return;
                }
                // With no city chosen, the located city is adopted at once; refreshAll then
                // reloads selectedCity from the city just saved.
                if (selectedCity == null || selectedCity.getId() == 0) {
                    Toast.makeText(getActivity(), "自动定位到：" + cityInfo.getName(), Toast.LENGTH_LONG).show();
                    AppUtils2.saveCity(getActivity(), cityInfo);
                    refreshAll();
                } else {
                    // A stored id of 0 means no city is ignored. Otherwise the dialog is skipped
                    // for the ignored city. With selected 1 and located 2, an ignored id of 2
                    // gives no dialog and an ignored id of 3 shows it.
                    int code = AppHelper.getIgnoredCityId(MyApplication.getInstance().getApplicationContext());
                    if (code == 0 && cityInfo.getId() != selectedCity.getId()) {
                        showCitySwitchDialog(cityInfo);
                    } else if (code != cityInfo.getId() && cityInfo.getId() != selectedCity.getId()) {
                        showCitySwitchDialog(cityInfo);
                    }
                }
            }

            @Override
            public void onFailed() {

            }
        });
        // Setting the flag here, before any callback, stops later resumes from starting a second
        // helper.
        if (!locationChecked) {
            helper.start();
            locationChecked = true;
        }
    }

    /**
     * Needs selectedCity to be non-null, since its name goes into the message. On switch, the
     * field is set first so loadHomeBanners uses the new id. The city is saved before refreshAll
     * because bindTopBar re-reads it from storage. On ignore, the id is stored so the same city is
     * not offered again.
     */
    public void showCitySwitchDialog(final CityInfo cityInfo) {
        DialogUtils.showTwoButtonDialog(getActivity(), null, "当前选择城市是：" + selectedCity.getName() + "，是否切换到自动定位到的城市：" + cityInfo.getName(), "切换", new AlertDialogs.ButtonClickListener() {
            @Override
            public void onClick(int which) {
                selectedCity = cityInfo;
                loadHomeBanners();
                AppUtils2.saveCity(getActivity(), cityInfo);
                refreshAll();

            }
        }, "忽略", new AlertDialogs.ButtonClickListener() {
            @Override
            public void onClick(int which) {
                AppHelper.setIgnoredCityId(getActivity(), cityInfo.getId());
            }
        });
    }

    /**
     * The top bar goes first so selectedCity is current; banners are not reloaded here.
     */
    public void refreshAll() {
        bindTopBar();
        loadHomeLayout();
    }

    //顶部设置
    public void bindTopBar() {
        // Each call replaces the previous listener, so repeated binds do not stack handlers.
        checkIn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                MobclickAgent.onEvent(MyApplication.getInstance().getApplicationContext(), "main", "integralCenter");
                Intent intent = new Intent();
                intent.setClass(getActivity(), WebBrowserActivity.class);
                intent.putExtra("url", "https://m.app-host.example/jf?r=YYBDS2017418LPHDSHOUYEQIANDAO");
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
        //选择城市
        selectedCity = CityDao.getInstance(getActivity()).getCity(AppUtils2.getCityInfo(getActivity()).getCode());
        chooseCity.setText(selectedCity.getId() == 0 ? "单击选择城市" : shortenCityName(selectedCity.getName()));

        chooseCity.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), ChooseCityActivity.class);
                intent.putExtra("save", true);
                intent.putExtra("just", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                // Request code 0 is the one onActivityResult reacts to.
                startActivityForResult(intent, 0);

            }
        });
    }

    @OnClick(R.id.search)
    public void enterSearch() {
        try {
            Intent searchIntent = new Intent();
            if (StringUtils.isNotEmpty(searchUri)) {
                searchIntent.setData(Uri.parse(searchUri));
            } else {
                searchIntent.setClass(getActivity(), SearchActivity.class);
                searchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                searchIntent.putExtra("r", traceName);
            }
            startActivity(searchIntent);
        } catch (Exception ignored) {

        }
    }

    /**
     * Names over five characters become the first four plus "...", so a six-character name shows
     * as four characters and an ellipsis, while a five-character name is kept whole.
     */
    private CharSequence shortenCityName(String name) {
        if (name.length() > 5) {
            return name.substring(0, 4) + "...";
        }
        return name;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the city picker, request code 0, reloads banners and then the
        // layout.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            loadHomeBanners();
            refreshAll();
        }
    }

    /**
     * Parallel lists indexed by tab position and read live by HomeTabAdapter; tabIdBase offsets
     * the page ids.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> tabTitles = new ArrayList<>();
    private long tabIdBase = 0;

    private void setupTabs(ArrayList<BirthdayInfo> birthdayList) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (birthdayList == null) {
            return;
        }
        // FragmentPagerAdapter tags the fragments it keeps by item id. The base moves past every
        // id already used so a new page never reuses an old fragment: three tabs take ids 0-2, and
        // the next load starts at 3.
        tabIdBase += fragments.size();
        fragments.clear();
        tabTitles.clear();
        for (BirthdayInfo info : birthdayList) {
            tabTitles.add(info.getTitle());
            fragments.add(NewHomeTabFragment.newInstance(info));
        }
        // A fresh adapter each time; setupWithViewPager rebuilds the tabs from getPageTitle.
        viewPager.setAdapter(new HomeTabAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
    }

    //加载banner数据
    private void loadHomeBanners() {
        // Asks for the "home" and "boutique" groups; only the first banner of each is used, and
        // failures are ignored.
        MatchApi.getHomeBanners(selectedCity != null ? selectedCity.getId() : 0, new ApiCallback<HomeData>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int code, HomeData homeData) {
                if (getActivity() == null || homeData == null) {
                    return;
                }

                if (homeData.getBanners("home") != null
                        && homeData.getBanners("home").size() != 0) {
                    showFloatingAd(homeData.getBanners("home").get(0));

                }
                if (homeData.getBanners("boutique") != null
                        && homeData.getBanners("boutique").size() != 0) {
                    showGiftDot(homeData.getBanners("boutique").get(0));

                }
            }

            @Override
            public void onException(BirthdayPlusException exception) {

            }
        }, "home", "boutique");
    }

    /**
     * 最外层浮窗
     */
    private void showFloatingAd(final HomeBanner homeBanner) {
        // The view must exist because the floating image's layout params are changed.
        if (getActivity() == null || homeBanner == null || getView() == null) {
            return;
        }
        int statusBarHeight = getStatusBarHeight();

        // Height of the content area: the screen minus the status bar and a fixed 50 dp.
        long screenHeight = getScreenHeight() - statusBarHeight - DisplayUtils.dip2px(getActivity(), 50.0F);//内容区高度

        ViewGroup.LayoutParams lp = floatingImg.getLayoutParams();

        // Assumes the image sits in a FrameLayout; any other parent throws ClassCastException
        // here.
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) lp;

        // A value of -1 keeps the margin from XML. With a 1800 px content height and topPercent
        // 30, the top margin is 540 px. rightPercent uses the full width, so 5 on a 1080 px screen
        // gives 54 px.
        if (homeBanner.getTopPercent() != -1) {
            int top = (int) (screenHeight * homeBanner.getTopPercent() / 100);//与顶部100%间距
            flp.topMargin = top;
        }
        if (homeBanner.getRightPercent() != -1) {
            int right = (int) (homeBanner.getRightPercent() * getScreenWidth() / 100);
            flp.rightMargin = right;
        }
        floatingImg.setLayoutParams(flp);
        boolean shouldShow = false;
        // The image is hidden and loaded regardless, then shown only when now, in seconds since
        // the epoch, lies strictly between start and end.
        floatingImg.setVisibility(View.GONE);
        Glide.with(this).load(homeBanner.getImageUrl()).into(floatingImg);
        long now = System.currentTimeMillis() / 1000;
        if (now < homeBanner.getEndTime() && now > homeBanner.getStartTime()) {
            shouldShow = true;
            floatingImg.setVisibility(View.VISIBLE);
        }
        if (shouldShow) {
            DisplayUtils.logEvent(getActivity(), "Floating_window", "view");
        }


        // A tap opens the banner's URI as an implicit intent, and any launch failure is swallowed.
        floatingImg.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                try {
                    DisplayUtils.logEvent(getActivity(), "Floating_window", "click");
                    MobclickAgent.onEvent(getActivity(), "main", "ad");
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(homeBanner.getUri()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } catch (Exception ignored) {

                }

            }
        });
    }

    /**
     * The dot belongs to the host activity's layout. If it is missing, nothing changes, including
     * giftBanner.
     */
    private void showGiftDot(HomeBanner homeBanner) {
        if (homeBanner == null || getActivity() == null) {
            return;
        }
        ImageView giftDot = ((ImageView) getActivity().findViewById(R.id.bottomGiftDot));
        // Stored banner id for which the dot is kept hidden.
        int shutIds = AppHelper.getGiftDotId();

        boolean shouldShow = false;
        long now = System.currentTimeMillis() / 1000;
        // Same exclusive time window, in seconds, as the floating ad.
        if (now < homeBanner.getEndTime() && now > homeBanner.getStartTime()) {
            shouldShow = true;
        }
        if (giftDot != null) {
            shouldShow = shouldShow && shutIds != homeBanner.getId();
            giftDot.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
            if (shouldShow) {
                giftBanner = homeBanner;
            }
        }
    }

    /**
     * Relies on the platform's status_bar_height dimen resource.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        result = getResources().getDimensionPixelSize(resourceId);
        return result;
    }

    /**
     * Both paths stop the refresh spinner, though the failure path returns first if the activity
     * is gone. Tabs are loaded only after a successful layout.
     */
    private void loadHomeLayout() {
        MatchApi.getHomeLayout(traceName, new ApiCallback<ApiResponse>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onComplete(int i, ApiResponse apiResponse) {
                refresh.setRefreshing(false);
                if (apiResponse == null) {
                    return;
                }
                if (apiResponse.getData() == null) {
                    return;
                }
                errorLayout.setVisibility(View.GONE);
                tabLayout.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
                // The data object is turned back into JSON text so that server and asset layouts
                // share one parser.
                parseHomeLayout(apiResponse.getData().toString());
                loadCityInfo();
            }

            @Override
            public void onException(BirthdayPlusException exception) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                refresh.setRefreshing(false);
                // The bundled layout keeps the list filled offline; tabs are hidden until a retry
                // succeeds.
                String json = TextResourceReader.readAssetText(getActivity(), "layout.json");
                parseHomeLayout(json);
                errorLayout.setVisibility(View.VISIBLE);

                tabLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                ivError.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        loadHomeLayout();

                    }
                });
            }
        });
    }

    /**
     * Applies the action, then the search hint, then the components. An exception such as a
     * missing "layout" or "items" stops the steps not yet done, and the earlier adapter stays.
     */
    public void parseHomeLayout(String apiResponse) {
        try {
            JSONObject jsonObject = new JSONObject(apiResponse);
            handleStrategyAction(jsonObject.optJSONObject("action"));
            JSONObject searchHint = jsonObject.optJSONObject("search");
            if (searchHint != null) {
                String hint = searchHint.optString("placeholder");
                if (StringUtils.isNotEmpty(hint)) {
                    searchHintTv.setText(hint);
                }
                searchUri = searchHint.optString("uri");
            }
            JSONArray componentArray = jsonObject.optJSONObject("layout").optJSONArray("items");
            ArrayList<HomeComponent> list = new ArrayList<>();
            for (int i = 0; i < componentArray.length(); i++) {
                JSONObject child = componentArray.optJSONObject(i);
                // The server's sysTime, 0 if absent, is copied into every item so all components
                // see the same clock.
                child.put("sysTime", jsonObject.optLong("sysTime", 0));
                HomeComponent homeComponent = ComponentFactory.createComponent(child, getActivity(), i);
                if (homeComponent != null) {
                    // At most one recycled view is kept for each component's view type.
                    recycledViewPool.setMaxRecycledViews(homeComponent.getViewType(), 1);
                    list.add(homeComponent);
                }
            }
            // Also caps the type keyed by this string's hash code, whether or not a parsed item
            // uses it.
            recycledViewPool.setMaxRecycledViews("strategystrategy".hashCode(), 1);
            // Each parse replaces the adapter and its whole list.
            adapter = new HomeComponentAdapter(list, getActivity());
            recyclerView.setAdapter(adapter);
            recyclerView.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows StrategyFloatingActivity once per action id, and only in the default mode. A missing
     * id reads as 0.
     */
    private void handleStrategyAction(JSONObject jo) {
        if (jo != null) {
            int id = AppUtils2.getMainTopActionId(MyApplication.getInstance().getApplicationContext());
            int newId = jo.optInt("id");
            if (id != newId && MyApplication.currentMode == MyApplication.defaultMode) {
                // The new id is stored before launching, so a failed launch is not retried on the
                // next parse.
                AppUtils2.setMainTopActionId(MyApplication.getInstance().getApplicationContext(), newId);
                try {
                    // StrategyFloatingActivity shows image as the title, type as the description,
                    // link as the picture and opens text on a tap.
                    MainTopAction strategyInfo = new MainTopAction();
                    strategyInfo.setText(jo.optString("uri"));
                    strategyInfo.setLink(jo.optString("logo"));
                    strategyInfo.setImage(jo.optString("title"));
                    strategyInfo.setType(jo.optString("description"));
                    Intent floatingIntent = new Intent(getActivity(), StrategyFloatingActivity.class);
                    floatingIntent.putExtra("mainTopAction", strategyInfo);
                    startActivity(floatingIntent);
                    final JSONObject je = jo.optJSONObject("event");
                    if (je != null) {
                        AnalyticsEvent event = new AnalyticsEvent();
                        event.name = je.optString("name");
                        event.sessionId = SessionIds.getSessionId();
                        event.category = je.optString("category", "push");
                        // A category given as an empty string also falls back to "push".
                        if (StringUtils.isEmpty(event.category)) {
                            event.category = "push";
                        }
                        JSONObject p = je.optJSONObject("params");
                        if (p != null) {
                            HashMap<String, String> params = new HashMap<>();
                            Iterator<String> it = p.keys();
                            while (it.hasNext()) {
                                String key = it.next();
                                // Each param value is cast to String; a non-string value throws,
                                // the outer catch swallows it, and the event goes untracked after
                                // the activity has already started.
                                params.put(key, (String) p.get(key));
                            }
                            event.params = params;
                        }
                        Analytics.getInstance().track(MyApplication.getInstance().getApplicationContext(), event);
                    }
                } catch (Exception ignored) {
                }
            }
        }

    }

    /**
     * Uses the saved city's code rather than selectedCity; errors go to showMessage, which this
     * class inherits.
     */
    private void loadCityInfo() {
        int id = AppUtils2.getCityInfo(MyApplication.getInstance().getApplicationContext()).getCode();
        MatchApi.getHomeTabs(id, traceName, new ApiCallback<HomeInfo>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onComplete(int i, HomeInfo homeInfo) {
                if (homeInfo == null) {
                    return;
                }
                if (homeInfo.getTabs() == null) {
                    return;
                }
                setupTabs(homeInfo.getTabs());
            }

            @Override
            public void onException(BirthdayPlusException exception) {
                showMessage(exception.getMessage());
            }
        });
    }

    /**
     * Reads the outer lists live, so setupTabs builds a new adapter whenever their contents
     * change.
     */
    public class HomeTabAdapter extends FragmentPagerAdapter {

        public HomeTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Unique across reloads because tabIdBase only grows.
            return tabIdBase + position;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

}
