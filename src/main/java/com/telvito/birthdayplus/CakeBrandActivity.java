/*
 * Shows the cake brands for one city: onCreate takes the city id from the "id" intent extra, with
 * 0 when it is absent. Without a network it only shows a message. Otherwise it asks BirthdayApi
 * for that city's brands and hands the reply to a CakeBrandCallback bound to this activity.
 */
package com.telvito.birthdayplus;

import com.umeng.analytics.MobclickAgent;

import android.os.Bundle;

import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class CakeBrandActivity extends BaseActivity {
	List brandList = new ArrayList();
	String logTag = "CakeBrandActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate and setContentView so that the inflated
		// layout is styled by it.
		setTheme(ThemeUtils.getTheme(getApplicationContext()));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cake_brand_activity);
		int cityId = getIntent().getIntExtra("id", 0);
		getSupportActionBar().setTitle("蛋糕品牌");
		if (!BirthdayApi.isNetworkAvailable(getApplicationContext())) {
			showMessage("请检查您的网络设置后重试。");
		} else {
			BirthdayApi.getCakeBrands(cityId, new CakeBrandCallback(this));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(logTag);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(logTag);
	}
}
