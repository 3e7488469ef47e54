/*
 * Intro pager with two image pages and a last page holding a start button. Each page is inflated
 * from a layout and collected in pageViews for ViewPagerAdapter, and a circle indicator is sized
 * by screen width. The start button posts a tracking event, saves the version code through
 * PreferenceUtils, and opens MainFrameActivity at position 2 before finishing. Umeng session
 * timing is reported in onResume and onPause.
 */
package com.telvito.birthdayplus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.telvito.birthdayplus.adapter.ViewPagerAdapter;
import com.telvito.birthdayplus.utils.PreferenceUtils;
import com.telvito.birthdayplus.utils.EventTracker;
import com.telvito.birthdayplus.view.MyCirclePageIndicator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class NewFeatureActivity extends Activity {
	private ViewPager viewPager;
	private ArrayList<View> pageViews;
	/**
	 * Page name reported to MobclickAgent.onPageStart in onResume and onPageEnd in onPause.
	 */
	String pageName = "NewFeatureActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newfeature);
		viewPager = (ViewPager) findViewById(R.id.newfeatureviewPager);
		MyCirclePageIndicator lineIndicator = (MyCirclePageIndicator) findViewById(R.id.newfeatureviewPager_indicatorss);
		pageViews = new ArrayList<View>();
		View view_one = getLayoutInflater().inflate(
				R.layout.newfeaturelayout, null);
		// The first two pages share one layout and differ only in their background drawable. The
		// root is found by an id from the com.netease.nim.uikit R class.
		LinearLayout linearonelayout = (LinearLayout) view_one
				.findViewById(com.netease.nim.uikit.R.id.rootLayout);
		linearonelayout.setBackgroundResource(R.drawable.newfeature1);

		View view_two = getLayoutInflater().inflate(R.layout.newfeaturelayout,
				null);
		LinearLayout lineartwoLayout = (LinearLayout) view_two
				.findViewById(com.netease.nim.uikit.R.id.rootLayout);
		lineartwoLayout.setBackgroundResource(R.drawable.newfeature2);
		pageViews.add(view_one);
		pageViews.add(view_two);

		View view_last = getLayoutInflater().inflate(
				R.layout.newfeaturelayoutlast, null);
		view_last.findViewById(R.id.button_layout_start).setVisibility(
				View.VISIBLE);
		view_last.findViewById(R.id.button_layout_start).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Back is consumed by onKeyDown, so this button is the only way forward.
						// The version code is saved before MainFrameActivity opens and this
						// activity finishes.
						EventTracker.postString("update_data", "update_data");
						PreferenceUtils.saveVersionCode(NewFeatureActivity.this);
						Intent intent = new Intent();
						intent.setClass(NewFeatureActivity.this,
								MainFrameActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
						intent.putExtra("position", 2);
						startActivity(intent);
						NewFeatureActivity.this.finish();
					}

				});
		pageViews.add(view_last);
		// 设置Adapter
		viewPager.setAdapter(new ViewPagerAdapter(pageViews));
		lineIndicator.setSnap(true);
		// The indicator radius depends on display width in pixels: 4 with no display, 3 at 640 or
		// less, and 6 above that. For example, a 720-pixel-wide screen gets 6.
		Display display = getWindowManager().getDefaultDisplay();
		if (display == null) {
			lineIndicator.setRadius(4.0f);
		} else if (display.getWidth() <= 640) {
			lineIndicator.setRadius(3.0f);
		} else {
			lineIndicator.setRadius(6.0f);
		}
		lineIndicator.setViewPager(viewPager);
	}

	// Home and back keys are swallowed on the intro pages
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Umeng pause and page end are reported after super.onPause, and onResume reports the page
	 * start and the session resume.
	 */
	@Override
	public void onPause() {
		super.onPause();  
		 MobclickAgent.onPause(this);
		 MobclickAgent.onPageEnd(pageName);
	}  
	@Override
	public void onResume() {
		 super.onResume();   
		 MobclickAgent.onPageStart(pageName);
		 MobclickAgent.onResume(this);
	}
}
