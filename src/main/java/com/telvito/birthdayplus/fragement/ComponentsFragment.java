/*
 * Drives the home screen: it fetches a server-defined layout and renders its items as a vertical
 * list inside the header of a tabbed pager, then fetches the tab list that fills the pager below.
 * A separate ads request places a floating image, a gift dot and a new-user coupon. The selected
 * city, read from preferences and possibly replaced by automatic location, feeds both requests,
 * and choosing or switching a city reloads them. Refreshes travel as EventBus messages: the
 * fragment registers in onResume, unregisters in onStop, and reacts to HOMEFRAGMENT_UPDATE by
 * rebinding the header and reloading the layout.
 */
package com.telvito.birthdayplus.fragement;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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

import com.culiu.mhvp.core.MagicHeaderViewPager;
import com.culiu.mhvp.core.SizeUtils;
import com.culiu.mhvp.core.tabs.com.astuetz.PagerSlidingTabStrip;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvito.birthdayplus.ChooseCityActivity;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.SearchActivity;
import com.telvito.birthdayplus.StrategyFloatingActivity;
import com.telvito.birthdayplus.WebBrowserActivity;
import com.telvito.birthdayplus.adapter.HomeAdapter;
import com.telvito.birthdayplus.adapter.HomePagerAdapter;
import callback.ApiCallback;
import com.telvito.birthdayplus.api.ApiError;
import com.telvito.birthdayplus.api.HomeApi;
import com.telvito.birthdayplus.api.MessageEvent;
import com.telvito.birthdayplus.entity.AdItem;
import com.telvito.birthdayplus.entity.CouponInfo;
import com.telvito.birthdayplus.entity.HomeData;
import com.telvito.birthdayplus.entity.HomeItem;
import com.telvito.birthdayplus.entity.LocationInfo;
import com.telvito.birthdayplus.entity.StrategyInfo;
import com.telvito.birthdayplus.homeComponents.HomeComponent;
import com.telvito.birthdayplus.utils.AlertHelper;
import com.telvito.birthdayplus.utils.ComponentFactory;
import com.telvito.birthdayplus.utils.CouponPresenter;
import com.telvito.birthdayplus.utils.DialogUtil;
import com.telvito.birthdayplus.utils.LocationTask;
import com.telvito.birthdayplus.utils.PrefUtil;
import com.telvito.birthdayplus.utils.StringUtil;
import com.telvito.birthdayplus.utils.UiUtil;
import com.telvito.stats.StatsAgent;
import com.telvito.stats.model.StatsEvent;
import com.telvito.stats.util.StatsUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import com.telvito.birthdayplus.api.BirthdayPlusException;

public class ComponentsFragment extends BaseHomeFragment {

	/**
	 * Stores the trace under "trace"; onActivityCreated reads it back and falls back to "newHome"
	 * when the key is absent.
	 */
	public static ComponentsFragment newInstance(String trace) {
		ComponentsFragment fragment = new ComponentsFragment();
		Bundle args = new Bundle();
		args.putString("trace", trace);
		fragment.setArguments(args);
		return fragment;
	}

