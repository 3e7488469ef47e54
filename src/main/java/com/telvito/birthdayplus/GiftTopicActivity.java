/*
 * Hosts a TopicFragment for one gift topic and keeps the action bar title in step with it. The
 * city defaults to the current city setting, and the topic id and referrer come from the target
 * and r extras. A launching data URI can override all three before onCreate adds the fragment. The
 * fragment reports its title back through setTopicTitle.
 */
package com.telvito.birthdayplus;

import androidx.appcompat.app.ActionBar;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.MenuItem;

import com.telvito.birthdayplus.fragement.TopicFragment;
import com.telvito.birthdayplus.fragement.TopicTitleListener;
import com.telvito.birthdayplus.utils.AnalyticsUtils;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.umeng.analytics.MobclickAgent;

import java.net.URLDecoder;

import org.json.JSONObject;

public class GiftTopicActivity extends AppCompatActivity implements
		TopicTitleListener {
	private TopicFragment topicFragment;
	private String referrer;
	private ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
			// Set before super.onCreate so the chosen theme applies to the views built afterwards.
			setTheme(ThemeUtils.getThemeResId(getApplicationContext()));
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.gift_topic_activity_layout);
		actionBar = this.getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setIcon(R.color.transparent);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setTitle("专题");
		actionBar.setDisplayHomeAsUpEnabled(false);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		int cityId = com.telvito.birthdayplus.utils.SettingsUtils.getCurrentCity(getApplicationContext()).getCode();
		String categoryId = getIntent().getStringExtra("target");
		referrer = getIntent().getStringExtra("r");
		Uri ud = getIntent().getData();
		if (ud != null) {
			String a = ud.getQueryParameter("intent");
			// With a data URI, the r parameter always replaces the extra and becomes null when
			// absent.
			referrer = ud.getQueryParameter("r");
			if (StringUtils.isNotEmpty(a)) {
				try {
					// The intent parameter is URL-decoded JSON, e.g. {"cityId":5,"id":"12"} gives
					// cityId 5 and categoryId "12". A missing key gives 0 or an empty string, and
					// a decode or parse error keeps the earlier values.
					JSONObject j = new JSONObject(URLDecoder.decode(a, "utf-8"));
					cityId = j.optInt("cityId");
					categoryId = j.optString("id");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (savedInstanceState == null) {
			topicFragment = TopicFragment.newInstance(cityId,
					categoryId, referrer, 10);
			fragmentTransaction.add(R.id.topicShowFrameLayout, topicFragment);
			fragmentTransaction.commit();
		} else {
			topicFragment = (TopicFragment) fm.findFragmentById(R.id.topicShowFrameLayout);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getLocalClassName());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			this.overridePendingTransition(
					AnalyticsUtils.getCloseEnterAnim(getApplicationContext()),
					AnalyticsUtils.getCloseExitAnim(getApplicationContext()));
			break;
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MyApplication.getInstance().setInBackground(false);
		MobclickAgent.onPageStart(this.getLocalClassName());
	}

	@Override
	public void setTopicTitle(String title) {
		// A null or empty title falls back to the default topic title.
		actionBar.setTitle(StringUtils.isNotEmpty(title) ? title : "专题");
	}
}
