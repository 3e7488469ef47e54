/*
 * Lets a user create an account with email, password and a captcha, then signs them in and, when
 * started from a social login, links that social account. onCreate reads the social id, type and
 * token from the intent, binds views through ButterKnife and calls initView, which fetches the
 * first captcha and wires all clicks. refreshCaptcha stores the ticket that registerEmail later
 * sends with the typed code, so a captcha must have loaded for the registration to carry one.
 * After the server accepts the registration, LoginSuccessHandler performs the login. Its success
 * callback then either calls bindSnsAccount or moves on with navigateAfterStart.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.LoginResp;
import com.telvito.birthdayplus.api.RegisterResp;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.ActivityUtils;
import com.telvito.birthdayplus.utils.CustomDialog;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.utils.LoginSuccessHandler;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.umeng.analytics.MobclickAgent;

import app.forum.SnsAccountInfo;
import callback.ApiCallback;

public class RegisterByEmailActivity extends LoginStackHelpActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.iv_switch)
    ImageView ivSwitch;
    @BindView(R.id.iv_code)
    ImageView ivCode;
    @BindView(R.id.btn_register)
    Button btnRegister;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.iv_agreement)
    ImageView ivAgreement;

    /**
     * Social login token from the intent. A non-blank value makes the post-login step bind the
     * social account instead of navigating straight away.
     */
    private String token;
    /**
     * Passed unchanged, with snsType and token, to BirthdayApi.bindSnsAccount.
     */
    private String snsId;
    private int snsType;
    /**
     * State of the agreement checkbox; it starts checked and, in this class, only decides which
     * icon is shown.
     */
    private boolean agreed = true;
    /**
     * Whether the password field currently shows plain text; toggled by ivSwitch.
     */
    private boolean passwordVisible;
    /**
     * Ticket from the latest getAccountCode response. It is replaced on every captcha refresh and
     * sent with the typed code in registerAccount.
     */
    private String ticket;

    /**
     * 校验并准备注册
     */
    private void validateAndRegister() {
        // Checks run in order, and the first failure shows its toast and stops. Inputs are trimmed
        // first, so a password typed as "  abc12  " counts as 5 characters and fails the length
        // rule.
        String email = etEmail.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        if (StringUtils.isBlank(email)) {
            showToast("请输入email地址");
            return;
        }
        if (!StringUtils.isValidEmail(email)) {
            showToast("邮箱格式不对");
            return;
        }
        if (StringUtils.isBlank(password)) {
            showToast("请输入密码");
            return;
        }
        if (password.length() < 6) {
            showToast("密码长度最少为6位");
            return;
        }
        String code = etCode.getText().toString().trim();
        if (StringUtils.isBlank(code)) {
            showToast("请输入验证码");
            return;
        }

        registerEmail(email, password, code);
    }

    /**
     * 跳转到用户协议 WebView
     */
    private void openUserAgreement() {
        // Opens WebBrowserActivity with style 0. SINGLE_TOP reuses an instance already on top of
        // the stack instead of adding another, and NO_USER_ACTION keeps this activity's
        // onUserLeaveHint from firing for the switch.
        Intent intent = new Intent();
        intent.setClass(this, WebBrowserActivity.class);
        intent.putExtra("style", 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(intent);
    }

    /**
     * 调用 API 注册
     */
    private void registerEmail(final String email, final String password, String code) {
        // Sends the email, the password, the current user person from AppUtils2, the typed code
        // and the stored ticket. The ticket is whatever the last refreshCaptcha left, and stays
        // null if no captcha response has arrived yet.
        BirthdayApi.registerAccount(email, password, AppUtils2.getUserPerson(getApplicationContext()), code,
                ticket, new ApiCallback<RegisterResp>() {
                    @Override
                    public void onComplete(int statusCode, RegisterResp resp) {
                        hideLoading();
                        // The registration response is turned into an SnsAccountInfo wrapped in a
                        // LoginResp, so the ordinary login path in LoginSuccessHandler can finish
                        // the sign-in.
                        SnsAccountInfo accountInfo = new SnsAccountInfo();
                        accountInfo.setMobile(resp.getMobile());
                        accountInfo.setPlatformId(resp.getPlatformId());
                        // Umeng profile sign-in uses a token built from the platform id; the
                        // Reg_done event labelled email is logged after the toast.
                        MobclickAgent.onProfileSignIn(StringUtils.buildToken(resp.getPlatformId()));
                        accountInfo.setNickname(email);
                        accountInfo.setAvatarUrl("");
                        hideLoading();
                        showToast("恭喜，注册成功！");
                        BirthdayUtils.logUmengEventWithLabel(getApplicationContext(), "Reg_done", "email");
                        LoginResp resp1 = new LoginResp(accountInfo);
                        LoginSuccessHandler.onLoginSuccess(RegisterByEmailActivity.this, resp1, new LoginSuccessHandler.LoginSuccessListener() {
                            @Override
                            public void onPre() {

                            }

                            @Override
                            public void onSuccess() {
                                // With a social token from the intent, the new account is first
                                // linked to it without overwriting; without one, the user proceeds
                                // via navigateAfterStart(true). sendKillLog runs in both cases.
                                if (StringUtils.isNotBlank(token)) {
                                    bindSnsAccount(false);
                                } else {
                                    navigateAfterStart(true);
                                }
                                ActivityUtils.sendKillLog(RegisterByEmailActivity.this);
                            }
                        });
                    }

                    @Override
                    public void onException(BirthdayPlusException e) {
                        hideLoading();
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onPreExecute() {
                        // This message stays up while the request runs and is hidden in both
                        // onComplete and onException.
                        showLoadingMessage("正在提交数据...");
                    }
                });
    }


    private void initView() {
        // Fetched first so a ticket is on hand before the user can submit.
        refreshCaptcha();
        tvAgreement.setText(Html.fromHtml("同意<u>用户协议</u>"));
        Bitmap back = ThemeUtils.createTintedBitmapFromRes(this, R.drawable.weblogin_back, getResources()
                .getColor(R.color.findblock_searchui_icon));
        ivBack.setImageBitmap(back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Starts masked: the TEXT class combined with the PASSWORD variation is what hides the
        // characters.
        etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        ivSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the visibility state and swaps the eye icon to match.
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    ivSwitch.setImageResource(R.drawable.skin_password_show);
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    ivSwitch.setImageResource(R.drawable.skin_password_hide);
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        ivCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshCaptcha();
            }
        });
        ivAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreed = !agreed;
                // The checkbox icon is plain when checked and tinted grey when unchecked.
                if (agreed) {
                    ivAgreement.setImageResource(R.drawable.ic_checkbox);
                } else {
                    Bitmap tint = ThemeUtils.createTintedBitmapFromRes(RegisterByEmailActivity.this, R.drawable.ic_checkbox, getResources()
                            .getColor(com.netease.nim.uikit.R.color.grey));
                    ivAgreement.setImageBitmap(tint);
                }
            }
        });
        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserAgreement();
            }
        });

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndRegister();
            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only warns with a toast once the length reaches 18; the text itself is not
                // shortened.
                if (etPassword.length() >= 18) {
                    showToast("密码不能超过18位");
                }
            }
        });
    }

    /**
     * Links the social account from the intent to the signed-in user. It first tries with
     * overwrite false; a 409 response opens a dialog whose confirm button calls this again with
     * overwrite true. Success of either attempt leads to navigateAfterStart(false).
     */
    public void bindSnsAccount(boolean overwrite) {
        BirthdayApi.bindSnsAccount(snsType, snsId, token, overwrite, new ApiCallback<BaseResp>() {
            @Override
            public void onComplete(int statusCode, BaseResp resp) {
                hideLoading();
                navigateAfterStart(false);
            }

            @Override
            public void onException(BirthdayPlusException e) {
                hideLoading();
                // Only a 409 gets a dialog; any other error just hides the loading indicator.
                if (e.getCode() == 409) {
                    DialogUtils.showTitledDialog(RegisterByEmailActivity.this, "", e.getMessage(), "修改", new CustomDialog.ButtonClickListener() {
                        @Override
                        public void onClick(int which) {
                            bindSnsAccount(true);
                        }
                    }, "取消", null);
                }
            }

            @Override
            public void onPreExecute() {
                showLoadingMessage("请稍候...");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_by_email);
        // Binding must come before initView, which uses the bound views right away.
        ButterKnife.bind(this);
        snsId = getIntent().getStringExtra("id");
        // snsType defaults to 0 when the extra is missing.
        snsType = getIntent().getIntExtra("snsType", 0);
        token = getIntent().getStringExtra("token");
        initView();
    }

    public Bitmap decodeBase64Image(String base64Image) {
        // 去除前缀（data:image/png;base64,）
        String[] parts = base64Image.split(",");
        // Keeps the text after the first comma when there is one, so "data:image/png;base64,AAAA"
        // becomes "AAAA"; a string with no comma is decoded as is.
        String pureBase64 = parts.length > 1 ? parts[1] : base64Image;  // 取纯 Base64 部分

        // Base64.decode throws IllegalArgumentException on malformed input, which ends here as
        // null. BitmapFactory also returns null for bytes that are not an image, so callers see
        // null in both cases.
        try {
            // Base64 解码
            byte[] decodedBytes = Base64.decode(pureBase64, Base64.DEFAULT);

            // 将 byte 数组转换为 Bitmap
            return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Requests a new captcha image and ticket. Without a connection it only shows a toast and
     * leaves the old image and ticket in place.
     */
    public void refreshCaptcha() {
        if (!BirthdayApi.isNetworkConnected(getApplicationContext())) {
            showToast("获取验证码失败，请检查网络链接");
            return;
        }
        BirthdayApi.getAccountCode(new ApiCallback<BaseResp>() {
            @Override
            public void onComplete(int statusCode, BaseResp resp) {
                // Any failure shows the bundled login_captcha placeholder.
                if (resp == null) {
                    ivCode.setImageResource(R.drawable.login_captcha);
                    return;
                }
                String base64Img = resp.getValue("img");
                // The ticket is stored before decoding, so it is replaced even when the image then
                // fails to decode.
                ticket = resp.getValue("ticket");
                Bitmap bm = decodeBase64Image(base64Img);
                if (bm == null) {
                    ivCode.setImageResource(R.drawable.login_captcha);
                    return;
                }
                // 设置 ImageView 的宽高，单位为 px
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivCode
                        .getLayoutParams();
                // dipToPx converts the dp sizes to pixels for the device density. The params come
                // from a cast that requires ivCode's parent to be a RelativeLayout.
                params.width = BirthdayUtils.dipToPx(getApplicationContext(), 72);  // 设置宽度为 72dp，防止放大
                params.height = BirthdayUtils.dipToPx(getApplicationContext(), 30);  // 设置高度为 30dp，防止放大
                ivCode.setImageBitmap(bm);
            }

            @Override
            public void onException(BirthdayPlusException e) {
                // On failure the previous ticket stays in place.
                ivCode.setImageResource(R.drawable.login_captcha);
            }

            @Override
            public void onPreExecute() {

            }
        });
    }
}
