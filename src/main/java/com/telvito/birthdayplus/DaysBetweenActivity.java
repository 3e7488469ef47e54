/*
 * Lets the user pick a start date and an end date with BirthdayPickerDialog and shows the absolute
 * number of days between them. Each picker callback stores its BirthData, writes the label, then
 * calls updateResult. If a date is missing, updateResult prompts for it; once both exist, it fills
 * in and reveals the result view.
 */
package com.telvito.birthdayplus;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telvito.birthdayplus.entity.BirthData;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.birthdayplus.view.BirthdayPickerDialog;
import com.umeng.analytics.MobclickAgent;

public class DaysBetweenActivity extends BaseActivity {
    private TextView startLabel;
    private TextView endLabel;
    private TextView resultView;
    /**
     * Null until chosen in the matching picker; updateResult and computeDayDifference both read
     * null as not chosen yet.
     */
    private BirthData startDate;
    private BirthData endDate;
    String pageName = "DaysBetweenActivity";

    public void updateResult() {
        if (startDate == null) {
            showMessage("请选择开始日期");
            return;
        }
        if (endDate == null) {
            showMessage("请选择结束日期");
            return;
        }
        // Math.abs makes the picking order irrelevant: a difference of -30 and one of 30 both show
        // 30 days.
        int days = computeDayDifference();
        resultView.setText("查询结果：" + Math.abs(days)  + "天");
        resultView.setVisibility(View.VISIBLE);
    }

    public int computeDayDifference() {
        // Returns -1 when either date is missing, though updateResult never gets here without
        // both. Both dates are compared through getBirthSolarDate, whichever calendar each was
        // picked in.
        if (startDate == null || endDate == null) return -1;
        return startDate.getBirthSolarDate().dayDifference(endDate.getBirthSolarDate());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the views inflated
        // below use it.
        setTheme(ThemeUtils.getThemeStyleRes(getApplicationContext()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_days_between);
        startLabel = (TextView) findViewById(R.id.label_startdate);
        endLabel = (TextView) findViewById(R.id.label_enddate);
        resultView = (TextView) findViewById(R.id.result);
        // Stays hidden until updateResult has two dates to show.
        resultView.setVisibility(View.GONE);
        startLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BirthdayPickerDialog dialog = new BirthdayPickerDialog(DaysBetweenActivity.this);
                dialog.showWithOptions(false, new BirthdayPickerDialog.OnBirthdayConfirmListener() {

                    @Override
                    public void onBirthdaySelected(BirthData birthData) {
                        startDate = birthData;
                        if (birthData.isLunar()) {
                            startLabel.setText(birthData.getFullDateText());
                        } else {
                            startLabel.setText(birthData.getChineseDate());
                        }
                        updateResult();
                    }
                });
            }
        });

        endLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BirthdayPickerDialog dialog = new BirthdayPickerDialog(DaysBetweenActivity.this);
                dialog.showWithOptions(false, new BirthdayPickerDialog.OnBirthdayConfirmListener() {

                    @Override
                    public void onBirthdaySelected(BirthData birthData) {
                        endDate = birthData;
                        if (birthData.isLunar()) {
                            endLabel.setText(birthData.getFullDateText());
                        } else {
                            endLabel.setText(birthData.getChineseDate());
                        }
                        updateResult();
                    }
                });
            }
        });

    }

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
