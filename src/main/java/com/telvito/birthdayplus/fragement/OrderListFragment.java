/*
 * Shows a paged, pull-to-refresh list of orders of one type, where each row lists its goods and
 * can offer a status button and an action button. loadOrders fetches 20 orders for the current
 * page and orderType, and either replaces or extends the shared orders list that OrderAdapter and
 * its nested GoodsAdapter draw from. onRefresh, onActivityResult and the ResultReceiver reset
 * page, hasMore and isLoading before reloading. onLoadMore fetches the next page only when those
 * flags and the footer allow it. Button clicks go through handleAction by the order's rating code:
 * it opens pay, evaluate or confirm screens, or calls the cancel, confirm or delete APIs, which
 * then refresh or trim the list. onCreateView must find the views before onActivityCreated uses
 * them.
 */
package com.telvito.birthdayplus.fragement;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import viewholder.BaseViewHolder;

import com.aspsine.irecyclerview.IRecyclerView;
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
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.view.FavouriteLoadFooterView;
import com.telvito.birthdayplus.view.FavouriteRefreshHeaderView;
import com.telvito.birthdayplus.view.MyListView;

import de.greenrobot.event.EventBus;

import callback.ApiCallback;

import java.util.ArrayList;

import app.forum.ShopInfo;

import android.text.TextUtils;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;

/**
 * The IRecyclerView calls onRefresh on pull-down and onLoadMore near the end of the list, because
 * this fragment registers itself as both listeners in onCreateView.
 */
