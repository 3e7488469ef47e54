/*
 * One settings toggle for whether the user's name is shown, read from AppUtils2.isShowMyName when
 * the screen opens. Every change is written back at once through AppUtils2.setShowMyName, so no
 * result is returned to a caller.
 */
package com.telvito.birthdayplus;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.ThemeUtils;

public class SetWhoRememberMeActivity extends BaseActivity {

    private void saveRememberMe(CompoundButton buttonView, boolean isChecked) {
        AppUtils2.setShowMyName(this, isChecked);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the window and inflated views use the theme
        // returned by ThemeUtils.
        setTheme(ThemeUtils.getThemeStyleRes(getApplicationContext()));
        super.onCreate(savedInstanceState);
        setContentView(2131494134);
        setTitleText("谁记了我的生日");
        ToggleButton toggleButton = (ToggleButton) findViewById(R.id.tb_who_rem);
        boolean showMyName = AppUtils2.isShowMyName(this);
        toggleButton.setChecked(showMyName);
        // The listener is attached after setChecked, so loading the stored value does not trigger
        // a save.
        toggleButton.setOnCheckedChangeListener((buttonView1, isChecked) -> saveRememberMe(buttonView1, isChecked));
    }

}