	private View rootView, headerView;
	HomeAdapter adapter;
	private RecyclerView recyclerView;
	private String trace;
	private HomePagerAdapter pagerAdapter;
	private LinearLayout couponView;
	@BindView(R.id.floatingIcon)
	ImageView floatingImg;
	@BindView(R.id.checkIn)
	TextView checkIn;
	@BindView(R.id.chooseCity)
	TextView chooseCity;
	@BindView(R.id.container)
	LinearLayout containerLayout;
	@BindView(R.id.searchHint)
	TextView searchHintTv;
	/**
	 * Set by renderLayout from the layout's search.uri; when non-empty, enterSearch opens it
	 * instead of SearchActivity.
	 */
	String searchUri;
	/**
	 * Pool of the component list's RecyclerView, kept so renderLayout can cap recycled views per
	 * component type.
	 */
	private RecyclerView.RecycledViewPool recycledViewPool;
	private MagicHeaderViewPager headerViewPager;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.layout_home, null);
		couponView = (LinearLayout) rootView.findViewById(R.id.newusercouponView);
		// Binding must follow inflation so the @BindView fields exist before onActivityCreated and
		// bindHeaderActions use them.
		ButterKnife.bind(this, rootView);
		return rootView;
	}

	final private int type = 0;
	/**
	 * After a login broadcast, hides the new-user coupon once the user is no longer eligible for
	 * it.
	 */
	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.telvito.login") && !canShowNewUserCoupon()) {
				couponView.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// With no arguments at all, trace stays null and is passed on as null to the layout, tabs
		// and search calls.
		if (getArguments() != null) {
			trace = getArguments().getString("trace", "newHome");
		}
		IntentFilter loginFilter = new IntentFilter();
		loginFilter.addAction("com.telvito.login");
		// Paired with unregisterReceiver in onDestroy.
		getActivity().registerReceiver(loginReceiver, loginFilter);
		// The anonymous subclass supplies the tab strip: a 48dp-high row inflated from
		// tab_for_home, styled, then handed back through setTabsArea and setPagerSlidingTabStrip.
		headerViewPager = new MagicHeaderViewPager(getActivity()) {
			@Override
			protected void initTabsArea(LinearLayout tabsArea) {
				ViewGroup rl = (ViewGroup) LayoutInflater.from(getActivity())
						.inflate(R.layout.tab_for_home, null);
				tabsArea.addView(
						rl,
						new LinearLayout.LayoutParams(-1, SizeUtils.dp2px(
								getActivity(), 48)));
				PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) rl
						.findViewById(R.id.tabs);
				tabs.setTextColor(Color.parseColor("#333333"));
				tabs.setTextSize(UiUtil.dip2px(getActivity(), 15f));
				tabs.setBackgroundColor(Color.WHITE);
				tabs.setScreenWidth(getScreenWidth());
				tabs.setUnderlineColor(getResources().getColor(
						R.color.linearlayout_border));
				tabs.setUnderlineHeight(1);
				setTabsArea(rl);
				setPagerSlidingTabStrip(tabs);
			}
		};
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Cleared first so the pager is the only child of the container.
		containerLayout.removeAllViews();
		containerLayout.addView(headerViewPager, lp);
		// The component list lives in the pager's header, so it scrolls away above the tabs.
		headerView = getActivity().getLayoutInflater().inflate(
				R.layout.header_home_components, null);
		recyclerView = (RecyclerView) headerView
				.findViewById(R.id.recycler_list);
		LinearLayoutManager lm = new LinearLayoutManager(getActivity());
		lm.setOrientation(LinearLayoutManager.VERTICAL);
		lm.setRecycleChildrenOnDetach(true);
		recyclerView.setLayoutManager(lm);
		recycledViewPool = recyclerView.getRecycledViewPool();
		headerViewPager.addHeaderView(headerView);
		// refreshAll fetches the layout and, after it succeeds, the tabs; loadHomeData fetches the
		// ads for the selected city.
		refreshAll();
		loadHomeData();
	}

	private long lastRefreshTime = 0l;

	@Override
	public void onResume() {
		super.onResume();
		// EventBus throws when a subscriber that is already registered registers again, so
		// repeated resumes ignore that exception.
		try {
			EventBus.getDefault().register(this);
		} catch (Exception ignored) {
		}
		// On the first resume this stamps the current time, so shouldRefresh returns false then
		// and only later resumes can post an update.
		if (lastRefreshTime == 0l) {
			lastRefreshTime = System.currentTimeMillis();
		}
		if (shouldRefresh()) {
			// The fragment receives this itself in onEvent, since it registered just above.
			EventBus.getDefault().post(new MessageEvent("HOMEFRAGMENT_UPDATE"));
		}
		bindHeaderActions();
		// locating is set once a location task starts and is never cleared in this class, so
		// automatic location runs at most once per fragment instance, and only when the main frame
		// activity is the top activity of the most recent task.
		if (!locating) {
			ActivityManager am = (ActivityManager) getActivity()
					.getSystemService(Context.ACTIVITY_SERVICE);
			ComponentName cn = am.getRunningTasks(Integer.MAX_VALUE).get(0).topActivity;
			if ("com.telvito.birthdayplus.MainFrameActivity".equals(cn.getClassName())) {
				autoLocate();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (getActivity() != null) {
			try {
				getActivity().unregisterReceiver(loginReceiver);
			} catch (Exception ignored) {
			}
		}
	}

	// no refresh while still on the same day and less than 6 hours apart
	private boolean shouldRefresh() {
		// Returns true without touching the stamp when lastRefreshTime is 0. Example: last 09:00,
		// now 14:00 on the same day of month gives 5 < 6, so no refresh; at 15:00 it gives 6, so
		// it refreshes and the stamp moves to now. A different day of month always refreshes.
		boolean shouldRefresh = true;
		if (lastRefreshTime != 0) {
			Calendar current = Calendar.getInstance();
			int currentHour = current.get(Calendar.HOUR_OF_DAY);
			int currentDay = current.get(Calendar.DAY_OF_MONTH);
			Calendar last = Calendar.getInstance();
			last.setTimeInMillis(lastRefreshTime);
			int lastDay = last.get(Calendar.DAY_OF_MONTH);
			int lastHour = last.get(Calendar.HOUR_OF_DAY);
			if (currentDay == lastDay && Math.abs(lastHour - currentHour) < 6) {
				shouldRefresh = false;
			}
			if (shouldRefresh) {
				lastRefreshTime = System.currentTimeMillis();
			}
		}
		return shouldRefresh;
	}

	private boolean locating = false;

	private void autoLocate() {
		// The listener is attached before start; the task starts only if none is running yet.
		LocationTask locationTask = new LocationTask(getActivity());
		locationTask.setLocationListener(new LocationTask.LocationListener() {
			@Override
			public void onLocated(final LocationInfo location) {
				// Results can arrive after the fragment detaches or the activity finishes, so they
				// are dropped then.
				if (getActivity() == null || getActivity().isFinishing()) {
					return;
				}
				if (location == null || !StringUtil.isNotEmpty(location.getCityName())) {
					return;
				}
				// With no city chosen yet (null or id 0), the located city is adopted with a
				// toast, saved, and an update event rebinds the header and reloads the layout.
				if (selectedCity == null || selectedCity.getCityId() == 0) {
					Toast toast = Toast.makeText(getActivity(), "自动定位到：" + location.getCityName(),
							Toast.LENGTH_LONG);
					// makeText returns a Toast, so this branch is the one taken and the toast is
					// shown through VdsAgent.
					if (toast instanceof Toast) {
						VdsAgent.showToast(toast);
					} else {
						toast.show();
					}
					PrefUtil.saveCity(getActivity(), location);
					EventBus.getDefault().post(new MessageEvent("HOMEFRAGMENT_UPDATE"));
				} else {
					// Id stored when the user pressed ignore in the switch dialog.
					int aj = PrefUtil.getIgnoredCityId(MyApplication.getInstance().getApplicationContext());
					// ask only if the located city differs from the selected one and was not ignored before
					boolean changeCity = (aj == 0 && location.getCityId() != selectedCity
							.getCityId())
							|| (aj != location.getCityId() && location.getCityId() != selectedCity
									.getCityId());
					// Example: selected 10, located 20 shows the dialog when the ignored id is 0
					// or 30 and not when it is 20; located 10 never asks.
					if (changeCity) {
						showSwitchCityDialog(location);
					}
				}
			}

			@Override
			public void onLocateFailed() {
			}
		});
		if (!locating) {
			locationTask.start();
			locating = true;
		}
	}

	public void showSwitchCityDialog(final LocationInfo location) {
		// Switching adopts the located city in memory, reloads the ads for it, saves it and posts
		// an update so the header and layout refresh; ignoring stores its id so autoLocate stops
		// asking about that city.
		AlertHelper.showDialog(
				getActivity(),
				"当前选择城市是：" + selectedCity.getCityName()
						+ "，是否切换到自动定位到的城市：" + location.getCityName(), "切换",
				new DialogUtil.DialogListener() {
					@Override
					public void onClick(int which) {
						selectedCity = location;
						loadHomeData();
						PrefUtil.saveCity(getActivity(), location);
						EventBus.getDefault().post(new MessageEvent("HOMEFRAGMENT_UPDATE"));
					}
				}, "忽略", new DialogUtil.DialogListener() {
					@Override
					public void onClick(int which) {
						PrefUtil.setIgnoredCityId(getActivity(),
								location.getCityId());
					}
				});

	}

	public void refreshAll() {
		// Rebinds the header, which re-reads the saved city, and reloads the layout; the ads are
		// not refetched here.
		bindHeaderActions();
		loadHomeLayout();
	}

	private LocationInfo selectedCity;

	public void bindHeaderActions() {
		// Each call replaces the three click listeners and reloads selectedCity from preferences,
		// which autoLocate and loadHomeData then rely on.
		checkIn.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				MobclickAgent.onEvent(
						MyApplication.getInstance().getApplicationContext(), "main",
						"integralCenter");
				Intent intent = new Intent();
				intent.setClass(getActivity(), WebBrowserActivity.class);
				intent.putExtra("url", "https://m.app.example/jf?r=YYBDS2017418LPHDSHOUYEQIANDAO");
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
		});
		selectedCity = PrefUtil.getCity(getActivity());
		// Id 0 means no city has been chosen, so a prompt is shown instead of a name.
		chooseCity.setText(selectedCity.getCityId() == 0 ? "单击选择城市"
				: shortenCity(selectedCity.getCityName()));
		chooseCity.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				Intent intent = new Intent();
				intent.setClass(getActivity(), ChooseCityActivity.class);
				intent.putExtra("save", true);
				intent.putExtra("just", true);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				// Request code 0 is matched in onActivityResult, which reloads the header, layout
				// and ads on RESULT_OK.
				startActivityForResult(intent, 0);
			}
		});
		rootView.findViewById(R.id.refresh).setOnClickListener(
				new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View view) {
						VdsAgent.onClick(this, view);
						// The refresh view is visible only after a failed load; see
						// setContentVisible.
						loadHomeLayout();
					}
				});
	}

	@OnClick(R.id.search)
	public void enterSearch() {
		// A server-supplied search URI takes precedence; otherwise SearchActivity opens with trace
		// under "r". Any failure to start, such as no activity handling the URI, is swallowed.
		try {
			Intent intent = new Intent();
			if (StringUtil.isNotEmpty(searchUri)) {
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

	private CharSequence shortenCity(String cityname) {
		// Names over 5 characters keep their first 4 plus "..."; a 6-character name becomes 4
		// characters and dots, while a 5-character name is unchanged.
		return cityname.length() > 5 ? cityname.substring(0, 4) + "..."
				: cityname;
	}

	private void loadHomeData() {
		// City id 0 is sent when no city is selected; only the first ad of each slot is used.
		HomeApi.getAds(
				selectedCity != null ? selectedCity.getCityId() : 0,
				new ApiCallback<HomeData>() {
					@Override
					public void onComplete(int stateCode, final HomeData resp) {
						// Callbacks may arrive after the fragment detaches, in which case nothing
						// is done.
						if (getActivity() == null || resp == null) {
							return;
						}
						if (resp.getAds("home") != null
								&& resp.getAds("home").size() != 0) {
							final AdItem ad = resp.getAds("home").get(0);
							showFloatingAd(ad);
						}
						if (resp.getAds("boutique") != null
								&& resp.getAds("boutique").size() != 0) {
							final AdItem ad = resp.getAds("boutique").get(0);
							showGiftDot(ad);
						}
						if (resp.getAds("homeCoupon") != null
								&& resp.getAds("homeCoupon").size() != 0) {
							final AdItem ad = resp.getAds("homeCoupon").get(0);
							// A disabled coupon ad leaves the coupon view as it was.
							if (ad.isEnabled()) {
								// Eligible users get the coupon drawn into couponView; otherwise
								// it is hidden, as loginReceiver also does after a login.
								if (canShowNewUserCoupon()) {
									try {
										new CouponPresenter().showCoupon(getActivity(), couponView);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}else{
									couponView.setVisibility(View.GONE);
								}

							}
						}

					}

					@Override
					public void onException(BirthdayPlusException error) {
					}

					@Override
					public void onPreExecute() {
					}
				}, "home", "boutique");
	}

	private void showFloatingAd(final AdItem ad) {
		if (getActivity() == null || ad == null || getView() == null) {
			return;
		}
		// Vertical room for the icon is the screen height minus the status bar minus 50dp. With
		// 1000px of room and topPercent 30 the top margin is 300px; rightPercent 10 on a
		// 1080px-wide screen gives 108px. A value of -1 keeps the layout's own margin.
		long ll = getScreenHeight() - getStatusBarHeight() - UiUtil.dip2px(
				getActivity(), 50);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) floatingImg
				.getLayoutParams();
		if (ad.getTopPercent() != -1) {
			lp.topMargin = (int) (ll * ad.getTopPercent() / 100.0);
		}
		if (ad.getRightPercent() != -1) {
			lp.rightMargin = (int) (ad.getRightPercent() * getScreenWidth() / 100.0);
		}
		floatingImg.setLayoutParams(lp);
		// Hidden while Glide loads; visibility is then set by the ad's time window, not by whether
		// the image loaded.
		floatingImg.setVisibility(View.GONE);
		com.bumptech.glide.Glide.with(this).load(ad.getImageUrl())
				.into(floatingImg);
		// Times are compared in seconds, and both ends of the window are exclusive.
		long current = System.currentTimeMillis() / 1000;
		boolean inDate = current < ad.getEndTime() && current > ad.getStartTime();
		floatingImg.setVisibility(inDate ? View.VISIBLE : View.GONE);
		if (inDate) {
			UiUtil.trackEvent(getActivity(), "Floating_window", "view");
		}
		floatingImg.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				try {
					UiUtil.trackEvent(getActivity(), "Floating_window", "click");
					MobclickAgent.onEvent(getActivity(), "main", "ad");
					Intent intent = new Intent();
					intent.setData(Uri.parse(ad.getUri()));
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				} catch (Exception ignored) {

				}
			}
		});
	}

	private void showGiftDot(AdItem ad) {
		// The dot lives in the activity's layout, not this fragment's. It shows only inside the
		// ad's time window and when the ad id differs from the last gift id, which loadCoupon
		// stores from the tabs response; a visible ad is then kept in boutiqueAd.
		if (ad == null || getActivity() == null) {
			return;
		}
		final ImageView dotImageView = (ImageView) getActivity()
				.findViewById(R.id.bottomGiftDot);
		int lastGiftId = PrefUtil.getLastGiftId();
		long current = System.currentTimeMillis() / 1000;
		boolean inDate = current < ad.getEndTime() && current > ad.getStartTime();
		if (dotImageView != null) {
			boolean visible = inDate && lastGiftId != ad.getId();
			dotImageView
					.setVisibility(visible ? View.VISIBLE : View.GONE);
			if (visible) {
				this.boutiqueAd = ad;
			}
		}

	}

	public int getStatusBarHeight() {
		int result = 0;
		// Reads the platform's own status_bar_height dimension.
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		result = getResources().getDimensionPixelSize(resourceId);
		return result;
	}

	private void setContentVisible(boolean visible) {
		// Content and the refresh button are shown opposite each other: a failed load hides the
		// content and exposes refresh.
		containerLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		if (getView() != null) {
			getView().findViewById(R.id.refresh).setVisibility(
					!visible ? View.VISIBLE : View.GONE);
		}
	}

	private void loadHomeLayout() {
		// On success it renders the layout and only then starts the tabs request, so tabs never
		// load without a layout; an exception shows the refresh button.
		HomeApi.getHomeLayout(trace, new ApiCallback<MessageEvent>() {
			@Override
			public void onComplete(int stateCode, final MessageEvent resp) {
				if (resp != null && resp.getData() != null) {
					setContentVisible(true);
					renderLayout(resp.getData().toString());
					loadCoupon();
				}
			}

			@Override
			public void onException(BirthdayPlusException error) {
				setContentVisible(false);
			}

			@Override
			public void onPreExecute() {
			}
		});
	}

	public void renderLayout(String content) {
		// Any parse or rendering error, including a missing layout or items object, is printed and
		// leaves the previous adapter in place.
		try {
			JSONObject json = new JSONObject(content);
			JSONObject action = json.optJSONObject("action");
			// The one-time strategy popup is handled before the list is built.
			handleStrategyAction(action);
			JSONObject searchObj = json.optJSONObject("search");
			if (searchObj != null) {
				String searchHint = searchObj.optString("placeholder");
				if (StringUtil.isNotEmpty(searchHint)) {
					searchHintTv.setText(searchHint);
				}
				searchUri = searchObj.optString("uri");
			}
			JSONArray items = json.optJSONObject("layout").optJSONArray("items");
			ArrayList<HomeComponent> data = new ArrayList<>();
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.optJSONObject(i);
				// Every item receives the response's sysTime, or 0 when it is absent, before the
				// factory sees it.
				item.put("sysTime", json.optLong("sysTime", 0));
				// Items for which the factory returns null are skipped; the index passed is the
				// item's JSON position, so it can differ from its list position after a skip.
				HomeComponent homeComponent = ComponentFactory.create(item,
						getActivity(), i);
				if (homeComponent != null) {
					// Keeps at most one recycled view per component type.
					recycledViewPool.setMaxRecycledViews(
							homeComponent.getViewType(), 1);
					data.add(homeComponent);
				}
			}
			// One more type, keyed by that string's hash code, is capped the same way.
			recycledViewPool.setMaxRecycledViews(
					"strategystrategy".hashCode(), 1);
			adapter = new HomeAdapter(data, getActivity());
			// Old child views are removed before the new adapter replaces the previous one.
			recyclerView.removeAllViews();
			recyclerView.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handleStrategyAction(JSONObject action) {
		if (action == null) {
			return;
		}
		int stId = PrefUtil.getStrategyActionId(MyApplication.getInstance().getApplicationContext());
		int newId = action.optInt("id");
		// The popup shows once per action id, and only while the home page is the current page.
		if (stId == newId || MyApplication.currentPage != MyApplication.homePage) {
			return;
		}
		// The id is saved before launching, so a failure later in the block does not show this
		// action again.
		PrefUtil.setStrategyActionId(MyApplication.getInstance().getApplicationContext(), newId);
		try {
			StrategyInfo info = new StrategyInfo();
			info.setUri(action.optString("uri"));
			info.setLogo(action.optString("logo"));
			info.setTitle(action.optString("title"));
			info.setDescription(action.optString("description"));
			Intent floatIntent = new Intent(getActivity(),
					StrategyFloatingActivity.class);
			floatIntent.putExtra("mainTopAction", info);
			startActivity(floatIntent);
			JSONObject ao = action.optJSONObject("event");
			if (ao != null) {
				StatsEvent stats = new StatsEvent();
				stats.name = ao.optString("name");
				stats.time = StatsUtil.currentTime();
				// The category falls back to "push" both when the key is absent and when its value
				// is empty.
				stats.category = ao.optString(
						"category", "push");
				if (StringUtil.isEmpty(stats.category)) {
					stats.category = "push";
				}
				// Every param value must be a string; any other type ends the block through the
				// catch, so no stats event is sent even though the popup has already started.
				JSONObject par = ao.optJSONObject("params");
				if (par != null) {
					HashMap<String, String> stringStringMap = new HashMap<String, String>();
					Iterator<?> it = par.keys();
					while (it.hasNext()) {
						String key = (String) it.next();
						String value = (String) par.get(key);
						stringStringMap.put(key, value);
					}
					stats.params = stringStringMap;
				}
				StatsAgent.getInstance().onEvent(
						MyApplication.getInstance().getApplicationContext(),
						stats);
			}
		} catch (Exception ignored) {
		}
	}

	private void loadCoupon() {
		// Uses the city saved in preferences rather than selectedCity. Before handling the result
		// it posts HOMEFRAGMENT_STOP and HOMEFRAGMENT_CLEAN to other subscribers; on success it
		// stores the gift id for showGiftDot and builds the pager from the tabs.
		HomeApi.getHomeTabs(
				PrefUtil.getCity(MyApplication.getInstance().getApplicationContext())
						.getCityId(), trace, new ApiCallback<CouponInfo>() {
					@Override
					public void onComplete(int stateCode, final CouponInfo resp) {
						EventBus.getDefault().post(
								new MessageEvent(
										"HOMEFRAGMENT_STOP"));
						EventBus.getDefault().post(
								new MessageEvent(
										"HOMEFRAGMENT_CLEAN"));
						if (resp != null && resp.getTabs() != null) {
							setContentVisible(true);
							PrefUtil.setLastGiftId(resp.getGiftId());
							setupPager(resp.getTabs());
						}
					}

					@Override
					public void onException(BirthdayPlusException error) {
						// On error only HOMEFRAGMENT_STOP is posted, not CLEAN.
						setContentVisible(false);
						showMessage(error.getMessage());
						EventBus.getDefault().post(
								new MessageEvent(
										"HOMEFRAGMENT_STOP"));
					}

					@Override
					public void onPreExecute() {
					}
				});
	}

	private void setupPager(ArrayList<HomeItem> items) {
		// Each call builds a new adapter, replacing all of the pager's tabs.
		if (getActivity() != null && !getActivity().isFinishing()) {
			pagerAdapter = new HomePagerAdapter(getChildFragmentManager(), items);
			headerViewPager.setPagerAdapter(pagerAdapter);
		}
	}

	public void onEvent(MessageEvent event) {
		// EventBus delivers every posted MessageEvent here while the fragment is registered; only
		// HOMEFRAGMENT_UPDATE is acted on.
		if (event == null) return;
		if (event.getMessage().equals("HOMEFRAGMENT_UPDATE")) {
			refreshAll();
		}
	}

	@Override
	public void scrollToTop() {
		// Scrolling is left to whichever subscriber handles HOMEFRAGMENT_SCROLLTOP.
		EventBus.getDefault().post(new MessageEvent("HOMEFRAGMENT_SCROLLTOP"));
	}

	@Override
	public void onStop() {
		super.onStop();
		// Pairs with the register call in onResume.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 0 comes from the city chooser; a confirmed choice reloads the header, layout and
		// ads.
		if (resultCode == Activity.RESULT_OK && requestCode == 0) {
			refreshAll();
			loadHomeData();
		}
	}
}
