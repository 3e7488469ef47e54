/*
 * Shows one famous person's profile, passed in the launching intent, and lets the user share it or
 * save it as a favorite birthday. onCreate reads the serialized entry and hands it to bindViews,
 * which fills the header views and attaches one shared click listener to both action rows. That
 * listener reads the same famousMan field, so the field must be set before bindViews runs. Results
 * of share flows come back through onActivityResult to the SNS handler created in onCreate.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvito.birthdayplus.api.ApiException;
import com.telvito.birthdayplus.sync.FavoriteSync;
import com.telvito.birthdayplus.calendar.BirthdayFormat;
import com.telvito.birthdayplus.dao.BirthdayDao;
import com.telvito.birthdayplus.entity.FamousMan;
import com.telvito.birthdayplus.sns.SnsService;
import com.telvito.birthdayplus.sns.SnsServiceFactory;
import com.telvito.birthdayplus.utils.DisplayUtils;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class FamousManDetailActivity extends BaseActivity {
	/**
	 * Set once in onCreate from the intent extra; the collect branch of clickListener changes its
	 * fields in place before saving it.
	 */
	private FamousMan famousMan = null;
	SnsService shareHandler;
	String pageName = "FamousManDetailActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate and setContentView so the inflated layout picks
		// it up.
		setTheme(ThemeUtils.getTheme(getApplicationContext()));
		super.onCreate(savedInstanceState);
        // The share handler is built with service type 0, while the splash screen picks the type
        // from each entry's weibo type.
        shareHandler = SnsServiceFactory.getService(getApplication(), 0);
		setContentView(R.layout.famous_detail_layout);
		famousMan = (FamousMan) getIntent().getSerializableExtra("famousMan");
		// Without the extra there is nothing to show; returning here keeps bindViews from
		// dereferencing a null entry.
		if (famousMan == null) {
			finish();
			return;
		}
		bindViews();
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode,
									Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);
		// Forwards results of share flows started by DisplayUtils.showShare; any exception thrown
		// by the handler is caught and dropped, so the activity carries on.
		try {
			if (shareHandler != null) {
				shareHandler.handleActivityResult(requestCode, responseCode,
						intent);
			}
		} catch (Exception e) {
		}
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


	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			if (v.getId() == R.id.zhufu) {
				DisplayUtils.showShare(FamousManDetailActivity.this, famousMan, shareHandler);
			} else if (v.getId() == R.id.collect) {
				// The entry is filled in before the contains check, so the lookup sees it exactly
				// as it would be saved; for example, id 42 gives source id of_42.
				famousMan.setType(10000);
				famousMan.setSourceId("of_" + famousMan.getId());
				famousMan.setStatus(1);
				famousMan.setCreateTime(System.currentTimeMillis());
				if (BirthdayDao.getInstance().contains(famousMan)) {
					Toast toast = Toast.makeText(getApplicationContext(), "已经收藏过了", Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)) {
						toast.show();
					} else {
						VdsAgent.showToast(toast);
					}
				} else {
					// The success toast below is shown as soon as the request starts, not when the
					// callback fires. Only onSuccess acts, telling BirthdayDao observers that the
					// data changed.
					FavoriteSync.getInstance().addFavorite(famousMan, new FavoriteSync.SyncCallback() {
						@Override
						public void onStart() {

						}

						@Override
						public void onSuccess(ArrayList<String> snsIds) {
							BirthdayDao.getInstance().notifyChanged();
						}

						@Override
						public void onError(ApiException ex) {

						}
					});
					Toast toast = Toast.makeText(getApplicationContext(), "收藏名人生日成功", Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)) {
						toast.show();
					} else {
						VdsAgent.showToast(toast);
					}
				}
			}
		}
	};

	public void bindViews() {
		CircleImageView avatar = (CircleImageView) this
				.findViewById(R.id.avatar);
		TextView name = (TextView) this.findViewById(R.id.name);
		TextView birth = (TextView) this.findViewById(R.id.birth);
		TextView detail = (TextView) this.findViewById(R.id.detail);
		LinearLayout collect = (LinearLayout) findViewById(R.id.collect);
		LinearLayout zhufu = (LinearLayout) findViewById(R.id.zhufu);
		Glide.with(this).load(famousMan.getAvatar()).dontAnimate().into(avatar);
		name.setText(famousMan.getName());
		String timeStr;
		// Lunar entries show the lunar month and day, and the others show the stored solar month
		// and day; both go through BirthdayFormat.formatMonthDay.
		if (famousMan.isLunar()) {
			app.calendar.LunarDate lunarDay = famousMan.getLunarBirthday();
			timeStr = BirthdayFormat.formatMonthDay(lunarDay.getLunarMonth(),
					lunarDay.getLunarDay());
		} else {
			timeStr = BirthdayFormat.formatMonthDay(famousMan.getMonth(),
					famousMan.getDay());
		}
		birth.setText(famousMan.getBirthLabel() + "  " + timeStr);
		detail.setText(famousMan.getDescription());
		zhufu.setOnClickListener(clickListener);
		collect.setOnClickListener(clickListener);
	}
}
