package com.telvito.birthdayplus;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvito.birthdayplus.api.ApiEndpoint;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.parser.BaseRespParser;
import com.telvito.birthdayplus.volley.RequestManager;
import com.telvito.birthdayplus.volley.RequestParams;

import callback.ApiCallback;

/**
 * Pays a red packet picked in HongbaoFragment: "phone" (the receiver) and "price" (yuan, a
 * double) come in the intent. The server makes the order, then the chosen way (WeChat 9,
 * Alipay 12) pays it through BasePayActivity. RESULT_OK goes back only once the payment is done.
 */
public class HongBaoPayActivity extends BasePayActivity {
    private String phone;
    private double price;
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phone = getIntent().getStringExtra("phone");
        price = getIntent().getDoubleExtra("price", 0);
        setTitle("发红包");

        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView priceView = new TextView(this);
        priceView.setText(String.format("红包金额：%.2f 元", price));
        root.addView(priceView);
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
        params.addStringParam("phone", phone == null ? "" : phone);
        params.addStringParam("price", String.valueOf(price));
        RequestManager.getInstance().post(ApiEndpoint.url("hongbao/order"), params, new BaseRespParser(),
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
