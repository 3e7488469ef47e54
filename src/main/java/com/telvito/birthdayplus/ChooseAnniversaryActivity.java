/*
 * Lets the user choose what kind of anniversary to add for the stored person whose id arrives in
 * the "id" extra. Each option opens AddMemorydayActivity with its own kind, and when that screen
 * returns, this one finishes, passing RESULT_OK only on success. A missing id shows an error toast
 * and binds no options.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.telvito.birthdayplus.dao.PersonDao;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.ThemeUtils;

public class ChooseAnniversaryActivity extends BaseActivity {
	LinearLayout customOption;
	LinearLayout weddingOption;
	LinearLayout solarOption;
	LinearLayout lunarOption;
	private long localId;
	private final int requestCode = 1;
	private Person anniversary;
	String TAG = ChooseAnniversaryActivity.class.getSimpleName();

	/**
	 * The argument goes out as "type", while "cate" is always 0 and "localId" identifies the
	 * person.
	 */
	public final void openAddMemoryday(int cate) {
		Intent intent = new Intent();
		intent.setClass(this, AddMemorydayActivity.class);
		intent.putExtra("type", cate);
		intent.putExtra("cate", 0);
		intent.putExtra("localId", localId);
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The screen finishes on every return, but RESULT_OK is passed on only for a successful
		// return to request code 1.
		if (resultCode == RESULT_OK && requestCode == 1)
			this.setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(ThemeUtils.getThemeRes(this.getApplicationContext()));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_anniversary_activity);
		this.getSupportActionBar().setTitle("添加纪念日");
		localId = getIntent().getLongExtra("id", -1);
		// -1 is the default for a missing extra; the options are then never bound, so the screen
		// has no actions.
		if (localId == -1) {
			showToast("出了点错");
		} else {
			anniversary = PersonDao.getInstance().getPerson(localId);
			lunarOption = (LinearLayout) findViewById(R.id.lunar_option);
			solarOption = (LinearLayout) findViewById(R.id.solar_option);
			weddingOption = (LinearLayout) findViewById(R.id.wedding_option);
			customOption = (LinearLayout) findViewById(R.id.custom_option);
			lunarOption.setOnClickListener(new LunarClickListener(this));
			solarOption.setOnClickListener(new SolarClickListener(this));
			weddingOption.setOnClickListener(new WeddingClickListener(this));
			customOption.setOnClickListener(new CustomClickListener(this));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart(TAG);
	}

	/**
	 * One option of the chooser: opens AddMemorydayActivity with its kind (0 solar, 1 lunar,
	 * 2 wedding, 3 custom), which goes out as the "type" extra.
	 */
	static class OptionClickListener implements android.view.View.OnClickListener {
		private final ChooseAnniversaryActivity activity;
		private final int kind;

		OptionClickListener(ChooseAnniversaryActivity activity, int kind) {
			this.activity = activity;
			this.kind = kind;
		}

		@Override
		public void onClick(android.view.View v) {
			activity.openAddMemoryday(kind);
		}
	}

	static class SolarClickListener extends OptionClickListener {
		SolarClickListener(ChooseAnniversaryActivity activity) {
			super(activity, 0);
		}
	}

	static class LunarClickListener extends OptionClickListener {
		LunarClickListener(ChooseAnniversaryActivity activity) {
			super(activity, 1);
		}
	}

	static class WeddingClickListener extends OptionClickListener {
		WeddingClickListener(ChooseAnniversaryActivity activity) {
			super(activity, 2);
		}
	}

	static class CustomClickListener extends OptionClickListener {
		CustomClickListener(ChooseAnniversaryActivity activity) {
			super(activity, 3);
		}
	}
}
