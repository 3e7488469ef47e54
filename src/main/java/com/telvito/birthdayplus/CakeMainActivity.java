/*
 * Cake ordering home page, which needs a city before it can show anything. onCreate takes the
 * source tag from the "r" extra, or from the "r" query parameter when a data URI is present, and
 * takes the city from the "city" extra or the saved default. With no usable city, loadContent
 * opens ChooseCityActivity for a result; otherwise it starts five LuckyApi requests for that city,
 * each with a callback bound to the views it fills. onActivityResult saves the chosen city and
 * calls loadContent again, or finishes when no city comes back.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.Display;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.telvito.birthdayplus.api.LuckyApi;
import com.telvito.birthdayplus.entity.CityEntity;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.umeng.analytics.MobclickAgent;
import com.telvito.birthdayplus.view.MyCirclePageIndicator;
import com.telvito.birthdayplus.view.MyGridView;

public class CakeMainActivity extends BaseActivity {
	/**
	 * Must match case 1 in onActivityResult.
	 */
	private final int requestCode = 1;
	PullToRefreshScrollView scrollView;
	LinearLayout headerLayout;
	ImageView refreshButton;
	String TAG = CakeMainActivity.class.getSimpleName();
	CityEntity city;
	/**
	 * Passed unchanged to every LuckyApi request.
	 */
	String source;

	public final void loadContent() {
		// A city id of 0 counts the same as no city.
		if (city == null || city.getCode() == 0) {
			Intent intent = new Intent();
			intent.setClass(this, ChooseCityActivity.class);
			intent.putExtra("save", true);
			intent.putExtra("just", true);
			// SINGLE_TOP reuses the chooser if it is already on top; NO_USER_ACTION keeps this
			// launch from triggering onUserLeaveHint.
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			startActivityForResult(intent, requestCode);
		} else {
			MyGridView grid = (MyGridView) findViewById(R.id.image_grid);
			LuckyApi.loadBanners(source, city.getCode(), "cake",
								 new GoodsGridCallback(this, grid));
			final ViewPager pager = (ViewPager) findViewById(R.id.ad_pager);
			pager.setOnTouchListener(new PagerTouchListener(this, pager));
			final MyCirclePageIndicator indicator = (MyCirclePageIndicator) findViewById(R.id.ad_indicator);
			Display display = this.getWindowManager().getDefaultDisplay();
			// The indicator is cleared before spacing is set, since loadContent can run again
			// after a city is chosen.
			indicator.clear();
			if (null == display) {
				indicator.setSpacing(4.0F);
			} else {
				// Spacing depends on display width in pixels: 480 gives 3, 720 gives 6, and a null
				// display gives 4.
				int displayWidth = display.getWidth();
				if (displayWidth <= 640) {
					indicator.setSpacing(3.0F);
				} else {
					indicator.setSpacing(6.0F);
				}

			}
			final LinearLayout banner_panel = (LinearLayout) findViewById(R.id.banner_panel);
			LuckyApi.loadRecommends(source, city.getCode(),
									"cake", new CakeBannerCallback(this, banner_panel, pager,
																   indicator));
			final LinearLayout rec_panel = (LinearLayout) findViewById(R.id.rec_panel);
			final ViewPager rec_pager = (ViewPager) findViewById(R.id.rec_ad_pager);
			final MyCirclePageIndicator rec_indicator = (MyCirclePageIndicator) findViewById(R.id.rec_ad_indicator);
			LuckyApi.loadHot(source, city.getCode(), "cake",
							 new CakeRecommendCallback(
								 this, rec_panel, rec_pager, rec_indicator));
			final LinearLayout list_panel = (LinearLayout) findViewById(R.id.list_panel);
			final MyGridView list = (MyGridView) findViewById(R.id.list);
			TextView more = (TextView) findViewById(R.id.more);
			more.setOnClickListener(new MoreClickListener(this));
			LuckyApi.loadHotList(source, city.getCode(), "cake",
								 new CakeListCallback(this, list_panel, list));
			final LinearLayout category_panel = (LinearLayout) findViewById(R.id.category_panel);
			final TextView category_title = (TextView) findViewById(R.id.category_title);
			final GridView category_grid = (GridView) findViewById(R.id.category_grid);
			LuckyApi.loadCategories(source, city.getCode(), "cake",
									new CakeCategoryCallback(this, category_panel,
															 category_grid, category_title));
			// Listeners are set again on every loadContent, and each set replaces the one before.
			findViewById(R.id.cake_gotoprice).setOnClickListener(
				new ActionClickListener(this));
			headerLayout.setOnClickListener(new HeaderClickListener(this));
			refreshButton.setOnClickListener(new RefreshClickListener(this));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		switch (requestCode) {
		case 1:
			// A cancelled chooser, missing data or a null city closes the activity, since the page
			// cannot load without a city.
			if (resultCode == RESULT_OK && data != null) {
				city = (CityEntity) data.getSerializableExtra("city");
				if (null == city) {
					this.finish();
					return;
				} else {
					AppPrefs.saveCity(getApplicationContext(), city);
					loadContent();
				}
			} else {
				this.finish();
			}
		}
		// super runs for every request code.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(ThemeUtils.getThemeRes(this.getApplicationContext()));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cake_main_activity);
		this.getSupportActionBar().setTitle("蛋糕订购");
		MobclickAgent.onEvent(this, "cakemain");
		source = getIntent().getStringExtra("r");
		Uri uri = getIntent().getData();
		if (null != uri)
			source = uri.getQueryParameter("r");
		city = (CityEntity) getIntent()
			   .getSerializableExtra("city");
		if (city == null)
			city = AppPrefs.getCity(getApplicationContext());
		headerLayout = (LinearLayout) findViewById(R.id.main_header);
		refreshButton = (ImageView) findViewById(R.id.refresh_btn);
		scrollView = (PullToRefreshScrollView) findViewById(R.id.scroll_view);
		scrollView.setOnRefreshListener(new PullRefreshListener(this));
		loadContent();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
	}

}
