/*
 * First-run guide that invites the user to turn on the cloud birthday service. onCreate logs a
 * view and fills a ListView with entries split from the service.txt asset. It also animates the
 * start button and wires the notice text, start button and skip text to listeners that receive
 * this activity. enterImport records the guide as done, turns the service on, opens contact import
 * and starts a ContactSyncHelper; enterMainFrame goes straight to the main screen instead, and
 * both finish this activity. showCloseDialog builds a full-screen confirmation dialog, and one
 * Handler carries delayed tasks that onDestroy cancels.
 */
package com.telvito.birthdayplus;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telvito.birthdayplus.utils.ContactSyncHelper;
import com.telvito.birthdayplus.utils.SettingsUtils;
import com.telvito.birthdayplus.utils.TextResourceReader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FakeForFirstActivity extends BaseActivity {
	/**
	 * Back is ignored, so the guide can only be left through its own buttons.
	 */
	@Override
	public void onBackPressed() {

	}

	private Button startButton;

	private Handler handler = new Handler();

	ArrayList<String> serviceItems = new ArrayList<String>();

	ListView serviceList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_fake_for_first);

		MobclickAgent.onEvent(getApplicationContext(), guideEventId, "view");
		findViewById(R.id.cloudBirthdayNoticeLayout).setVisibility(
				View.VISIBLE);
		String file = TextResourceReader.readAssetText(this, "service.txt");
		if (!TextUtils.isEmpty(file)) {
			// Entries are separated by @; a missing or empty asset leaves the list empty, and
			// split drops trailing empty pieces.
			String[] items = file.split("@");
			for (String item : items) {
				serviceItems.add(item);
			}
		}

		serviceList = (ListView) findViewById(R.id.serviceList);
		serviceList.setAdapter(new ServiceListAdapter(this));
		// Runs a DelayedTask 50 ms later on the main thread through handler; onDestroy removes it
		// if it is still pending.
		postDelayedAction(50);
		TextView callView = (TextView) findViewById(R.id.cloudBirthdayNoticeTextView);
		callView.setText(Html.fromHtml("开启<font color='#ff0000'>云生日</font>服务，从通讯录发现好友生日"));
		callView.setOnClickListener(new TopicClickListener(this));
		
		startButton = (Button) findViewById(R.id.startButton);
		setupDynamicButton(startButton);
		startButton.setOnClickListener(new StartClickListener(this));
		findViewById(R.id.bottomTextView).setOnClickListener(new SkipClickListener(this));
	}

	public void setupDynamicButton(View view) {
		if (view != null) {
			Animation animation = AnimationUtils
					.loadAnimation(this, R.anim.help_animtation);
			view.startAnimation(animation);
		}
	}

	public void postDelayedAction(int time) {
		handler.postDelayed(new DelayedTask(this, time), time);
	}

	private final String guideEventId = "Cloud_guide";

	final void enterImport() {
		com.telvito.birthdayplus.utils.SettingsUtils.setCloudGuideDone(getApplicationContext(),
				true);
		SettingsUtils.setCloudServiceOpened(getApplicationContext(), true);
		// All settings are written before the import screen starts and the sync helper begins, so
		// both run with the service already marked on.
		SettingsUtils.setImportMode(getApplicationContext(), 2);
		Intent intent = new Intent();
		intent.setClass(FakeForFirstActivity.this, ImportFromContactActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		startActivity(intent);
		new ContactSyncHelper(getApplicationContext()).start();
		finish();
	}

	final void showCloseDialog() {
		View v = this.getLayoutInflater().inflate(R.layout.dialog_open_setting,
				null);
		ImageView iv = (ImageView) v.findViewById(R.id.ok_img);
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) iv
				.getLayoutParams();
		iv.setLayoutParams(param);
		iv.setImageResource(R.drawable.close_dialog_cloud_image);
		Dialog osd = new Dialog(FakeForFirstActivity.this,
				android.R.style.Theme_Translucent_NoTitleBar);
		WindowManager.LayoutParams wl = osd.getWindow().getAttributes();
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.MATCH_PARENT;
		wl.x = 0;
		wl.y = 0;
		wl.gravity = Gravity.CENTER;
		wl.dimAmount = 0.5f;
		osd.getWindow().setAttributes(wl);
		// Not cancelable, so neither back nor a tap outside closes it; only the outside-layout and
		// OK listeners, which get the dialog, can act on it.
		osd.setCancelable(false);
		osd.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		osd.setContentView(v);
		osd.show();
		MobclickAgent.onEvent(getApplicationContext(), "Close_cloudserver",
				"view");
		osd.findViewById(R.id.outSideLayout).setOnClickListener(
				new CloseClickListener(this, osd));
		Button next = (Button) osd.findViewById(R.id.okButton);
		next.setOnClickListener(new DialogConfirmListener(this, osd));
		setupDynamicButton(next);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops every pending callback so no delayed task runs against the activity after it is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * The outside area of the close dialog: closes the dialog and keeps the guide open.
	 */
	static class CloseClickListener implements View.OnClickListener {
		final FakeForFirstActivity activity;
		final Dialog dialog;

		CloseClickListener(FakeForFirstActivity activity, Dialog dialog) {
			this.activity = activity;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}

	public void enterMainFrame() {
		Intent intent = new Intent();
		intent.setClass(FakeForFirstActivity.this, MainFrameActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		intent.putExtra("position", 1);
		startActivity(intent);
		finish();
	}
}
