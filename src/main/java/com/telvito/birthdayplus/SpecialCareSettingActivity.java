/*
 * Edits the reminder settings of a special-care person, passed in as the CareUser extra
 * "CareUserInfo". The toggle and the radio group write their changes straight into that object.
 * Leaving by back or the up button sends the whole setting to the server with updateCareSetting.
 * On a reply the activity finishes with RESULT_OK and the updated object, and on an error it
 * finishes without setting a result.
 */
package com.telvito.birthdayplus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import callback.ApiCallback;
import com.telvito.birthdayplus.api.ApiResponse;
import com.telvito.birthdayplus.api.ApiClient;
import com.telvito.birthdayplus.api.ApiException;
import com.telvito.birthdayplus.entity.CareUser;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.api.BirthdayPlusException;

public class SpecialCareSettingActivity extends BaseActivity {

    @BindView(R.id.remindToggle)
    ToggleButton remindToggle;
    /**
     * Read from the intent in onCreate and changed in place by the listeners.
     */
    private CareUser careUserInfo;
    @BindView(R.id.rg_remind_type)
    RadioGroup rg_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_care_setting);
        ButterKnife.bind(this);

        careUserInfo = (CareUser) getIntent().getSerializableExtra("CareUserInfo");
        // Marks the selected option with a check drawable and stores its reminder type.
        rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                VdsAgent.onCheckedChanged(this, radioGroup, id);
                // Clears the drawable from every radio button first, so only the newly selected
                // one shows it.
                for (int i = 0; i < radioGroup.getChildCount(); i++) {
                    if (radioGroup.getChildAt(i) instanceof RadioButton) {
                        ((RadioButton) radioGroup.getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }
                }

                RadioButton rb = (RadioButton) findViewById(id);
                if (rb != null) {
                    rb.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.checkbox_checked), null);
                    setRemindType(id);
                }

            }
        });

        // Set before the initial setChecked below, so that call also runs through it and writes
        // the same value back.
        remindToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                VdsAgent.onCheckedChanged(this, compoundButton, b);
                if (careUserInfo != null) {
                    careUserInfo.setRemindEnabled(b);
                }
            }
        });
        remindToggle.setChecked(careUserInfo.isRemindEnabled());
        try {
            // Maps the stored type to a view id by name, for example type 3 to rb_remind_t3;
            // checking it fires the group listener, which applies the drawable. getIdentifier
            // returns 0 when no such name exists, and any exception here is ignored.
            int id = getResources().getIdentifier("rb_remind_t" + careUserInfo.getRemindType(), "id", getPackageName());
            rg_type.check(id);
        } catch (Exception e) {

        }
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        boolean ret;
        if (item.getItemId() == android.R.id.home) {
            saveCareSetting();
            ret = true;
            VdsAgent.handleClickResult(new Boolean(true));
        } else {
            ret = super.onOptionsItemSelected(item);
            VdsAgent.handleClickResult(new Boolean(ret));
        }
        return ret;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;

        // Back saves the setting instead of closing directly; the activity finishes once the
        // server call returns.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            saveCareSetting();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * Maps the six radio ids to types 1 to 6; any other id stores 0.
     */
    public void setRemindType(int id) {
        if (careUserInfo != null) {
            int type = 0;
            switch (id) {
                case R.id.rb_remind_t1:
                    type = 1;
                    break;
                case R.id.rb_remind_t2:
                    type = 2;
                    break;
                case R.id.rb_remind_t3:
                    type = 3;
                    break;
                case R.id.rb_remind_t4:
                    type = 4;
                    break;
                case R.id.rb_remind_t5:
                    type = 5;
                    break;
                case R.id.rb_remind_t6:
                    type = 6;
                    break;
            }
            careUserInfo.setRemindType(type);
        }
    }

    public void saveCareSetting() {
        if (careUserInfo != null) {
            long uid = careUserInfo.getUid();
            // A missing birthday is sent as an empty string.
            String birthday = careUserInfo.getBirthday() != null ? careUserInfo.getBirthday().getSolarDate() : "";
            String remindType = String.valueOf(careUserInfo.getRemindType());
            int remindDays = 0;
            // Days are parsed only when the text is non-empty and numeric: "7" gives 7, while ""
            // or "abc" gives 0.
            if (!TextUtils.isEmpty(careUserInfo.getRemindDays()) && StringUtils.isNumber(careUserInfo.getRemindDays())) {
                remindDays = Integer.parseInt(careUserInfo.getRemindDays());
            }
            // The toggle's state is sent in the remindLunar position of the call.
            boolean remindLunar = careUserInfo.isRemindEnabled();
            ApiClient.updateCareSetting(uid, birthday, remindType, remindDays, remindLunar,
                    new ApiCallback<ApiResponse>() {
                        @Override
                        public void onPreExecute() {
                            showProgress();
                        }

                        @Override
                        public void onComplete(int code, ApiResponse rawResponse) {
                            hideProgress();
                            // With a null response the progress is hidden, but the activity stays
                            // open.
                            if (rawResponse != null) {
                                String result = rawResponse.getString("msg");
                                Intent data = new Intent();
                                data.putExtra("CareUserInfo", careUserInfo);
                                // RESULT_OK and the changed object are returned even when msg is
                                // not "ok"; only the toast tells the two cases apart.
                                SpecialCareSettingActivity.this.setResult(Activity.RESULT_OK, data);
                                finish();
                                showToast("ok".equals(result) ? "设置成功" : "设置失败");
                            }
                        }

                        @Override
                        public void onException(BirthdayPlusException exception) {
                            hideProgress();
                            showToast("设置失败");
                            finish();
                        }
                    });
        } else {
            // Without a CareUser there is nothing to send, so the screen just closes.
            showToast("设置失败");
            finish();
        }
    }
}
