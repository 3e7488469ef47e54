/*
 * Shows a paged list of orders fetched through BirthdayApi.getWxOrders: each row has an order
 * header, a nested list of that order's products, and buttons that lead to a status web page,
 * payment, receipt confirmation, evaluation or detail screens. onCreateView inflates the layout
 * and sets needsReload. onActivityCreated builds cacheKey and wires the click, long-click and
 * scroll listeners. onResume clears the list and reloads page 0 whenever needsReload is set;
 * scrolling near the end fetches page+1 and appends it. Actions that leave the screen or change an
 * order set needsReload so the next onResume refetches, and the host activity must implement
 * OrderListener to receive each response's next cursor.
 */
package com.telvito.birthdayplus.fragement;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.OrderConfirmActivity;
import com.telvito.birthdayplus.OrderEvaluteActivity;
import com.telvito.birthdayplus.OrderListActivity;
import com.telvito.birthdayplus.StorePayActivity;
import com.telvito.birthdayplus.WebBrowserActivity;
import com.telvito.birthdayplus.WeixinOrderConfirmActivity;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.OrderListResp;
import com.telvito.birthdayplus.entity.ShopEntity;
import com.telvito.birthdayplus.utils.AlertDialogs;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.DateFormatter;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.view.MyListView;

import de.greenrobot.event.EventBus;

import android.text.TextUtils;

import callback.ApiCallback;

import java.util.ArrayList;

import app.forum.ShopInfo;

public class WeixinOrderSendListFragment extends BaseFragment {

    private View rootView;
    private ListView listView;
    /**
     * Created lazily in loadOrders on the first non-empty response, so it stays null until then;
     * onResume checks for null before clearing it.
     */
    private OrderAdapter adapter;
    private LinearLayout emptyView;
    /**
     * Set when the view is created and after order actions; cleared only when a first-page load
     * completes, so a failed or skipped load is retried on the next onResume.
     */
    private boolean needsReload;
    /**
     * Index of the last page fetched: reset to 0 after every first-page load and advanced by one
     * for each next-page response that carries a non-null list.
     */
    private int page;
    /**
     * Derived in onActivityCreated and passed unchanged to every getWxOrders call, both the first
     * page and later pages.
     */
    private String cacheKey;
    /**
     * The host activity, cast in onAttach; a host that does not implement OrderListener throws
     * ClassCastException there.
     */
    private OrderListener listener;
    /**
     * Becomes true only after a non-empty first page (which also creates the adapter), so the
     * scroll listener never appends to a null adapter.
     */
    private boolean hasMore = false;
    /**
     * Set before a next-page request and cleared in both callbacks, so at most one next-page
     * request is in flight at a time.
     */
    private boolean loadingMore = false;

    /**
     * Backs the outer list with ShopInfo orders: setItems replaces the whole list on each
     * first-page load, appendItems extends it while paging, and getView builds one order row.
     */
    class OrderAdapter extends BaseAdapter {
        private ArrayList<ShopInfo> items = new ArrayList<>();

        /**
         * Puts a single span over the whole text, from 0 to its length; for example "￥120" gets a
         * span over characters 0 to 4.
         */
        private SpannableString strikeThrough(String data) {  //中间横线效果
            StringBuilder builder = new StringBuilder();
            builder.append(data);
            SpannableString spannableString = new SpannableString(builder.toString());
            spannableString.setSpan(new StrikethroughSpan(), 0,
                    builder.toString().length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }

        /**
         * Does not notify the list view; onResume sends the notification itself right after
         * calling this.
         */
        public void clear() {
            items.clear();
        }

        @Override
        public ShopInfo getItem(int position) {
            return items.get(position);
        }

        /**
         * Does not notify either; deleteOrder calls notifyDataSetChanged after removing.
         */
        public void removeItem(int position) {
            items.remove(position);
        }

        /**
         * Keeps the caller's list object itself, so later appendItems and removeItem calls change
         * that same list.
         */
        public void setItems(ArrayList<ShopInfo> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public void appendItems(ArrayList<ShopInfo> rhs) {
            this.items.addAll(rhs);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reads the order number that getView stored as the left button's plain tag and opens an
         * order status page for it in WebBrowserActivity.
         */
        private View.OnClickListener statusClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String orderId = (String) v.getTag();
                Intent intent = new Intent(getActivity(), WebBrowserActivity.class);
                intent.putExtra("url", "https://m.orders.example/order/status?orderId=" + orderId);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                startActivity(intent);
            }
        };

        /**
         * Reads two keyed tags that getView set on the right button: R.id.actions holds the
         * order's rating (the action code, boxed as Integer) and R.id.actionTitle holds the
         * ShopInfo itself.
         */
        private View.OnClickListener actionClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int action = (Integer) v.getTag(R.id.actions);
                ShopInfo item = (ShopInfo) v.getTag(R.id.actionTitle);
                handleOrderAction(action, item);
            }
        };

