/*
 * Shows and edits personal birthday preferences stored in AppPrefs: a special-birthday toggle,
 * whether the year boundary follows lichun, and the age-counting mode. onCreate applies the theme,
 * inflates the layout and calls initViews, which loads the stored values into labels and wires up
 * list dialogs. The dialog callbacks write AppPrefs right away and update modeVal or ageModeVal.
 * onDestroy compares these with the values read at startup and notifies PersonManager only if one
 * of them changed. A separate row opens PerfectInfoActivity with request code 11, and its "choose"
 * result replaces the type label.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;

import com.telvito.birthdayplus.activity.PerfectInfoActivity;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.utils.TintUtils;

public class PreferSettingActivity extends BaseActivity {

    private TextView typeText;
    private TextView modeText;
    /**
     * originalMode and originalAgeMode keep the stored choices from when the screen opened;
     * modeVal and ageModeVal follow the latest choice. In each pair, 0 is the first dialog option
     * and 1 the second.
     */
    private int originalMode = 0;
    private int modeVal = 0;
    private int originalAgeMode = 0;
    private int ageModeVal = 0;

    /**
     * Handles the keep-it-on button of the confirm dialog. Checking the toggle again fires its
     * listener with isChecked true, which reaches the else-branch of setSpecialMode, and the
     * preference is also written here directly.
     */
    private void enableSpecialMode(ToggleButton button, int which) {
        button.setChecked(true);
        AppPrefs.setSpecialBirthday(PreferSettingActivity.this, true);
    }

    /**
     * Handles the confirm-off button. The toggle is already unchecked when the dialog appears, so
     * setChecked(false) changes nothing and fires no listener. Only the stored false takes effect.
     */
    private void disableSpecialMode(ToggleButton button, int which) {
        button.setChecked(false);
        AppPrefs.setSpecialBirthday(PreferSettingActivity.this, false);
    }

    /**
     * Uses request code 11, which onActivityResult checks. The "sex" extra carries the current
     * person's calendar kind, or 0 when no person is loaded, and "from" is set to 1.
     */
    private void openPerfectInfo() {
        Intent intent = new Intent(PreferSettingActivity.this, PerfectInfoActivity.class);
        Person user = MyApplication.getInstance().getPerson();
        intent.putExtra("sex", user == null ? 0 : user.getCalendarKind());
        intent.putExtra("from", 1);
        startActivityForResult(intent, 11);
    }

    /**
     * Maps the dialog index to the lichun preference: 0 stores true, 1 stores false, and any other
     * index changes nothing. Example: the screen opens with lichun set (originalMode 0) and the
     * user picks index 1, so modeVal becomes 1 and onDestroy will notify.
     */
    private void applySolarTermMode(int which) {
        if (which == 0) {
            AppPrefs.setLichun(getApplicationContext(), true);
            modeText.setText("按立春");
            modeVal = 0;
        } else if (which == 1) {
            AppPrefs.setLichun(getApplicationContext(), false);
            modeText.setText("按春节");
            modeVal = 1;
        }
    }

    private void showSolarTermDialog(View view) {
        BirthdayUtils.logEvent(this, "find_settings", "animal");
        // The selected index is passed back to applySolarTermMode. The {-1, -2} array is handed to
        // DialogUtils2 with the two labels.
        DialogUtils2.showListDialog(this, "", new String[]{"按立春", "按春节"}, new int[]{-1, -2}, this::applySolarTermMode);
    }

    /**
     * Same 0/1 mapping for the nominal-age preference, with the label written into the TextView
     * that is passed in.
     */
    private void applyAgeMode(TextView textView, int which) {
        if (which == 0) {
            textView.setText("按虚岁");
            AppPrefs.setNominalAge(getApplicationContext(), true);
            ageModeVal = 0;
        } else if (which == 1) {
            textView.setText("按周岁");
            AppPrefs.setNominalAge(getApplicationContext(), false);
            ageModeVal = 1;
        }
    }

    private void showAgeModeDialog(TextView textView, View view) {
        DialogUtils2.showListDialog(this, "", new String[]{"按虚岁", "按周岁"}, new int[]{-1, -2}, which -> {
            applyAgeMode(textView, which);
        });
    }

    private void onSpecialToggleChanged(ToggleButton button, CompoundButton buttonView, boolean isChecked) {
        setSpecialMode(isChecked, button);
    }

    private void onPerfectInfoClick(View view) {
        openPerfectInfo();
    }

    private void initModeViews() {
        LinearLayout linear = findViewById(R.id.rly_mode);
        modeText = findViewById(R.id.tv_mode);
        // One stored value seeds both the snapshot and the current choice, so onDestroy sees no
        // change unless a dialog later picks the other option.
        originalMode = modeVal = AppPrefs.isLichunSet(getApplicationContext()) ? 0 : 1;
        modeText.setText(AppPrefs.isLichunSet(getApplicationContext()) ? "按立春" : "按春节");
        linear.setOnClickListener(this::showSolarTermDialog);
        TextView ageText = findViewById(R.id.tv_age);
        // 0 when nominal age is set, 1 otherwise, matching the indices used by applyAgeMode.
        originalAgeMode = ageModeVal = AppPrefs.isNominalAge(getApplicationContext()) ? 0 : 1;
        ageText.setText(AppPrefs.isNominalAge(getApplicationContext()) ? "按虚岁" : "按周岁");
        LinearLayout ageLy = findViewById(R.id.rly_mode_age);
        ageLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAgeModeDialog(ageText, v);
            }
        });


    }

    /**
     * The toggle gets its stored state before the listener is attached, so this first setChecked
     * does not call setSpecialMode.
     */
    private void initSpecialToggle() {
        boolean isCheck = AppPrefs.isSpecialBirthdayOn(this);
        ToggleButton button = findViewById(R.id.specialBirthday);
        button.setChecked(isCheck);
        button.setOnCheckedChangeListener((buttonView, isChecked) -> onSpecialToggleChanged(button, buttonView, isChecked));

    }


    private void initViews() {
        initSpecialToggle();
        initModeViews();


        typeText = findViewById(R.id.tv_type);
        // Theme index 2 selects one label resource and every other index the other. A result from
        // PerfectInfoActivity may overwrite this text later.
        if (AppPrefs.getThemeIndex(this) == 2) {
            typeText.setText(R.string.member_selected_sample);
        } else {
            typeText.setText(R.string.member_selected_lunar);
        }

        findViewById(R.id.tv_perfect).setOnClickListener(this::onPerfectInfoClick);
    }

    /**
     * Turning the mode on stores true at once. Turning it off stores nothing yet: the confirm
     * dialog's buttons either check the toggle again or store false.
     */
    public void setSpecialMode(boolean isOpen, ToggleButton button) {
        if (!isOpen) {
            DialogUtils2.showConfirmDialog(PreferSettingActivity.this, "", "关闭特殊生日智能调整后,有可能出现您的好友一年内没有生日的情况哦,比如公历闰月2月29日,每4年才出现一次", "还是开着吧", which -> {
                enableSpecialMode(button, which);
            }, "确定关闭", which -> {
                disableSpecialMode(button, which);
            });
        } else {
            AppPrefs.setSpecialBirthday(PreferSettingActivity.this, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request with code 11 and RESULT_OK updates the label, taking the text from the
        // "choose" extra.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            String pattern = data.getStringExtra("choose");
            typeText.setText(pattern);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated views pick it
        // up.
        setTheme(TintUtils.getThemeStyleRes(getApplicationContext()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_prefer);
        setActivityTitle("个人偏好");
        initViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A difference in either mode triggers one notification. Reopening and closing the screen
        // without changes sends none.
        if (originalMode != modeVal || originalAgeMode != ageModeVal) {
            PersonManager.getInstance().notifyChanged();
        }
    }

}
