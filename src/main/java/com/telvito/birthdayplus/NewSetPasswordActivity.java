/*
 * Collects a new password for an account whose phone, verification code and ticket arrive as
 * intent extras, and registers it with the server. onCreate finishes at once if the ticket or
 * phone is blank. Otherwise the user types a password, may toggle its visibility, and taps the
 * done action, which validates the trimmed text and calls register. register passes all four
 * values plus the locally stored person to BirthdayApi.registerAccount. On success its callback
 * saves the account, sets the auth header on both request managers and finishes with RESULT_OK; on
 * failure it shows the error message and leaves the screen open.
 */
package com.telvito.birthdayplus;

import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.RegisterResp;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.ActivityUtils;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.ConfigUpdater;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.TintUtils;
import com.telvito.birthdayplus.volley.RequestManager;

import callback.ApiCallback;

import app.forum.SnsAccountInfo;

public class NewSetPasswordActivity extends BaseActivity {
    /**
     * Assigned in onCreate only after the ticket and phone checks pass.
     */
    EditText passwordEdit;
    /**
     * phone, ticket and verifyCode are copied from the launching intent in onCreate. After
     * registration, phone also becomes the saved nickname and email.
     */
    String phone;
    String ticket;
    String verifyCode;

    /**
     * Expects a password that is already trimmed and at least 6 characters long, as
     * onOptionsItemSelected checks. The outcome arrives through the callback rather than as a
     * return value.
     */
    public void register(String password) {
        // The person read from AppPrefs is sent with the registration request; the success path
        // shares the person held by MyApplication instead.
        Person person = AppPrefs.getPerson(getApplicationContext());
        ApiCallback<RegisterResp> registerCallback = new ApiCallback<RegisterResp>() {
            @Override
            public void onComplete(int i, RegisterResp registerResp) {
                NewSetPasswordActivity.this.hideProgress();
                // Store the newly registered account locally before finishing
                SnsAccountInfo snsAccountInfo = new SnsAccountInfo();
                // Mobile and platform id come from the server response. Nickname and email both
                // take the phone entered earlier, and the avatar starts empty.
                snsAccountInfo.setMobile(registerResp.getMobile());
                snsAccountInfo.setPlatformId(registerResp.getPlatformId());
                snsAccountInfo.setAvatarUrl("");
                snsAccountInfo.setNickname(NewSetPasswordActivity.this.phone);
                snsAccountInfo.setEmail(NewSetPasswordActivity.this.phone);
                snsAccountInfo.onReset(true);
                NewSetPasswordActivity.this.showToast("恭喜，注册成功！以后您可以用手机号登录生日管家了");
                // The verify status is set after onReset and before saveUserInfo, so the record
                // passed to saveUserInfo carries 1.
                snsAccountInfo.setVerifyStatus(1);
                AppPrefs.saveUserInfo(NewSetPasswordActivity.this.getApplicationContext(), snsAccountInfo);
                // The default request manager and the one created with a 30000 timeout both get
                // the auth header, and this happens only after saveUserInfo has run.
                RequestManager.getInstance().setAuthHeader();
                RequestManager.getInstanceWithTimeout(30000).setAuthHeader();
                BirthdayApi.sharePerson(NewSetPasswordActivity.this, MyApplication.getInstance().getPerson(), null);
                ActivityUtils.sendLogin(NewSetPasswordActivity.this);
                // RESULT_OK lets the caller learn that registration succeeded.
                NewSetPasswordActivity.this.setResult(RESULT_OK);
                NewSetPasswordActivity.this.finish();
            }

            @Override
            public void onException(BirthdayPlusException birthdayPlusException) {
                // Failure keeps the activity open, so the user can try again with the done action.
                NewSetPasswordActivity.this.hideProgress();
                NewSetPasswordActivity.this.showToast(birthdayPlusException.getMessage());
            }

            @Override
            public void onPreExecute() {
                // Shown before the request starts; both onComplete and onException hide it again.
                NewSetPasswordActivity.this.showProgress("请稍候...");
            }
        };
        // Unlike ticket and phone, verifyCode reaches this call without a blank check.
        BirthdayApi.registerAccount(this.phone, this.verifyCode, this.ticket, password, person, registerCallback);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The theme is applied before super.onCreate and setContentView so the inflated views use
        // it.
        setTheme(TintUtils.getThemeStyleRes(getApplicationContext()));
        super.onCreate(bundle);
        setContentView(R.layout.activity_new_setpassword);
        this.ticket = getIntent().getStringExtra("ticket");
        getIntent().getBooleanExtra("fromStart", false);
        this.phone = getIntent().getStringExtra("phone");
        this.verifyCode = getIntent().getStringExtra("verifyCode");
        // Either missing extra ends the screen before any view is looked up, so passwordEdit stays
        // null on that path.
        if (StringUtils.isBlank(this.ticket) || StringUtils.isBlank(this.phone)) {
            showToast("ticket或phone为空");
            finish();
            return;
        }
        this.passwordEdit = (EditText) findViewById(R.id.et_password);
        ((CheckBox) findViewById(R.id.cb_show)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // The visible-password variation shows the text; the password variation below masks it.
                    NewSetPasswordActivity.this.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    NewSetPasswordActivity.this.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // After the input type changes, the cursor is placed at the trimmed text's length;
                // for "abc" that is index 3, the end of the text.
                String trim = NewSetPasswordActivity.this.passwordEdit.getText().toString().trim();
                NewSetPasswordActivity.this.passwordEdit.setSelection(trim.length());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the id onOptionsItemSelected checks. The value 2 is
        // MenuItem.SHOW_AS_ACTION_ALWAYS, which keeps the action in the bar.
        menu.add(0, 1, 0, "完成").setShowAsAction(2);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Runs on every destroy, including the early finish in onCreate, and passes null to
        // ConfigUpdater.
        super.onDestroy();
        new ConfigUpdater(null).update();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == 1) {
            // The trimmed text is both validated and sent, so surrounding spaces never count. For
            // example, "  abc12 " trims to "abc12", length 5, and is rejected.
            String trim = this.passwordEdit.getText().toString().trim();
            if (StringUtils.isBlank(trim)) {
                showToast("密码为空");
                return true;
            } else if (trim.length() < 6) {
                showToast("密码长度少于6位");
                return true;
            } else {
                // After starting registration the method falls through to super rather than
                // returning true.
                register(trim);
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
