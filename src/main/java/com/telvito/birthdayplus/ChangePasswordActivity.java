/*
 * Lets the user set or change the account password. onCreate reads whether an existing password is
 * being modified, onResume binds the three fields and sets the labels, and the submit button runs
 * submitNewPassword, which validates the input locally before calling BirthdayApi.changePassword.
 * The isModifyMode flag is set once from the intent and decides three things: whether the
 * old-password row is shown, what the button reads and which success message appears. The field
 * references are only assigned in onResume, so submitNewPassword depends on onResume having run
 * first, which the activity lifecycle guarantees before any click can happen.
 */
package com.telvito.birthdayplus;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.umeng.analytics.MobclickAgent;

import callback.ApiCallback;

public class ChangePasswordActivity extends BaseActivity {

    private EditText oldPwdEdit;
    private EditText newPwdEdit;
    private EditText confirmPwdEdit;
    /**
     * True when the intent extra passwordStatus is true. It defaults to false, the set-password
     * mode in which the old-password row is hidden.
     */
    private boolean isModifyMode;
    /**
     * Kept so that onResume can detach the watcher it added on an earlier resume before it
     * attaches a new one.
     */
    private TextWatcher newPwdWatcher;
    String pageName = "ChangePasswordActivity";

    /**
     * Checks run in order and stop at the first failure: an empty new password, an empty
     * confirmation, a mismatch (compared after trimming), then no network. The request is sent
     * only when every check passes.
     */
    private void submitNewPassword() {
        if (TextUtils.isEmpty(newPwdEdit.getText().toString().trim())) {
            showToast("请输入新密码");
            newPwdEdit.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(confirmPwdEdit.getText().toString().trim())) {
            showToast("请再次输入新密码");
            confirmPwdEdit.requestFocus();
            return;
        }
        if (!newPwdEdit.getText().toString().trim()
                .equals(confirmPwdEdit.getText().toString().trim())) {
            showToast("两次输入的新密码不一样，请检查一下");
            return;
        }
        if (!BirthdayApi.isNetworkAvailable(getApplicationContext())) {
            showToast("网络连接有问题，请检查网络设置后重试");
            return;
        }
        BirthdayApi.changePassword(newPwdEdit.getText().toString(),
                oldPwdEdit.getText().toString(), new ApiCallback<BaseResp>() {

                    @Override
                    public void onComplete(int status, BaseResp resp) {
                        // Loading is hidden on both the success path and the exception path, so
                        // the dialog shown in onPreExecute never stays up.
                        hideLoading();
                        AppConfig.onEvent(ChangePasswordActivity.this,
                                "password_modify", "oldpassword");
                        showToast(isModifyMode ? "修改密码成功!请记住新密码" : "密码设置成功！");
                        finish();
                    }

                    @Override
                    public void onPreExecute() {
                        showLoadingMessage("请稍候...");
                    }

                    @Override
                    public void onException(BirthdayPlusException e) {
                        hideLoading();
                        showToast(e.getMessage());
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_password);
        // Read here, before onResume runs, because onResume uses it to show or hide the
        // old-password row and to label the button.
        isModifyMode = getIntent().getBooleanExtra("passwordStatus", false);
        findViewById(R.id.back).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ChangePasswordActivity.this.finish();

            }
        });
        findViewById(R.id.btnLogin).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AppConfig.onEvent(getApplicationContext(), "Password",
                                "enter");
                        submitNewPassword();
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        oldPwdEdit = (EditText) findViewById(R.id.oldPassEdit);
        oldPwdEdit.requestFocus();

        newPwdEdit = (EditText) findViewById(R.id.passwordEditText);
        newPwdEdit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AppConfig.onEvent(getApplicationContext(), "Password", "input");
            }
        });

        // onResume runs every time the user returns to the screen. Removing the previous watcher
        // first keeps only one attached, so the length toast is not repeated once per resume.
        newPwdEdit.removeTextChangedListener(newPwdWatcher);
        newPwdEdit.addTextChangedListener(newPwdWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each edit. Once the text reaches 18 characters, every further change
                // repeats the toast, but this watcher does not shorten the text itself.
                if (newPwdEdit.length() >= 18) {
                    showToast("密码不能超过18位");
                }

            }
        });

        confirmPwdEdit = (EditText) findViewById(R.id.pwd2);
        findViewById(R.id.oldpassLayout).setVisibility(
                isModifyMode ? View.VISIBLE : View.GONE);
        AppUtils2.getPwd(getApplicationContext());
        ((Button) findViewById(R.id.btnLogin)).setText(isModifyMode ? "修改" : "确定");
    }
}