        /**
         * Uses the ViewHolder pattern: it inflates and looks up views only when convertView is
         * null. Recycled rows keep old state, so every visibility, text and tag is set again on
         * each call for both branches.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view = convertView;
            if (convertView == null) {
                holder = new ViewHolder();
                view = getActivity().getLayoutInflater().inflate(R.layout.cell_orderlist, null);
                holder.titleView = (TextView) view.findViewById(R.id.title);
                holder.orderNoView = (TextView) view.findViewById(R.id.orderNo);
                holder.leftButton = (TextView) view.findViewById(R.id.left);
                holder.rightButton = (TextView) view.findViewById(R.id.right);
                holder.expiryView = (TextView) view.findViewById(R.id.expiry);
                holder.divider = view.findViewById(R.id.divider);
                holder.separator = view.findViewById(R.id.bottom_separator);
                holder.actionLayout =
                        (RelativeLayout) view.findViewById(R.id.actionLayout);
                holder.shopList = (MyListView) view.findViewById(R.id.shopshopList);
                ImageView icon = (ImageView) view.findViewById(butterknife.R.id.icon);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ShopInfo shopInfo = items.get(position);
            // The expiry line shows only for open orders with a nonzero update time; otherwise it
            // is hidden so a recycled row cannot show another order's date.
            if (shopInfo.isOpen() && shopInfo.getUpdateTime() != 0) {
                String txt = "有效期至：" + DateFormatter.formatDate(shopInfo.getUpdateTime());
                holder.expiryView.setText(txt);
                holder.expiryView.setVisibility(View.VISIBLE);
            } else {
                holder.expiryView.setVisibility(View.GONE);
            }
            holder.orderNoView.setText("订单号： " + shopInfo.getName());
            holder.orderNoView.setVisibility(View.VISIBLE);
            // ORing with 0xFF000000 forces full opacity, so a score stored as plain RGB such as
            // 0x336699 becomes the color 0xFF336699.
            holder.titleView.setTextColor(shopInfo.getScore() | 0xFF000000);
            holder.titleView.setText(shopInfo.getCity());
            // A fresh nested adapter is built on every bind, because the holder's inner list may
            // have shown a different order before.
            holder.shopList.setAdapter(new ShopItemAdapter(shopInfo));
            // Rating 0 hides the action button, and the status button shows only for orders that
            // are not open. Any other rating shows the action button labelled with the category,
            // and the status button is hidden for rating 8 or open orders. For example, rating 2
            // on an order that is not open shows both buttons.
            if (shopInfo.getRating() == 0) {
                holder.rightButton.setVisibility(View.GONE);
                holder.leftButton.setVisibility(shopInfo.isOpen() ? View.GONE : View.VISIBLE);
            } else {
                holder.rightButton.setVisibility(View.VISIBLE);
                holder.rightButton.setText(shopInfo.getCategory());
                holder.leftButton
                        .setVisibility(shopInfo.getRating() == 8 || shopInfo.isOpen() ? View.GONE
                                : View.VISIBLE);
            }
            // These tags are what statusClickListener and actionClickListener read back, so they
            // must be reset on every bind.
            holder.leftButton.setTag(shopInfo.getName());
            holder.rightButton.setTag(R.id.actions, shopInfo.getRating());
            holder.rightButton.setTag(R.id.actionTitle, shopInfo);

            holder.leftButton.setOnClickListener(statusClickListener);
            holder.rightButton.setOnClickListener(actionClickListener);
            // The action bar and bottom separator are hidden when neither button is visible, so
            // rows without actions do not keep an empty strip.
            holder.actionLayout.setVisibility(holder.leftButton.getVisibility() == View.VISIBLE
                    || holder.rightButton.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
            holder.separator.setVisibility(holder.leftButton.getVisibility() == View.VISIBLE
                    || holder.rightButton.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
            return view;
        }

        /**
         * Lists the products of one order inside its row; it keeps the order so that tapping a
         * product row opens that order's detail screen.
         */
        class ShopItemAdapter extends BaseAdapter {
            ArrayList<ShopEntity> shops = new ArrayList<>();
            ShopInfo order;

