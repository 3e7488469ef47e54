package com.telvito.birthdayplus;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.telvito.birthdayplus.api.ApiEndpoint;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.parser.BaseRespParser;
import com.telvito.birthdayplus.volley.RequestManager;
import com.telvito.birthdayplus.volley.RequestParams;

import callback.ApiCallback;

/**
 * Buys the points package whose "id" CoinsActivity passes in. The server makes the order, then
 * the chosen way (WeChat 9, Alipay 12) pays it through BasePayActivity. RESULT_OK goes back only
 * once the payment is done, and CoinsActivity then reloads the balance.
 */
public class VirtualPayActivity extends BasePayActivity {
    private int id;
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getIntExtra("id", 0);
        setTitle("购买缘分点数");

        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.addView(payButton("微信支付", 9));
        root.addView(payButton("支付宝支付", 12));
        setContentView(root);
    }

    private Button payButton(String text, final int payType) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay(payType);
            }
        });
        return button;
    }

    /** The order is made once; a second try pays the same order. */
    private void pay(final int payType) {
        if (!TextUtils.isEmpty(orderId)) {
            requestPay(payType, orderId);
            return;
        }
        RequestParams params = new RequestParams();
        params.addStringParam("id", String.valueOf(id));
        RequestManager.getInstance().post(ApiEndpoint.url("coins/order"), params, new BaseRespParser(),
                new ApiCallback<BaseResp>() {
                    @Override
                    public void onPreExecute() {
                        showProgress("正在下单");
                    }

                    @Override
                    public void onComplete(int statusCode, BaseResp resp) {
                        if (isFinishing()) return;
                        hideProgress();
                        String id = resp == null ? null : resp.get("order_id");
                        if (TextUtils.isEmpty(id)) {
                            showToast(resp != null && resp.get("msg") != null ? resp.get("msg") : "下单失败");
                            return;
                        }
                        orderId = id;
                        requestPay(payType, orderId);
                    }

                    @Override
                    public void onException(BirthdayPlusException e) {
                        if (isFinishing()) return;
                        hideProgress();
                        showToast(e != null && e.getMessage() != null ? e.getMessage() : "下单失败");
                    }
                });
    }

    @Override
    public void onPaySuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onPayFailed() {
        showToast("支付未完成");
    }
}
