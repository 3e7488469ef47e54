/*
 * Confirms that a person has been added as a specially cared-for contact. The person is loaded
 * from PersonDao when the "localId" extra is nonzero, and otherwise taken from the serialized
 * "person" extra. Care is registered with OrderApi only in the localId case. setRemindFrequency
 * fills in the reminder text lines. The settings screen returns with request code 3, and results
 * carrying a local id lead on to ConfirmAddressActivity, which replaces this screen. Leaving by
 * the back key or the home button always reports RESULT_OK.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.telvito.birthdayplus.api.OrderApi;
import com.telvito.birthdayplus.dao.CityDao;
import com.telvito.birthdayplus.dao.PersonDao;
import com.telvito.birthdayplus.entity.City;
import com.telvito.birthdayplus.entity.CareUser;
import com.telvito.birthdayplus.entity.CareUserInfo;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.AnalyticsUtils;

public class CareSuccessActivity extends BaseActivity {
	private TextView titleView;
	private TextView frequencyView;
	private TextView urgentView;
	private TextView levelView;

	/**
	 * 0 means there is no stored record; this value decides whether the settings entry is shown
	 * and whether addCare runs.
	 */
	private long localId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_care_success);
		setTitle("设置完成");
		initView();
	}

	public void initView(){
		AnalyticsUtils.trackEvent(this, "focus_add_done", "view");
		titleView = (TextView) this.findViewById(R.id.title);
		frequencyView = (TextView) this.findViewById(R.id.frequency);
		levelView = (TextView) this.findViewById(R.id.level);
		urgentView = (TextView) this.findViewById(R.id.urgent);
		// When the extra is absent this is 0, so the person is read from the "person" extra
		// instead.
		localId = getIntent().getLongExtra("localId", 0);
		Person person = null;
		if (localId != 0) {
			person = PersonDao.getInstance().getByLocalId(localId);
		} else {
			person = (Person) getIntent().getSerializableExtra("person");
		}
		if (person != null) {
			titleView.setText(Html.fromHtml("<b>" + person.getName() + "</b>&nbsp;已成为您关心的特别亲友!"));
		}
		// The screen always starts with the text for frequency 1.
		setRemindFrequency(1);
		// The settings entry is only offered for a stored person, because openCareSetting needs a
		// local id.
		this.findViewById(R.id.care_setting).setVisibility(
				localId == 0 ? View.GONE : View.VISIBLE);
		this.findViewById(R.id.care_setting).setOnClickListener(
				new CareClickListener(this));
		this.findViewById(R.id.confirm_info).setOnClickListener(
				new CareSettingClickListener(this, person));
		  // A null person returns early, so nothing is sent.
		  requestCareSetting(person);
	}
	
	/**
	 * Codes 1 to 6 are known. Code 6 sets no level text, so the fallback line is shown instead. An
	 * unknown code also leaves frequencyView as it was.
	 */
	public void setRemindFrequency(int frequency) {
		String frequencyText = "", levelText = "";
		switch (frequency) {
		case 1:
			frequencyText = "每周一次";
			levelText = "每周第一次";
			break;
		case 2:
			frequencyText = "每周两次";
			levelText = "每周第一，二次";
			break;
		case 3:
			frequencyText = "每次均提醒";
			levelText = "每次";
			break;
		case 6:
			frequencyText = "不推送通知";
			break;
		case 4:
			frequencyText = "每天一次";
			levelText = "每天第一次";
			break;
		case 5:
			frequencyText = "每天两次";
			levelText = "每天第一，二次";
			break;
		default:
			break;
		}
		if (!TextUtils.isEmpty(frequencyText)) {
			frequencyView.setText(Html
					.fromHtml("提醒频次:&nbsp;<b>" + frequencyText + "</b>"));
		}
		if (!TextUtils.isEmpty(levelText)) {
			levelView
					.setText(Html
							.fromHtml("<font color='black'><b>•</b></font>&nbsp;" + levelText + "发布的普通级别天气灾害预警会为您推送;"));
		} else {
			levelView
					.setText(Html
							.fromHtml("<font color='black'><b>•</b></font>&nbsp;不推送通知,只出现在消息盒子;"));
		}
		// The urgent-warning line is the same for every code.
		urgentView
				.setText(Html
						.fromHtml("<font color='black'><b>•</b></font>&nbsp;紧急级别天气灾害预警信息会实时推送,不受次数限制;"));
	}

	
	public void openCareSetting(Person person) {
		Intent intent = new Intent(this, SpecialCareSettingActivity.class);
		// Only the local id is filled in. The settings screen answers with request code 3.
		CareUserInfo careUserInfo = new CareUser();
		careUserInfo.setLocalId(person.getLocalId());
		intent.putExtra("CareUserInfo",
				careUserInfo);
		startActivityForResult(intent, 3);
	}
	
	public void openConfirmAddress(long localId){
		Intent intent = new Intent(this, ConfirmAddressActivity.class);
		intent.putExtra("localId", localId);
		startActivity(intent);
		// Finishing here means that pressing back from address confirmation does not return to
		// this screen.
		finish();
	}
	public void requestCareSetting(Person person){
		if(person == null){
			return;
		}
		int cityId = 0;
		// The city suffix is removed before the lookup, so "X市" is looked up as "X". cityId stays
		// 0 when no city matches.
		String cityName = person.getCityName().trim();
		if(cityName.contains("市")){
			cityName = cityName.replace("市", "");
		}
		City city = CityDao.getInstance(this).findByName(cityName);
		if(city != null){
			cityId = city.getId();
		}
		// Only stored persons, those with a nonzero localId, are registered.
		if(localId != 0){
		OrderApi.addCare(person.getLocalId(), person
				.getRemark(), "1",cityId,
				 new CareCallback(this));
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Home and back both end through exitWithResult, so the caller gets RESULT_OK either
			// way.
			exitWithResult();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			exitWithResult();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void exitWithResult() {
		AnalyticsUtils.trackEvent(this, "focus_add_done", "exit");
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		// Request 1 returns a Person under "data" and request 3 returns a CareUserInfo. Both
		// continue to address confirmation with the local id they return.
		if (requestCode == 1 && data != null) {
			Person person = (Person) data.getSerializableExtra("data");
			openConfirmAddress(person.getLocalId());
		}
		if (requestCode == 3 && data != null) {
			CareUserInfo careUserInfo = (CareUserInfo) data
					.getSerializableExtra("CareUserInfo");
			if (careUserInfo != null) {
				openConfirmAddress(careUserInfo.getLocalId());
			}
		}
	}
}
