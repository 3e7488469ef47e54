/*
 * Shows and stores the user's birthday privacy and blessing settings through AppUtils2. On open,
 * the stored privacy mode (0, 1 or 2) is turned into two toggle states. Each toggle change writes
 * a mode back at once, and the blessing toggle stores 1 or 0. There is no save step.
 */
package com.telvito.birthdayplus;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.birthdayplus.utils.AppUtils2;

public class SetMybirthdayActivity extends BaseActivity {
    private ToggleButton onlyfriend;
    private ToggleButton onlyPublic;
    private ToggleButton birthdayHiden;

    // 隐私模式显示
    private void applyDisplayMode(int displayMode) {
        switch (displayMode) {
            case 0:// 公开
                onlyfriend.setChecked(true);
                onlyPublic.setChecked(true);
                break;
            case 1:// 朋友可见
                onlyfriend.setChecked(true);
                onlyPublic.setChecked(false);
                break;
            case 2:// 隐藏
                onlyfriend.setChecked(false);
                onlyPublic.setChecked(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that it applies to the
        // inflated views.
        setTheme(ThemeUtils.getThemeStyleRes(getApplicationContext()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setmybirthday);
        setPageTitle("\u6211\u7684\u751f\u65e5");
        int privacyMode = AppUtils2.getPrivacy(SetMybirthdayActivity.this);

        onlyfriend = (ToggleButton) findViewById(R.id.onlyfriend);
        onlyPublic = (ToggleButton) findViewById(R.id.onlypublic);
        birthdayHiden = (ToggleButton) findViewById(R.id.birthdayhiden);

        // The toggles are set before any listener is attached, so loading the stored values does
        // not write them back.
        applyDisplayMode(privacyMode);
        birthdayHiden.setChecked(AppUtils2.getBless(SetMybirthdayActivity.this) == 1);

        onlyfriend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    findViewById(R.id.private_layout).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.private_layout).setVisibility(View.GONE);
                }
                // onlyPublic's own listener also stores a mode, so it runs first
                onlyPublic.setChecked(isChecked);
                // Example: turning friends off while public is on first stores 1 through
                // onlyPublic's listener, then 2 here. Turning friends on stores 0 twice. If
                // onlyPublic already matches, its listener does not fire and only this write
                // happens.
                AppUtils2.setPrivacy(getApplicationContext(),
                        isChecked ? 0 : 2);
            }
        });
        onlyPublic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changing only the public toggle chooses between 0 and 1, whatever the state of
                // the friends toggle.
                AppUtils2.setPrivacy(getApplicationContext(),
                        isChecked ? 0 : 1);
            }
        });
        birthdayHiden.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The blessing setting is stored as 1 when checked and 0 otherwise. This matches
                // the == 1 test used when the screen loads.
                AppUtils2.setBless(getApplicationContext(), isChecked ? 1
                        : 0);
            }
        });

    }

}
