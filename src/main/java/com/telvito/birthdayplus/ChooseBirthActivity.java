/*
 * Lets the user pick birthdays from a sticky-header list that can be searched. The persons come
 * from the "data" extra or, when it is absent, from LoadPersonsTask while the progress bar stays
 * visible. type 0 hides the confirm and next buttons; any other type shows both, with confirm
 * labelled as share. Opening from a URI forces type 0. downloadPhotos uploads the first selected
 * local avatar through QiniuUploader, or calls submitSelected at once, which sends selectedList to
 * BuddiesHelper.
 */
package com.telvito.birthdayplus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvito.birthdayplus.dao.PersonDao;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.ActivityResultHandler;
import com.telvito.birthdayplus.volley.ImageCacheManager;
import com.telvito.birthdayplus.utils.SettingsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import app.buddies.BuddiesHelper;
import upload.QiniuUploader;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ChooseBirthActivity extends BaseActivity {
	private StickyListHeadersListView listView;
	public int type;
	ChooseBirthAdapter adapter;
	/**
	 * birthList starts as null. selectedList holds the current choice, is counted in the title and
	 * is what gets uploaded.
	 */
	ArrayList birthList, selectedList = new ArrayList();
	TextView nextView, titleView;
	private TextView confirmView;
	ArrayList data;
	EditText searchEdit;
	String pageName = "ChooseBirthActivity";
	/**
	 * When searchMode is true, the back key clears the search instead of closing the screen.
	 */
	boolean searchMode = false, showLunar = false, fromUri = false;
	ActivityResultHandler resultHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose);
		type = getIntent().getIntExtra("type", 0);
		data = (ArrayList) getIntent().getSerializableExtra("data");
		if (data == null) {
			data = new ArrayList();
			// An empty list is set first so the adapter has data before the task finishes.
			new LoadPersonsTask(this).execute();
		} else {
			findViewById(R.id.pb).setVisibility(View.GONE);
		}
		if (getIntent().getData() != null) {
			fromUri = true;
			// A launching URI overrides any type passed as an extra.
			type = 0;
		}
		showLunar = SettingsUtils.isShowLunar(MyApplication.getInstance().getApplicationContext());
		listView = (StickyListHeadersListView) findViewById(R.id.list);
		titleView = (TextView) findViewById(R.id.title);
		confirmView = (TextView) findViewById(R.id.complete);
		searchEdit = (EditText) findViewById(R.id.search);
		searchEdit.clearFocus();
		searchEdit.setOnClickListener(new ChooseBirthClickListener(this, ChooseBirthClickListener.SEARCH));
		nextView = (TextView) findViewById(R.id.add);
		confirmView.setText(type == 0 ? "确定" : "分享");
		confirmView.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
		nextView.setVisibility(type != 0 ? View.VISIBLE : View.GONE);
		titleView.setText("选择生日");
		nextView.setTag("n");
		nextView.setOnClickListener(new ChooseBirthClickListener(this, ChooseBirthClickListener.SHARE));
		confirmView.setOnClickListener(new ChooseBirthClickListener(this, ChooseBirthClickListener.CONFIRM));
		findViewById(R.id.back).setOnClickListener(new ChooseBirthClickListener(this, ChooseBirthClickListener.CANCEL));
		adapter = new ChooseBirthAdapter(this);
		listView.setAdapter(adapter);
		searchEdit.addTextChangedListener(new ChooseBirthSearchWatcher(this));
		((ImageView) findViewById(R.id.search_back))
				.setOnClickListener(new BackClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are ignored while no handler has been set.
		if (resultHandler != null) {
			resultHandler.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		if (searchMode) {
			// Leaving search clears the text, reloads the persons from PersonDao, refreshes the
			// list and hides the keyboard. Only the next back press finishes.
			searchEdit.setText("");
			data = PersonDao.getInstance().getPersons(true);
			adapter.notifyDataSetChanged();
			hideKeyboard();
			searchMode = false;
		} else {
			finish();
		}
	}

	public void updateSelectedCount() {
		// For 3 selected persons the title reads "已选择3个".
		titleView.setText("已选择" + selectedList.size() + "个");
	}

	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
	}

	// 先处理第一张本地头像, 没有本地头像时直接提交
	public void downloadPhotos() {
		ChooseBirthPhotoCallback photoCallback = new ChooseBirthPhotoCallback(this);
		for (int i = 0; i < selectedList.size(); i++) {
			// An avatar counts as local when it starts with neither "http" nor "default" and its
			// cached file exists.
			if (!((Person) selectedList.get(i)).getAvatar().startsWith("http")
					&& !((Person) selectedList.get(i)).getAvatar().startsWith(
							"default")
					&& ImageCacheManager.getInstance()
							.getFileFor(((Person) selectedList.get(i)).getAvatar()).exists()) {
				// The callback is given the index of the person whose photo is being uploaded.
				photoCallback.setIndex(i);
				QiniuUploader.uploadFileWhenLoggedIn(this, 3, ImageCacheManager.getInstance().getFileFor(
						((Person) selectedList.get(i)).getAvatar()).getAbsolutePath(),
						photoCallback);
				// Returning here means submitSelected is not called from this method while an
				// upload has been started.
				return;
			}
		}
		submitSelected();
	}

	public void submitSelected() {
		// The list itself is passed, not a copy made here.
		BuddiesHelper.getInstance().uploadPersons(selectedList, new ChooseBirthSubmitCallback(this));
	}
}
