/*
 * Shows a reminder screen for the festival picked by the "type" extra (0 Mother's Day, 1 Father's
 * Day, 2 Qixi, 3 Valentine's Day), with a countdown and buttons for gift, card, share and call.
 * onCreate clears the app's notifications and loads the festival from FestivalDao, closing at once
 * if there is none. When exactly one stored contact exists, that contact becomes the recipient
 * passed to the festival fetch and updated by a phone result. onActivityResult drives the
 * follow-ups: request 0 dials a number, 1 opens a flower search and 2 opens a gift store for the
 * chosen city.
 */
package com.telvito.birthdayplus;

import com.umeng.analytics.MobclickAgent;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.view.MenuItem;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.dao.BirthdayDao;
import com.telvito.birthdayplus.dao.FestivalDao;
import com.telvito.birthdayplus.entity.Birthday;
import com.telvito.birthdayplus.entity.CityEntity;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.ShopAction;
import com.telvito.birthdayplus.utils.BitmapUtils;
import com.telvito.birthdayplus.util.UserManager;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.stats.StatsManager;

import app.calendar.LunarDate;

import java.util.ArrayList;

public class AlarmFestivalActivity extends BaseActivity {
	TextView tvDate, tvDaysLeft;
	private NotificationManager notificationManager;
	private final int typeMother = 0, typeFather = 1, typeQixi = 2;
	private TextView tvDescription;
	/**
	 * A raw list from BirthdayDao whose elements are read as Person.
	 */
	ArrayList birthdays;
	/**
	 * Non-null only when exactly one contact is stored. It takes a returned phone number, and its
	 * local id goes to the flower search.
	 */
	Birthday birthday = null;
	Birthday festival = null;

