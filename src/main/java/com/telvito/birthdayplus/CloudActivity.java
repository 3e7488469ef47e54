/*
 * Lists birthdays kept in the cloud and lets the user download them to the device. onCreate builds
 * the list with a footer and wires the download button. It then loads every local person through
 * PersonDao and asks OrderApi for the cloud birthdays, handing this activity to CloudDataCallback.
 * refreshList shows downloadList, or fallbackList when downloadList is empty, and sets the footer
 * and button to match. Downloading goes through SyncHelper.syncWithReset with CloudDownloadCallback.
 * enableDownloadButton, showDownloadComplete and sendReadyBroadcast then update the screen, and
 * all of them use view fields that onCreate must have set first.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telvito.birthdayplus.api.OrderApi;
import com.telvito.birthdayplus.dao.PersonDao;
import com.telvito.birthdayplus.utils.AnalyticsUtils;
import com.telvito.birthdayplus.utils.SyncHelper;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class CloudActivity extends BaseActivity {
	private ListView listView;
	/**
	 * Menu item id checked in onOptionsItemSelected; a final field with a constant initializer is
	 * a constant, so it can serve as a case label.
	 */
	private final int recoveryItemId = 0;
	private final int homeItemId = 1;
	/**
	 * downloadList holds the birthdays left to download, fallbackList what refreshList shows when
	 * none are left, and localList every person stored on the device; the constructor starts each
	 * one empty, so reads before loading see size zero.
	 */
	ArrayList downloadList;
	ArrayList fallbackList;
	ArrayList localList;
	String pageName;

	private View hintView;
	LinearLayout downloadButton;
	LinearLayout footerLayout;
	View footerDivider;
	private View footerSpacer;
	TextView downloadText;


	private SyncHelper cloudDownloader;

	/**
	 * Backing list of adapter; refreshList appends to it without clearing it first.
	 */
	ArrayList adapterItems = new ArrayList();
	CloudListAdapter adapter = new CloudListAdapter(this);
	ArrayList cachedList = new ArrayList();
	boolean isDownloading;

	public CloudActivity() {
		super();
		pageName = "CloudActivity";
		downloadList = new ArrayList();
		fallbackList = new ArrayList();
		localList = new ArrayList();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so that the views created afterwards use it.
		setTheme(ThemeUtils.getThemeResId(getApplicationContext()));
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_recycle);
		setTitle("下载云端生日");
		listView = ((ListView) this.findViewById(R.id.listView));

		LayoutInflater inflater = this.getLayoutInflater();
		View footer = inflater.inflate(R.layout.view_cloud_footer, null);
		// The footer is added before setAdapter, the order older ListView versions require for
		// footer views.
		listView.addFooterView(footer);
		listView.setAdapter(adapter);

		footerLayout = (LinearLayout) footer.findViewById(R.id.footerLayout);
		footerDivider = footer.findViewById(R.id.divider);
		footerSpacer = footer.findViewById(R.id.recovery_footer_space);
		hintView = this.findViewById(R.id.auto_sync_hint);
		downloadText = (TextView) findViewById(R.id.downloadText);
		downloadButton = (LinearLayout) findViewById(R.id.downloadButton);
		downloadButton.setOnClickListener(new DownloadClickListener(this));
		cloudDownloader = new SyncHelper(this);

		this.loadLocalList();
		this.loadCloudData();

	}

	private void loadLocalList() {
		localList = PersonDao.getInstance().getAll();
	}

	final void startCloudDownload() {
		cloudDownloader.syncWithReset(false, new CloudDownloadCallback(this));
	}

	final void enableDownloadButton() {
		downloadButton.setClickable(true);
		// The label carries the pending count, e.g. three birthdays left gives 立即下载(3).
		downloadText.setText(String.format("立即下载(%d)", downloadList.size()));
	}

	final void sendReadyBroadcast() {
		Intent intent = new Intent();
		intent.setAction("com.telvito.birth.ready");
		sendBroadcast(intent);
	}

	final void showDownloadComplete() {
		downloadText.setText("下载完成");
		downloadText.setTextColor(getResources().getColor(R.color.red));
		Drawable drawable = getResources().getDrawable(R.drawable.download_down_img);
		// setCompoundDrawables, unlike its WithIntrinsicBounds variant, draws nothing until bounds
		// are set, so they are set here to the drawable's minimum size.
		drawable.setBounds(
				0,
				0,
				drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		downloadText.setCompoundDrawables(drawable, null, null, null);
		downloadButton.setBackgroundColor(getResources().getColor(R.color.light_gray));
		downloadButton.setClickable(false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	public void finishWithTransition() {
		finish();
		overridePendingTransition(
				AnalyticsUtils.getCloseEnterAnim(getApplicationContext()),
				AnalyticsUtils.getCloseExitAnim(getApplicationContext()));
	}

	public void loadCloudData() {
		OrderApi.getCloudBirthdays(new CloudDataCallback(this));
	}

	// Shows the birthdays still to download, or the already known ones when nothing is left
	final void refreshList() {
		if (downloadList.size() == 0) {
			CloudActivity.this.adapterItems.addAll(fallbackList);
			CloudActivity.this.adapter.notifyDataSetChanged();
			footerLayout.setVisibility(View.GONE);
			downloadButton.setVisibility(View.GONE);
			footerSpacer.setVisibility(View.GONE);
			hintView.setVisibility(View.GONE);
			footerDivider.setVisibility(View.GONE);
		} else {
			CloudActivity.this.adapterItems.addAll(downloadList);
			CloudActivity.this.adapter.notifyDataSetChanged();
			downloadText.setText(String.format("立即下载(%d)", downloadList.size()));
			// With downloads pending, the footer and divider stay visible only when fallbackList
			// has items, and only then does the footer get a click listener.
			if (fallbackList.size() == 0) {
				footerLayout.setVisibility(View.GONE);
				footerDivider.setVisibility(View.GONE);
			} else {
				footerLayout.setOnClickListener(new FooterClickListener(this));
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page start here and page end in onPause are paired under pageName for the analytics page
		// timing.
		MobclickAgent.onPageStart(pageName); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finishWithTransition();
			break;
		case recoveryItemId:
			MobclickAgent.onEvent(this.getApplication(), "birth", "recovery");
			Intent intent = new Intent();
			intent.setClass(this, RecycleActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			startActivity(intent);
			break;
		}
		// Every item is reported as handled, including ids matched by neither case.
		return true;
	}
}
