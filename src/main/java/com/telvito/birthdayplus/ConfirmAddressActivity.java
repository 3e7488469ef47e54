/*
 * Confirms where a contact lives before a care follow-up. The person comes from PersonDao by the
 * localId extra, or from the person extra when that gives nothing. bindPerson then picks one of
 * two steps: with neither phone nor city it asks for a phone number, otherwise it shows the phone
 * plus the stored city or an area looked up from the phone through OrderApi. A city chosen in
 * ChooseCityActivity returns through onActivityResult to onCitySelected. Every exit, by back key,
 * home or a care result, goes through saveAndExit, which returns the person with RESULT_OK.
 */
package com.telvito.birthdayplus;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.api.OrderApi;
import com.telvito.birthdayplus.dao.PersonDao;
import com.telvito.birthdayplus.entity.City;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.AnalyticsUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class ConfirmAddressActivity extends BaseActivity {
	Person person;
	private CircleImageView avatarView;
	private TextView nameView;
	private TextView phoneView;
	private TextView addressView;
	TextView hintView;
	private Button nextButton;
	private Button finishButton;
	/**
	 * Zero means the person has no local record and exists only as the serialized extra;
	 * openCareSuccess, openEditBirthday and onCitySelected all branch on this.
	 */
	private long localId;
	private Dialog matchingDialog;
	private ImageView loadingIcon;
	/**
	 * Chooses which analytics event saveAndExit reports; it becomes false only when the
	 * phone-missing step is shown.
	 */
	private boolean needsArea = true;
	private final int requestCity = 2;
	private final int requestCare = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_address_activity_ly);
		setTitle("确认所在地");
		loadViews();
	}

	public void loadViews() {
		avatarView = (CircleImageView) findViewById(R.id.personCircleImageView);
		nameView = (TextView) findViewById(R.id.nameTextView);
		phoneView = (TextView) findViewById(R.id.phoneTextView);
		addressView = (TextView) findViewById(R.id.addressTextView);
		hintView = (TextView) findViewById(R.id.hintTextView);
		nextButton = (Button) findViewById(R.id.nextButton);
		finishButton = (Button) findViewById(R.id.closeButton);
		localId = getIntent().getLongExtra("localId", 0);
		// A stored record wins over the extra; the extra is used when no localId is given or the
		// lookup returns null.
		if (localId != 0) {
			person = PersonDao.getInstance().getByLocalId(localId);
		} 
		if (person == null){
			person = (Person) getIntent().getSerializableExtra("person");
		}
		bindPerson(person);
		finishButton.setOnClickListener(new ConfirmClickListener2(this));
	}

	public void bindPerson(Person person) {
		if (person != null) {
			if (!isFinishing()) {
				Glide.with(this).load(person.getAvatarUrl()).placeholder(R.drawable.default_head).dontAnimate().into(avatarView);
			}
			nameView.setText(person.getName());
			if (!TextUtils.isEmpty(person.getSubtitle())) {
				phoneView.setVisibility(View.VISIBLE);
				phoneView.setText(person.getSubtitle());
			}
			// The phone-missing step needs both fields empty; a known city with no phone still
			// takes the address step, where the hint shows the city and the empty address line is
			// hidden.
			if (TextUtils.isEmpty(person.getPhone()) && TextUtils.isEmpty(person.getCityName())){
				needsArea = false;
				showPhoneMissingStep(person);
			} else {
				needsArea = true;
				showAddressStep(person);
			}
		}
	}

	public void showAddressStep(Person person) {
		AnalyticsUtils.onEvent(this, "focus_add_area", "view");
		// The address line shows the phone number and is hidden when it is empty.
		String address = person.getPhone();
		addressView.setText(address);
		addressView.setVisibility(TextUtils.isEmpty(address) ? View.GONE
				: View.VISIBLE);
		nextButton.setText("下一步");
		nextButton.setOnClickListener(new NextClickListener(this));
		if (!TextUtils.isEmpty(person.getCityName())) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(Html.fromHtml(person.getName() + "的所在地为<br/><b>"
					+ person.getCityName() + "</b>"));
		} else {
			// Without a stored city the area is requested for the phone number, and AreaCallback
			// receives this activity and the person.
			OrderApi.queryPhoneArea(person.getPhone(), new AreaCallback(this, person));
		}
	}

	public void showPhoneMissingStep(Person person) {
		AnalyticsUtils.onEvent(this, "focus_add_number", "view");
		addressView.setVisibility(View.GONE);
		hintView.setVisibility(View.VISIBLE);
		hintView.setText(Html.fromHtml(person.getName() + "的手机号尚未完善<br/>无法确定所在地区"));
		nextButton.setText("完善手机号");
		nextButton.setOnClickListener(new PhoneClickListener(this));
	}

	public void openCityPicker() {
		Intent intent = new Intent();
		intent.setClass(this, ChooseCityActivity.class);
		intent.putExtra("save", false);
		intent.putExtra("just", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		startActivityForResult(intent, requestCity);
	}

	public void openCareSuccess() {
		Intent intent = new Intent(this, CareSuccessActivity.class);
		// A stored person is passed by id and an unsaved one whole as the person extra, the same
		// two forms loadViews accepts.
		if (localId != 0) {
			intent.putExtra("localId", localId);	
		} else {
			intent.putExtra("person", person);
		}
		startActivityForResult(intent, requestCare);
	}

	public void openEditBirthday() {
		// Editing needs a stored record; without one the screen closes with no result set.
		if (localId != 0) {
			Intent intent = new Intent();
	        intent.setClass(this, AddbirthdayActivity.class);
	        intent.putExtra("type", 3);
	        intent.putExtra("localid", localId);
	         startActivityForResult(intent, 1);
		} else {
			this.finish();
		}
	}

	public void showMatchingDialog() {
		// The dialog is built and shown only while the field is null, so later calls do nothing,
		// even after hideMatchingDialog.
		if (matchingDialog == null) {
			matchingDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
			View v = getLayoutInflater().inflate(R.layout.dialog_loading, null);
			((TextView) v.findViewById(R.id.loadingTextView)).setText("正在匹配所在地");
			loadingIcon = (ImageView) v.findViewById(R.id.loadingImageView);
			Animation amimation = AnimationUtils.loadAnimation(this, R.anim.load_animation);
			loadingIcon.startAnimation(amimation);
			WindowManager.LayoutParams wl = matchingDialog.getWindow().getAttributes();
			// The translucent dialog fills the window with a 50% dim behind it.
			wl.width = WindowManager.LayoutParams.MATCH_PARENT;
			wl.height = WindowManager.LayoutParams.MATCH_PARENT;
			wl.x = 0;
			wl.y = 0;
			wl.gravity = Gravity.CENTER;
			wl.dimAmount = 0.5f;
			matchingDialog.getWindow().setAttributes(wl);
			matchingDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			matchingDialog.setContentView(v);
			matchingDialog.setCanceledOnTouchOutside(true);
			matchingDialog.show();
		}
	}

	public void hideMatchingDialog() {
		if (matchingDialog != null && loadingIcon != null) {
			matchingDialog.dismiss();
			loadingIcon.clearAnimation();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		if (item.getItemId() == android.R.id.home) {
			saveAndExit();
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back is consumed here so the person is returned with RESULT_OK instead of a plain
		// cancel; other keys get the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			saveAndExit();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	public void saveAndExit() {
		AnalyticsUtils.onEvent(this, this.needsArea ? "focus_add_area" : "focus_add_number", "exit");
		Intent data = new Intent();
		data.putExtra("person", person);
		setResult(RESULT_OK, data);
		finish();
	}

	public void onCitySelected(City city) {
		if (city != null) {
			// The city name goes onto the in-memory person first, so saveAndExit returns it even
			// when nothing is saved.
			person.setCityName(city.getName());
			if (hintView != null && person != null) {
				hintView.setVisibility(View.VISIBLE);
				hintView.setText(Html.fromHtml(person.getName() + "的所在地为<br/><b>"
						+ city.getName() + "</b>"));
			}
			// Persons with a local record are updated in PersonDao and on the server by remote id,
			// phone and city id; others continue to CareSuccessActivity.
			if (person != null && localId != 0) {
				PersonDao.getInstance().update(person);
				OrderApi.updatePersonCity(person.getUuid(),
						person.getPhone(), city.getId(),
						new SaveCallback(this));
			} else {
				openCareSuccess();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (data != null) {
				// Any result carrying a localId rebinds the screen from the stored record, which
				// can switch between the two steps.
				long id = data.getLongExtra("localId", 0);			
				if (id != 0) {
					Person updated = PersonDao.getInstance().getByLocalId(id);
					if (updated != null) {
						person = updated;
					}
					bindPerson(updated);
				}
				if (requestCode == requestCity) {
					City city = (City) data.getSerializableExtra("city");
					onCitySelected(city);
				}
			}
			// A care result closes this screen too, even without data, passing the person back.
			if (requestCode == requestCare) {
				saveAndExit();
			}
		}
	}

}
