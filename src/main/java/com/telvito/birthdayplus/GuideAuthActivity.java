/*
 * Shows a prompt and records the user's choice through AppUtils2 as an alarm guide type. The type
 * is 3 on opening and while the box is unchecked, 2 while it is checked, and 1 after cancel.
 * Cancel also saves today's date, starts HourLaterService and closes the screen. Confirm marks the
 * alert-window request as made and opens the 'uri' extra in WebBrowserActivity. Each button first
 * logs two analytics events.
 */
package com.telvito.birthdayplus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.telvito.birthdayplus.date.SolarDate;
import com.telvito.birthdayplus.service.HourLaterService;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.AppUtils2;

public class GuideAuthActivity extends Activity {
    CheckBox checkBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_auth);
        // Type 3 and the current time are saved as soon as the prompt appears, before the user
        // chooses.
        AppUtils2.setAlarmGuideAuthType(3);
        AppUtils2.setGuideAuthTimeNow();
        // Null when the launching intent has no 'uri' extra; it is forwarded to the browser as is.
        final String url = getIntent().getStringExtra("uri");
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.logEvent(getApplication(), "A_alertwindow", "later");
                AppConfig.logEvent(getApplication(), "A_alertwindow_tz", "later");
                AppUtils2.setAlarmGuideAuthType(1);
                // Today's date is saved alongside type 1 before the service starts.
                AppUtils2.setGuideAuthDate(GuideAuthActivity.this, SolarDate.today());
                startService(new Intent(GuideAuthActivity.this, HourLaterService.class));
                finish();
            }
        });
        checkBox = findViewById(R.id.cb);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    AppUtils2.setAlarmGuideAuthType(2);
                } else {
                    AppUtils2.setAlarmGuideAuthType(3);
                }
            }
        });
        findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.logEvent(getApplication(), "A_alertwindow", "yes");
                AppConfig.logEvent(getApplication(), "A_alertwindow_tz", "yes");
                // Any exception from saving the flag or starting the browser is swallowed, and the
                // activity then stays open.
                try {
                    AppUtils2.setAlertWindowAuthRequested(GuideAuthActivity.this, true);
                    Intent intent = new Intent();
                    intent.setClass(GuideAuthActivity.this, WebBrowserActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                    finish();
                } catch (Exception ignored) {

                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logs an extra '30days' event whenever the screen closes with the box still checked,
        // however it was closed.
        if (checkBox !=null &&  checkBox.isChecked()){
            AppConfig.logEvent(getApplication(), "A_alertwindow", "30days");
        }
    }
}
