package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.WeixinOrderConfirmResp;

import callback.ApiCallback;

/**
 * Buying a product as a gift for a WeChat friend: the buyer picks the quantity (at most "maxNum"),
 * the gift order is created on the server and paid with WeChat pay; the friend fills in the
 * address later. Extras: goodsId, unitId, unitPrice, unitName, amount, goodsName, cityId,
 * defaultCouponId, r, maxNum.
 */
public class WeiXinOrderActivity extends BasePayActivity {
    /** WeChat pay, the pay type requestPay takes for it. */
    private static final int PAY_TYPE_WECHAT = 9;
    private static final int REQUEST_LOGIN = 9;

    private int goodsId;
    private int cityId;
    private String unitId;
    private double unitPrice;
    private int amount;
    private int maxNum;
    private int couponId;
    private String source;
    private String orderNo;

    private TextView amountText;
    private TextView totalText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weixin_order);
        setTitleText("送给微信好友");
        Intent intent = getIntent();
        goodsId = intent.getIntExtra("goodsId", 0);
        cityId = intent.getIntExtra("cityId", 0);
        unitId = intent.getStringExtra("unitId");
        unitPrice = intent.getDoubleExtra("unitPrice", 0);
        amount = Math.max(1, intent.getIntExtra("amount", 1));
        maxNum = intent.getIntExtra("maxNum", 0);
        couponId = intent.getIntExtra("defaultCouponId", 0);
        source = intent.getStringExtra("r");

        ((TextView) findViewById(R.id.weixin_order_goods_name)).setText(intent.getStringExtra("goodsName"));
        ((TextView) findViewById(R.id.weixin_order_spec)).setText(intent.getStringExtra("unitName"));
        ((TextView) findViewById(R.id.weixin_order_price)).setText("¥" + formatPrice(unitPrice));
        amountText = findViewById(R.id.weixin_order_amount);
        totalText = findViewById(R.id.weixin_order_total);
        findViewById(R.id.weixin_order_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAmount(amount - 1);
            }
        });
        findViewById(R.id.weixin_order_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAmount(amount + 1);
            }
        });
        findViewById(R.id.weixin_order_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        setAmount(amount);
    }

    /** Keeps the quantity between 1 and maxNum (when maxNum is given). */
    public void setAmount(int value) {
        if (value < 1) {
            value = 1;
        }
        if (maxNum > 0 && value > maxNum) {
            showToast("最多购买" + maxNum + "件");
            value = maxNum;
        }
        amount = value;
        amountText.setText(String.valueOf(amount));
        totalText.setText("¥" + formatPrice(unitPrice * amount));
    }

    public void submit() {
        if (!isLoggedIn()) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivityForResult(intent, REQUEST_LOGIN);
            return;
        }
        BirthdayApi.createWeixinOrder(goodsId, unitId, amount, cityId, couponId, source, new ApiCallback<WeixinOrderConfirmResp>() {
            @Override
            public void onPreExecute() {
                showProgress("");
            }

            @Override
            public void onComplete(int code, WeixinOrderConfirmResp resp) {
                dismissProgress();
                if (isFinishing()) {
                    return;
                }
                if (resp == null || resp.getOrderNo() == null || resp.getOrderNo().length() == 0) {
                    showToast("下单失败");
                    return;
                }
                orderNo = resp.getOrderNo();
                if (resp.isPayable()) {
                    requestPay(PAY_TYPE_WECHAT, orderNo);
                } else {
                    showToast(resp.getPayMessage() == null || resp.getPayMessage().length() == 0 ? "订单暂不能支付" : resp.getPayMessage());
                }
            }

            @Override
            public void onException(BirthdayPlusException e) {
                dismissProgress();
                if (!isFinishing()) {
                    showToast(e == null ? "下单失败" : e.getMessage());
                }
            }
        });
    }

    @Override
    public void onPaySuccess() {
        Intent data = new Intent();
        data.putExtra("orderId", orderNo);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onPayFailed() {
        showToast("订单未支付");
    }

    private static String formatPrice(double price) {
        if (price == (long) price) {
            return String.valueOf((long) price);
        }
        return String.format("%.2f", price);
    }
}
