/*
 * Shows a person's age on three swipeable pages: days since birth, the same span in whole months,
 * and days to the next birthday. onCreate picks the person from the "id" extra and inflates three
 * copies of one page layout into pages. It hands these to the ViewPager through pagerAdapter, then
 * fills the shared header and the pages when the birth year is known. buildCountUrl builds a query
 * URL from a name and birth fields.
 */
package com.telvito.birthdayplus;

import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import app.calendar.LunarCalendar;
import com.telvito.birthdayplus.dao.PersonDao;
import com.telvito.birthdayplus.date.SolarDate;
import com.telvito.birthdayplus.entity.CardText;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.ThemeUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class DaysAfterBirthActivity extends BaseActivity {

	/**
	 * Span from the birth date to today plus one, computed in onCreate.
	 */
	int daysToBirthday;
	
	Person profile;
	List pages = new ArrayList();

	/**
	 * The name is URL-encoded as UTF-8 and the other fields are appended as numbers. For example,
	 * name "Ann" with 1990, 5, 1, 0 gives a query ending in
	 * name=Ann&birth_y=1990&birth_m=5&birth_d=1&birth_is_lunar=0.
	 */
	static String buildCountUrl(String name, int birth_y, int birth_m, int birth_d, int is_lunar) {
		StringBuilder builder = new StringBuilder();
        builder.append("http://m.site.example/birth/count?name=");
        try {
            builder.append(URLEncoder.encode(name, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		builder.append("&birth_y=").append(birth_y).append("&birth_m=").append(birth_m).append("&birth_d=").append(birth_d).append("&birth_is_lunar=").append(is_lunar);
		return builder.toString();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(ThemeUtils.getThemeId(getApplicationContext()));
		// Window features must be requested before any content is set, or the window throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);// 无标题栏
		getWindow().setFormat(PixelFormat.TRANSPARENT);
		super.onCreate(savedInstanceState);
		
		getWindow().setFormat(PixelFormat.TRANSPARENT);
		setContentView(R.layout.activity_days_after_birth_pager);
		
		Typeface robotoTypeFace = Typeface.createFromAsset(getAssets(),
				"fonts/Helvetica LT 25 Ultra Light.ttf");
		long id = getIntent().getLongExtra("id", -1);
		// -1 is the default when no id extra was passed; 0 selects the app's own user, and any
		// other id selects a stored person.
		if (id == -1) {
			showToast("程序猿出错了,赶紧去吐槽一下吧");
		} else {	
			if (id == 0) {
				profile = MyApplication.getInstance().getMe();
			} else {
				profile = PersonDao.getInstance().getPerson(id);
			}
			LayoutInflater inflater = getLayoutInflater();
			firstPage = inflater.inflate(R.layout.activity_days_after_birth_pager_item, null);
			firstPage.setVisibility(View.VISIBLE);
			secondPage = inflater.inflate(R.layout.activity_days_after_birth_pager_item, null);
			secondPage.setVisibility(View.INVISIBLE);
			thirdPage = inflater.inflate(R.layout.activity_days_after_birth_pager_item, null);
			pages.add(firstPage);
			pages.add(secondPage);
			pages.add(thirdPage);
			ViewPager pager = (ViewPager)findViewById(R.id.viewpager);
			// A limit of 3 keeps all three pages alive while off screen.
			pager.setOffscreenPageLimit(3);
			pager.setAdapter(pagerAdapter);
			final Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.fade_in);
			pager.setOnPageChangeListener(new PageChangeListener(this, animation));

			TextView birthDate = (TextView) findViewById(R.id.birthday_date);
			TextView birthYear = (TextView) findViewById(R.id.birthday_year);
			TextView birthDate1 = (TextView) firstPage.findViewById(R.id.name);
			TextView birthDate2 = (TextView) secondPage.findViewById(R.id.name);
			TextView birthDate3 = (TextView) thirdPage.findViewById(R.id.name);
			
			TextView TXT_count2 = (TextView) secondPage.findViewById(R.id.count);
			TextView TXT_count3 = (TextView) thirdPage.findViewById(R.id.count);
			
			TextView TXT_text1 = (TextView) firstPage.findViewById(R.id.text);
			TextView TXT_text2 = (TextView) secondPage.findViewById(R.id.text);
			TextView TXT_text3 = (TextView) thirdPage.findViewById(R.id.text);
			TextView TXT_text4 = (TextView) thirdPage.findViewById(R.id.description);
			// With an unknown birth year nothing is counted, and the header and pages keep their
			// layout text.
			if (!profile.isYearUnknown()) {
				int y = profile.getYear();
				int m = profile.getMonth();
				int d = profile.getDay();
				boolean isLunar = profile.isLunar();
				birthYear.setText(isLunar ? (LunarCalendar.getYearName(y) + "年") : ("" + y));
				birthDate.setText(isLunar ? (LunarCalendar.getMonthName(m)
						+ LunarCalendar.getDayLabel(d)) : (m
						+ "  " + d));
				// 非农历生日设置数字字体
				if (!isLunar) {
					birthYear.setTypeface(robotoTypeFace);
					birthDate.setTypeface(robotoTypeFace);
				}
				// Lunar labels are words and get size 25; solar numbers use the custom font at 45.
				birthYear.setTextSize(isLunar ? 25 : 45);
				birthDate.setTextSize(isLunar ? 25 : 45);
				SolarDate c = SolarDate.today();
				// Adds one to the span that daysUntil returns, so a span of 99 shows 100.
				daysToBirthday = profile.getBirthDate().daysUntil(c) + 1;
				TextView count = (TextView) firstPage.findViewById(R.id.count);
				CardText params = new CardText();
				// The countdown follows the lunar or solar calendar to match the person's birthday
				// and is given a new CardText.
				daysToNextBirthday = profile.isLunar()?profile.getLunarCountdown(params):profile.getSolarCountdown(params);
				
				TXT_text1.setText(daysToBirthday > 1 ? "days":"day");
				// Months are whole 30-day blocks by integer division, so 95 days shows 3; the
				// singular word is used for 0 or 1, as with the day labels.
				TXT_text2.setText(daysToBirthday/30 > 1 ? "months":"month");
				TXT_text3.setText(daysToNextBirthday > 1 ? "days":"day");
				
				TXT_text1.setTypeface(robotoTypeFace);
				TXT_text2.setTypeface(robotoTypeFace);
				TXT_text3.setTypeface(robotoTypeFace);
				
				String text4 = profile.isLunar()?"距离下个农历生日还有":"距离下个公历生日还有"; 
				TXT_text4.setText(text4);
				
				birthDate1.setText(profile.getName());
				birthDate2.setText(profile.getName());
				birthDate3.setText(profile.getName());
				count.setText(daysToBirthday + "");
				TXT_count2.setText(daysToBirthday/30 + "");
				TXT_count3.setText(daysToNextBirthday + "");
				count.setTypeface(robotoTypeFace);
				TXT_count2.setTypeface(robotoTypeFace);
				TXT_count3.setTypeface(robotoTypeFace);
			}
			
			findViewById(R.id.button_age_calculator).setOnClickListener(new AgeClickListener(
							this));
			findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
		}
	}
	
	
	PagerAdapter pagerAdapter = new PagerAdapterImpl(this);
	private View firstPage;
	private View secondPage;
	private View thirdPage;

    private int daysToNextBirthday;
	boolean[] pageShown = { false, true, true };

}
