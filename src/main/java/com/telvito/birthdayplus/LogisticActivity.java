/*
 * Loads the logistics entries of one order and shows them as a status timeline in a ListView.
 * onCreate takes the order id from the "orderId" extra, as a String or an int. It finishes with a
 * toast when no id is found, and otherwise calls BirthdayApi.getOrderLogistics with
 * requestCallback. The callback shows a loading dialog before the request and hides it on success
 * or failure. On success it installs a new LogisticsAdapter over the returned list, which picks an
 * icon and divider colour per entry status and hides the divider on the last row.
 */
package com.telvito.birthdayplus;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.LogisticsResp;
import com.telvito.birthdayplus.utils.TintUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import app.forum.LogisticsItem;
import callback.ApiCallback;

/**
 * 订单的物流详情
 */

public class LogisticActivity extends BaseActivity {
    private ListView listView;
    String pageName = "LogisticActivity";

    /**
     * A non-static inner class, so it can use the activity's layout inflater and resources.
     */
    class LogisticsAdapter extends BaseAdapter {


        /**
         * Caches the row's child views in the row's tag so recycled rows skip the findViewById
         * lookups.
         */
        class ViewHolder {
            ImageView icon;
            View divider;
            TextView titleText;
            TextView detailText;
        }

        ArrayList<LogisticsItem> items;

        public LogisticsAdapter(ArrayList<LogisticsItem> items) {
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
            // The position doubles as the id, so ids are not stable if the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            View v = null;
            // A new row is inflated and its holder attached only when there is no recycled view;
            // otherwise the holder comes back from the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.logistic_list_item, null);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.status_icon);
                viewHolder.divider = convertView.findViewById(com.netease.nim.uikit.R.id.line);
                viewHolder.titleText = (TextView) convertView.findViewById(butterknife.R.id.title);
                viewHolder.detailText = (TextView) convertView.findViewById(R.id.detail);
                convertView.setTag(viewHolder);
                v = convertView;
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                v = convertView;
            }
            LogisticsItem item = items.get(position);
            // Status 1 gets the active icon and a red5 divider, 0 the done icon and a red9
            // divider, and -1 the last icon with the divider hidden. Any other status changes
            // neither, so a recycled row keeps the icon and divider it last showed.
            if (item.getStatus() == 1) {
                viewHolder.icon.setBackgroundResource(R.drawable.active_icon);
                viewHolder.divider.setVisibility(View.VISIBLE);
                viewHolder.divider.setBackgroundColor(getResources().getColor(R.color.red5));
            } else if (item.getStatus() == 0) {
                viewHolder.icon.setBackgroundResource(R.drawable.done_icon);
                viewHolder.divider.setVisibility(View.VISIBLE);
                viewHolder.divider.setBackgroundColor(getResources().getColor(R.color.red9));
            } else if (item.getStatus() == -1) {
                viewHolder.icon.setBackgroundResource(R.drawable.last_icon);
                viewHolder.divider.setVisibility(View.INVISIBLE);
            }
            // The last row always hides its divider whatever its status, so the line ends there;
            // with 3 entries, position 2 has no divider.
            if (position == (getCount() - 1)) {
                viewHolder.divider.setVisibility(View.INVISIBLE);
            }
            viewHolder.titleText.setText(item.getTitle());
            viewHolder.detailText.setText(item.getContent());
            return v;
        }

    }

    private ApiCallback<LogisticsResp> requestCallback = new ApiCallback<LogisticsResp>() {

        // Runs after a successful request: the dialog is dismissed, then the adapter is replaced
        // with one over the returned entries.
        @Override
        public void onComplete(int seq, LogisticsResp data) {
            hideLoading();
            ArrayList<LogisticsItem> items = data.getLogistics();
            listView.setAdapter(new LogisticsAdapter(items));
        }

        @Override
        public void onException(BirthdayPlusException e) {
            hideLoading();
            // On failure the exception's message is shown as a toast and the list stays empty.
            showToast(e.getMessage());
        }

        @Override
        public void onPreExecute() {
            showLoading("请稍候...");
        }

    };

    @Override
    protected void onCreate(Bundle state) {
        setTheme(TintUtils.getThemeStyleRes(getApplicationContext()));
        super.onCreate(state);
        setContentView(R.layout.logistic_activity);
        setToolbarTitle("查看进度");
        listView = (ListView) findViewById(R.id.list_view);
        String orderID = getIntent().getStringExtra("orderId");
        // The extra may arrive as a String or an int; an int of 0 counts as absent, and an int of
        // 1024 becomes "1024".
        if (TextUtils.isEmpty(orderID)) {
            int orderIDTemp = getIntent().getIntExtra("orderId", 0);
            if (orderIDTemp != 0) {
                orderID = String.valueOf(orderIDTemp);
            }
        }
        // With no usable id the screen closes and the return skips the request.
        if (TextUtils.isEmpty(orderID)) {
            showToast("参数错误");
            finish();
            return;
        }
        BirthdayApi.getOrderLogistics(orderID, requestCallback);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }
}
