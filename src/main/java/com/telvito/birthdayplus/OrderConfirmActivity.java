package com.telvito.birthdayplus;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.OrderConfirmResp;

import callback.ApiCallback;

/**
 * Shows one order: loads it by the "orderId" extra (with "cityId") and lists its number,
 * product, status, times, receiver and remark. "receiver" (a ResultReceiver) and "uri" may come
 * along; the receiver is kept for screens that change the order.
 */
public class OrderConfirmActivity extends BaseActivity {
    protected String orderId;
    protected int cityId;
    protected ResultReceiver receiver;
    private TextView detailView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getIntent().getStringExtra("orderId");
        Object city = getIntent().getExtras() != null ? getIntent().getExtras().get("cityId") : null;
        cityId = city instanceof Number ? ((Number) city).intValue() : 0;
        receiver = getIntent().getParcelableExtra("receiver");
        setTitle("订单详情");

        detailView = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        detailView.setPadding(pad, pad, pad, pad);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(detailView);
        setContentView(scroll);

        if (TextUtils.isEmpty(orderId)) {
            showToast("订单不存在");
            finish();
            return;
        }
        loadOrder();
    }

    protected void loadOrder() {
        BirthdayApi.getOrderConfirm(orderId, cityId, new ApiCallback<OrderConfirmResp>() {
            @Override
            public void onPreExecute() {
                showProgress();
            }

            @Override
            public void onComplete(int statusCode, OrderConfirmResp resp) {
                dismissProgress();
                if (isFinishing()) {
                    return;
                }
                if (resp == null) {
                    detailView.setText("订单号：" + orderId);
                    return;
                }
                showOrder(resp);
            }

            @Override
            public void onException(BirthdayPlusException e) {
                dismissProgress();
                if (!isFinishing()) {
                    showToast(e.getMessage());
                    detailView.setText("订单号：" + orderId);
                }
            }
        });
    }

    protected void showOrder(OrderConfirmResp resp) {
        StringBuilder text = new StringBuilder();
        line(text, "订单号", TextUtils.isEmpty(resp.getOrderId()) ? orderId : resp.getOrderId());
        line(text, "商品", resp.getProductName());
        line(text, "数量", resp.getQuantity() > 0 ? String.valueOf(resp.getQuantity()) : null);
        line(text, "状态", String.valueOf(resp.getStatus()));
        line(text, "下单时间", resp.getCreateTime());
        line(text, "收货人", resp.getReceiver());
        line(text, "祝福语", resp.getGiftMessage());
        line(text, "备注", resp.getRemark());
        detailView.setText(text.toString());
    }

    private static void line(StringBuilder text, String label, String value) {
        if (!TextUtils.isEmpty(value)) {
            text.append(label).append("：").append(value).append('\n');
        }
    }
}