            public ShopItemAdapter(ShopInfo order) {
                this.shops = order.getShops();
                order.getRating();
                this.order = order;
            }

            @Override
            public int getCount() {
                return shops.size();
            }

            @Override
            public Object getItem(int position) {
                return shops.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Inflates a new view on every call and ignores convertView, so nothing stale
                // carries over between product rows.
                View view = getActivity().getLayoutInflater().inflate(R.layout.cell_productshoporder, null);
                ShopEntity shopEntity = shops.get(position);
                ImageView imgView = (ImageView) view.findViewById(R.id.small_icon);
                TextView nameText = (TextView) view.findViewById(R.id.name);
                TextView currentPriceView = (TextView) view.findViewById(R.id.currentprice);
                TextView originPriceView = (TextView) view.findViewById(R.id.originprice);
                TextView remarkView = (TextView) view.findViewById(R.id.remark);
                TextView countView = (TextView) view.findViewById(R.id.count);
                remarkView.setText(shopEntity.getRemark());
                countView.setText("x" + shopEntity.getSoldCount());
                Glide.with(WeixinOrderSendListFragment.this).load(shopEntity.getBrand())
                                .placeholder(R.drawable.ic_logo)
                                .into(imgView);
                imgView.setOnClickListener(new OrderAdapter.ShopItemAdapter.ShopClickListener(shopEntity));
                nameText.setText(shopEntity.getTitle());
                currentPriceView.setText("￥" + shopEntity.getPrice());
                originPriceView.setText(strikeThrough("￥" + shopEntity.getOriginalPrice()));
                // The struck-through original price shows only when it is above the current price:
                // 120 against 99 is shown, 99 against 99 is hidden.
                originPriceView.setVisibility(shopEntity.getOriginalPrice() > shopEntity.getPrice() ? View.VISIBLE : View.GONE);
                view.setOnClickListener(new OrderAdapter.ShopItemAdapter.OrderClickListener(order));
                return view;
            }

            /**
             * Treats the product's code as a URI and opens it with a VIEW intent. A null product
             * or blank code does nothing, and any exception, such as no app able to handle the
             * URI, is swallowed.
             */
            class ShopClickListener implements View.OnClickListener {
                ShopEntity shopEntity;

                ShopClickListener(ShopEntity shopEntity) {
                    this.shopEntity = shopEntity;
                }

                @Override
                public void onClick(View v) {
                    try {
                        if (shopEntity == null || StringUtils.isBlank(shopEntity.getCode())) {
                            return;
                        }
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(shopEntity.getCode()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                        startActivity(intent);
                        getActivity().overridePendingTransition(AppConfig.getTransitionInAnim(getActivity()),
                                AppConfig.getTransitionOutAnim(getActivity()));
                    } catch (Exception e) {
                    }
                }
            }

            /**
             * Follows the same routing as the outer item click: open orders go to
             * WeixinOrderConfirmActivity and the rest to OrderConfirmActivity. The receiver is
             * passed along so the detail screen can flag a reload.
             */
            class OrderClickListener implements View.OnClickListener {
                ShopInfo order;

                OrderClickListener(ShopInfo order) {
                    this.order = order;
                }

