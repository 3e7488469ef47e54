/*
 * Lets the user pick a birth date in a picker dialog, then shows its solar and lunar dates, its
 * zodiac animal and its constellation. Tapping the zodiac line switches between the two year
 * boundaries "按春节" and "按立春", kept as a view tag. The page start and end are reported to the
 * analytics agent in onResume and onPause.
 */
package com.telvito.birthdayplus;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telvito.birthdayplus.date.SolarDate;
import com.telvito.birthdayplus.entity.BirthData;
import com.telvito.birthdayplus.utils.TintUtils;
import com.telvito.birthdayplus.view.BirthdayPickerDialog;
import com.umeng.analytics.MobclickAgent;

import app.calendar.LunarCalendar;

public class SeeZodiacActivity extends BaseActivity {
    private TextView solarDateText, lunarDateText, zodiacText, constellationText;

    /**
     * A null date returns before any view is shown; each call sets the zodiac listener again,
     * which then captures the latest date.
     */
    public void showZodiac(BirthData birthData) {
        if (birthData == null) return;
        solarDateText.setVisibility(View.VISIBLE);
        lunarDateText.setVisibility(View.VISIBLE);
        zodiacText.setVisibility(View.VISIBLE);
        constellationText.setVisibility(View.VISIBLE);

        solarDateText.setText("公历(阳历)：" + birthData.getChineseDate());
        lunarDateText.setText("农历(阴历):" + birthData.getFullDateText());
        zodiacText.setText("生肖（按春节）：" + LunarCalendar.getZodiac(birthData.getBirthSolarDate(), false));
        // The tag records which boundary is on screen: "a" goes with getZodiac(..., false),
        // "lichun" goes with getZodiac(..., true).
        zodiacText.setTag("a");
        zodiacText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (zodiacText.getTag().equals("lichun")) {
                    zodiacText.setText("生肖（按春节）：" + LunarCalendar.getZodiac(birthData.getBirthSolarDate(), false));
                    zodiacText.setTag("a");
                } else {
                    zodiacText.setText("生肖（按立春）：" + LunarCalendar.getZodiac(birthData.getBirthSolarDate(), true));
                    zodiacText.setTag("lichun");
                }

            }
        });

        // For a lunar birth the constellation is computed from the converted solar month and day,
        // since constellations follow the solar calendar.
        if (birthData.isLunar()) {
            SolarDate solarDate = birthData.getBirthSolarDate();
            constellationText.setText("星座：" + LunarCalendar.getConstellation(solarDate.getMonth(), solarDate.getDay()));
        } else {
            constellationText.setText("星座：" + LunarCalendar.getConstellation(birthData.getMonth(), birthData.getDay()));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(TintUtils.getThemeStyleRes(getApplicationContext()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_zodiac_detail_activity);
        setTopTitle("生肖星座查询");

        solarDateText = (TextView) findViewById(R.id.solar_date_text);
        lunarDateText = (TextView) findViewById(R.id.lunar_date_text);
        zodiacText = (TextView) findViewById(R.id.zodiac_text);
        constellationText = (TextView) findViewById(R.id.constellation_text);
        final TextView timeText = (TextView) findViewById(R.id.time);
        findViewById(R.id.time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BirthdayPickerDialog(SeeZodiacActivity.this).showWithOptions(false, new BirthdayPickerDialog.OnBirthdayConfirmListener() {
                    @Override
                    public void onBirthdaySelected(BirthData birthData) {
                        //时间赋值
                        if (birthData.isLunar()) {
                            // The time field shows the lunar text for a lunar pick and the Chinese
                            // solar date otherwise, the same texts as the two date lines.
                            timeText.setText(birthData.getFullDateText());
                        } else {
                            timeText.setText(birthData.getChineseDate());
                        }

                        showZodiac(birthData);
                    }
                });
            }
        });
    }

    /**
     * The name used for both the page start and page end reports, so that they pair up.
     */
    String pageName = "SeeZodiacActivity";

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }

}