public class OrderListFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    private IRecyclerView recyclerView;
    private LinearLayout emptyView;

    /**
     * Stores the order type under "type" in the arguments. onActivityCreated reads it back with
     * getArguments, so the fragment must be built through this method.
     */
    public static OrderListFragment newInstance(int order) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        args.putInt("type", order);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sent to getOrderList as the type filter for every page request.
     */
    private int orderType;
    /**
     * Cleared whenever a response arrives or a reload starts. onLoadMore does nothing while it is
     * true.
     */
    private boolean isLoading = false;
    /**
     * Becomes false on an error, on an empty response, or on a page shorter than 20. A refresh
     * sets it back to true.
     */
    private boolean hasMore = true;
    /**
     * Index of the next page to request. It starts at 0 and rises by one after each non-empty
     * response. At 0, the next response replaces the list instead of adding to it.
     */
    private int page = 0;
    /**
     * Shared by the fragment and its adapters. The OrderAdapter reads rows from it directly, so
     * every change must be followed by a notify call.
     */
    private ArrayList<ShopInfo> orders = new ArrayList<>();
    /**
     * Taken from the recycler view in onCreateView. Its status shows loading, end of list, error
     * or nothing.
     */
    private FavouriteLoadFooterView loadMoreFooter;

    /**
     * Passed to the confirm screens in handleAction case 8 and OrderClickListener. Any result that
     * a screen sends through it reloads the list from the first page. The Handler is bound to the
     * looper of the thread that builds the fragment, so onReceiveResult runs on that thread.
     */
    private final ResultReceiver resultReceiver = new ResultReceiver(new Handler()) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // With page back at 0, loadOrders clears the old rows before adding the fresh ones.
            page = 0;
            hasMore = true;
            isLoading = false;
            loadOrders();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        orderType = getArguments().getInt("type");
        // The cache key comes from the static OrderListActivity.uriParam. For example, "abc"
        // becomes "abc...orderlist", and a blank value falls back to plain "orderlist".
        cacheKey = OrderListActivity.uriParam;

        if (StringUtils.isNotBlank(cacheKey)) {
            cacheKey = cacheKey + "...orderlist";
        } else {
            cacheKey = "orderlist";
        }

        // The adapter is created only here, after onCreateView has found recyclerView. So nothing
        // that uses adapter may run before this point.
        adapter = new OrderAdapter();
        recyclerView.setIAdapter(adapter);
        // Before finishing the host activity, posts a BaseResp carrying "main_gift" on the default
        // EventBus so subscribers can react.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new BaseResp("main_gift"));
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });


        // The first load runs only when the network is up. Otherwise a network-failure toast is
        // shown and the list stays empty until the user pulls to refresh.
        if (BirthdayApi.isNetworkAvailable(MyApplication.getInstance().getApplicationContext())) {
            loadOrders();
        } else {
            showToast("网络连接失败，请检查网络设置");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes on RESULT_OK from any request, and on any result at all for request code 3,
        // the evaluate screen opened by handleAction case 4 or by openEvaluate.
        if (resultCode == Activity.RESULT_OK || requestCode == 3) {
            onRefresh();
        }
    }

    private void loadOrders() {
        // Asks for 20 orders of page `page` under cacheKey. The size 20 must match the full-page
        // check in onComplete.
        BirthdayApi.getOrderList(page, orderType, 20, cacheKey, new ApiCallback<OrderListResp>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onException(BirthdayPlusException e) {
                // A failure clears hasMore, so onLoadMore makes no further requests until
                // onRefresh sets it back. The footer shows the error state.
                hasMore = false;
                isLoading = false;
                showToast(e.getMessage());
                recyclerView.setRefreshing(false);
                loadMoreFooter.setStatus(FavouriteLoadFooterView.Status.ERROR);
            }

            @Override
            public void onComplete(int status, OrderListResp ret) {
                // A response that arrives after the fragment has left its activity is dropped
                // without touching the views.
                if (getActivity() == null) {
                    return;
                }
                recyclerView.setRefreshing(false);
                isLoading = false;
                // A null or empty response marks the end of the list. If it came for the first
                // page, the empty view replaces the list.
                if (ret == null || ret.getOrders().size() == 0) {
                    loadMoreFooter.setStatus(FavouriteLoadFooterView.Status.THE_END);
                    hasMore = false;
                    if (page == 0) {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                loadMoreFooter.setStatus(FavouriteLoadFooterView.Status.GONE);
                // Page 0 means a refresh or the first load, so the previous rows are dropped
                // before the new ones are added.
                if (page == 0) {
                    orders.clear();
                }
                page++;
                orders.addAll(ret.getOrders());
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // A full page means more may follow. For example, 20 orders give hasMore true and
                // 13 give false.
                hasMore = ret.getOrders().size() >= 20;

            }
        });
    }

    /**
     * Holds the views of one goods row. It is kept as the tag of the row's convertView so a
     * recycled row skips the findViewById calls.
     */
    static class GoodsViewHolder {
        ImageView icon;
        TextView title;
        TextView subtitle;
        TextView price;
        TextView originalPrice;
        TextView quantity;


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(2131494012, null);
        recyclerView = view.findViewById(2131298602);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The refresh header spans the full width. Its height is 80 dp, converted to pixels by
        // AppConfig.dipToPx.
        FavouriteRefreshHeaderView refreshHeaderView = new FavouriteRefreshHeaderView(getActivity());
        LinearLayout.LayoutParams headerViewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, AppConfig.dipToPx(getActivity(), 80.0F));
        refreshHeaderView.setLayoutParams(headerViewParams);
        recyclerView.setRefreshHeaderView(refreshHeaderView);
        // The cast needs the recycler view's load-more footer to be a FavouriteLoadFooterView, as
        // set up in the layout.
        loadMoreFooter = (FavouriteLoadFooterView) recyclerView.getLoadMoreFooterView();
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        emptyView = view.findViewById(2131297648);
        closeButton = view.findViewById(2131297527);

        return view;
    }

    /**
     * Replaced in onActivityCreated before the first request, so loadOrders never sends this empty
     * default.
     */
    private String cacheKey = "";

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Shows a loading dialog while the cancel call runs. On success it shows a toast and reloads
     * from the first page through onRefresh, so the order shows its new state.
     */
    private void cancelOrder(String orderId) {
        BirthdayApi.cancelOrder(orderId, new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
                showLoading("取消订单...");
            }

            @Override
            public void onException(BirthdayPlusException e) {
                dismissLoading();
                showToast(e.getMessage());
            }

            @Override
            public void onComplete(int status, BaseResp ret) {
                dismissLoading();
                showToast("取消订单成功");
                onRefresh();
            }
        });
    }

    /**
     * On success, opens the evaluate screen through openEvaluate. That screen uses request code 3,
     * so returning from it refreshes the list in onActivityResult.
     */
    private void confirmReceipt(final String orderId, final ShopInfo order) {
        BirthdayApi.confirmOrder(orderId, new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
                showLoading("确认收货...");
            }

            @Override
            public void onException(BirthdayPlusException e) {
                dismissLoading();
                showToast(e.getMessage());
            }

            @Override
            public void onComplete(int status, BaseResp ret) {
                dismissLoading();
                showToast("订单已确认");
                openEvaluate(orderId, order);
                onResume();
            }
        });
    }

    /**
     * The rating argument is an action code read from the second action button's tags. The order's
     * getName value serves as the order id and getTotal as the item id. Codes outside 1 to 9 do
     * nothing.
     */
    private void handleAction(int rating, ShopInfo order) {
        final String orderId = order.getName();
        final int itemId = order.getTotal();

        switch (rating) {
            // The cancel API is called only from the dialog's confirm button. The other button has
            // a null listener and just closes the dialog.
            case 1: // cancel
                DialogUtils.showConfirmDialog(getActivity(), null, "确定要取消吗？", "确定", new AlertDialogs.ButtonClickListener() {
                    @Override
                    public void onClick(int which) {
                        cancelOrder(orderId);
                    }
                }, "取消", null);
                break;
            // Uses request code 2, so the list refreshes on return only if the pay screen reports
            // RESULT_OK.
            case 2: // pay
                Intent intent = new Intent(getActivity(), StorePayActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                intent.putExtra("orderId", orderId);
                intent.putExtra("weixinOrder", order.isOpen());
                intent.putExtra("name", order.getBanner());
                intent.putExtra("price", order.getPhone());
                startActivityForResult(intent, 2);
                break;
            // confirmReceipt runs only when the user confirms the dialog.
            case 3: // confirm
                DialogUtils.showConfirmDialog(getActivity(), null, "是否确认收货?", new AlertDialogs.ButtonClickListener() {
                    @Override
                    public void onClick(int which) {
                        confirmReceipt(orderId, order);
                    }
                });
                break;
            // Uses request code 3, so the list refreshes on any return from this screen.
            case 4: // evaluate
                intent = new Intent(getActivity(), OrderEvaluteActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                intent.putExtra("orderId", orderId);
                intent.putExtra("itemId", itemId);
                intent.putExtra("desc", order.getLogo());
                intent.putExtra("name", order.getBanner());
                intent.putExtra("image", order.getCode());
                intent.putExtra("cityId", order.getDistance());
                startActivityForResult(intent, 3);
                break;
            // Opens the same pay screen as case 2, but sends only the order id.
            case 5:
                intent = new Intent(getActivity(), StorePayActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                intent.putExtra("orderId", orderId);
                startActivityForResult(intent, 2);
                break;
            // Sets "update" to true and uses plain startActivity, so returning from this screen
            // does not refresh the list.
            case 6: // update rating
                intent = new Intent(getActivity(), OrderEvaluteActivity.class);
                intent.putExtra("update", true);
                intent.putExtra("orderId", orderId);
                intent.putExtra("itemId", itemId);
                intent.putExtra("desc", order.getLogo());
                intent.putExtra("name", order.getBanner());
                intent.putExtra("image", order.getCode());
                startActivity(intent);
                break;
            // Opens the confirm screen without the ResultReceiver, so nothing that screen does
            // reloads this list.
            case 7:
                intent = new Intent(getActivity(), OrderConfirmActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                intent.putExtra("orderId", order.getName());
                intent.putExtra("cityId", order.getDistance());
                startActivity(intent);
                break;
            // A getCount of 1 picks the Weixin confirm screen; any other count picks
            // OrderConfirmActivity. Both get resultReceiver, so they can trigger a reload from
            // page 0.
            case 8:
                if (order.getCount() == 1) {
                    intent = new Intent(getActivity(), WeixinOrderConfirmActivity.class);
                } else {
                    intent = new Intent(getActivity(), OrderConfirmActivity.class);
                }
                intent.putExtra("receiver", resultReceiver);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                intent.putExtra("orderId", order.getName());
                intent.putExtra("cityId", order.getDistance());
                startActivity(intent);
                getActivity().overridePendingTransition(AppConfig.getTransitionInAnim(getActivity()), AppConfig.getTransitionOutAnim(getActivity()));
                break;
            // Opens the order's tag as an implicit URI intent. A blank tag does nothing. Any
            // exception from startActivity, such as no activity handling the URI, is caught and
            // ignored.
            case 9:
                if (TextUtils.isEmpty(order.getTag())) {
                    return;
                }
                try {
                    intent = new Intent();
                    intent.setData(Uri.parse(order.getTag()));
                    startActivity(intent);
                } catch (Exception e) {

                }
                break;
        }
    }

    /**
     * Each view field is filled by onCreateViewHolder right after construction, not by this
     * constructor.
     */
    class OrderViewHolder extends BaseViewHolder {
        TextView title;
        TextView orderNumber;
        TextView firstActionButton;
        TextView secondActionButton;
        TextView validity;
        LinearLayout actionContainer;
        View footer;
        View divider;
        RelativeLayout actionLayout;
        MyListView goodsList;
        ImageView icon;

        public OrderViewHolder(View view) {
            super(view);

        }
    }


    /**
     * Uses a single row type, and each row is one order from the shared orders list.
     */
    class OrderAdapter extends RecyclerView.Adapter<BaseViewHolder> {


        /**
         * Handles taps on a whole order row and on its goods rows.
         */
        class OrderClickListener implements View.OnClickListener {

            ShopInfo order;

            OrderClickListener(ShopInfo order) {
                this.order = order;

            }

            @Override
            public void onClick(View view) {
                // Rating 9 with a non-blank tag opens the tag as a URI, the same as handleAction
                // case 9, and skips the confirm screen.
                if (order != null && order.getRating() == 9
                        && StringUtils.isNotBlank(order.getTag())) {
                    try {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(order.getTag()));
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                    return;
                }

                Intent intent;
                // Otherwise picks the confirm screen by getCount, as in handleAction case 8. It
                // also passes the tag as "uri" and isFavorite as "canDelete", using request code
                // 1, so only RESULT_OK refreshes on return.
                if (order.getCount() == 1) {
                    intent = new Intent(getActivity(), WeixinOrderConfirmActivity.class);
                } else {
                    intent = new Intent(getActivity(), OrderConfirmActivity.class);
                }
                intent.putExtra("uri", order.getTag());
                intent.putExtra("receiver", resultReceiver);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                intent.putExtra("orderId", order.getName());
                intent.putExtra("cityId", order.getDistance());
                intent.putExtra("canDelete", order.isFavorite());
                startActivityForResult(intent, 1);
                getActivity().overridePendingTransition(AppConfig.getTransitionInAnim(getActivity()), AppConfig.getTransitionOutAnim(getActivity()));
            }
        }

        @Override
        public int getItemCount() {
            return orders.size();
        }

        private View.OnClickListener statusClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is the order id that onBindViewHolder stores on the first action button.
                // It is appended as the orderId query parameter of the status page shown in
                // WebBrowserActivity.
                Object tag = view.getTag();
                String orderId = (String) tag;

                Intent intent = new Intent(getActivity(), WebBrowserActivity.class);
                String url = "https://m.shop.example/order/status?orderId=" + orderId;
                intent.putExtra("url", url);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                startActivity(intent);
            }
        };

        // the action type and the order are stored as view tags in onBindViewHolder
        private View.OnClickListener actionClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Two values sit on one view under different tag keys. The keys must match those
                // set in onBindViewHolder, and the Integer is unboxed when it is passed to
                // handleAction.
                Integer rating = (Integer) view.getTag(2131299767);
                ShopInfo order = (ShopInfo) view.getTag(2131299771);
                handleAction(rating, order);
            }
        };

        /**
         * Lists the goods of one order in the row's MyListView. It keeps the order and the row
         * position so that clicks open that order and long presses delete it.
         */
        class GoodsAdapter extends BaseAdapter {
            ArrayList<ShopEntity> goods = new ArrayList<ShopEntity>();
            ShopInfo order;
            int position;

            public GoodsAdapter(ShopInfo order, int position) {
                // The order's own goods list replaces the empty list created at the field.
                goods = order.getShops();
                int status = order.getRating();

                this.order = order;
                this.position = position;
            }

            @Override
            public int getCount() {
                return goods.size();
            }

            @Override
            public Object getItem(int position) {
                return goods.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int i, View convertView, ViewGroup viewGroup) {
                GoodsViewHolder holder = null;
                // A new row is inflated and its views looked up only once. Recycled rows get their
                // holder back from the tag.
                if (convertView == null) {
                    convertView = getActivity().getLayoutInflater().inflate(2131494018, null);
                    holder = new GoodsViewHolder();
                    holder.icon = convertView.findViewById(2131299062);
                    holder.subtitle = convertView.findViewById(2131299059);
                    holder.price = convertView.findViewById(2131299060);
                    holder.originalPrice = convertView.findViewById(2131299061);
                    holder.title = convertView.findViewById(2131299600);
                    holder.quantity = convertView.findViewById(2131297066);
                    convertView.setTag(holder);
                } else {
                    holder = (GoodsViewHolder) convertView.getTag();
                }

                ShopEntity entity = goods.get(i);
                holder.title.setText(entity.getRemark());
                // Shows the quantity with an "x" prefix; for example, a sold count of 3 reads
                // "x3".
                holder.quantity.setText("x" + entity.getSoldCount());
                Glide.with(OrderListFragment.this).load(entity.getBrand())
                        .placeholder(2131231314).into(holder.icon);
                // Tapping the icon opens the goods' code as a URI through ShopClickListener.
                // Tapping the rest of the row opens the whole order.
                holder.icon.setOnClickListener(new ShopClickListener(entity));
                holder.subtitle.setText(entity.getTitle());
                holder.price.setText("￥" + entity.getPrice());
                holder.originalPrice.setText(strikethrough("￥" + entity.getOriginalPrice()));
                // The struck-through original price shows only when it is above the price. For
                // example, 99.0 against 79.0 shows it, and equal values hide it.
                holder.originalPrice.setVisibility(entity.getOriginalPrice().doubleValue() > entity.getPrice().doubleValue()
                ? View.VISIBLE
                : View.GONE);
                convertView.setOnClickListener(new OrderClickListener(order));
                convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // A long press on any goods row asks to delete the whole order at the outer
                    // row position.
                    confirmDelete(position);
                    return true;
                }
            });

                return convertView;
            }
        }

        /**
         * The strikethrough spans the whole text. SPAN_EXCLUSIVE_EXCLUSIVE means text later
         * inserted at either end is not struck through.
         */
        private SpannableString strikethrough(String text) {
            StringBuilder builder = new StringBuilder();
            builder.append(text);
            SpannableString ss = new SpannableString(builder.toString());
            ss.setSpan(new StrikethroughSpan(), 0, builder.toString().length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ss;

        }

        public ShopInfo getOrder(int position) {
            return orders.get(position);
        }

        /**
         * Does not notify the adapter, so the caller must do it, as deleteOrder does.
         */
        public void removeOrder(int position) {
            orders.remove(position);
        }

        /**
         * Attached to the action container. Unlike confirmDelete, it deletes with no dialog, and
         * it toasts instead when the order's isFavorite is false.
         */
        class DeleteClickListener implements View.OnClickListener {
            ShopInfo order;
            int position;

            DeleteClickListener(ShopInfo order, int position) {
                this.order = order;
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                if (!order.isFavorite()) {
                    showToast("此状态订单无法删除");
                    return;
                }
                deleteOrder(order, position);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, final int position) {
            OrderViewHolder mHolder = (OrderViewHolder) holder;

            ShopInfo order = orders.get(position);
            boolean open = order.isOpen();
            // The validity line shows only for open orders with a non-zero update time. That time
            // is formatted by DateFormatter.
            if (!open || order.getUpdateTime() == 0) {
                mHolder.validity.setVisibility(View.GONE);
            } else {
                String validDate = "有效期至：" + DateFormatter.formatDate(order.getUpdateTime());
                mHolder.validity.setText(validDate);
                mHolder.validity.setVisibility(View.VISIBLE);
            }
            mHolder.orderNumber.setText("订单号： " + order.getName());
            // ORing with 0xff000000 makes the score color fully opaque; for example, 0x336699
            // becomes 0xff336699.
            mHolder.title.setTextColor(order.getScore() | 0xff000000);
            mHolder.title.setText(order.getCity());
            if (StringUtils.isNotBlank(order.getAddress())) {
                mHolder.icon.setVisibility(View.VISIBLE);
                Glide.with(OrderListFragment.this).load(order.getAddress()).into(mHolder.icon);
            } else {
                mHolder.icon.setVisibility(View.GONE);
            }
            // showActions starts as false, so the delete container stays hidden while that field
            // is unchanged.
            mHolder.actionContainer.setVisibility(showActions ? View.VISIBLE : View.GONE);
            mHolder.actionContainer.setOnClickListener(new DeleteClickListener(order, position));

            // Rating 0 hides the action button and shows the status button only for orders that
            // are not open. Any other rating shows the action button, labelled by getCategory, and
            // hides the status button for rating 8 or open orders.
            if (order.getRating() == 0) {
                mHolder.secondActionButton.setVisibility(View.GONE);
                mHolder.firstActionButton.setVisibility(open ? View.GONE : View.VISIBLE);
            } else {
                mHolder.secondActionButton.setVisibility(View.VISIBLE);
                mHolder.secondActionButton.setText(order.getCategory());
                mHolder.firstActionButton.setVisibility(order.getRating() != 8 && !open ? View.VISIBLE : View.GONE);
            }
            // These tags are what statusClickListener and actionClickListener read on click.
            mHolder.firstActionButton.setTag(order.getName());
            mHolder.secondActionButton.setTag(2131299767, order.getRating());
            mHolder.secondActionButton.setTag(2131299771, order);
            mHolder.firstActionButton.setOnClickListener(statusClickListener);
            mHolder.secondActionButton.setOnClickListener(actionClickListener);
            // The divider and the action layout hide together when both buttons are hidden, so a
            // row without buttons has no empty bar.
            mHolder.divider.setVisibility((mHolder.firstActionButton.getVisibility() == View.VISIBLE || mHolder.secondActionButton.getVisibility() == View.VISIBLE) ? View.VISIBLE : View.GONE);
            mHolder.actionLayout.setVisibility((mHolder.firstActionButton.getVisibility() == View.VISIBLE || mHolder.secondActionButton.getVisibility() == View.VISIBLE) ? View.VISIBLE : View.GONE);
            mHolder.itemView.setOnClickListener(new OrderClickListener(order));
            // A fresh GoodsAdapter is built on every bind, so a recycled row always shows the
            // goods of the order now bound to it.
            mHolder.goodsList.setAdapter(new GoodsAdapter(order, position));
            mHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    confirmDelete(position);
                    return true;
                }
            });
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Views are looked up once per holder here, and onBindViewHolder only fills them.
            View view = getActivity().getLayoutInflater().inflate(2131494013, null);
            OrderViewHolder holder = new OrderViewHolder(view);
            holder.title = view.findViewById(2131299687);
            holder.orderNumber = view.findViewById(2131298917);
            holder.firstActionButton = view.findViewById(2131296676);
            holder.secondActionButton = view.findViewById(2131296677);
            holder.validity = view.findViewById(2131297388);
            holder.actionContainer = view.findViewById(2131297140);
            holder.footer = view.findViewById(2131299920);
            holder.divider = view.findViewById(2131296370);
            holder.actionLayout = view.findViewById(R.id.actionLayout);
            holder.goodsList = view.findViewById(2131298347);
            holder.icon = view.findViewById(butterknife.R.id.icon);

            return holder;
        }

    }

    /**
     * Opens the goods' code as an ACTION_VIEW URI with SINGLE_TOP. A null shop or blank code does
     * nothing, and any exception from parsing or starting the activity is ignored.
     */
    class ShopClickListener implements View.OnClickListener {
        ShopEntity shop;

        ShopClickListener(ShopEntity shop) {
            this.shop = shop;
        }

        @Override
        public void onClick(View v) {
            try {
                if (shop == null || StringUtils.isBlank(shop.getCode()))
                    return;
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(shop.getCode()));
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                startActivity(intent);
                getActivity().overridePendingTransition(AppConfig.getTransitionInAnim(getActivity()), AppConfig.getTransitionOutAnim(getActivity()));
            } catch (Exception e) {
            }

        }

    }


    private TextView closeButton;
    private OrderAdapter adapter;

    /**
     * Deletes on the server by the order's getName value. On success it removes the row at the
     * position captured at bind time and redraws the whole list.
     */
    private void deleteOrder(final ShopInfo order, final int position) {

        BirthdayApi.deleteOrder(order.getName(), new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
                showLoading("请稍候...");
            }

            @Override
            public void onException(BirthdayPlusException e) {
                dismissLoading();
                showToast(e.getMessage());
            }

            @Override
            public void onComplete(int status, BaseResp ret) {
                dismissLoading();
                adapter.removeOrder(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Reads the order before the dialog is shown. The isFavorite check runs only after the user
     * confirms, and a false result shows a toast instead of deleting.
     */
    private void confirmDelete(final int position) {
        ShopInfo order = adapter.getOrder(position);
        DialogUtils.showConfirmDialog(getActivity(), null, "确定删除订单吗?",
                new AlertDialogs.ButtonClickListener() {
                    @Override
                    public void onClick(int which) {
                        if (!order.isFavorite()) {
                            showToast("此状态订单无法删除");
                            return;
                        }
                        deleteOrder(order, position);
                    }
                });
    }

    /**
     * Sends the same extras as handleAction case 4. Request code 3 makes the return refresh the
     * list, and the activity transition uses AppConfig's animations.
     */
    public void openEvaluate(String orderId, ShopInfo order) {
        Intent intent = new Intent(getActivity(), OrderEvaluteActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("orderId", orderId);
        intent.putExtra("itemId", order.getTotal());
        intent.putExtra("name", order.getBanner());
        intent.putExtra("desc", order.getLogo());
        intent.putExtra("image", order.getCode());
        intent.putExtra("cityId", order.getDistance());
        startActivityForResult(intent, 3);

        getActivity().overridePendingTransition(AppConfig.getTransitionInAnim(getActivity()), AppConfig.getTransitionOutAnim(getActivity()));
    }

    /**
     * Stops the refresh indicator when no more pages exist. It also skips when a load is running,
     * when the footer refuses, or when the list is empty, so the first page is only ever fetched
     * by a load or refresh. Otherwise it shows the loading footer and fetches the next page.
     */
    @Override
    public void onLoadMore() {
        if (!hasMore) {
            recyclerView.setRefreshing(false);
            return;
        }
        if (isLoading || !loadMoreFooter.canLoadMore()) {
            return;
        }
        if (adapter.getItemCount() <= 0) {
            return;
        }
        loadMoreFooter.setStatus(FavouriteLoadFooterView.Status.LOADING);
        loadOrders();
    }

    /**
     * Resets paging to the first page and clears the footer before reloading. Because page is 0,
     * the response replaces the current rows.
     */
    @Override
    public void onRefresh() {
        loadMoreFooter.setStatus(FavouriteLoadFooterView.Status.GONE);
        isLoading = false;
        hasMore = true;
        page = 0;
        loadOrders();

    }

    private boolean showActions = false; // 是否展示可删除选项


}