                @Override
                public void onClick(View v) {
                    try {
                        Intent intent;
                        if (order.isOpen()) {
                            intent = new Intent(getActivity(), WeixinOrderConfirmActivity.class);
                        } else {
                            intent = new Intent(getActivity(), OrderConfirmActivity.class);
                        }
                        intent.putExtra("DetailUri", order.getTag());
                        intent.putExtra("receiver", receiver);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                        intent.putExtra("orderId", order.getName());
                        startActivity(intent);
                        getActivity().overridePendingTransition(
                                AppConfig.getTransitionInAnim(getActivity()),
                                AppConfig.getTransitionOutAnim(getActivity()));
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Caches one order row's looked-up views; it is stored as the row view's tag and read back
     * when the row is recycled.
     */
    static class ViewHolder {
        TextView titleView;//订单标题
        TextView orderNoView;
        TextView leftButton;
        TextView rightButton;
        TextView expiryView;
        View divider;
        View separator;
        RelativeLayout actionLayout;
        MyListView shopList;
    }

    /**
     * The action is the order's rating, taken from the right button's tag. Codes 1 to 9 map to
     * cancel, pay, confirm receipt, evaluate, pay by id only, edit evaluation, the two detail
     * screens, and opening the order's tag as a URI; any other value does nothing. Codes 2, 4 and
     * 5 set needsReload right away, codes 1 and 3 set it in their request callbacks, and codes 6
     * to 9 leave it unchanged.
     */
    private void handleOrderAction(int action, ShopInfo order) {
        final String orderId = order.getName();
        final int shopId = order.getTotal();
        if (action == 1) {
            // The cancel request runs only from the positive button; the negative button has a
            // null listener and just closes the dialog.
            DialogUtils.showConfirmDialog(getActivity(), null, "确定要取消吗？", "确定", new AlertDialogs.ButtonClickListener() {
                @Override
                public void onClick(int which) {
                    cancelOrder(orderId);
                }
            }, "取消", null);
        } else if (action == 2) {
            Intent intent = new Intent(getActivity(), StorePayActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            intent.putExtra("orderId", orderId);
            intent.putExtra("weixinOrder", order.isOpen());
            intent.putExtra("name", order.getBanner());
            intent.putExtra("price", order.getPhone());
            startActivity(intent);
            // Set right after launching so that onResume refetches the list when the user comes
            // back from paying.
            needsReload = true;
        } else if (action == 3) {
            DialogUtils2.showConfirmDialog(getActivity(), "是否确认收货?", new AlertDialogs.ButtonClickListener() {
                @Override
                public void onClick(int which) {
                    confirmReceipt(orderId);
                }
            });
        } else if (action == 4) {
            Intent intent = new Intent(getActivity(), OrderEvaluteActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            intent.putExtra("orderId", orderId);
            intent.putExtra("itemId", shopId);
            intent.putExtra("desc", order.getLogo());
            intent.putExtra("name", order.getBanner());
            intent.putExtra("image", order.getCode());
            intent.putExtra("cityId", order.getDistance());
            startActivity(intent);
            needsReload = true;
        } else if (action == 5) {
            Intent intent = new Intent(getActivity(), StorePayActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            intent.putExtra("orderId", orderId);
            startActivity(intent);
            needsReload = true;
        } else if (action == 6) {
            Intent intent = new Intent(getActivity(), OrderEvaluteActivity.class);
            intent.putExtra("update", true);
            intent.putExtra("orderId", orderId);
            intent.putExtra("itemId", shopId);
            intent.putExtra("desc", order.getLogo());
            intent.putExtra("name", order.getBanner());
            intent.putExtra("image", order.getCode());
            startActivity(intent);
        } else if (action == 7) {
            Intent intent = new Intent(getActivity(), OrderConfirmActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            intent.putExtra("orderId", order.getName());
            startActivity(intent);
        } else if (action == 8) {
            Intent intent = new Intent(getActivity(), WeixinOrderConfirmActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            intent.putExtra("orderId", order.getName());
            startActivity(intent);
        } else if (action == 9) {
            // An empty tag exits early; an exception from startActivity, such as no matching
            // handler, is swallowed.
            if (TextUtils.isEmpty(order.getTag())) return;
            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse(order.getTag()));
                startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Replaces the whole list with the response. It is called only with 0 in this class, and
     * afterwards it resets the page field to 0, so paging restarts after every full load.
     */
    private void loadOrders(int page) {
        BirthdayApi.getWxOrders(page, 0, 8, cacheKey, new ApiCallback<OrderListResp>() {
            @Override
            public void onPreExecute() {
                showLoading("正在加载...");
            }

            @Override
            public void onComplete(int statusCode, OrderListResp result) {
                dismissLoading();
                // A non-blank next cursor is stored in the static OrderListActivity.url; a blank
                // or absent cursor leaves the previous value in place.
                if (result != null && StringUtils.isNotBlank(result.getNextCursor())) {
                    OrderListActivity.url = result.getNextCursor();
                }
                // A null response, a null list or an empty list shows the empty view and leaves
                // the adapter contents as they were.
                if (result == null || result.getOrders() == null || result.getOrders().size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else if (getActivity() != null) {
                    if (adapter == null) {
                        adapter = new OrderAdapter();
                        listView.setAdapter(adapter);
                    }
                    adapter.setItems(result.getOrders());
                    adapter.notifyDataSetChanged();
                    listView.setSelection(0);
                }
                // The listener is told whenever a response exists, even when its cursor is blank
                // or null.
                if (listener != null && result != null) {
                    listener.onCacheUpdated(result.getNextCursor());
                }
                WeixinOrderSendListFragment.this.page = 0;
                // Paging is enabled only when this first page had at least one order.
                hasMore = result != null && result.getOrders() != null && result.getOrders().size() != 0;
                // Cleared only here; the exception path keeps it set, so the next onResume tries
                // again.
                needsReload = false;
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                dismissLoading();
                hasMore = false;
                showToast(ex.getMessage());
            }
        });
    }

    /**
     * onComplete does not inspect the result, so any completed request counts as success. It sets
     * needsReload and calls onResume directly, and onResume then clears the list and reloads page
     * 0.
     */
    private void cancelOrder(String orderId) {
        BirthdayApi.cancelOrder(orderId, new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
                showLoading("取消订单...");
            }

            @Override
            public void onComplete(int statusCode, BaseResp result) {
                dismissLoading();
                showToast("取消订单成功");
                needsReload = true;
                onResume();
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                dismissLoading();
                showToast(ex.getMessage());
            }
        });
    }

    /**
     * Works the same way as cancelOrder: any completion counts as success and onResume is called
     * to clear the list and reload from page 0.
     */
    private void confirmReceipt(String orderId) {
        BirthdayApi.confirmReceipt(orderId, new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
                showLoading("确认收货...");
            }

            @Override
            public void onComplete(int statusCode, BaseResp result) {
                dismissLoading();
                showToast("订单已确认");
                needsReload = true;
                onResume();
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                dismissLoading();
                showToast(ex.getMessage());
            }
        });
    }

    public static WeixinOrderSendListFragment newInstance() {
        WeixinOrderSendListFragment frag = new WeixinOrderSendListFragment();
        return frag;
    }

    /**
     * new Handler() binds to the Looper of the thread that constructs the fragment, and
     * onReceiveResult runs there. Any result code from a detail screen only flags a reload for the
     * next onResume.
     */
    private final ResultReceiver receiver = new ResultReceiver(new Handler()) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            needsReload = true;
        }
    };

    /**
     * Runs after onCreateView, so listView is already set when the listeners are attached here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // For example, a uriParam of "abc" gives the key "abc...orderlist", while a blank one
        // gives "orderlist".
        if (StringUtils.isNotBlank(OrderListActivity.uriParam)) {
            cacheKey = OrderListActivity.uriParam + "...orderlist";
        } else {
            cacheKey = "orderlist";
        }
        listView.setDividerHeight(AppConfig.dipToPx(getActivity(), 0));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows come only from the adapter, so it is non-null whenever there is a row to
                // tap.
                ShopInfo item = adapter.getItem(position);

                Intent intent = null;
                if (item.isOpen()) {
                    intent = new Intent(getActivity(), WeixinOrderConfirmActivity.class);
                } else {
                    intent = new Intent(getActivity(), OrderConfirmActivity.class);
                }
                intent.putExtra("DetailUri", item.getTag());
                intent.putExtra("receiver", receiver);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                intent.putExtra("orderId", item.getName());
                startActivity(intent);
                getActivity().overridePendingTransition(
                        AppConfig.getTransitionInAnim(getActivity()),
                        AppConfig.getTransitionOutAnim(getActivity()));
            }
        });
        // Returning true consumes the long press, so the normal item click does not also fire.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                confirmDelete(position);
                return true;
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Fires when at most one row remains below the visible ones, e.g. 10 + 9 + 1 >=
                // 20. loadingMore blocks repeat requests while onScroll keeps firing, and hasMore
                // stops paging after an empty page.
                if (firstVisibleItem + visibleItemCount + 1 >= totalItemCount && !loadingMore && hasMore) {
                    loadingMore = true;
                    // Requests the page after the last one fetched, using the same page size of 8
                    // and the same cacheKey as the first-page load.
                    BirthdayApi.getWxOrders(page + 1, 0, 8, cacheKey, new ApiCallback<OrderListResp>() {
                        @Override
                        public void onPreExecute() {
                            showLoading("正在加载...");
                        }

                        @Override
                        public void onComplete(int statusCode, OrderListResp result) {
                            dismissLoading();
                            loadingMore = false;
                            // On a null response the page is not advanced and hasMore stays as it
                            // was, so the next scroll near the end tries the same page again.
                            if (result == null || result.getOrders() == null) {
                                showToast("出了点错，请重试。");
                                return;
                            }
                            // The page advances even when the returned list is empty, and an empty
                            // page then stops paging through hasMore.
                            page = page + 1;
                            if (result.getOrders().size() == 0) {
                                hasMore = false;
                                return;
                            }
                            hasMore = result.getOrders().size() != 0;
                            adapter.appendItems(result.getOrders());
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onException(BirthdayPlusException ex) {
                            dismissLoading();
                            loadingMore = false;
                            // A failure stops paging until a later full load sets hasMore again.
                            hasMore = false;
                            showToast("加载失败");
                        }
                    });
                }
            }
        });
    }

    /**
     * Captures the order at the long-pressed position when the dialog opens. On confirm, only
     * orders whose isFavorite is true are sent for deletion; the others only get a toast.
     */
    private void confirmDelete(final int position) {
        final ShopInfo item = adapter.getItem(position);
        DialogUtils2.showConfirmDialog(getActivity(), "确定删除订单吗?", new AlertDialogs.ButtonClickListener() {

            @Override
            public void onClick(int which) {
                if (!item.isFavorite()) {
                    showToast("此状态订单无法删除");
                } else {
                    deleteOrder(item, position);
                }
            }
        });
    }

    /**
     * Hides the order on the server. On success the row is found again with indexOf, which
     * compares with equals, instead of using the saved position, because appends or reloads may
     * have shifted the list while the request was pending. If the order is gone, nothing is
     * removed.
     */
    private void deleteOrder(final ShopInfo item, final int position) {
        BirthdayApi.hideOrder(item.getName(), new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
                showLoading("请稍候...");
            }

            @Override
            public void onComplete(int statusCode, BaseResp result) {
                dismissLoading();
                int index = adapter.items.indexOf(item);
                if (index >= 0) {
                    adapter.removeItem(index);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                dismissLoading();
                showToast(ex.getMessage());
            }
        });
    }

    /**
     * Stores the host as the OrderListener that loadOrders reports cursors to.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            listener = (OrderListener) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.f_orderlist, container, false);
        listView = (ListView) rootView.findViewById(R.id.listview);
        emptyView = (LinearLayout) rootView.findViewById(R.id.emptyView);
        rootView.findViewById(R.id.goto_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a BaseResp event tagged "main_gift" on the default EventBus, then finishes
                // the host activity if the fragment is still attached.
                EventBus.getDefault().post(new BaseResp("main_gift"));
                if (getActivity() != null) {
                    getActivity().finish();
                }

            }
        });
        // Set so that the first onResume loads page 0.
        needsReload = true;
        return rootView;
    }

    /**
     * When offline it shows a toast and returns without clearing needsReload, so the load happens
     * on a later onResume. With a reload pending, the old rows are cleared first so they are not
     * shown while page 0 loads.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!BirthdayApi.isNetworkConnected(MyApplication.getInstance().getApplicationContext())) {
            showToast("网络连接失败，请检查网络设置");
            return;
        }
        if (needsReload && adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
        if (needsReload) {
            loadOrders(0);
        }
    }

    /**
     * Implemented by the host activity; cacheID receives each first-page response's next cursor.
     */
    public interface OrderListener {
        void onCacheUpdated(String cacheID);
    }
}
