/*
 * Lets the user pick a payment method for a store order and start payment. onCreate reads the
 * order id, name, price, amount and weixinOrder flag from intent extras, or from a JSON query
 * parameter on a launching URI, then loadPayInfo fetches the available payment types.
 * showOrderInfo fills the summary views, defaults the selection to the first option and wires the
 * pay button, which branches on the selected option's index. PaymentOptionAdapter draws the
 * options from the shared items list and keeps selectedItem in step with payType, while row clicks
 * change payType and redraw the list. Payment results come back through onPaySuccess and
 * onPayFailed.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.PayResp;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.CustomDialog;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.birthdayplus.view.MyListView;
import com.umeng.analytics.MobclickAgent;

import callback.ApiCallback;

import app.forum.Category;
import statistics.StatFacade;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class StorePayActivity extends BasePayActivity {
    String pageName = "StorePayActivity";
    /**
     * Order id used by the pay-type request, the pay calls and the success page; if it is empty,
     * onCreate closes the screen.
     */
    private String orderId3 = null;
    private String productName;
    /**
     * Price text with any yuan sign removed in onCreate; it is parsed as a number only for display
     * formatting and in the balance branch.
     */
    private String price;
    private boolean weixinOrder = false;
    /**
     * Index of the selected payment option; it starts as the first option's index and changes on
     * row clicks.
     */
    private int payType;
    private ArrayList<Category> items = new ArrayList<>();
    private PaymentOptionAdapter adapter = new PaymentOptionAdapter();
    /**
     * Set by a row click or a successful payment; while it is still false, onDestroy logs a cancel
     * event.
     */
    private boolean userSelected = false;
    private int amount = 0;

    private void loadPayInfo() {
        // Each callback that touches views checks isFinishing first, since the response can arrive
        // after the user has left.
        BirthdayApi.getPayTypes("orderId", orderId3, new ApiCallback<PayResp>() {
            @Override
            public void onException(BirthdayPlusException e) {
                showRetryDialog(e.getMessage());
            }

            @Override
            public void onPreExecute() {
                showLoading();
            }

            @Override
            public void onComplete(int statusCode, PayResp resp) {
                if (isFinishing()) return;
                hideLoading();
                // A null response or an empty option list is handled like a failure, so the retry
                // dialog opens with an empty message.
                if (resp == null || resp.getItems() == null || resp.getItems().size() == 0) {
                    showRetryDialog("");
                } else {
                    showOrderInfo(resp);
                }
            }
        });
    }

    private void showRetryDialog(String text) {
        // Retry calls loadPayInfo again and cancel closes the screen, so the page never stays open
        // without options.
        DialogUtils2.showConfirmDialog(this, text + " ，重试？", "重试", new CustomDialog.ButtonClickListener() {

            @Override
            public void onClick(int which) {
                loadPayInfo();
            }
        }, "取消", new CustomDialog.ButtonClickListener() {

            @Override
            public void onClick(int which) {
                finish();
            }
        });

    }

    @Override
    public void onPayFailed() {
    }

    @Override
    public void onPaySuccess() {
        // Marking a choice as made keeps onDestroy from logging this exit as a cancel.
        userSelected = true;
        StatFacade.trackEvent(getApplicationContext(), "paySuccessed");
        BirthdayUtils.logUmengEventWithLabel(this, "pay_action", "paysusses");
        BirthdayUtils.logUmengEvent(getApplicationContext(), "paySucceed");
        setResult(RESULT_OK);
        // Listeners get payRet 0 here, and onDestroy later sends payRet -1 as well, so a receiver
        // sees both after a success.
        Intent it = new Intent("com.telvito.payview");
        it.putExtra("payRet", 0);
        sendBroadcast(it);
        // Orders flagged weixinOrder skip the web success page and just close.
        if (!weixinOrder) {
            openPaySuccessPage();
        }
        finish();
    }

    public void openPaySuccessPage() {
        Intent intent = new Intent();
        intent.setClass(this, WebBrowserActivity.class);
        intent.putExtra("url", "https://m.shop.example/order/pay_success?orderId=" + orderId3);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(intent);
    }

    /**
     * The option whose index matches payType, set while rows are drawn or clicked; it stays null
     * until the list has drawn that option.
     */
    Category selectedItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeUtils.getThemeStyleRes(getApplicationContext()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paytype);
        setPageTitle("选择支付方式");
        orderId3 = getIntent().getStringExtra("orderId");
        productName = getIntent().getStringExtra("name");
        price = getIntent().getStringExtra("price");
        // Both full-width and half-width yuan signs are stripped, e.g. a price given as the sign
        // followed by 12 becomes "12", so later parsing sees only the number.
        if (StringUtils.isNotBlank(price) && (price.contains("￥") || price.contains("¥"))) {
            price = price.replace("￥", "").replace("¥", "");
        }
        amount = getIntent().getIntExtra("amount", 0);
        weixinOrder = getIntent().getBooleanExtra("weixinOrder", false);
        // A launching URI overrides the extras: its intent query parameter is URL-decoded and
        // parsed as JSON. Missing keys give an empty orderId and a zero amount and flag. A missing
        // parameter or bad JSON throws, the exception is caught, and the extras stay in effect.
        Uri uri = getIntent().getData();
        if (uri != null) {
            String s = uri.getQueryParameter("intent");
            try {
                String param = URLDecoder.decode(s, "utf-8");
                JSONObject json = new JSONObject(param);
                orderId3 = json.optString("orderId");
                amount = json.optInt("amount");
                weixinOrder = json.optInt("weixinOrder") != 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Without an order id nothing can be requested, so the screen shows a toast and closes
        // before any network call.
        if (TextUtils.isEmpty(orderId3)) {
            showToast("参数错误");
            finish();
            return;
        }
        loadPayInfo();
    }

    @Override
    protected void onDestroy() {
        // The cancel event is logged under the wxpay or the pay label, depending on the order
        // type.
        if (!userSelected) {
            BirthdayUtils.logUmengEventWithLabel(this, weixinOrder ? "wxpay_action" : "pay_action", "cancel");
        }
        // This broadcast goes out on each destruction, whether or not a payment succeeded.
        Intent it = new Intent("com.telvito.payview");
        it.putExtra("payRet", -1);
        sendBroadcast(it);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page timing uses pageName, which differs from the value getPageName returns.
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public String getPageName() {
        return "storePay";
    }

    public void showOrderInfo(PayResp resp) {
        // figureData is shown only for weixinOrder orders.
        if (weixinOrder) {
            findViewById(R.id.figureData).setVisibility(View.VISIBLE);
            BirthdayUtils.logUmengEvent(this, "wxpay");
        } else {
            BirthdayUtils.logUmengEvent(this, "pay");
            findViewById(R.id.figureData).setVisibility(View.GONE);
        }
        TextView name = (TextView) this.findViewById(R.id.productName);
        TextView priceee = (TextView) this.findViewById(R.id.producPrice);
        ((TextView) this.findViewById(R.id.shengriV)).setText(amount + "");
        // With amount 0, both l2 and l3 are hidden; any other value shows them, with the amount in
        // shengriV.
        findViewById(R.id.l2).setVisibility(amount == 0 ? View.GONE : View.VISIBLE);
        findViewById(R.id.l3).setVisibility(amount == 0 ? View.GONE : View.VISIBLE);
        name.setText(productName);
        // When StringUtils.isAllDigits accepts the price, it is parsed and passed through
        // formatOneDecimal, e.g. "12" is formatted from 12.0; otherwise the stripped text is shown
        // as it is.
        priceee.setText("¥" + (StringUtils.isAllDigits(price) ? BirthdayUtils.formatOneDecimal(Double.parseDouble(price)) : price));
        if (StringUtils.isBlank(productName)) {
            findViewById(R.id.l1).setVisibility(View.GONE);
        }
        if (StringUtils.isBlank(price)) {
            findViewById(R.id.l4).setVisibility(View.GONE);
        }
        MyListView lv = (MyListView) findViewById(R.id.lv);
        lv.setAdapter(adapter);
        // The adapter reads this shared list, and the first option becomes the default payType
        // before the redraw.
        items = resp.getItems();
        if (items != null && items.size() != 0) {
            payType = items.get(0).getIndex();
        }
        adapter.notifyDataSetChanged();
        findViewById(R.id.payButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (weixinOrder) {
                    BirthdayUtils.logUmengEventWithLabel(StorePayActivity.this, "wxpay_action", "pay_click");
                } else {
                    BirthdayUtils.logUmengEventWithLabel(StorePayActivity.this, "pay_action", "pay_click");
                }
                // Index 15 goes to openChooseVictim, 28 goes to the balance branch below, and
                // every other index goes to requestPay.
                if (payType == 15) {
                    openChooseVictim(orderId3);
                } else if (payType == 28) {
                    // pay from the account balance of the selected option
                    if (selectedItem == null) {
                        // The click is ignored silently until a row has been drawn or clicked and
                        // has set selectedItem.
                        return;
                    }
                    // The payment is refused when the price exceeds the option's weight: price
                    // "30" against weight 20 shows the toast and returns, while price "20" goes on
                    // to startWalletPay.
                    boolean extend = StringUtils.isNotBlank(StringUtils.extractDigits(price)) && Double.valueOf(price) > selectedItem.getWeight();
                    if (extend) {
                        showToast("余额不足，请更换支付方式");
                        return;
                    }
                    try {
                        // If the price fails to parse here, the exception is swallowed and the
                        // click does nothing.
                        startWalletPay(referrer, orderId3, Double.parseDouble(price));
                    } catch (Exception ignore) {
                    }
                } else {
                    requestPay(payType, orderId3);
                }
            }
        });
    }

    class PaymentOptionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row instead of reusing convertView.
            View view = getLayoutInflater().inflate(R.layout.view_pay_item, null);
            Category option = items.get(position);
            TextView label = (TextView) view.findViewById(R.id.title);
            ImageView icon = (ImageView) view.findViewById(R.id.icon);
            ImageView checkBox = (ImageView) view.findViewById(R.id.iv_pay_check);
            View divider = view.findViewById(R.id.iv_divider);
            // The divider is hidden on the last row only.
            divider.setVisibility(position == items.size() - 1 ? View.GONE : View.VISIBLE);
            label.setText(option.getNote());
            // The option's name is the icon image source and its note is the label.
            Glide.with(StorePayActivity.this).load(option.getName()).into(icon);
            checkBox.setBackgroundResource(option.getIndex() == payType ? R.drawable.btn_radio_1 : R.drawable.btn_radio);
            // Drawing the checked row updates selectedItem even when payType was set without a
            // click, as with the default from showOrderInfo.
            if (option.getIndex() == payType) selectedItem = option;
            view.setOnClickListener(new PaymentOptionClickListener(option));
            return view;
        }
    }

    class PaymentOptionClickListener implements View.OnClickListener {
        Category option;

        PaymentOptionClickListener(Category option) {
            this.option = option;
        }

        @Override
        public void onClick(View v) {
            userSelected = true;
            // Setting payType and selectedItem together and then notifying redraws every row, so
            // rows whose index matches show the checked drawable.
            payType = (selectedItem = option).getIndex();
            adapter.notifyDataSetChanged();
        }
    }
}
