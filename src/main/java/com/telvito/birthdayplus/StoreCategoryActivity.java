/*
 * Shows a gift-ordering storefront for one city. The city id comes from intent extras, then from
 * an optional deep-link URI whose "intent" query parameter holds URL-encoded JSON, and finally
 * from the user's current city. If no city is found, a city chooser is started for result and
 * loading waits for its answer. Once a city id is known, loadContent sends separate BirthdayApi
 * requests (tags, hot items, top, new, banners, categories), each with a callback object holding
 * only the views it fills. Back and the home button both go through returnToMain, and page start
 * and end are reported to StatsAgent.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.view.MenuItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.entity.City;
import com.telvito.birthdayplus.entity.CityEntity;
import com.telvito.birthdayplus.image.ImageLoader;
import com.telvito.birthdayplus.util.BannerPagerHelper;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.birthdayplus.util.UserManager;
import com.telvito.birthdayplus.view.MyAutoSwitchPager;
import com.telvito.birthdayplus.view.MyCirclePageIndicator;
import com.telvito.birthdayplus.view.MyGridView;
import com.telvito.birthdayplus.view.MyListView;
import com.stats.agent.StatsAgent;

import java.net.URLDecoder;

import org.json.JSONObject;

public class StoreCategoryActivity extends BaseActivity {

	// 城市ID
	private int cityId;
	private String type;
	private String cityName;
	private boolean fromMain;
	private String src;

	/**
	 * Request code for the city chooser; onActivityResult acts only on results that carry this
	 * code.
	 */
	private final int defaultCode = 0;

	String tag = "StoreCategoryActivity";
	MyAutoSwitchPager bannerPager;

	PullToRefreshScrollView refreshScrollView;

	/**
	 * An empty URL hides the image so the blank slot takes no space; otherwise the view is made
	 * visible and ImageLoader loads the URL into it.
	 */
	public static void loadImage(ImageView imageView, String url) {
		if (StringUtils.isEmpty(url)) {
			imageView.setVisibility(View.GONE);
		} else {
			imageView.setVisibility(View.VISIBLE);
			ImageLoader.displayImage(url, imageView, 0);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		returnToMain();
	}

	/**
	 * When opened from the main frame, MainFrameActivity is started with SINGLE_TOP so an instance
	 * already on top is reused rather than stacked, and "position" 1 is passed to it; this screen
	 * finishes in every case.
	 */
	private void returnToMain() {
		if (fromMain) {
			Intent intent = new Intent();
			intent.setClass(StoreCategoryActivity.this, MainFrameActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("position", 1);
			startActivity(intent);
		}
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled chooser, missing data or a null "city" extra closes the screen, since
		// nothing can load without a city. A chosen city is first saved to AppPrefs, then its code
		// becomes cityId before content loads.
		if (requestCode == defaultCode) {
			if (resultCode == RESULT_OK && data != null) {
				CityEntity c = (CityEntity) data.getSerializableExtra("city");
				if (c == null) {
					finish();
				} else {
					AppPrefs.saveCity(getApplicationContext(), c);
					cityId = c.getCode();
					loadContent();
				}
			} else {
				finish();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			returnToMain();
			break;
		}
		// Returns true for every item, so any menu selection counts as handled, not only home.
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be applied before super.onCreate and setContentView so the layout
		// inflates with it.
		int theme = ThemeUtils.getThemeId(getApplicationContext());
		setTheme(theme);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_category);
		setTitle("礼品订购");
		// Extras give the starting values; a deep link read below can overwrite them.
		cityId = getIntent().getIntExtra("cityId", 0);
		type = getIntent().getStringExtra("type");
		fromMain = getIntent().getBooleanExtra("main", false);
		cityName = getIntent().getStringExtra("cityName");

		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.refresh_scrollview);
		refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshScrollView.setOnRefreshListener(new StoreRefreshListener(this));

		// The "intent" parameter is URL-decoded as UTF-8 and parsed as JSON. Any failure is caught
		// and printed, and fields assigned before the failing key keep their new values. For
		// example, JSON with "cityId" but no "type" sets cityId, then getString throws, so type,
		// fromMain and cityName keep their extras values.
		Uri data = getIntent().getData();
		if (data != null) {
			String jsonString = data.getQueryParameter("intent");
			src = data.getQueryParameter("src");
			if (StringUtils.isNotEmpty(jsonString)) {
				String dString;
				try {
					dString = URLDecoder.decode(jsonString, "utf-8");
					JSONObject jsonObj = new JSONObject(dString);
					cityId = jsonObj.getInt("cityId");
					type = jsonObj.getString("type");
					fromMain = jsonObj.getBoolean("main");
					cityName = jsonObj.getString("cityName");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// A cityId of 0 means no city was given, so the current city's id is used instead.
		City c = UserManager.getCurrentCity(getApplicationContext());
		if (cityId == 0) {
			cityId = c.getId();
		}
		if (StringUtils.isEmpty(src)) {
			src = "storeCategory";
		}
		// Still 0 means no source had a city. The chooser is opened with "save" false, and
		// onActivityResult stores the picked city itself.
		if (cityId == 0) {
			Intent intent = new Intent();
			intent.setClass(this, ChooseCityActivity.class);
			intent.putExtra("just", true);
			intent.putExtra("save", false);
			startActivityForResult(intent, defaultCode);
		} else {
			if (StringUtils.isEmpty(src)) {
				src = "storeCategory";
			}
			loadContent();
		}

	}

	/**
	 * Each request gets its own callback, so sections fill in whatever order the responses arrive.
	 * This method also runs again after the chooser returns, which finds the views and registers
	 * the listeners anew.
	 */
	public final void loadContent() {
		TextView txt_tags = (TextView) findViewById(R.id.txt_tags);
		MyGridView grid_tags = (MyGridView) findViewById(R.id.grid_tags);
		BirthdayApi.getStoreTags(cityId, new StoreTagsCallback(this, txt_tags, grid_tags));

		findViewById(R.id.p_store).setVisibility(View.GONE);

		final TextView txt_price1 = (TextView) findViewById(R.id.txt_price1);
		final TextView txt_name1 = (TextView) findViewById(R.id.txt_name1);
		final ImageView img1 = (ImageView) findViewById(R.id.img1);

		final TextView txt_price2 = (TextView) findViewById(R.id.txt_price2);
		final TextView txt_name2 = (TextView) findViewById(R.id.txt_name2);
		final ImageView img2 = (ImageView) findViewById(R.id.img2);

		final TextView txt_price3 = (TextView) findViewById(R.id.txt_price3);
		final TextView txt_name3 = (TextView) findViewById(R.id.txt_name3);
		final ImageView img3 = (ImageView) findViewById(R.id.img3);

		final TextView txt_price4 = (TextView) findViewById(R.id.store_category_activity_txt_price4);
		final TextView txt_name4 = (TextView) findViewById(R.id.store_category_activity_txt_name4);

		final ImageView tag1 = (ImageView) findViewById(R.id.tag1);
		final ImageView tag2 = (ImageView) findViewById(R.id.tag2);
		final ImageView tag3 = (ImageView) findViewById(R.id.tag3);
		// Fills four hot-item slots, with images only for the first three. The argument order
		// differs between slots (name before price for slot 1, price first for the rest), and it
		// must match HotItemsCallback's constructor.
		BirthdayApi.getHotItems("gift", cityId, new HotItemsCallback(this, txt_name1, txt_price1, img1, txt_price2, txt_name2, tag1, img2,
				txt_price3, txt_name3, tag2, img3, txt_price4, txt_name4, tag3));

		// The banner pager starts hidden.
		bannerPager = (MyAutoSwitchPager) findViewById(R.id.banner_viewpager);
		bannerPager.setVisibility(View.GONE);
		BannerPagerHelper mBannerPagerHelper = new BannerPagerHelper(StoreCategoryActivity.this);
		mBannerPagerHelper.setup(null, bannerPager, null, 12, false, false);

		// Any touch on the banner pager stops the scroll view from intercepting the gesture, so
		// horizontal swipes reach the pager. Returning false lets the pager still handle the
		// event.
		bannerPager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				refreshScrollView.requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		TextView txt_top = (TextView) findViewById(R.id.txt_top);
		MyListView list_top = (MyListView) findViewById(R.id.list_top);
		txt_top.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(StoreCategoryActivity.this, StoreTopActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("type", "gift");
				startActivity(intent);
			}
		});
		BirthdayApi.getTopItems(src, cityId, "gift", new TopItemsCallback(this, list_top));

		TextView txt_new = (TextView) findViewById(R.id.txt_new);
		MyListView list_new = (MyListView) findViewById(R.id.list_new);
		txt_new.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(StoreCategoryActivity.this, StoreNewActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("type", "gift");
				startActivity(intent);
			}
		});
		BirthdayApi.getNewItems(src, cityId, "gift", new NewItemsCallback(this, list_new));

		LinearLayout p_banner = (LinearLayout) findViewById(R.id.p_banner);

		ViewPager viewpager = (ViewPager) findViewById(R.id.viewpager);

		// Touches above the bottom 20-pixel strip keep the gesture in the pager, while touches
		// inside that strip let the scroll view intercept again. For example, with a measured
		// height of 300, y = 250 stays with the pager and y = 290 can start a pull-to-refresh.
		viewpager.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int sumY = v.getMeasuredHeight() - 20;
				if (event.getY() <= sumY) {
					refreshScrollView.requestDisallowInterceptTouchEvent(true);
				} else {
					refreshScrollView.requestDisallowInterceptTouchEvent(false);
				}
				return false;
			}
		});

		MyCirclePageIndicator indicator = (MyCirclePageIndicator) findViewById(R.id.indicator);

		// The current city is passed to BannerCallback alongside cityId; the two can differ when
		// cityId came from extras or a deep link.
		City c = UserManager.getCurrentCity(getApplicationContext());
		BirthdayApi.getBanners(src, cityId, "gift", new BannerCallback(this, p_banner, c, viewpager, indicator));

		findViewById(R.id.txt_category).setVisibility(View.GONE);

		MyGridView grid_category = (MyGridView) findViewById(R.id.grid_category);
		BirthdayApi.getCategories("gift", cityId, new CategoryCallback(this, grid_category));

		// The brand screen receives cityId under the key "id".
		findViewById(R.id.icon_brand).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(StoreCategoryActivity.this, CakeBrandActivity.class);
				intent.putExtra("id", cityId);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// onPause and onResume pair page end and start under the same tag.
		StatsAgent.onPageEnd(tag);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatsAgent.onPageStart(tag);
	}
}
