/*
 * Builds the home screen: a header with city picker, search, check-in entry, banner, rotating
 * birthday reminder and profile prompt, above a list of server-defined sections and a tabbed
 * pager. Data comes through ApiClient callbacks. Home sections are shown first from HomeCache,
 * then from the network, and cached again. Tabs fall back to saved JSON, a bundled asset or a
 * placeholder, and promotions drive a floating icon and a gift dot. Every reload goes through
 * reloadAll, and buildEntries flattens sections into typed HomeItem rows that the adapters render,
 * sizing them as percentages of screen width. EventBus registration pairs onResume with onStop,
 * and the broadcast receiver pairs onActivityCreated with onDestroy.
 */
package com.telvito.birthdayplus.fragement;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.bumptech.glide.Glide;
import com.culiu.mhvp.core.MagicHeaderViewPager;
import com.culiu.mhvp.core.tabs.com.astuetz.PagerSlidingTabStrip;
import com.telvito.birthdayplus.AddActivity;
import com.telvito.birthdayplus.AddBirthActivity;
import com.telvito.birthdayplus.ChooseCityActivity;
import com.telvito.birthdayplus.MemoryDetailActivity;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.NewBirthdayDetailActivity;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.SearchActivity;
import com.telvito.birthdayplus.StrategyFloatingActivity;
import com.telvito.birthdayplus.WebBrowserActivity;
import callback.ApiCallback;
import com.telvito.birthdayplus.api.ApiClient;
import com.telvito.birthdayplus.api.ApiException;
import com.telvito.birthdayplus.api.ApiResponse;
import com.telvito.birthdayplus.api.parser.HomeTabParser;
import com.telvito.birthdayplus.adapter.ShopGridAdapter;
import com.telvito.birthdayplus.entity.Birthday;
import com.telvito.birthdayplus.entity.CellPadding;
import com.telvito.birthdayplus.entity.City;
import com.telvito.birthdayplus.entity.CountDown;
import com.telvito.birthdayplus.entity.GridCell;
import com.telvito.birthdayplus.entity.HomeData;
import com.telvito.birthdayplus.entity.HomeItem;
import com.telvito.birthdayplus.entity.HomeNotice;
import com.telvito.birthdayplus.entity.HomeSection;
import com.telvito.birthdayplus.entity.HomeTab;
import com.telvito.birthdayplus.entity.HomeTabs;
import com.telvito.birthdayplus.entity.Promotion;
import com.telvito.birthdayplus.entity.PromotionGroups;
import com.telvito.birthdayplus.entity.SectionAction;
import com.telvito.birthdayplus.entity.SectionStyle;
import com.telvito.birthdayplus.entity.TitleInfo;
import com.telvito.birthdayplus.utils.AlertHelper;
import com.telvito.birthdayplus.utils.Analytics;
import com.telvito.birthdayplus.utils.AppHelper;
import com.telvito.birthdayplus.utils.TextResourceReader;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.util.UserManager;
import com.telvito.birthdayplus.adapter.HomeTabAdapter;
import com.telvito.birthdayplus.utils.BannerController;
import com.telvito.birthdayplus.utils.ChoiceDialog;
import com.telvito.birthdayplus.utils.HomeCache;
import com.telvito.birthdayplus.utils.LocationChecker;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.view.CountDownView;
import com.telvito.birthdayplus.view.MyAutoSwitchPager;
import com.telvito.birthdayplus.view.MyGridView;
import com.telvito.birthdayplus.view.MyListView;
import com.telvito.birthdayplus.view.RippleView;
import com.telvito.resource.ResourceLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import com.telvito.birthdayplus.api.BirthdayPlusException;

/**
 * Fragment whose header, list and tab views are created in onActivityCreated; most helpers below
 * assume headerView and rootView already exist.
 */
public class HomeFragment extends BaseHomeFragment {
	private View rootView;

	public HomeFragment() {
	}

