/*
 * Date conversion ("转换" on AboutDateActivity): the user picks a date with BirthdayPickerDialog,
 * in the solar or the lunar calendar, and the same day is shown in the other calendar.
 */
package com.telvito.birthdayplus;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import com.telvito.birthdayplus.entity.BirthData;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.birthdayplus.view.BirthdayPickerDialog;
import com.umeng.analytics.MobclickAgent;

public class ChangeDataActivity extends BaseActivity {
    private TextView dateLabel;
    private TextView resultView;
    String pageName = "ChangeDataActivity";

    /**
     * A lunar date is shown with its solar day, a solar date with its lunar day (BirthData gives
     * both texts).
     */
    public void showResult(BirthData date) {
        if (date.isLunar()) {
            dateLabel.setText(date.getFullDateText());
            resultView.setText("公历：" + date.getChineseDate());
        } else {
            dateLabel.setText(date.getChineseDate());
            resultView.setText("农历：" + date.getFullDateText());
        }
        resultView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeUtils.getThemeStyleRes(getApplicationContext()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_data);
        setTitle("阴阳历转换");
        dateLabel = (TextView) findViewById(R.id.label_startdate);
        resultView = (TextView) findViewById(R.id.result);
        resultView.setVisibility(View.GONE);
        dateLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BirthdayPickerDialog dialog = new BirthdayPickerDialog(ChangeDataActivity.this);
                dialog.showWithOptions(false, new BirthdayPickerDialog.OnBirthdayConfirmListener() {

                    @Override
                    public void onBirthdaySelected(BirthData birthData) {
                        showResult(birthData);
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
