/*
 * Shows the user's orders in a ListView, with the theme chosen from saved settings. On every
 * resume it reloads the first page through OrderApi.fetchOrders with a page size of 8, provided
 * the network is available. Clicks, long clicks, scrolling and API results are handled by separate
 * listener and callback classes that each receive this activity. Deleting goes from confirmDelete
 * through a confirm dialog to cancelOrder. onOrderAction opens the evaluation screen only for type
 * 4.
 */
package com.telvito.birthdayplus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import com.telvito.birthdayplus.api.OrderApi;
import com.telvito.birthdayplus.entity.OrderEntity;
import com.telvito.birthdayplus.utils.DensityUtil;
import com.telvito.birthdayplus.utils.DialogUtil;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.umeng.analytics.MobclickAgent;

public class ShareOrderListActivity extends BaseActivity {
    OrderAdapter adapter;
    LinearLayout emptyView;

    boolean loading;
    boolean hasMore;
    int pageNum;
    ListView listView;
    String pageEventName = "shareOrderList";
    String pageName = "OrderListActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Context mContext = getApplicationContext();
        // The theme must be set before super.onCreate and setContentView, or the views would be
        // built with the default theme.
        int indexTheme = ThemeUtils.getThemeId(mContext);
        setTheme(indexTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        // Automatic activity tracking is turned off, so onResume and onPause report the page
        // manually under pageName.
        MobclickAgent.openActivityDurationTrack(false);
        // If there is no action bar, getSupportActionBar returns null. The exception is swallowed
        // and the rest of setup continues.
        try {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setIcon(R.drawable.ic_logo);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle("晒单");
        } catch (Exception e) {
        }
        findViewById(R.id.back).setOnClickListener(new OrderBackClickListener(this));
        listView = (ListView) this.findViewById(R.id.list);
        emptyView = (LinearLayout) findViewById(R.id.emptyview);

        listView.setDividerHeight(DensityUtil.dpToPx(10.0F));
        listView.setOnItemClickListener(new OrderItemClickListener(this));
        listView.setOnItemLongClickListener(new OrderItemLongClickListener(this));
        listView.setOnScrollListener(new OrderScrollListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    final void confirmDelete(final int index) {
        // This requires adapter to be non-null and index to be a valid position in it.
        final OrderEntity item = adapter.getOrder(index);
        DialogUtil.showConfirm(this, "确定删除订单吗?", new DeleteConfirmCallback(this, item, index));
    }

    void cancelOrder(final OrderEntity item, final int index) {
        OrderApi.cancelOrder(item.getOrderId(), new CancelOrderCallback(this, index));
    }

    void loadOrders(final int index) {
        // The index is the page number requested, and each page holds 8 orders.
        OrderApi.fetchOrders(index, 8, new LoadOrdersCallback(this));
    }

    void onOrderAction(int type, final OrderEntity item) {
        // 4 为评价
        if (type == 4) {
            String itemId = item.getOrderId();
            int dealId = item.getItemId();
            Intent intent = new Intent(this, OrderEvaluteActivity.class);
            // NO_USER_ACTION stops this activity from getting onUserLeaveHint when the evaluation
            // screen opens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            intent.putExtra("orderId", itemId);
            intent.putExtra("itemId", dealId);
            intent.putExtra("desc", item.getDesc());
            intent.putExtra("name", item.getName());
            intent.putExtra("image", item.getImage());
            intent.putExtra("cityId", item.getCityId());
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(pageName);
        // Reloading page 0 on each resume refreshes the list after returning, for example from the
        // evaluation screen.
        if (OrderApi.isNetworkAvailable(MyApplication.getInstance().getApplicationContext())) {
            loadOrders(0);
        } else {
            showToast("网络连接失败，请检查网络设置");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(pageName);
    }
}
