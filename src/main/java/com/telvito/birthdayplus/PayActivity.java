/*
 * Lets the user pick one of three payment methods for the order id passed in the intent. Method 2
 * posts the order to the server with a SafePayCallback, and startSafePay hands pay info to
 * PayHelper together with payHandler. Methods 3 and 4 open WebPayActivity on a URL carrying the
 * order, method, user id and encoded token. That screen's result comes back through
 * onActivityResult under request code 8192, and a success there ends in onPaySuccess, which logs a
 * stat event, sets RESULT_OK and closes the screen.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telvito.birthdayplus.api.parser.BaseRespParser;
import app.forum.SnsAccountInfo;
import com.telvito.birthdayplus.net.ApiHttpClient;
import com.telvito.birthdayplus.net.JsonBody;
import com.telvito.birthdayplus.util.PayHelper;
import com.telvito.birthdayplus.util.ThemeHelper;
import com.telvito.birthdayplus.utils.Base64Util;

import statistics.StatFacade;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends BaseActivity implements View.OnClickListener {

    private String orderId = null;
    private TextView firstPayOption;
    private TextView thirdPayOption;
    private TextView secondPayOption;
    /**
     * Created when the activity is constructed and passed to PayHelper.pay in startSafePay.
     */
    Handler payHandler = new PayResultHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeHelper.getThemeId(getApplicationContext()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_layout);
        orderId = getIntent().getStringExtra("orderId");
        // finish does not return from onCreate, so the title and button bindings below still run
        // for a missing order id.
        if (TextUtils.isEmpty(orderId)) {
            showToast("参数错误");
            finish();
        }
        getSupportActionBar().setTitle("选择支付方式");
        firstPayOption = (TextView) findViewById(R.id.zhifubao);
        secondPayOption = (TextView) findViewById(R.id.unionpay);
        thirdPayOption = (TextView) findViewById(R.id.wxpay);
        firstPayOption.setOnClickListener(this);
        thirdPayOption.setOnClickListener(this);
        secondPayOption.setOnClickListener(this);
    }

    /**
     * 支付成功
     */
    final void onPaySuccess() {
        StatFacade.onEvent(this.getApplicationContext(),
                "paySuccessed");
        // The result is set before finish so the calling screen receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
        showToast("付款成功");
    }

    private void startPayment(final int type) {
        // The server body always sends type 1 for this method, whatever code the button passed in.
        if (type == 2) {
            String orderString = orderId;
            SafePayCallback handler = new SafePayCallback(
                    this);
            JSONObject object = new JSONObject();
            try {
                object.put("order_id", orderString);
                object.put("type", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApiHttpClient.getInstance();
            ApiHttpClient.post("https://api.service.example/payment/safepay",
                    new JsonBody(object.toString()), new BaseRespParser(),
                    handler);
        } else {
            // This path needs a current user with a non-null token.
            SnsAccountInfo userInfo = MyApplication.getInstance().getCurrentUser();
            int uid = userInfo.getUid();
            // The user's token goes into the URL's "sec" parameter as the Base64 text of its
            // bytes in the default charset.
            String userAgent = Base64Util
                    .encode(userInfo.getToken().getBytes());
            // Example: order "A1", method 3 and uid 7 give the query values order_id=A1, type=3,
            // uid=7, followed by sec with the encoded token.
            String targetUrl = String.format(
                    "https://api.service.example/payment/wappay?order_id=%s&type=%d&uid=%d&sec=%s",
                    orderId, type, uid, userAgent);
            Intent intent = new Intent(this, WebPayActivity.class);
            intent.putExtra("targetUrl", targetUrl);
            intent.addFlags(262144);
            // 8192 must match the case checked in onActivityResult.
            startActivityForResult(intent, 8192);
        }
    }

    static void startSafePay(PayActivity activity, String payInfo) {
        // The progress indicator is shown only when pay reports that it started.
        if (new PayHelper().pay(payInfo, activity.payHandler, activity)) {
            activity.showProgress("正在支付");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results under any other request code are ignored.
        switch (requestCode) {
            case 8192: {
                if (resultCode == RESULT_OK) {
                    showToast("付款成功");
                    setResult(resultCode, data);
                    onPaySuccess();
                } else {
                    showToast("付款失败");
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The stat label matches the code passed to startPayment, except for the first button,
        // which logs label 1 but pays with method 2.
        switch (v.getId()) {
            case R.id.zhifubao: {
                StatFacade.onEventWithLabel(this.getApplicationContext(),
                        "paySelect", String.valueOf(1));
                startPayment(2);
                break;
            }
            case R.id.unionpay: {
                StatFacade.onEventWithLabel(this.getApplicationContext(),
                        "paySelect", String.valueOf(4));
                startPayment(4);
                break;
            }
            case R.id.wxpay: {
                StatFacade.onEventWithLabel(this.getApplicationContext(),
                        "paySelect", String.valueOf(3));
                startPayment(3);
                break;
            }
            default:
                break;
        }
    }
}
