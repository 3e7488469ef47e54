/*
 * Shows the consumption history of one e-card whose id comes from the launching intent's "id"
 * extra. onCreate requests the detail through BirthdayApi. The callback fills a header with the
 * card number, date and coordinates, and hands the record list to an inner adapter. The adapter
 * shows each record's time, order number and signed amount. A tap on a row opens
 * OrderConfirmActivity for that record's order id. formatTime serves both the header and the rows,
 * in its short and long forms.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.EcardConsumeDetailResp;
import com.telvito.birthdayplus.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.forum.Measurement;
import callback.ApiCallback;

public class EcardConsumeDetailActivity extends BaseActivity {

    // timeStamp is in seconds
    public String formatTime(long timeStamp, boolean dotFormat) {
        // Seconds are multiplied by 1000 because Date takes milliseconds; e.g. 1 becomes 1000. The
        // pattern is applied with the device's default time zone and locale, so the same timestamp
        // can print differently on another device.
        Date date = new Date();
        date.setTime(timeStamp * 1000);
        String format = "yyyy-MM-dd HH:mm:ss";
        if (dotFormat) {
            format = "yyyy.MM.dd";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consume_detail);
        setTopTitle("消费记录");

        // Without an id there is nothing to request, so the activity closes after a toast; the
        // return keeps the rest of onCreate from running.
        String id = getIntent().getStringExtra("id");
        if (StringUtils.isEmpty(id)) {
            showToast("无订单Id");
            finish();
            return;
        }

        // The progress shown in onPreExecute is dismissed in both onComplete and onException, so
        // either outcome clears it.
        BirthdayApi.getPresentCardConsumeDetail(id, new ApiCallback<EcardConsumeDetailResp>() {
            @Override
            public void onComplete(int statusCode, EcardConsumeDetailResp a) {
                dismissProgress();
                if (a == null) {
                    showToast("未知错误");
                    return;
                }
                // An empty or missing record list only produces a toast; the header views below
                // are still filled from the same response.
                if (a.getRecords() == null || a.getRecords().size() == 0) {
                    showToast("未查到消费记录");
                } else {
                    ListView listview = (ListView) findViewById(R.id.list);
                    // A new adapter is set for each response rather than an existing one being
                    // refreshed.
                    listview.setAdapter(new EcardConsumeAdapter(a.getRecords()));
                }
                TextView cardNumView = (TextView) findViewById(R.id.card_num);
                TextView timeView = (TextView) findViewById(R.id.time);
                TextView longitudeView = (TextView) findViewById(R.id.longtitude);
                TextView latitudeView = (TextView) findViewById(R.id.latitude);
                cardNumView.setText("卡号：" + a.getCardNo());
                // The header uses the short date-only form, while rows use the full date and time.
                timeView.setText(formatTime(a.getTimestamp(), true));
                // Concatenating with an empty string turns the numeric coordinate into its default
                // text form.
                longitudeView.setText("" + a.getLongitude());
                latitudeView.setText("" + a.getLatitude());
            }

            @Override
            public void onPreExecute() {
                showProgress("");
            }

            @Override
            public void onException(BirthdayPlusException e) {
                // Failures close the progress and show a message.
                dismissProgress();
                showToast("加载失败");
            }
        });

    }


    /**
     * Binds the record list given by the response; item ids are just list positions.
     */
    class EcardConsumeAdapter extends BaseAdapter {

        ArrayList<Measurement> items;

        public EcardConsumeAdapter(ArrayList<Measurement> items) {
            this.items = items;
        }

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
            EcardItemHolder holder;
            // Rows are inflated once and then reused; the holder stored as the tag saves repeated
            // findViewById calls on recycled views.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.ecard_consume_detail_item, null);
                holder = new EcardItemHolder();
                holder.dateView = (TextView) convertView.findViewById(R.id.date);
                holder.orderIdView = (TextView) convertView.findViewById(R.id.order_id);
                holder.amountView = (TextView) convertView.findViewById(R.id.amount);
                convertView.setTag(holder);
            } else {
                holder = (EcardItemHolder) convertView.getTag();
            }
            Measurement item = items.get(position);
            holder.dateView.setText(formatTime(item.getTime(), false));
            holder.orderIdView.setText("订单号：" + item.getOrderId());
            double amount = item.getAmount();
            // Only positive amounts get an explicit plus, since negatives already carry a minus:
            // 12.5 shows "+12.5", -3.0 shows "-3.0", and 0.0 shows "0.0".
            holder.amountView.setText((amount > 0 ? "+" : "") + item.getAmount());
            // A fresh listener is set on every bind, so a recycled row opens the order it now
            // shows, not the one it was first built for.
            convertView.setOnClickListener(new EcardItemClickListener(item));
            return convertView;
        }

        class EcardItemHolder {
            TextView dateView;
            TextView orderIdView;
            TextView amountView;
        }

        class EcardItemClickListener implements View.OnClickListener {
            Measurement item;

            public EcardItemClickListener(Measurement item) {
                this.item = item;
            }

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(EcardConsumeDetailActivity.this, OrderConfirmActivity.class);
                intent.putExtra("orderId", item.getOrderId());
                // This flag stops the launch from counting as the user leaving the current
                // activity, so that activity's onUserLeaveHint is not called.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                startActivity(intent);
            }

        }
    }

}