	String tag = "AlarmFestivalActivity";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		// Only OK results are handled, and each request code builds its own follow-up.
		if (resultCode == RESULT_OK) {
			if (requestCode == 0 && imageReturnedIntent != null) 
			{
				// Request 0 carries a phone number in "data". It is written to the recipient's
				// PHONE column when there is one, and the dialer opens with "tel:" plus the number
				// either way.
				String phone = imageReturnedIntent.getStringExtra("data");
				if(birthday != null){
					this.birthday.setPhone(phone);
					ContentValues values = new ContentValues();
					values.put("PHONE", this.birthday.getPhone());
					BirthdayDao.getInstance().update(birthday, values);
		        }
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phone)));
			}
			if(requestCode == 1)
			{
				if(imageReturnedIntent == null) return;
				// Request 1 returns a CityEntity under "city", whose code and name start a flower
				// search (type 1, secondCityId 0) as a new task.
				CityEntity city = (CityEntity) imageReturnedIntent.getSerializableExtra("city");
				int cityId = city.getCode();
				String cityName = city.getName();
				
				Intent intent = new Intent();
				intent.setClass(this, NewSearchResultActivity.class);
				ShopAction action = new ShopAction();
				action.setType("flower");
				intent.putExtra("action", action);
				intent.putExtra("style", "flower");
				intent.putExtra("cityId", cityId);
				intent.putExtra("secondCityId", 0);
				intent.putExtra("cityName", cityName);
				intent.putExtra("addHead", true);
				intent.putExtra("type", 1);
				if(birthday!= null)
					intent.putExtra("birthLocalId", birthday.getLocalId());
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				this.startActivity(intent);
			}
			if(requestCode == 2){
				if(imageReturnedIntent == null)
					return;
				// Request 2 returns a city in the same way and opens the gift category store with
				// type 2.
				CityEntity city = (CityEntity) imageReturnedIntent.getSerializableExtra("city");
				ShopAction action = new ShopAction();
				action.setType("gift");
				Intent shopIntent = new Intent();
				shopIntent.putExtra("cityId", city.getCode());
				shopIntent.putExtra("action", action);
				shopIntent.putExtra("cityName", city.getName());
				shopIntent.putExtra("addHead", true);
				shopIntent.putExtra("type", 2);
				shopIntent.setClass(this, StoreCategoryActivity.class);
				shopIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				shopIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				this.startActivity(shopIntent);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(ThemeUtils.getThemeRes(getApplicationContext()));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_festival);
		this.getSupportActionBar().setTitle("节日提醒");
		notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		// Opening this screen dismisses every notification the app has posted.
		notificationManager.cancelAll();
		Context context = getApplicationContext();
		StatsManager.getInstance().init(context);

		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		ImageView ivFestival = (ImageView) findViewById(R.id.iv_festival);

		TextView tvName = (TextView) findViewById(R.id.tv_name);
		tvDate = (TextView) findViewById(R.id.tv_birthday);
		tvDaysLeft = (TextView) findViewById(R.id.tv_days_left);
		tvDescription = (TextView) findViewById(R.id.tv_description);
		Bitmap bitmap = null;
		Intent intent = this.getIntent();
		int type = intent.getIntExtra("type", 0);
		
		// FestivalDao is initialised before the lookup. A null festival closes the screen and
		// skips all view setup.
		FestivalDao.init();
		festival = FestivalDao.getFestival(type);
		if(festival == null){
			this.finish();
		} else {
			// Each known type sets its title, caption and picture and loads all contacts. Any
			// other type leaves bitmap and birthdays null.
			switch (type) {
				case 0:
					tvTitle.setText("母亲节");
					tvDescription.setText("感动到cry的母亲节礼物");
					bitmap = BitmapFactory.decodeResource(
							this.getResources(), R.drawable.festival_mother);
					birthdays = BirthdayDao.getInstance().getAll();
					break;
				case 1:
					tvTitle.setText("父亲节");
					tvDescription.setText("感动到cry的父亲节礼物");
					bitmap = BitmapFactory.decodeResource(
							this.getResources(), R.drawable.festival_father);
					birthdays = BirthdayDao.getInstance().getAll();
					break;
				case 2:
					tvTitle.setText("七夕节");
					tvDescription.setText("感动到cry的七夕节礼物");
					bitmap = BitmapFactory
							.decodeResource(this.getResources(), R.drawable.festival_qixi);
					birthdays = BirthdayDao.getInstance().getAll();
					break;
				case 3:
					tvTitle.setText("情人节");
					tvDescription.setText("感动到cry的情人节礼物");
					bitmap = BitmapFactory.decodeResource(
							this.getResources(), R.drawable.festival_lover);
					birthdays = BirthdayDao.getInstance().getAll();
					break;
				default:
					break;
			}
			
			// Only a single stored contact counts as the recipient; zero or several leave birthday
			// null.
			if (birthdays != null && birthdays.size() == 1) {
				birthday = BirthdayDao.getInstance().getBirthday(((Person) birthdays.get(0)).getLocalId());
			}
			ivFestival.setImageBitmap(BitmapUtils.resize(bitmap));


			Birthday user = UserManager.getCurrentUser(context);
			String name = user.getName();
			String date = LunarDate.getToday().getLunarText();
			String city = " " + UserManager.getCurrentCity(context).getName();
			tvName.setText(name + " " + date + city);

			// When there is no recipient, an empty Birthday is sent so the fetch always gets an
			// object.
			BirthdayApi.fetchFestival(birthday != null ? birthday : new Birthday(), 3, new FestivalCallback(this));
			
			int days;
			// The countdown uses the lunar or solar day count, as the festival requires. For
			// example 0 shows "today", 1 "tomorrow", 2 "the day after", and 5 shows "5天后".
			if(festival.isLunar())
				days = festival.getLunarDays();
			else
				days = festival.getSolarDays();
			if(days == 0)
				tvDaysLeft.setText("今天");
			else if(days == 1)
				tvDaysLeft.setText("明天");
			else if(days == 2)
				tvDaysLeft.setText("后天");
			else 
				tvDaysLeft.setText(days + "天后");
			
			findViewById(R.id.tv_right1).setOnClickListener(new BackClickListener(this));
			
			View tvGift = findViewById(R.id.tv_gift);
			tvGift.setOnClickListener(new GiftClickListener(this));
			
			View tvCard = findViewById(R.id.tv_card);
			tvCard.setOnClickListener(new CardClickListener(this));
			
			View tvShare = findViewById(R.id.tv_share);
			tvShare.setOnClickListener(new ShareClickListener(this));
			
			View tvCall = findViewById(R.id.tv_call);
			tvCall.setOnClickListener(new CallClickListener(this));
			
			findViewById(R.id.iv_back).setOnClickListener(new FestivalBackClickListener(this));
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home opens MainFrameActivity rather than going back, then closes this screen.
		if (item.getItemId() == android.R.id.home) {
			Intent i = new Intent();
			i.setClass(this, MainFrameActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			startActivity(i);
			finish();
		}
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Umeng page timing ends on pause and restarts on resume under the screen's tag.
		MobclickAgent.onPageEnd(tag);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag);
	}

}
