/*
 * Takes an order amount and an optional order id from the launching intent, shows the amount, then
 * loads the wallet balance to choose the screen. A balance below the amount leads to recharge.
 * With an order id, pay info decides between a one-tap ticket button and password entry, and
 * without one the typed password goes straight to payByWallet. Ticket and password order payments
 * go through requestPay, whose callback branches to onPaySuccess or handlePayFailure. The fields
 * walletOpened, paySucceeded and errorMessage carry state between these steps: what follows a
 * success, what close or back reports, and which error text is shown.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnedor.framework.network.model.result.PayForResult;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.StringCipher;
import com.telvito.birthdayplus.utils.http.GlobalHttpUtils;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.view.PayPsdInputView;

import callback.ApiCallback;

import statusbar.StatusBarUtils;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

/**
 * Pays an order amount from the user's wallet. The caller always gets RESULT_OK with a boolean
 * "payResult" extra, and closing the screen or pressing back reports false unless payment succeeded.
 */
public class WalletPayActivity extends BaseActivity {
    /**
     * Starts empty, so showPasswordError falls back to its default text. Only handlePayFailure
     * changes it, and the value then stays for every later error display, including those from
     * payWithPassword.
     */
    String errorMessage = "";
    @BindView(R.id.btnAction)
    Button btnAction;
    @BindView(R.id.inputPwd)
    PayPsdInputView inputPwd;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.less_pay_layout)
    LinearLayout lessPayLayout;
    @BindView(R.id.pass_layout)
    LinearLayout passLayout;
    @BindView(R.id.pay_layout)
    RelativeLayout payLayout;
    @BindView(R.id.pwd_layout)
    RelativeLayout pwdLayout;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.tv_forget)
    TextView tvForget;
    @BindView(R.id.tvInfo)
    TextView tvInfo;
    @BindView(R.id.tv_less)
    TextView tvLess;
    @BindView(R.id.tvOpen)
    TextView tvOpen;
    @BindView(R.id.tv_value)
    TextView tvValue;
    /**
     * Read from the intent. An empty or missing id selects the direct password payment path
     * instead of order billing.
     */
    private String orderId;
    private String phone;
    /**
     * Defaults to 0.0 when the extra is missing, and then any balance of 0 or more passes the
     * balance check.
     */
    private double payValue;
    /**
     * Set only from the pay info response on the order path. On the direct path it stays false, so
     * a success there always shows the offer to open password-free pay.
     */
    private boolean walletOpened;
    /**
     * Set only in onPaySuccess. The close icon and the back key report this value, so leaving
     * after a success still returns true.
     */
    private boolean paySucceeded;

    /**
     * Result code -1 is RESULT_OK and is used for both outcomes. The caller has to read the
     * "payResult" extra to tell success from failure.
     */
    private void finishWithResult(boolean payResult) {
        Intent intent = new Intent();
        intent.putExtra("payResult", payResult);
        setResult(-1, intent);
        finish();
    }

    /**
     * Used when no orderId was given. It pays the amount directly with the typed password, sending
     * payValue as its decimal string. Only a "result" header of "success" counts. Any other
     * response, or an exception, clears the input and shows an error.
     */
    private void payWithPassword(String password) {
        // The payer name comes from the current person, and String.valueOf renders a double such
        // as 30 as "30.0".
        BirthdayApi.payByWallet(password, phone, String.valueOf(payValue),
                MyApplication.getInstance().getPerson().getName(), 1, 28, new ApiCallback<BaseResp>() {
                    public void onPreExecute() {
                        showLoading();
                    }

                    public void onComplete(int i, BaseResp ret) {
                        dismissLoading();
                        // The response can arrive after the screen started closing. Returning
                        // early keeps a finishing activity from changing views or reporting a
                        // result.
                        if (isFinishing()) {
                            return;
                        }
                        if (!"success".equals(ret.getHeader("result"))) {
                            showPasswordError(errorMessage);
                            return;
                        }
                        onPaySuccess();
                    }

                    public void onException(BirthdayPlusException exception) {
                        dismissLoading();
                        showToast(exception.getMessage());
                        showPasswordError(errorMessage);
                    }
                });
    }

    /**
     * This is the first network step, run from onCreate and again whenever recharge returns.
     * Example: with payValue 30 and a balance of 25.5 it shows the recharge view. With a balance
     * of exactly 30 the check passes, because it uses <=.
     */
    private void loadWalletBalance() {
        BirthdayApi.getWalletBalance(new ApiCallback<BaseResp>() {
            public void onPreExecute() {
                showLoading();
            }

            public void onComplete(int i, BaseResp ret) {
                dismissLoading();
                if (!isFinishing()) {
                    // A missing "balance" field reads as 0.0, so any positive amount goes to the
                    // recharge view.
                    double balance = ret.getBodyJson().optDouble("balance", 0.0d);
                    if (payValue <= balance) {
                        if (!TextUtils.isEmpty(orderId)) {
                            // The second request is made only for order payments. Its headers
                            // decide between ticket payment and password entry.
                            BirthdayApi.getWalletPayInfo(orderId, new ApiCallback<BaseResp>() {
                                public void onPreExecute() {
                                    showLoading();
                                }

                                public void onComplete(int j, BaseResp r) {
                                    dismissLoading();
                                    // A null response changes nothing, so the pay layout that
                                    // initView hid stays hidden.
                                    if (!isFinishing() && r != null) {
                                        // This is stored before either screen is shown so
                                        // onPaySuccess can later choose between closing and
                                        // offering password-free pay.
                                        walletOpened = "1".equals(r.getHeader("isOpen"));
                                        if ("1".equals(r.getHeader("isSupport"))) {
                                            showPayButton(balance, r.getHeader("ticket"));
                                        } else {
                                            showPasswordInput(balance);
                                        }
                                    }
                                }

                                public void onException(BirthdayPlusException e) {
                                    dismissLoading();
                                    showToast(e.getMessage());
                                    // A failed pay info request closes the screen and reports
                                    // false.
                                    finishWithResult(false);
                                }
                            });
                        } else {
                            showPasswordInput(balance);
                        }
                    } else {
                        showRechargeRequired(balance);
                    }
                }
            }

            public void onException(BirthdayPlusException exception) {
                dismissLoading();
                showToast(exception.getMessage());
                // A failed balance request ends the screen with a false result rather than leaving
                // an empty dialog.
                finishWithResult(false);
            }
        });
    }

    /**
     * onActivityResult routes the request code back: 1 resumes password payment and 2 resumes
     * recharge.
     */
    private void startLoginForResult(int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Used on the order path. Login comes first, then a blank check, then billing with method 5.
     * The raw password is passed on because requestPay encrypts it.
     */
    private void verifyPasswordAndPay(String password) {
        if (!isLoggedIn()) {
            startLoginForResult(1);
        } else if (StringUtils.isBlank(password)) {
            showToast("请输入密码");
        } else {
            requestPay(5, orderId, password);
        }
    }

    /**
     * Request code 3 makes onActivityResult reload the balance on every return, whatever result
     * the recharge screen sets.
     */
    private void goToRecharge() {
        if (!isLoggedIn()) {
            startLoginForResult(2);
            return;
        }
        Intent rechargeIntent = new Intent(this, RechargeActivity.class);
        rechargeIntent.putExtra("value", 30);
        rechargeIntent.putExtra("r", referrer);
        startActivityForResult(rechargeIntent, 3);
    }

    /**
     * Adapts the Kotlin callback of submitBillingPay. A code of 0 is success, and any other code
     * passes the server message on to handlePayFailure. The result object is not read here, and
     * the method returns null.
     */
    private Unit handlePayResult(Integer code, PayForResult result, String message) {
        if (code == 0) {
            onPaySuccess();
        } else {
            handlePayFailure(message);
        }
        return null;
    }

    /**
     * Clears the typed digits so the user can enter the password again. It shows the stored
     * message or, when that is empty, the default wrong-password text, styles it with the error
     * color and icon, and shakes it.
     */
    private void showPasswordError(String errorMessage) {
        tvForget.setVisibility(View.VISIBLE);
        inputPwd.clearPassword();
        if (!TextUtils.isEmpty(errorMessage)) {
            tvInfo.setText(errorMessage);
        } else {
            tvInfo.setText("密码错误，请重新输入");
        }
        tvInfo.setTextColor(getResources().getColor(2131100483));
        Drawable drawable = getResources().getDrawable(2131231847);
        // setCompoundDrawables draws a drawable only when it has bounds, so the bounds are set
        // from its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvInfo.setCompoundDrawables(drawable, null, null, null);
        shakeInfoText();
        // The listener is set again on every error, replacing the previous one with the same
        // action.
        tvForget.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(WalletPayActivity.this, WebBrowserActivity.class);
                intent.putExtra("url", "https://m.wallet-service.example/account/pay_password");
                intent.addFlags(262144);
                startActivity(intent);
            }
        });
    }

    // payMethod 4 pays with an encrypted wallet token, 5 with the encrypted wallet password
    private void requestPay(int payMethod, String orderId, String payToken) {
        // payType is always "28" for both payment methods.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("orderId", orderId);
        paramsMap.put("payType", "28");
        // At most one credential is added. A payMethod other than 4 or 5 sends only the order id
        // and payType.
        if (payMethod == 4) {
            paramsMap.put("walletToken", payToken);
        } else if (payMethod == 5) {
            // The password is encrypted here, while payWithWalletToken encrypts the token before
            // calling. A caller must therefore pass a raw password but an already encrypted token.
            paramsMap.put("walletPwd", StringCipher.aesEncrypt(payToken));
        }
        // The server outcome comes back through handlePayResult.
        GlobalHttpUtils.INSTANCE.submitBillingPay(paramsMap, this, (i, r, m) -> handlePayResult(i, r, m));
    }

    /**
     * The pay layout stays hidden until the balance response picks a screen, so no payment action
     * is possible before that.
     */
    private void initView() {
        payLayout.setVisibility(View.GONE);
        // The amount is shown exactly as the double prints, so 30 appears as "30.0".
        tvValue.setText(Html.fromHtml("<big><big>" + payValue + "</big></big> 元"));
        ivClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finishWithResult(paySucceeded);
            }
        });
    }

    /**
     * paySucceeded is set before any view changes, so close or back from the offer screen reports
     * true. If the wallet is not open, the password area is swapped for an offer where cancel
     * finishes with true and open calls openPasswordFreePay. Otherwise the screen finishes with
     * true at once.
     */
    private void onPaySuccess() {
        paySucceeded = true;
        AppConfig.logUmengEvent(this, "taluolisten_success");
        showToast("支付成功");
        if (!walletOpened) {
            pwdLayout.setVisibility(View.GONE);
            lessPayLayout.setVisibility(View.VISIBLE);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finishWithResult(true);
                }
            });
            tvOpen.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    BirthdayApi.openPasswordFreePay(new ApiCallback<BaseResp>() {
                        public void onPreExecute() {
                            showLoading();
                        }

                        public void onComplete(int j, BaseResp r) {
                            dismissLoading();
                            // The response content is not checked, so any non-null response ends
                            // the screen with a true result.
                            if (!isFinishing() && r != null) {
                                finishWithResult(true);
                            }
                        }

                        // On failure the offer screen stays open, and close or back still report
                        // true.
                        public void onException(BirthdayPlusException e) {
                            dismissLoading();
                        }
                    });
                }
            });
            return;
        }
        finishWithResult(true);
    }

    private void payWithWalletToken(String ticket) {
        // The ticket and order id are joined with "|" before encryption. For example, ticket "abc"
        // and order "123" become "abc|123".
        String token = StringCipher.aesEncrypt(ticket + "|" + orderId);
        requestPay(4, orderId, token);
    }

    /**
     * Codes are matched as substrings, in the order 431, 432, 401, 400, and the first match wins.
     * A 431 message opens the pay-password web page and shows the raw message. Messages 432, 401
     * and 400 replace the stored errorMessage with a fixed text. Anything else shows the raw
     * message.
     */
    private void handlePayFailure(String errorMessage) {
        if (errorMessage.contains("431")) {
            showToast(errorMessage);
            Intent intent = new Intent();
            intent.setClass(this, WebBrowserActivity.class);
            intent.putExtra("url", "https://m.wallet-service.example/account/pay_password");
            intent.addFlags(262144);
            startActivity(intent);
        } else if (errorMessage.contains("432")) {
            this.errorMessage = "支付密码错误";
            showToast("支付密码错误");
        } else if (errorMessage.contains("401")) {
            this.errorMessage = "密码支付错误次数太多，请明天重试";
            showToast("密码支付错误次数太多，请明天重试");
        } else if (errorMessage.contains("400")) {
            this.errorMessage = "钱包锁定中，暂时无法使用";
            showToast("钱包锁定中，暂时无法使用");
        } else {
            showToast(errorMessage);
        }
        // A 431 or an unmatched message leaves the stored text unchanged, so the input shows the
        // previous mapped text or the default one.
        showPasswordError(this.errorMessage);
    }

    /**
     * Reached on the direct path, and on the order path when ticket payment is not supported. The
     * same input then serves both payment routes.
     */
    private void showPasswordInput(double accountBalance) {
        payLayout.setVisibility(View.VISIBLE);
        passLayout.setVisibility(View.VISIBLE);
        tvLess.setVisibility(View.GONE);
        btnAction.setVisibility(View.GONE);
        tvInfo.setVisibility(View.VISIBLE);
        tvBalance.setText("钱包余额：" + accountBalance + "元");
        inputPwd.setComparePassword(new PayPsdInputView.PasswordCallback() {
            @Override
            public void onInputComplete(String pwd) {
                // The path is chosen again from orderId each time input completes: direct wallet
                // payment when the id is empty, otherwise a login check and order billing.
                if (TextUtils.isEmpty(orderId)) {
                    payWithPassword(pwd);
                } else {
                    verifyPasswordAndPay(pwd);
                }
            }

            @Override
            public void onPasswordMatch(String password) {

            }

            @Override
            public void onPasswordMismatch(String oldPassword, String newPassword) {

            }
        });
    }

    /**
     * The button leads to recharge. Coming back reloads the balance, which may then show a payment
     * screen instead.
     */
    private void showRechargeRequired(double accountBalance) {
        payLayout.setVisibility(View.VISIBLE);
        btnAction.setText("去充值");
        tvLess.setVisibility(View.GONE);
        passLayout.setVisibility(View.GONE);
        btnAction.setVisibility(View.VISIBLE);
        tvBalance.setText("钱包余额不足：" + accountBalance + "元");
        btnAction.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                goToRecharge();
            }
        });
    }

    /**
     * The ticket is captured by the click listener. Each tap therefore pays with the ticket from
     * the latest pay info response.
     */
    private void showPayButton(double accountBalance, String ticket) {
        payLayout.setVisibility(View.VISIBLE);
        btnAction.setText("支付");
        tvLess.setVisibility(View.VISIBLE);
        passLayout.setVisibility(View.GONE);
        btnAction.setVisibility(View.VISIBLE);
        tvBalance.setText("钱包余额：" + accountBalance + "元");
        btnAction.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // When AppConfig.isThrottled(500L) returns true, a do-not-resubmit toast is shown
                // instead of a second payment request.
                if (AppConfig.isThrottled(500L)) {
                    showToast("请不要重复提交");
                } else {
                    payWithWalletToken(ticket);
                }
            }
        });
    }

    private void shakeInfoText() {
        // The text moves from +5 to -5 px in 80 ms steps. Repeat count 4 with REVERSE gives five
        // runs, about 400 ms of shaking.
        Animation translateAnimation = new TranslateAnimation(5.0f, -5.0f, 0.0f, 0.0f);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setDuration(80);
        translateAnimation.setRepeatCount(4);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        tvInfo.startAnimation(translateAnimation);
    }

    @Override
    public String getPageName() {
        return "walletPay";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (isLoggedIn()) {
                verifyPasswordAndPay(inputPwd.getPasswordString());
            }
        } else if (requestCode == 2) {
            if (isLoggedIn()) {
                goToRecharge();
            }
        } else if (requestCode == 3) {
            loadWalletBalance();
        }
    }

    /**
     * Views are bound before initView uses them, and the extras are read before initView shows
     * payValue. The balance request runs last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493023);
        ButterKnife.bind(this);
        setContentToStatusBar(true);
        StatusBarUtils.setup(this);
        phone = getIntent().getStringExtra("phone");
        orderId = getIntent().getStringExtra("orderId");
        payValue = getIntent().getDoubleExtra("payValue", 0.0d);
        initView();
        loadWalletBalance();
    }

    /**
     * The back key reports the payment outcome to the caller instead of only closing.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK. Returning true consumes it after finishing with the current
        // outcome, and every other key gets the default handling.
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        }
        finishWithResult(paySucceeded);
        return true;
    }
}