	private LinearLayout containerLayout;
	private MagicHeaderViewPager headerPager;
	TextSwitcher birthInfoSwitcher;
	MyAutoSwitchPager bannerPager;
	private HomeTabAdapter tabAdapter;
	private String trace;
	private View headerView;
	ArrayList<Birthday> birthdays = new ArrayList<Birthday>();
	/**
	 * Starts at -1 so the first switch message moves it to index 0.
	 */
	private int switchIndex = -1;
	/**
	 * Drives the rotating reminder line. Each message advances switchIndex, wrapping to 0 past the
	 * end; with three entries the index runs 0, 1, 2, 0 and so on. It also rebinds the click
	 * listener to the shown entry and reschedules itself every six seconds while there is more
	 * than one entry.
	 */
	private Handler switchHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (birthInfoSwitcher == null)
				return;
			// With an empty list the index goes from -1 to 0 and then wraps to 0, so it never
			// reaches get(); the empty case is handled separately below.
			switchIndex++;
			if (switchIndex >= birthdays.size()) {
				switchIndex = 0;
			}
			String description;
			if (birthdays.size() == 0) {
				// Placeholder text meaning that no birthday has been added yet; the listener gets
				// null so a tap opens the add screen.
				description = "您还未添加生日呢";
				birthInfoSwitcher
						.setOnClickListener(new BirthdayClickListener(null));
			} else {
				description = describeBirthday(birthdays.get(switchIndex));
				birthInfoSwitcher
						.setOnClickListener(new BirthdayClickListener(
								birthdays.get(switchIndex)));
			}
			// The description carries a font tag from describeBirthday, so it is parsed as HTML to
			// show the day count in red.
			birthInfoSwitcher.setText(Html.fromHtml(description));
			// Only message 1 is ever queued as a delayed repeat; removing it first keeps a single
			// pending cycle, even when refreshBirthInfo starts a new one with message 0.
			if (birthdays.size() > 1) {
				switchHandler.removeMessages(1);
				switchHandler.sendEmptyMessageDelayed(1, 6000);
			} else {
				switchHandler.removeMessages(1);
			}
		}

	};
	/**
	 * Flattened rows produced by buildEntries and read directly by HomeListAdapter; showEntryList
	 * replaces the contents in place.
	 */
	ArrayList<HomeItem> homeItems = new ArrayList<HomeItem>();
	/**
	 * Set from the nominal-age preference in showEntryList and read by describeBirthday, which
	 * adds one year when it is true; until the first showEntryList it is false.
	 */
	private boolean useLunar;
	private BannerController bannerController;
	private HomeNotice searchHintInfo;
	private TextView searchHint;
	HomeData homeData;

	private boolean locationStarted = false;
	private Promotion giftPromotion;

	/**
	 * Any "com.telvito.person.update" broadcast rebuilds the reminder line and profile prompt; it
	 * is registered in onActivityCreated and unregistered in onDestroy.
	 */
	private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			refreshBirthInfo();
		}

	};
	/**
	 * Zero means no refresh has been recorded yet; onResume stamps it on the first resume.
	 */
	private long lastRefreshTime = 0;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The inflated layout is kept in rootView because later methods look up the check-in,
		// city, search, hint and floating-icon views in it.
		rootView = inflater.inflate(R.layout.layout_home, null);
		containerLayout = (LinearLayout) rootView.findViewById(R.id.container);
		return rootView;

	}

	/**
	 * Refreshed from AppHelper storage each time setupClickListeners runs, and replaced when the
	 * user accepts a located city.
	 */
	City currentCity;

	/**
	 * Starts one location lookup per fragment instance; the locationStarted flag stops later calls
	 * from starting another, though each call still builds a new checker.
	 */
	private void checkAutoLocation() {
		LocationChecker locationChecker = new LocationChecker(getActivity());
		locationChecker.setListener(new LocationChecker.LocationListener() {

			@Override
			public void onLocated(final City city) {
				// The callback can arrive after the activity is gone, so it is dropped rather than
				// showing a toast or dialog.
				if (getActivity() == null || getActivity().isFinishing()) {
					return;
				}
				if (city == null || !StringUtils.isNotEmpty(city.getName())) {
					return;
				}
				// No city chosen yet (null or id 0): the located city is adopted directly, saved,
				// announced in a toast, and an update event triggers a full reload through
				// onEvent.
				if (currentCity == null || currentCity.getId() == 0) {
					Toast.makeText(getActivity(), "自动定位到：" + city.getName(),
							Toast.LENGTH_LONG).show();
					AppHelper.saveCity(getActivity(), city);
					EventBus.getDefault()
							.post(new ApiResponse("HOMEFRAGMENT_UPDATE"));
				} else {
					int cityId = AppHelper
							.getIgnoredCityId(MyApplication.getInstance().getApplicationContext());
					// Asks only when the located city differs from the current one and is not the
					// city the user chose to ignore; an ignored id of 0 blocks nothing. For
					// example, with current 5 and located 7, an ignored id of 7 suppresses the
					// prompt while 0 or 3 shows it.
					if (cityId == 0 && city.getId() != currentCity.getId()
							|| cityId != city.getId()
							&& city.getId() != currentCity.getId()) {
						confirmCitySwitch(city);
					}
				}
			}

			@Override
			public void onFailed() {

			}
		});
		if (!locationStarted) {
			locationChecker.start();
			locationStarted = true;
		}
	}

	/**
	 * Shows a switch/ignore dialog. Switching updates currentCity before loadPromotions, so
	 * promotions load for the new city, then saves it and posts a reload. Ignoring stores the city
	 * id, which the check in checkAutoLocation reads later.
	 */
	public void confirmCitySwitch(final City city) {
		AlertHelper.showConfirm(getActivity(), "当前选择城市是：" + currentCity.getName()
				+ "，是否切换到自动定位到的城市：" + city.getName(), "切换", new ChoiceDialog.ChoiceListener() {

			@Override
			public void onClick(int which) {
				currentCity = city;
				loadPromotions();
				AppHelper.saveCity(getActivity(), city);
				EventBus.getDefault().post(
						new ApiResponse("HOMEFRAGMENT_UPDATE"));
			}

		}, "忽略", new ChoiceDialog.ChoiceListener() {

			@Override
			public void onClick(int which) {
				AppHelper.setIgnoredCityId(getActivity(), city.getId());
			}

		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (bannerController != null) {
			bannerController.stopAutoScroll();
		}
		// Matches the registration in onActivityCreated; the receiver is registered on the
		// activity, so it must be removed through the activity too.
		getActivity().unregisterReceiver(updateReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		// EventBus refuses a second registration of the same subscriber, so a repeated register is
		// swallowed; onStop unregisters so the next resume can register again.
		try {
			EventBus.getDefault().register(this);
		} catch (Exception e) {

		}
		// The first resume stamps the current time, so isRefreshDue compares against it instead of
		// taking its zero branch, and the first reload comes from onActivityCreated instead.
		if (lastRefreshTime == 0) {
			lastRefreshTime = System.currentTimeMillis();
		}
		if (bannerController != null) {
			bannerController.startAutoScroll();
		}
		if (isRefreshDue()) {
			// Posted as an ApiResponse, so onEvent reloads the screen.
			EventBus.getDefault().post(new ApiResponse("HOMEFRAGMENT_UPDATE"));
		}
		// Re-run on every resume so the city label and currentCity pick up a city saved by another
		// screen.
		setupClickListeners();
		// Auto-location starts only while the main frame activity is in front, judged from the
		// first entry of the running-task list.
		if (!locationStarted) {
			ActivityManager am = (ActivityManager) getActivity()
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<RunningTaskInfo> runningTasks = am
					.getRunningTasks(Integer.MAX_VALUE);
			RunningTaskInfo topTaskInfo = runningTasks.get(0);
			ComponentName componentName = topTaskInfo.topActivity;
			String className = componentName.getClassName();
			if (("com.telvito.birthdayplus.MainFrameActivity")
					.equals(className)) {
				checkAutoLocation();
			}
		}
	}

	// Due when the date changed or at least six hours passed since the last refresh
	private boolean isRefreshDue() {
		// Only the calendar day-of-month and hour fields are compared. With the last refresh at
		// 08:59 and now 14:00 on the same date, |8 − 14| = 6, so it is due after five hours; 23:00
		// to 01:00 counts as due because the date differs. When due, the stamp moves to now, so
		// the next check measures from this refresh.
		if (lastRefreshTime == 0) {
			return true;
		}
		Calendar curTime = Calendar.getInstance();
		int curHour = curTime.get(Calendar.HOUR_OF_DAY);
		int curDate = curTime.get(Calendar.DATE);

		Calendar lastRefreshCal = Calendar.getInstance();
		lastRefreshCal.setTimeInMillis(lastRefreshTime);
		int lastRefreshDate = lastRefreshCal.get(Calendar.DATE);
		int lastRefreshHour = lastRefreshCal.get(Calendar.HOUR_OF_DAY);
		boolean refreshDue = false;
		if (curDate != lastRefreshDate
				|| Math.abs(lastRefreshHour - curHour) >= 6) {
			lastRefreshTime = System.currentTimeMillis();
			refreshDue = true;
		}
		return refreshDue;
	}

	private final int baseIndex = 0;
	private String floatImgName = "floatImg";

	/**
	 * Names over five characters keep the first four plus an ellipsis: "ABCDEF" becomes "ABCD...",
	 * while a five-character name is shown whole.
	 */
	private CharSequence truncateCityName(String city) {
		return (city.length() > 5 ? city.substring(0, 4) + "..." : city);
	}

	/**
	 * Binds the header's check-in, city and search views; reloadAll also calls it, so it is safe
	 * to run repeatedly because each call just replaces the listeners.
	 */
	public void setupClickListeners() {

		rootView.findViewById(R.id.checkIn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						MobclickAgent.onEvent(MyApplication.getInstance()
								.getApplicationContext(), "main",
								"integralCenter");
						Intent intent = new Intent();
						intent.setClass(getActivity(),
								WebBrowserActivity.class);
						intent.putExtra("url",
								"https://m.giftstore.example/jf?r=YYBDS2017418LPHDSHOUYEQIANDAO");
						intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(intent);
					}
				});
		TextView chooseCityTV = (TextView) rootView
				.findViewById(R.id.chooseCity);
		currentCity = AppHelper.getCity(getActivity());
		// A city id of 0 means none has been chosen, so the label asks the user to tap and pick
		// one.
		chooseCityTV.setText(currentCity.getId() == 0 ? "单击选择城市"
				: truncateCityName(currentCity.getName()));
		chooseCityTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), ChooseCityActivity.class);
				intent.putExtra("save", true);
				intent.putExtra("just", true);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				// Request code 0 is the one onActivityResult handles; with RESULT_OK it triggers a
				// full reload and a promotions reload for the new city.
				startActivityForResult(intent, 0);
			}

		});
		rootView.findViewById(R.id.search).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						openSearch();
					}

				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:
				reloadAll(true);
				loadPromotions();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Only "HOMEFRAGMENT_UPDATE" is handled here; the STOP and CLEAN actions that loadHomeTabs
	 * posts go to other subscribers.
	 */
	public void onEvent(ApiResponse response) {
		if (response == null) {
			return;
		}
		String action = response.getAction();
		if (action.equals("HOMEFRAGMENT_UPDATE")) {
			reloadAll(true);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
		if (bannerController != null) {
			bannerController.stopAutoScroll();
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Paired with unregisterReceiver in onDestroy; registering here rather than in
		// onCreateView ties it to the activity.
		IntentFilter intent = new IntentFilter("com.telvito.person.update");
		getActivity().registerReceiver(updateReceiver, intent);
		// The trace value is passed as the "r" parameter to search, web pages and grids; arguments
		// must have been set, and a missing key defaults to "main".
		trace = getArguments().getString("trace", "main");
		// The anonymous subclass supplies its own 48dp tab strip (tab_for_home) above the pager
		// pages and hands both views back to the pager through setTabsArea and
		// setPagerSlidingTabStrip.
		headerPager = new MagicHeaderViewPager(getActivity()) {
			@Override
			protected void initTabsArea(LinearLayout container) {
				LayoutInflater inflater = LayoutInflater.from(HomeFragment.this.getActivity());
				ViewGroup tabView = (ViewGroup) inflater.inflate(
						R.layout.tab_for_home, null);
				LinearLayout.LayoutParams tabparams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						com.culiu.mhvp.core.SizeUtils.dp2px(HomeFragment.this.getActivity(), 48.0F));
				container.addView(tabView, tabparams);
				PagerSlidingTabStrip strip = (PagerSlidingTabStrip) tabView
						.findViewById(R.id.tabs);
				strip.setTextColor(Color.parseColor("#999999"));
				strip.setBackgroundColor(Color.WHITE);
				strip.setScreenWidth(HomeFragment.this.getScreenWidth());
				strip.setUnderlineColor(getResources().getColor(
						R.color.linearlayout_border));
				strip.setUnderlineHeight(1);
				setTabsArea(tabView);
				setPagerSlidingTabStrip(strip);
			}
		};
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// The container is cleared so a re-created activity does not end up with two pagers.
		containerLayout.removeAllViews();
		containerLayout.addView(headerPager, params);
		headerView = getActivity().getLayoutInflater().inflate(
				R.layout.homeheader_layout, null);
		// headerView holds the banner, reminder switcher, profile prompt and entry list; the later
		// bind methods look their views up here.
		headerPager.addHeaderView(headerView);
		headerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				MobclickAgent.onEvent(getActivity(), "strategy_tab",
						"strategy_tab_" + position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// The first load passes false, so a tab request failure falls back to cached tabs;
		// refresh-triggered loads pass true and keep whatever tabs are showing.
		reloadAll(false);
		loadPromotions();
	}

	/**
	 * A new HomeTabAdapter is created on each call, so the whole tab pager is rebuilt from the
	 * given list.
	 */
	private void showHomeTabs(ArrayList<HomeTab> homeTabs) {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		tabAdapter = new HomeTabAdapter(getChildFragmentManager(), homeTabs);
		headerPager.setPagerAdapter(tabAdapter);
	}

	private void openSearch() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), SearchActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		intent.putExtra("r", trace);
		startActivity(intent);
	}

	/**
	 * The order is city labels first, then the reminder, then the list sections, then the tabs;
	 * the two network requests run independently.
	 */
	private void reloadAll(final boolean isFromRefresh) {
		setupClickListeners();
		refreshBirthInfo();
		loadHomeEntries();
		loadHomeTabs(isFromRefresh);
	}

	private void loadHomeTabs(final boolean isFromRefresh) {
		ApiClient.getHomeTabs(AppHelper.getCity(
				MyApplication.getInstance().getApplicationContext()).getId(), trace,
				new ApiCallback<HomeTabs>() {
					@Override
					public void onPreExecute() {

					}

					@Override
					public void onComplete(int code, HomeTabs result) {
						// STOP and CLEAN are posted before the tabs are replaced, whatever the
						// outcome of the request.
						EventBus.getDefault().post(new ApiResponse("HOMEFRAGMENT_STOP"));
						EventBus.getDefault().post(new ApiResponse("HOMEFRAGMENT_CLEAN"));
						if (result == null || result.getTabs() == null) {
							showCachedTabs();
						} else {
							// Good responses are saved as raw JSON so showCachedTabs can rebuild
							// the same tabs offline.
							AppHelper.saveHomeTabsCache(result.getTabsJson());
							showHomeTabs(result.getTabs());
						}
					}

					@Override
					public void onException(BirthdayPlusException exception) {
						showMessage(exception.getMessage());
						// On a refresh the current tabs stay in place; only the first load swaps
						// in cached tabs after an error.
						if (!isFromRefresh) {
							showCachedTabs();
						}
						EventBus.getDefault().post(new ApiResponse("HOMEFRAGMENT_STOP"));
					}
				});
	}

	/**
	 * Falls back in order: saved tab JSON, the bundled homeTab.json asset, then a single
	 * empty-named tab of type "last". A parse failure leaves homeTabs null and lands on the
	 * placeholder, so the pager always gets at least one tab.
	 */
	private void showCachedTabs() {
		String cachedJson = AppHelper.getHomeTabsCache();
		if (StringUtils.isEmpty(cachedJson)) {
			cachedJson = TextResourceReader.readAssetText(MyApplication.getInstance()
					.getApplicationContext(), "homeTab.json");
		}
		HomeTabs homeTabs = null;
		try {
			HomeTabParser parser = new HomeTabParser();
			homeTabs = parser.parse(cachedJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (homeTabs != null && homeTabs.getTabs() != null
				&& homeTabs.getTabs().size() != 0) {
			showHomeTabs(homeTabs.getTabs());
		} else {
			HomeTab homeTab = new HomeTab();
			homeTab.setName("");
			homeTab.setType("last");
			ArrayList<HomeTab> placeholderTabs = new ArrayList<HomeTab>();
			placeholderTabs.add(homeTab);
			showHomeTabs(placeholderTabs);
		}
	}

	/**
	 * Called each time home data arrives, so a new BannerController replaces the old one; the
	 * field is what onResume, onStop and onDestroy start and stop.
	 */
	public void setupBanner(HomeData entries) {
		bannerPager = ((MyAutoSwitchPager) headerView.findViewById(R.id.banner));
		bannerPager.setCycle(true);
		bannerPager.setStopScrollWhenTouch(true);
		RelativeLayout bannerContainer = (RelativeLayout) headerView
				.findViewById(R.id.bannerContainer);
		LinearLayout indicatorGroup = (LinearLayout) headerView
				.findViewById(R.id.indicator);
		bannerController = new BannerController(getActivity(), true);
		bannerController.attach(bannerContainer, bannerPager, true, this.trace,
				indicatorGroup);
	}

	public void refreshBirthInfo() {
		birthdays.clear();
		ArrayList<Birthday> birthdays = new ArrayList<Birthday>();
		for (Birthday birthday : birthdays) {
			if (birthday.hasBirthInfo() && birthday.getDaysLeft() <= 14) {
				this.birthdays.add(birthday);
			}
		}

		if (this.birthdays.size() == 0 && birthdays.size() != 0) {
			this.birthdays.add(birthdays.get(0));
		}

		// The switcher is cleared and gets a fresh factory on each refresh. sendEmptyMessage only
		// queues the message, so the handler runs after setFactory below and setText finds views
		// to fill.
		birthInfoSwitcher = (TextSwitcher) headerView
				.findViewById(R.id.birthInfo);
		Animation in = AnimationUtils.loadAnimation(getActivity(),
				R.anim.push_bottom_in);
		Animation out = AnimationUtils.loadAnimation(getActivity(),
				R.anim.push_top_out);
		birthInfoSwitcher.setInAnimation(in);
		birthInfoSwitcher.setOutAnimation(out);
		birthInfoSwitcher.removeAllViews();
		switchHandler.sendEmptyMessage(0);
		// Each text view fills the switcher, is vertically centred and uses 15sp dark text; it
		// returns null if the fragment has lost its activity.
		birthInfoSwitcher.setFactory(new ViewSwitcher.ViewFactory() {

			@Override
			public View makeView() {
				if (getActivity() == null) {
					return null;
				}
				TextView tv = new TextView(getActivity());
				FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT);
				tv.setGravity(Gravity.CENTER_VERTICAL);
				tv.setLayoutParams(flp);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				tv.setTextColor(getResources().getColor(R.color.dark));
				return tv;
			}
		});
		ImageView rubbish = (ImageView) headerView.findViewById(R.id.rubbuish);
		ViewGroup.LayoutParams params = rubbish.getLayoutParams();
		LinearLayout.LayoutParams lpParams = (LinearLayout.LayoutParams) params;
		// Keeps the prompt image at a 1020:407 aspect ratio to the screen width; for example, a
		// 1080px screen gives 1080 × 407 / 1020 = 430px.
		lpParams.height = getScreenWidth() * 407 / 1020;
		rubbish.setLayoutParams(lpParams);
		Birthday myBirth = UserManager.getCurrentUser(getActivity());
		// With birth info the "edit profile" image shows only while completeness is 5 or less;
		// without it the "complete profile" image always shows. Both open AddBirthActivity, and
		// the flag only changes the analytics label.
		if (myBirth.hasBirthInfo()) {
			rubbish.setVisibility(myBirth.getCompleteness() <= 5 ? View.VISIBLE
					: View.GONE);
			rubbish.setBackgroundResource(R.drawable.xiugaiziliao);
			rubbish.setOnClickListener(new AddBirthClickListener(true));
		} else {
			rubbish.setVisibility(View.VISIBLE);
			rubbish.setBackgroundResource(R.drawable.wanshanziliao);
			rubbish.setOnClickListener(new AddBirthClickListener(false));
		}
	}

	/**
	 * Shows cached home data in onPreExecute so the list appears at once, then replaces it with
	 * the network result and saves that result's JSON for the next start. A network error leaves
	 * the cached list in place.
	 */
	public void loadHomeEntries() {
		ApiClient.getHomeData(trace, new ApiCallback<HomeData>() {
			@Override
			public void onPreExecute() {
				if (getActivity() == null) {
					return;
				}
				HomeCache cache = new HomeCache();
				HomeData homeData = cache.load(getActivity());
				if (homeData != null) {
					showEntryList(homeData);
				}
			}

			@Override
			public void onComplete(int code, final HomeData result) {
				if (getActivity() == null) {
					return;
				}
				int mainItemUpdateTimeStamp = AppUtils2
						.getMainTopActionId(
								MyApplication.getInstance()
										.getApplicationContext());
				// The floating activity opens only once per top-action id: the id is stored before
				// launching, so later loads with the same id skip it. The launch only happens in
				// the default app mode, and any failure in preloading or launching is swallowed.
				if (result.getTopAction() != null
						&& result.getTopAction().getId() != mainItemUpdateTimeStamp) {
					if (MyApplication.currentMode == MyApplication.defaultMode) {
						AppUtils2
								.setMainTopActionId(
										MyApplication.getInstance()
												.getApplicationContext(), result
												.getTopAction().getId());
						try {
							if (result.getTopAction().getResourceList() != null) {
								ResourceLoader.getInstance().preload(
										MyApplication.getInstance()
												.getApplicationContext(),
										result.getTopAction().getResourceList());
							}
							Intent intent = new Intent(getActivity(),
									StrategyFloatingActivity.class);
							intent.putExtra("mainTopAction", result.getTopAction());
							startActivity(intent);
						} catch (Exception e) {
						}
					}
				}
				searchHint = (TextView) rootView.findViewById(R.id.searchHint);
				homeData = result;
				if (homeData != null) {
					setupBanner(homeData);
				}
				// The hint text replaces the layout's default only when the server sends a
				// non-empty text.
				if (result.getSearchHint() != null) {
					searchHintInfo = result.getSearchHint();
					if (StringUtils.isNotEmpty(searchHintInfo.getText())) {
						searchHint.setText(searchHintInfo.getText());
					}
				}
				showEntryList(result);
				if (StringUtils.isNotEmpty(result.getDataJson())) {
					HomeCache cache = new HomeCache();
					cache.save(getActivity(), result.getDataJson());
				}
			}

			@Override
			public void onException(BirthdayPlusException exception) {

			}
		});
	}

	/**
	 * Asks for the "home" and "boutique" promotion groups for the current city, or city 0 when
	 * none is known. The first entry of each non-empty group drives the floating icon and the
	 * bottom gift dot respectively.
	 */
	private void loadPromotions() {
		ApiClient.getPromotions(currentCity != null ? currentCity.getId() : 0,
				new ApiCallback<PromotionGroups>() {
					@Override
					public void onPreExecute() {

					}

					@Override
					public void onComplete(int code, PromotionGroups result) {
						if (getActivity() == null || result == null) {
							return;
						}
						if (result.getPromotions("home") != null
								&& result.getPromotions("home").size() != 0) {
							showFloatingIcon((Promotion) result.getPromotions("home").get(0));
						}
						if (result.getPromotions("boutique") != null
								&& result.getPromotions("boutique").size() != 0) {
							showGiftDot((Promotion) result.getPromotions("boutique").get(0));
						}
					}

					@Override
					public void onException(BirthdayPlusException exception) {

					}

				}, "home", "boutique");
	}

	private void showFloatingIcon(final Promotion promo) {
		if(getActivity()!=null&&promo!=null && rootView != null && getView() != null) {
			// The vertical range is the screen height less the status bar and 50dp. topPercent and
			// rightPercent are percentages, with -1 meaning leave the layout value. For example,
			// with a 1000px range and topPercent 30 the top margin is 300px.
			long topMargin = getScreenHeight() - getStatusBarHeight()
					- Analytics.dipToPx(getActivity(), 50.0f);
			ImageView floatingIcon = (ImageView) rootView
					.findViewById(R.id.floatingIcon);
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) floatingIcon
					.getLayoutParams();
			if (promo.getTopPercent() != -1) {
				layoutParams.topMargin = (int) (topMargin * promo.getTopPercent() / 100.0);
			}
			if (promo.getRightPercent() != -1) {
				layoutParams.rightMargin = (int) (promo.getRightPercent() * getScreenWidth() / 100.0);
			}
			floatingIcon.setLayoutParams(layoutParams);
			// Hidden while the image loads, then shown only when the current time in seconds lies
			// strictly between the promotion's start and end.
			floatingIcon.setVisibility(View.GONE);
			Glide.with(this).load(promo.getImageUrl())
					.into(floatingIcon);
			long now = System.currentTimeMillis() / 1000;
			floatingIcon
					.setVisibility(now < promo.getEndTime() && now > promo.getStartTime() ? View.VISIBLE
							: View.GONE);
			floatingIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					try {
						MobclickAgent.onEvent(getActivity(), "main", "ad");
						Intent intent = new Intent();
						// The link is opened as a plain data intent; if no activity can handle it,
						// the exception is swallowed and the tap does nothing.
						intent.setData(Uri.parse(promo.getLink()));
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
						intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						HomeFragment.this.startActivity(intent);
					} catch (Exception e) {
					}
				}

			});
		}
	}


	/**
	 * Reads the platform "status_bar_height" dimension by name, in pixels.
	 */
	public int getStatusBarHeight() {
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		return getResources().getDimensionPixelSize(resourceId);
	}

	/**
	 * The dot lives in the activity's layout, not this fragment's, and may be absent. It shows
	 * when the promotion is within its time window and its id differs from the id AppHelper has
	 * recorded. The shown promotion is kept in giftPromotion.
	 */
	private void showGiftDot(Promotion promo) {
		if (promo != null&&getActivity()!=null) {
			ImageView bottomGiftDot = (ImageView) getActivity().findViewById(
					R.id.bottomGiftDot);
			int record = AppHelper.getGiftDotId();
			long now = System.currentTimeMillis() / 1000;
			boolean inTime = now < promo.getEndTime()
					&& now > promo.getStartTime();
			if (bottomGiftDot != null) {
				boolean show = inTime && record != promo.getId();
				bottomGiftDot.setVisibility(show ? View.VISIBLE : View.GONE);
				if (show) {
					giftPromotion = promo;
				}
			}
		}
	}

	/**
	 * An empty or missing section list returns early and leaves the previous rows and adapter
	 * untouched.
	 */
	public void showEntryList(HomeData homeData) {
		final MyListView listView = (MyListView) headerView
				.findViewById(R.id.entryList);
		if (homeData == null || homeData.getSections() == null
				|| homeData.getSections().size() == 0) {
			return;
		}
		useLunar = AppHelper.isNominalAgeEnabled(MyApplication.getInstance().getApplicationContext());
		ArrayList<HomeSection> sections = homeData.getSections();
		homeItems.clear();
		homeItems.addAll(buildEntries(sections));
		listView.setAdapter(new HomeListAdapter());
	}

	/**
	 * Row types: 0 section title, 1 multi-column grid, 2 single-column cell, 3 two-column shop
	 * grid, 4 spacer. buildEntries only produces 0, 1, 2 and 4. getViewTypeCount must stay above
	 * the largest type value, because the list uses the type as an index for view recycling.
	 */
	class HomeListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return homeItems.size();
		}

		@Override
		public int getViewTypeCount() {
			return 8;
		}

		@Override
		public Object getItem(int position) {
			return homeItems.get(position);
		}

		@Override
		public int getItemViewType(int position) {
			return homeItems.get(position).getType();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (getActivity() == null) {
				return convertView;
			}
			int type = getItemViewType(position);
			View view = convertView;
			GridItemHolder holder = null;
			// A recycled view always comes from a row of the same type, so its holder already has
			// the fields this type needs.
			if (view == null) {
				holder = new GridItemHolder();
				if (type == 0) {
					view = getActivity().getLayoutInflater().inflate(
							R.layout.layout_main_title, null);
					holder.titleLayout = (RelativeLayout) view
							.findViewById(R.id.titleLayout);
					holder.titleView = (TextView) view
							.findViewById(R.id.titleTv);
					holder.titleLine = (ImageView) view
							.findViewById(R.id.titleLine);
					holder.actionView = (TextView) view
							.findViewById(R.id.actionTv);
					holder.topLineView = (ImageView) view
							.findViewById(R.id.topLine);
					view.setTag(holder);
				} else if (type == 1) {
					view = getActivity().getLayoutInflater().inflate(
							R.layout.main_grid_layout, null);
					holder.gridView = (MyGridView) view.findViewById(R.id.gv);
					holder.bottomLine = (ImageView) view
							.findViewById(R.id.bottomLine);
					view.setTag(holder);
				} else if (type == 2) {
					view = getActivity().getLayoutInflater().inflate(
							R.layout.main_grid_item_layout, null);
					holder.itemLayout = (FrameLayout) view
							.findViewById(R.id.itemLayout);
					holder.rippleView = (RippleView) view
							.findViewById(R.id.rippleView);
					holder.imageView = (ImageView) view.findViewById(R.id.img);
					holder.rightLine = (ImageView) view
							.findViewById(R.id.rightLine);
					holder.bottomLine = (ImageView) view
							.findViewById(R.id.bottomLine);
					holder.labelLayout = (LinearLayout) view
							.findViewById(R.id.labelLayout);
					holder.topLabelLayout = (LinearLayout) view
							.findViewById(R.id.topLabelLayout);
					holder.bottomLabelLayout = (LinearLayout) view
							.findViewById(R.id.bottomLabelLayout);
					holder.countDownLayout = (LinearLayout) view
							.findViewById(R.id.countDownLayout);
					holder.labelView = (TextView) view.findViewById(R.id.label);
					holder.subLabelView = (TextView) view
							.findViewById(R.id.subLabel);
					view.setTag(holder);
				} else if (type == 4) {
					view = getActivity().getLayoutInflater().inflate(
							R.layout.layout_main_gap, null);
					holder.gapView = (ImageView) view.findViewById(R.id.gap);
					view.setTag(holder);
				}
			} else {
				holder = (GridItemHolder) view.getTag();
			}
			HomeItem homeItem = homeItems.get(position);
			if (type == 0) {
				TitleInfo title = homeItem.getTitle();
				SectionStyle style = homeItem.getStyle();
				if (style != null) {
					holder.topLineView.setVisibility(style.showTopLine() ? View.VISIBLE
							: View.GONE);
					holder.titleLine.setVisibility(style.showTitleLine() ? View.VISIBLE
							: View.GONE);
				}
				holder.titleView.setText(title.getText());
				if (title.getTextColor() != -1) {
					// Colors come as RGB with -1 meaning unset; OR-ing 0xff000000 makes them fully
					// opaque, so 0x333333 becomes 0xff333333.
					holder.titleView.setTextColor(0xff000000 | title.getTextColor());
				} else {
					holder.titleView.setTextColor(getResources().getColor(
							R.color.dark));
				}
				SectionAction action = homeItem.getAction();
				holder.actionView.setText(action.getText());
				if (action.getTextColor() != -1) {
					holder.actionView.setTextColor(0xff000000 | action.getTextColor());
				} else {
					holder.actionView.setTextColor(getResources().getColor(
							R.color.grey));
				}
				// The "more" action logs event 275 with a 1-based row number, so the analytics id
				// reads like "3-more".
				holder.actionView.setOnClickListener(new GridItemClickListener(
						275, position + 1, 1, action.getLink(), action.getRef()));
				// The whole title bar collapses only when both the title and the action text are
				// empty.
				holder.titleLayout
						.setVisibility(StringUtils.isEmpty(action.getText())
								&& StringUtils.isEmpty(title.getText()) ? View.GONE
								: View.VISIBLE);
			} else if (type == 2) {
				SectionStyle style = homeItem.getStyle();
				GridCell cell = homeItem.getCell();
				ArrayList<GridCell> cells = homeItem.getCells();
				// For single-column cells the index within the section is recovered with indexOf,
				// so the border rules in bindGridCell see section positions rather than list
				// positions.
				bindGridItem(cell, holder, cells == null ? position : cells.indexOf(cell),
						homeItem.getSectionId(), cells == null ? 0 : cells.size(), style);

			} else if (type == 1) {
				SectionStyle style = homeItem.getStyle();
				holder.gridView.setNumColumns(style.getColumns());
				holder.gridView.setAdapter(new GridCellAdapter(homeItem.getSectionId(),
						homeItem.getCells(), style));
				holder.bottomLine.setVisibility(style.showBottomLine() ? View.VISIBLE
						: View.GONE);
			} else if (type == 4) {
				SectionStyle style = homeItem.getStyle();
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.gapView
						.getLayoutParams();
				// The spacer height is a percentage of the screen width; with a 1080px screen and
				// 2 percent it is 21px.
				params.height = (int) (getScreenWidth() * style.getGapPercent()) / 100;
			} else if (type == 3) {
				holder.gridView.setNumColumns(2);
				holder.bottomLine.setVisibility(View.GONE);
				holder.gridView.setAdapter(new ShopGridAdapter(273,
						homeItem.getShopItems(), getActivity(), currentCity.getId(), false,
						trace));
			}
			return view;
		}
	}

	/**
	 * Each section yields an optional title row, then either one type-2 row per cell when the
	 * style has one column or a single type-1 grid row otherwise, then a spacer row when
	 * gapPercent is non-zero. A section without a style yields only its title.
	 */
	public ArrayList<HomeItem> buildEntries(ArrayList<HomeSection> sections) {
		ArrayList<HomeItem> homeItems = new ArrayList<HomeItem>();
		for (HomeSection section : sections) {
			HomeItem titleItem = new HomeItem();
			TitleInfo title = section.getTitle();
			SectionAction action = section.getAction();
			SectionStyle style = section.getStyle();
			if (title != null) {
				titleItem.setStyle(style);
				titleItem.setTitle(title);
				titleItem.setType(0);
				titleItem.setAction(action);
				homeItems.add(titleItem);
			}
			if (style != null) {
				if (style.getColumns() == 1) {
					ArrayList<GridCell> cells = section.getCells();
					for (GridCell cell : cells) {
						HomeItem item = new HomeItem();
						item.setType(2);
						item.setStyle(style);
						item.setCell(cell);
						item.setCells(cells);
						item.setSectionId(section.getSectionId());
						homeItems.add(item);
					}
				} else {
					HomeItem gridItem = new HomeItem();
					gridItem.setType(1);
					gridItem.setStyle(style);
					gridItem.setSectionId(section.getSectionId());
					gridItem.setCells(section.getCells());
					homeItems.add(gridItem);
				}
				if (style.getGapPercent() != 0) {
					HomeItem sectionGap = new HomeItem();
					sectionGap.setType(4);
					sectionGap.setStyle(style);
					homeItems.add(sectionGap);
				}
			}
		}
		return homeItems;
	}

	/**
	 * Event 273 logs "section-sort" and 275 logs "row-more". Three keywords map to fixed web pages
	 * that get the trace and, when known, the city id appended. Any other non-empty link is opened
	 * with ACTION_VIEW, and a failed launch is swallowed.
	 */
	public void openGridLink(int event, int CellIdx, int sort, String url,
			String ref) {
		switch (event) {
		case 273:
			Analytics.logEvent(getActivity(), "main_grid", "gridId", CellIdx + "-"
					+ sort);
			break;
		case 275:
			Analytics.logEvent(getActivity(), "main_grid", "gridId", CellIdx + "-"
					+ "more");
			break;
		}
		// Logging happens before this check, so empty links are still counted but open nothing.
		if (StringUtils.isEmpty(url)) {
			return;
		}
		int cityId = currentCity == null ? 0 : currentCity.getId();
		StringBuilder builder = new StringBuilder();
		if (url.equals("cakemain")) {
			builder.append("https://m.giftstore.example/shop/cake?r=YYBDS2017516LPHDSHENGXIANGDANGAO");
			builder.append("&");
			builder.append("r=" + trace);
			if (cityId != 0) {
				builder.append("&").append("cityId=").append(cityId);
			}
			openWebPage(builder.toString());
		} else if (url.equals("flowermain")) {
			builder.append("https://m.giftstore.example/shop/flower?r=YYBDS2017516LPHDSHENGXIANGXIANHUA");
			builder.append("&");
			builder.append("r=" + trace);
			if (cityId != 0) {
				builder.append("&").append("cityId=").append(cityId);
			}
			openWebPage(builder.toString());
		} else if (url.equals("giftmain")) {
			builder.append("https://m.giftstore.example/shop/present?r=YYBDS2017516LPHDSHENGXIANGLIPIN");
			builder.append("&");
			builder.append("r=" + trace);
			if (cityId != 0) {
				builder.append("&").append("cityId=").append(cityId);
			}
			openWebPage(builder.toString());
		} else {
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				intent.putExtra("r", ref);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				startActivity(intent);
				getActivity().overridePendingTransition(
						Analytics.getEnterAnim(null),
						Analytics.getExitAnim(null));
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Converts a percentage of screen width to pixels without rounding; for example, 4 percent of
	 * 1080 gives 43.2.
	 */
	public double toPixelsDouble(double percent) {
		return (double) getScreenWidth() * percent / 100.0;
	}

	public void openWebPage(String link) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), WebBrowserActivity.class);
		intent.putExtra("url", link);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		startActivity(intent);
		getActivity().overridePendingTransition(
				Analytics.getEnterAnim(null),
				Analytics.getExitAnim(null));
	}

	/**
	 * Passes the style's column count and border flag to bindGridCell, with the cell height taken
	 * from the style's heightPercent.
	 */
	public void bindGridItem(GridCell cell, GridItemHolder holder, int idx,
			int sectionId, int cellCount, final SectionStyle section) {
		int numColumns = section.getColumns();
		bindGridCell(cell, holder, idx, toPercentWidth(section), sectionId,
				numColumns, section.hasBorder(), cellCount, section);
	}

	/**
	 * The cell height is a percentage of the full screen width; for example, heightPercent 40 on a
	 * 1080px screen gives 432px.
	 */
	public float toPercentWidth(SectionStyle section) {
		return getScreenWidth() * section.getHeightPercent() / 100.0F;
	}

	/**
	 * The cast applies to percent before the multiplication, so 2.5 becomes 2, and 2 × 1080 / 100
	 * gives 21.
	 */
	public int toPixels(float percent) {
		return (int) percent * getScreenWidth() / 100;
	}

	/**
	 * Empty URLs clear both background and image so recycled views do not keep an old picture.
	 * URLs starting with "file" pick a bundled drawable by a keyword in the path, and other URLs
	 * load through Glide.
	 */
	public void loadGridImage(ImageView imgView, String url) {
		if (imgView == null)
			return;
		if (StringUtils.isEmpty(url)) {
			imgView.setBackgroundResource(0);
			imgView.setImageBitmap(null);
		} else {
			if (url.startsWith("file")) {
				if (url.contains("gift")) {
					imgView.setBackgroundResource(R.drawable.cache_grid_gift);
				} else if (url.contains("flower")) {
					imgView.setBackgroundResource(R.drawable.cache_grid_flower);
				} else if (url.contains("cake")) {
					imgView.setBackgroundResource(R.drawable.cache_grid_cake);
				} else if (url.contains("youpin")) {
					imgView.setBackgroundResource(R.drawable.cache_grid_youpin);
				}
			} else {
				Glide.with(this).load(url)
						.into(imgView);
			}
		}
	}

	public void bindGridCell(GridCell cell, GridItemHolder holder, int idx,
			float percentWidth, int sectionId, int numColumns, boolean border,
			int cellCount, final SectionStyle section) {
		if (getActivity() == null)
			return;
		loadGridImage(holder.imageView, cell.getImageUrl());
		// Every index below cellCount - numColumns has a cell under it. For example, with 6 cells
		// in two columns, indexes 0 to 3 draw a bottom line and 4 and 5 do not.
		if (border && idx < cellCount - numColumns) {
			holder.bottomLine.setVisibility(View.VISIBLE);
		} else {
			holder.bottomLine.setVisibility(View.GONE);
		}
		// Every column except the last draws the divider on its right.
		holder.rightLine.setVisibility(border && idx % numColumns != numColumns - 1 ? View.VISIBLE
				: View.GONE);
		TitleInfo gridTitle = cell.getTitle();
		// From here idx is the logged sort value: the cell's own sort when non-zero, otherwise its
		// 1-based position.
		if (cell.getSort() != 0) {
			idx = cell.getSort();
		} else {
			idx++;
		}
		LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) holder.itemLayout
				.getLayoutParams();
		lp1.height = (int) percentWidth;
		RippleView.OnRippleCompleteListener onRippleCompleteListener = new GridRippleListener(
				273, sectionId, idx, cell.getLink(), cell.getRef());
		holder.rippleView.setOnRippleCompleteListener(onRippleCompleteListener);
		CellPadding padding = cell.getPadding();
		if (padding != null) {
			if (padding.getAll() != 0) {
				int padPx = toPixels((float) padding.getAll());
				holder.itemLayout.setPadding(padPx, padPx, padPx, padPx);
			} else {
				int leftPx = toPixels((float) padding.getLeft());
				int rightPx = toPixels((float) padding.getRight());
				int topPx = toPixels((float) padding.getTop());
				int bottomPx = toPixels((float) padding.getBottom());
				holder.itemLayout.setPadding(leftPx, topPx, rightPx, bottomPx);
			}
		} else {
			holder.itemLayout.setPadding(0, 0, 0, 0);
		}
		CountDown countDown = cell.getCountDown();
		if (countDown == null) {
			holder.countDownLayout.setVisibility(View.GONE);
		} else {
			holder.countDownLayout.setVisibility(View.VISIBLE);
			CountDownView downView = new CountDownView(getActivity());
			holder.countDownLayout.removeAllViews();
			holder.countDownLayout.addView(downView.getView());
			long end = countDown.getEndTime();
			long now = System.currentTimeMillis() / 1000;
			downView.setLabel(countDown.getLabel());
			// The remaining seconds are the end time minus the local time, corrected by the stored
			// server time offset.
			downView.setSeconds(end - now - AppHelper.getServerTimeOffset(null));
			downView.setTextColor(countDown.getTextColor());
			downView.setBgColor(countDown.getBgColor());
			downView.setStyle(countDown.getStyle());
			// position is given as "x1,y1;x2,y2" in percent of the cell
			String cordinate = countDown.getPosition();
			if (StringUtils.isNotEmpty(cordinate)) {
				String[] points = cordinate.split(";");
				if (points.length == 2) {
					try {
						float topLeftX = 0;
						float topLeftY = 0;
						float bottomRightX = 0;
						float bottomRightY = 0;
						String[] topLeft = points[0].split(",");
						if (topLeft.length == 2) {
							topLeftX = Float.valueOf(topLeft[0]);
							topLeftY = Float.valueOf(topLeft[1]);
						}
						String[] bottomRight = points[1].split(",");
						if (bottomRight.length == 2) {
							bottomRightX = Float.valueOf(bottomRight[0])
									- topLeftX;
							bottomRightY = Float.valueOf(bottomRight[1])
									- topLeftY;
						}
						FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.countDownLayout
								.getLayoutParams();
						// x values are percentages of one column's width, the screen width divided
						// by numColumns. y values are percentages of the cell height. With 2
						// columns on 1080px, x1 = 10 gives 10 × 1080 / 200 = 54px, and y1 = 20 on
						// a 432px cell gives 86px.
						params.leftMargin = (int) topLeftX * getScreenWidth()
								/ (numColumns * 100);
						params.topMargin = (int) (topLeftY * percentWidth / 100f);
						params.width = (int) bottomRightX * getScreenWidth()
								/ (numColumns * 100);
						params.height = (int) (bottomRightY * percentWidth / 100f);
						holder.countDownLayout.setLayoutParams(params);
						// A part that does not split into two numbers stays 0, and a malformed
						// number throws into the empty catch, so the layout keeps its previous
						// placement.
						downView.setHeight(params.height);
					} catch (Exception e) {

					}
				}
			} else {
				// Without a position string the countdown sits at the right edge, vertically
				// centred.
				holder.countDownLayout.setHorizontalGravity(Gravity.RIGHT);
				holder.countDownLayout
						.setVerticalGravity(Gravity.CENTER_VERTICAL);
			}
		}
		if (gridTitle == null
				|| (StringUtils.isEmpty(gridTitle.getText())
						&& StringUtils.isEmpty(gridTitle.getSubText()))) {
			holder.labelLayout.setVisibility(View.GONE);
		} else {
			holder.labelLayout.setVisibility(View.VISIBLE);
			holder.topLabelLayout
					.setVisibility(StringUtils.isEmpty(gridTitle.getText()) ? View.GONE
							: View.VISIBLE);
			holder.bottomLabelLayout
					.setVisibility(StringUtils.isEmpty(gridTitle.getSubText()) ? View.GONE
							: View.VISIBLE);
			holder.labelView.setText(gridTitle.getText());
			holder.subLabelView.setText(gridTitle.getSubText());
			// Sizes are percentages of screen width in pixels, with -1 meaning the 15sp label and
			// 12sp sub-label defaults. Colors follow the same -1 default and opaque-OR rule as the
			// section titles.
			if (gridTitle.getTextSize() != -1) {
				holder.labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						(float) toPixelsDouble(gridTitle.getTextSize()));
			} else {
				holder.labelView.setTextSize(15f);
			}
			if (gridTitle.getSubTextSize() != -1) {
				holder.subLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						(float) toPixelsDouble(gridTitle.getSubTextSize()));
			} else {
				holder.subLabelView.setTextSize(12f);
			}
			if (gridTitle.getTextColor() != -1) {
				holder.labelView.setTextColor(0xff000000 | gridTitle.getTextColor());
			} else {
				holder.labelView.setTextColor(getResources().getColor(
						R.color.dark));
			}
			if (gridTitle.getSubTextColor() != -1) {
				holder.subLabelView.setTextColor(0xff000000 | gridTitle.getSubTextColor());
			} else {
				holder.subLabelView.setTextColor(getResources().getColor(
						R.color.grey));
			}
			// The label position uses the same "x1,y1;x2,y2" percentage mapping as the countdown
			// above.
			String cordinate = gridTitle.getPosition();
			if (StringUtils.isNotEmpty(cordinate)) {
				String[] points = cordinate.split(";");
				if (points.length == 2) {
					try {
						float topLeftX = 0;
						float topLeftY = 0;
						float bottomRightX = 0;
						float bottomRightY = 0;
						String[] topLeft = points[0].split(",");
						if (topLeft.length == 2) {
							topLeftX = Float.valueOf(topLeft[0]);
							topLeftY = Float.valueOf(topLeft[1]);
						}
						String[] bottomRight = points[1].split(",");
						if (bottomRight.length == 2) {
							bottomRightX = Float.valueOf(bottomRight[0])
									- topLeftX;
							bottomRightY = Float.valueOf(bottomRight[1])
									- topLeftY;
						}
						FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.labelLayout
								.getLayoutParams();
						params.leftMargin = (int) topLeftX * getScreenWidth()
								/ (numColumns * 100);
						params.topMargin = (int) (topLeftY * percentWidth / 100f);
						params.width = (int) bottomRightX * getScreenWidth()
								/ (numColumns * 100);
						params.height = (int) (bottomRightY * percentWidth / 100f);
					} catch (Exception e) {

					}
				}
			} else {
				holder.labelLayout.setHorizontalGravity(Gravity.RIGHT);
				holder.labelLayout.setVerticalGravity(Gravity.CENTER_VERTICAL);
			}
		}
	}

	/**
	 * Holds the click data for one grid cell and forwards it to openGridLink once the ripple
	 * animation finishes, so navigation waits for the effect.
	 */
	class GridRippleListener implements RippleView.OnRippleCompleteListener {
		int actionType, position, subIndex;
		String url;
		String ref;

		GridRippleListener(int actionType, int position, int subIndex,
				String url, String ref) {
			this.url = url;
			this.ref = ref;
			this.actionType = actionType;
			this.position = position;
			this.subIndex = subIndex;
		}

		@Override
		public void onComplete(RippleView rippleView) {
			openGridLink(actionType, position, subIndex, url, ref);
		}

	}

	/**
	 * Same forwarding as GridRippleListener but on a plain click; the section titles' "more"
	 * action uses it.
	 */
	class GridItemClickListener implements View.OnClickListener {
		int actionType, position, subIndex;
		String url;
		String ref;

		GridItemClickListener(int actionType, int position, int subIndex,
				String url, String ref) {
			this.url = url;
			this.ref = ref;
			this.actionType = actionType;
			this.position = position;
			this.subIndex = subIndex;
		}

		@Override
		public void onClick(View arg0) {
			openGridLink(actionType, position, subIndex, url, ref);
		}

	}

	/**
	 * One holder type serves every row type; only the fields for the inflated layout are set, and
	 * the rest stay null.
	 */
	class GridItemHolder {
		MyGridView gridView;
		RippleView rippleView;
		ImageView imageView;
		ImageView rightLine;
		ImageView bottomLine;
		LinearLayout labelLayout;
		LinearLayout topLabelLayout;
		LinearLayout bottomLabelLayout;
		LinearLayout countDownLayout;
		FrameLayout itemLayout;
		TextView labelView;
		TextView subLabelView;
		RelativeLayout titleLayout;
		TextView titleView;
		TextView actionView;
		ImageView topLineView;
		ImageView titleLine;
		ImageView gapView;
	}

	/**
	 * Renders the cells of a multi-column section inside a type-1 row. A new view and holder are
	 * inflated on every call, and each cell is bound with its grid position and the cell count for
	 * the border rules.
	 */
	class GridCellAdapter extends BaseAdapter {
		int sectionId = 1;
		ArrayList<GridCell> cells;
		SectionStyle section;

		GridCellAdapter(int sectionId, ArrayList<GridCell> cells,
				SectionStyle section) {
			this.cells = cells;
			this.sectionId = sectionId;
			this.section = section;
		}

		@Override
		public int getCount() {
			return cells.size();
		}

		@Override
		public Object getItem(int arg0) {
			return cells.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (getActivity() == null) {
				return convertView;
			}
			View retView = getActivity().getLayoutInflater().inflate(
					R.layout.main_grid_item_layout, null);
			GridItemHolder holder = new GridItemHolder();
			holder.itemLayout = (FrameLayout) retView
					.findViewById(R.id.itemLayout);
			holder.imageView = (ImageView) retView.findViewById(R.id.img);
			holder.rightLine = (ImageView) retView.findViewById(R.id.rightLine);
			holder.bottomLine = (ImageView) retView
					.findViewById(R.id.bottomLine);
			holder.labelLayout = (LinearLayout) retView
					.findViewById(R.id.labelLayout);
			holder.topLabelLayout = (LinearLayout) retView
					.findViewById(R.id.topLabelLayout);
			holder.bottomLabelLayout = (LinearLayout) retView
					.findViewById(R.id.bottomLabelLayout);
			holder.countDownLayout = (LinearLayout) retView
					.findViewById(R.id.countDownLayout);
			holder.rippleView = (RippleView) retView
					.findViewById(R.id.rippleView);
			holder.labelView = (TextView) retView.findViewById(R.id.label);
			holder.subLabelView = (TextView) retView.findViewById(R.id.subLabel);
			GridCell cell = cells.get(position);
			bindGridItem(cell, holder, position, sectionId, getCount(), section);
			return retView;
		}
	}

	/**
	 * A null birthday opens AddActivity with type 0. One without birth info opens AddBirthActivity
	 * with type 1 and its local id. Otherwise the detail screen is chosen by isBirthday and passed
	 * the uuid and trace.
	 */
	class BirthdayClickListener implements View.OnClickListener {
		Birthday birthday;

		BirthdayClickListener(Birthday birthday) {
			this.birthday = birthday;
		}

		@Override
		public void onClick(View arg0) {
			MobclickAgent.onEvent(getActivity(), "main_birth");
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			if (birthday == null) {
				Analytics.trackEvent(getActivity(), "main_birth",
						"addbirth");
				intent.setClass(getActivity(), AddActivity.class);
				Bundle b = new Bundle();
				b.putInt("type", 0);
				intent.putExtras(b);
				startActivity(intent);
				getActivity().overridePendingTransition(
						Analytics.getEnterAnim(getActivity()),
						Analytics.getExitAnim(getActivity()));
			} else if (!birthday.hasBirthInfo()) {
				Analytics.trackEvent(getActivity(), "main_birth",
						"addbirth");
				intent.setClass(getActivity(), AddBirthActivity.class);
				Bundle b = new Bundle();
				b.putInt("type", 1);
				b.putLong("localid", birthday.getLocalId());
				intent.putExtras(b);
				startActivity(intent);
				getActivity().overridePendingTransition(
						Analytics.getEnterAnim(getActivity()),
						Analytics.getExitAnim(getActivity()));
			} else {
				Analytics.trackEvent(getActivity(), "main_birth",
						"clickbirth");
				intent.setClass(
						getActivity(),
						birthday.isBirthday() ? NewBirthdayDetailActivity.class
								: MemoryDetailActivity.class);
				Bundle b = new Bundle();
				intent.putExtra("uuid", birthday.getUuid());
				intent.putExtra("r", trace);
				intent.putExtras(b);
				startActivity(intent);
				getActivity().overridePendingTransition(
						Analytics.getEnterAnim(getActivity()),
						Analytics.getExitAnim(getActivity()));
			}
		}
	}

	/**
	 * Both modes open AddBirthActivity with type 2; isAlter only picks the analytics label.
	 */
	class AddBirthClickListener implements View.OnClickListener {
		boolean isAlter = false;

		public AddBirthClickListener(boolean isAlter) {
			this.isAlter = isAlter;
		}

		@Override
		public void onClick(View arg0) {
			MobclickAgent.onEvent(getActivity(), "main",
					isAlter ? "Complete_birth_alter" : "Complete_birth_new");
			Intent intent = new Intent(getActivity(), AddBirthActivity.class);
			Bundle b = new Bundle();
			b.putInt("type", 2);
			intent.putExtras(b);
			startActivity(intent);
			getActivity().overridePendingTransition(
					Analytics.getEnterAnim(getActivity()),
					Analytics.getExitAnim(getActivity()));
		}
	}

	/**
	 * Returns HTML for the reminder line, or an empty string for null. Only the number or the
	 * first character of the day word sits inside the red font tag. Days 0, 1 and 2 become
	 * "today", "tomorrow" and "the day after", and larger counts read "N days later". Birthdays
	 * add the age or the calendar type, and other entries read as an anniversary.
	 */
	public String describeBirthday(Birthday birthday) {
		String description;
		if (birthday == null) {
			return "";
		}
		if (!birthday.hasBirthInfo()) {
			description = birthday.getShortName(10) + "未设置生日信息";
		} else {
			int days = birthday.getDaysLeft();
			StringBuilder builder = new StringBuilder();
			if (birthday.isBirthday()) {
				builder.append(birthday.getShortName(5) + " ");
			}
			builder.append("<font color = 'red'>");
			if (days == 0) {
				builder.append("今</font>天");
			} else if (days == 1) {
				builder.append("明</font>天");
			} else if (days == 2) {
				builder.append("后</font>天");
			} else {
				builder.append(days + "</font>天后");
			}
			if (birthday.isBirthday()) {
				if (birthday.isYearUnknown()) {
					builder.append("过").append(
							birthday.isLunar() ? "农历生日" : "公历生日");
				} else {
					// The age is the next age when the entry asks for it, plus one in nominal-age
					// mode with the "虚" marker; for example, age 29 with nominal age on is shown
					// as 30.
					int age = 0;
					if (birthday.usesNextAge()) {
						age = birthday.getNextAge();
					} else {
						age = birthday.getAge();
					}
					age = useLunar ? age + 1 : age;
					builder.append("过").append(age).append(useLunar ? "虚" : "")
							.append("岁")
							.append(birthday.isLunar() ? "农历生日" : "公历生日");
				}
			} else {
				builder.append("是" + birthday.getShortName(5) + "纪念日");
			}
			description = builder.toString();
		}
		return description;
	}
}
