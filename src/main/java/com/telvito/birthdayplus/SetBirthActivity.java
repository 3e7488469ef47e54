/*
 * Lets the user pick a birth date and a time of day for a Person passed in under the "person"
 * extra, and hands the edited Person back as the activity result. onCreate binds the views, loads
 * or creates the Person, fills both fields and attaches listeners. The date and time dialogs write
 * into the shared person field and then redraw from it. The age toggle works apart from saving:
 * each change goes to the server at once through a token request. Save, the back key and the back
 * arrow all end in doFinish.
 */
package com.telvito.birthdayplus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.date.SolarDate;
import com.telvito.birthdayplus.entity.BirthData;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.view.BirthdayPickerDialog;
import com.telvito.birthdayplus.view.TimePickerDialog;

import callback.ApiCallback;

import app.buddies.TokenManager;

import app.forum.TokenInfo;

public class SetBirthActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_info)
    TextView tvInfo;

    @BindView(R.id.tv_birth)
    TextView tvBirth;
    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.age_layout)
    LinearLayout ageLayout;
    @BindView(R.id.age_toggle)
    ToggleButton ageToggle;

    /**
     * The object being edited. It is never null after onCreate and is returned whole, so every
     * dialog writes into it.
     */
    private Person person;

    /**
     * Shared by the back key and the back arrow. A field holding only spaces counts as empty
     * because of trim. Every call reaches doFinish and returns RESULT_OK with the current person.
     */
    private void validateAndFinish() {
        String birth = tvBirth.getText().toString().trim();
        String time = tvTime.getText().toString().trim();
        if (TextUtils.isEmpty(birth) && TextUtils.isEmpty(time)) {
            showToast("\u8bf7\u8bbe\u7f6e\u751f\u65e5\u6216\u65f6\u8fb0");
        }
        doFinish();
    }

    /**
     * Starts from the stored hour and minute. The chosen time goes into person before tvTime and
     * refreshBirthViews read it; the dialog's timeText argument is not used.
     */
    private void showTimePicker() {
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, person.getHour(), person.getMinute());
        timePickerDialog.setOnTimeSelectedListener(new TimePickerDialog.TimeSelectListener() {
            @Override
            public void onTimeSelected(int hour, int minute, String timeText) {
                person.setTimeOfDay(hour, minute);
                tvTime.setText(person.getTimeText());
                refreshBirthViews();
            }
        });
    }

    /**
     * Redraws from person only and leaves a field untouched when its value is unset. 00:00 counts
     * as unset: hour 0, minute 0 keeps tvTime as it was, while hour 0, minute 30 is shown.
     */
    private void refreshBirthViews() {
        if (person.isDateSet()) {
            BirthData birthData = person.toBirthData();
            tvBirth.setText(birthData.getDisplayText());
        }

        if (person.getHour() > 0 || person.getMinute() > 0) {
            tvTime.setText(person.getTimeText());
        }
    }

    private void bindListeners() {
        tvBirth.setOnClickListener(this);
        tvTime.setOnClickListener(this);

        // Save needs at least one filled field. When both are empty it shows a toast and returns
        // without finishing.
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String birth = tvBirth.getText().toString().trim();
                String time = tvTime.getText().toString().trim();
                if (TextUtils.isEmpty(birth) && TextUtils.isEmpty(time)) {
                    showToast("\u8bf7\u8bbe\u7f6e\u751f\u65e5\u6216\u65f6\u8fb0");
                    return;
                }
                doFinish();
            }
        });

        // The age row is shown only to logged-in users. Toggling it passes the new checked state
        // to setBirthVisible.
        ageLayout.setVisibility(isLoggedIn() ? View.VISIBLE : View.GONE);
        ageToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setBirthVisible(isChecked);
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndFinish();
            }
        });
    }

    /**
     * Stores person under "person", the same key onCreate reads it from.
     */
    private void doFinish() {
        Intent it = new Intent();
        it.putExtra("person", person);
        setResult(Activity.RESULT_OK, it);
        finish();
    }

    private void setBirth() {
        final BirthdayPickerDialog bDialog = new BirthdayPickerDialog(
                this, person);
        // A valid date is copied into person, and the fields are then redrawn from person.
        bDialog.showWithOptions(false, new BirthdayPickerDialog.OnBirthdayConfirmListener() {
            @Override
            public void onBirthdaySelected(BirthData birthData) {
                SolarDate sd = birthData.getBirthSolarDate();
                // a birthday later than today is rejected
                if (sd != null && sd.isAfter(SolarDate.today())) {
                    showToast("\u65e5\u671f\u4e0d\u80fd\u5927\u4e8e\u4eca\u5929\u54e6~");
                    return;
                }
                if (person != null) {
                    person.copyBirthData(birthData);
                    tvBirth.setText(person.getDisplayText());
                    refreshBirthViews();
                }
            }
        });
    }

    /**
     * Requests a token, then calls setShowAge with the token pair. Token errors are ignored. The
     * loading indicator is shown in onPreExecute and hidden on both completion and exception. The
     * isFinishing checks keep results from touching a closing screen.
     */
    private void setBirthVisible(final boolean isVisible) {
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onError(BirthdayPlusException e) {

            }

            @Override
            public void onPre() {

            }

            @Override
            public void onSuccess(TokenInfo tokenInfo) {
                if (!isFinishing() && tokenInfo != null) {
                    BirthdayApi.setShowAge(isVisible, tokenInfo.getToken(), tokenInfo.getRefreshToken(), new ApiCallback<BaseResp>() {
                        @Override
                        public void onComplete(int status, com.telvito.birthdayplus.api.BaseResp baseResp) {
                            hideLoading();
                            if (!isFinishing() && baseResp != null) {
                                showToast(baseResp.getHeader("msg"));
                            }
                        }

                        @Override
                        public void onException(BirthdayPlusException exception) {
                            hideLoading();
                        }

                        @Override
                        public void onPreExecute() {
                            showLoading();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        validateAndFinish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_birth:
                setBirth();
                break;
            case R.id.tv_time:
                showTimePicker();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setbirth);

        ButterKnife.bind(this);

        // When the extra is missing, a blank Person is used, so later code needs no null checks.
        person = (Person) getIntent().getSerializableExtra("person");
        if (person == null) {
            person = new Person();
        }

        // Views are bound before this point because refreshBirthViews writes into tvBirth and
        // tvTime.
        refreshBirthViews();
        bindListeners();

        // Only the "msg" header of the response is shown on the info line; the status code is
        // ignored.
        BirthdayApi.checkBirthday(new ApiCallback<BaseResp>() {
            @Override
            public void onComplete(int status, com.telvito.birthdayplus.api.BaseResp baseResp) {
                String info = baseResp.getHeader("msg");
                tvInfo.setText(info);
            }

            @Override
            public void onException(BirthdayPlusException exception) {

            }

            @Override
            public void onPreExecute() {

            }
        });
    }
}
