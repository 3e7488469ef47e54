/*
 * Shows the user's orders from BirthdayApi.getWxOrders, or a bind prompt when the account has no
 * SnsEntity of TYPE_ALT. In the binding flow the bind button sends a Weixin auth request, and
 * wxReceiver takes a code from a "com.telvito.weixin" broadcast. exchangeWeixinCode swaps that
 * code for a token and openid, and bindWeixin posts them with a BindCallback, which on success
 * updates the account and calls onResume again. onResume picks the bind layout, the list or an
 * offline state, and loads the first page once per created view. Scrolling near the end appends
 * pages while hasMore is set and no load is running. The receiver is registered in
 * onActivityCreated and unregistered in onDestroy.
 */
package com.telvito.birthdayplus.fragement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import com.telvito.birthdayplus.OrderListActivity;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.OrderListResp;
import com.telvito.birthdayplus.entity.ShopEntity;
import com.telvito.birthdayplus.entity.SnsEntity;
import com.telvito.birthdayplus.entity.WeixinInfo;
import com.telvito.birthdayplus.utils.AlertDialogs;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.AppUtils;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.DateFormatter;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.utils.StringUtil;
import com.telvito.birthdayplus.view.MyListView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import callback.ApiCallback;

import java.util.ArrayList;

import app.forum.ShopInfo;
import app.forum.SnsAccountInfo;

/**
 * Lists the orders of the bound Weixin account and offers binding when no account is bound.
 */
public class WeixinOrderReceiveListFragment extends BaseFragment {
    private ListView listView;
    private OrderAdapter adapter;
    private TextView emptyView;
    private View rootView;
    /**
     * Set on every view creation and cleared only after a page load succeeds, so a failed first
     * load is retried on the next onResume.
     */
    private boolean needLoad;

    /**
     * Number of the last page appended by scrolling; loadOrders resets it to 0 and each non-null
     * scroll reply increments it.
     */
    private int page;
    private static final int PAGESIZE = 8;
    /**
     * Overwritten in onActivityCreated before onResume can issue the first request.
     */
    private String orderType = "orderList";

    private LinearLayout bindLayout;
    private TextView bindButton;

    private IWXAPI wxApi;
    /**
     * Package-visible so BindCallback can add the new entity and save it; isWeixinBound
     * dereferences it, so it must be set before onResume runs.
     */
    SnsAccountInfo account;

    /**
     * Together with loadingMore this guards the scroll loader: a request starts only when more
     * pages are expected and none is in flight.
     */
    private boolean hasMore = false;
    private boolean loadingMore = false;
    private SnsEntity snsEntity;

    /**
     * Receives the Weixin authorization code. abortBroadcast keeps lower-priority receivers from
     * seeing it, which only has effect when the broadcast is ordered.
     */
    private final BroadcastReceiver wxReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            String code = intent.getStringExtra("code");
            exchangeWeixinCode(code);
            abortBroadcast();
        }
    };

    /**
     * Loads a page that replaces the list contents, scrolls back to the top and resets paging so
     * that scrolling continues from page 1.
     */
    private void loadOrders(final int page) {
        BirthdayApi.getWxOrders(page, 1, PAGESIZE, orderType,
                new ApiCallback<OrderListResp>() {
                    @Override
                    public void onPreExecute() {
                        showLoading("正在加载...");
                    }

                    @Override
                    public void onException(BirthdayPlusException e) {
                        dismissLoading();
                        hasMore = false;
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onComplete(int status, OrderListResp result) {
                        dismissLoading();
                        // An empty or null reply shows emptyView and leaves any rows already in
                        // the adapter in place.
                        if (result == null || result.getOrders() == null || result.getOrders().size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        else if (getActivity() != null) {
                            if (adapter == null) {
                                adapter = new OrderAdapter();
                                listView.setAdapter(adapter);
                            }
                            adapter.setItems(result.getOrders());
                            adapter.notifyDataSetChanged();
                            listView.setSelection(0);
                        }
                        WeixinOrderReceiveListFragment.this.page = 0;
                        // Scrolling may load more only when this page had rows; for example, 8
                        // orders sets hasMore, while 0 orders stops all scroll requests.
                        hasMore = result != null && result.getOrders() != null && result.getOrders().size() != 0;
                        needLoad = false;
                    }
                });

    }

    /**
     * Hides the order on the server, then removes it by looking up its current index with indexOf,
     * because appended or reloaded pages may have shifted its position since the long press.
     */
    private void deleteOrder(ShopInfo order, final int position) {
        BirthdayApi.hideOrder(order.getOrderId(), new ApiCallback<BaseResp>() {

            @Override
            public void onComplete(int status, BaseResp result) {
                dismissLoading();
                int index = adapter.items.indexOf(order);
                if (index >= 0) {
                    adapter.removeItem(index);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onPreExecute() {
                showLoading("请稍候...");
            }

            @Override
            public void onException(BirthdayPlusException e) {
                dismissLoading();
                showToast(e.getMessage());
            }
        });
    }


    /**
     * Asks the Weixin app for user-info scope, which the later profile fetch in updateWeixinInfo
     * relies on; the state value is returned with the authorization reply.
     */
    private void sendAuthRequest() {
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "bond";
        wxApi.sendReq(req);
    }

    public static WeixinOrderReceiveListFragment newInstance() {
        return new WeixinOrderReceiveListFragment();
    }


    /**
     * The order is read before the dialog opens. Whether it can be deleted is checked only after
     * the user confirms, and an order that cannot be deleted gets a toast instead of a request.
     */
    private void confirmDelete(final int position) {
        final ShopInfo order = adapter.getItem(position);
        DialogUtils2.showConfirmDialog(getActivity(), "确定删除订单吗?", new AlertDialogs.ButtonClickListener() {
            @Override
            public void onClick(int which) {
                if (!order.isDeletable()) {
                    showToast("此状态订单无法删除");
                } else {
                    deleteOrder(order, position);
                }
            }
        });
    }

    /**
     * Passes the order id and uri to the confirmation screen. It then applies the app-configured
     * enter and exit animations, which must follow startActivity to take effect.
     */
    private void openOrder(int position) {
        ShopInfo shopInfo = adapter.getItem(position);
        Intent intent = new Intent(getActivity(), OrderConfirmActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("orderId", shopInfo.getOrderId());
        intent.putExtra("uri", shopInfo.getUri());
        startActivity(intent);
        getActivity().overridePendingTransition(AppConfig.getEnterAnimation(getActivity()), AppConfig.getExitAnimation(getActivity()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated by a raw resource id rather than an R constant.
        rootView = inflater.inflate(2131493335,
                container, false);
        listView = (ListView) rootView.findViewById(R.id.order_listview);
        emptyView = (TextView) rootView.findViewById(R.id.emptyView);
        // The ListView itself switches emptyView on whenever the adapter has no rows.
        listView.setEmptyView(emptyView);
        bindLayout = (LinearLayout) rootView.findViewById(R.id.bind);
        bindButton = (TextView) rootView.findViewById((R.id.bind_button));

        // Each new view needs its own first load, because the list widget is new.
        needLoad = true;
        return rootView;
    }

    /**
     * rebind is false on the first attempt and true only when the user confirms the 409 dialog.
     */
    public void bindWeixin(final int type, final String openId, final String accessToken, final boolean rebind) {
        BirthdayApi.bindSnsAccount(type, openId, accessToken, rebind, new BindCallback(this, type, openId, accessToken));
    }

    /**
     * Returns the first entity of the given type, or null for a null or empty list or when no
     * entity matches.
     */
    public SnsEntity findSnsEntity(int type, ArrayList<SnsEntity> list) {
        if (list == null || list.size() == 0) {
            return null;
        }

        for (SnsEntity s : list) {
            if (s.getType() == type) {
                return s;
            }
        }
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // From API 33 the not-exported flag limits the receiver to broadcasts from this app; apps
        // targeting API 34 must state one of the export flags for such receivers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(wxReceiver, new IntentFilter("com.telvito.weixin"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(wxReceiver, new IntentFilter("com.telvito.weixin"));
        }

        // The URI parameter handed to the order list, if any, prefixes the order type
        orderType = OrderListActivity.uriParam;
        // For example, a uriParam of "abc" gives "abc...orderlist", and a blank one gives
        // "orderlist".
        if (StringUtil.isNotBlank(orderType)) {
            orderType = orderType + "...orderlist";
        } else {
            orderType = "orderlist";
        }

        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WEIXIN_APP_ID");
        wxApi.registerApp("YOUR_WEIXIN_APP_ID");
        this.account = MyApplication.getInstance().getCurrentUser();

        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once an account is bound, the button does nothing, so no second authorization is
                // started.
                if (isWeixinBound()) {
                    return;
                }
                sendAuthRequest();
            }
        });

        // A height of 0 dp removes the dividers between order cards.
        listView.setDividerHeight(AppConfig.dipToPx(getActivity(), 0.0F));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                openOrder(position);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {


            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                confirmDelete(position);
                // Returning true consumes the long press, so the item click does not also open the
                // order.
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
                // Fires when the last row, or the row before it, is visible. For example, with 8
                // rows, first visible 0 and 7 visible, 0+7+1 >= 8 starts a load. Because onScroll
                // also runs on layout, this can happen right after the first page appears.
                if ((firstVisibleItem + visibleItemCount + 1) >= totalItemCount
                        && !loadingMore && hasMore) {
                    loadingMore = true;
                    // Requests the page after the last one counted; page only advances on a
                    // non-null reply, so a reply without orders retries the same page next time.
                    BirthdayApi.getWxOrders(page + 1, 1, PAGESIZE, orderType,
                            new ApiCallback<OrderListResp>() {
                                @Override
                                public void onPreExecute() {
                                    showLoading("正在加载...");
                                }

                                @Override
                                public void onException(BirthdayPlusException e) {

                                    dismissLoading();
                                    loadingMore = false;
                                    // After a failure, scroll loading stays off until loadOrders
                                    // runs again and resets hasMore.
                                    hasMore = false;
                                    showToast("加载失败");
                                }

                                @Override
                                public void onComplete(int status, OrderListResp result) {
                                    dismissLoading();
                                    loadingMore = false;
                                    if (result != null && result.getOrders() != null) {
                                        // An empty page still advances the counter; for example,
                                        // after the first load page is 0, this request asks for 1,
                                        // and on any non-null reply page becomes 1 and the next
                                        // request asks for 2.
                                        page++;

                                        if (result.getOrders().size() == 0) {
                                            hasMore = false;
                                        } else {
                                            hasMore = result.getOrders().size() != 0;
                                            adapter.addItems(result.getOrders());
                                            adapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        // hasMore is left unchanged here, so the next scroll near
                                        // the end retries.
                                        showToast("出了点错，请重试。");
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * Besides answering, this caches the matching entity in snsEntity on every call.
     */
    private boolean isWeixinBound() {
        ArrayList<SnsEntity> list = account.getSnsEntities();
        snsEntity = findSnsEntity(SnsEntity.TYPE_ALT, list);
        return snsEntity != null;
    }

    /**
     * Chooses one of three states: offline hides everything and shows a toast, online without a
     * binding shows the bind layout, and online with a binding shows the list. BindCallback also
     * calls this directly after a successful bind.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (BirthdayApi.isNetworkConnected(MyApplication.getInstance().getApplicationContext())) {
            if (!isWeixinBound()) {
                listView.setVisibility(View.GONE);
                bindLayout.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                return;
            }

            listView.setVisibility(View.VISIBLE);
            bindLayout.setVisibility(View.GONE);
            // Only the first resume after view creation, or after a failed load, fetches orders;
            // returning from an order screen keeps the current rows.
            if (needLoad) {
                loadOrders(0);
            }
        } else {
            bindLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            showToast("网络连接失败，请检查网络设置");
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated; the fragment is still attached at this
        // point, so getActivity is available.
        getActivity().unregisterReceiver(wxReceiver);
    }

    /**
     * Errors are ignored here, because the bind has already succeeded and the profile only adds
     * the nickname and photo.
     */
    public void updateWeixinInfo(final String accessToken, final String openId) {
        BirthdayApi.getWeixinUserInfo(accessToken, openId, new ApiCallback<WeixinInfo>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onException(BirthdayPlusException e) {

            }

            @Override
            public void onComplete(int status, WeixinInfo result) {
                // The reply can arrive after the user has left, so nothing is saved once the
                // activity is gone or finishing.
                if (getActivity() == null || getActivity().isFinishing()) return;
                if (result != null) {
                    SnsEntity entity = findSnsEntity(SnsEntity.TYPE_ALT, account.getSnsEntities());
                    if (entity != null) {
                        entity.setNickname(result.getNickname());
                        AppUtils.saveUserInfo(getActivity(), account);
                    }

                    // The photo is stored even when no TYPE_ALT entity is found, unlike the
                    // nickname.
                    AppUtils2.setWeixinPhotoUrl(getActivity(), result.getPhotoUrl(), result.getPhotoId());
                }
            }
        });
    }

    /**
     * Reads "access_token" and "openid" from the reply. If either is blank the flow stops without
     * a message; otherwise a first, non-rebind bind is sent.
     */
    public void exchangeWeixinCode(String code) {
        BirthdayApi.getWeixinAccessToken(code, new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onException(BirthdayPlusException e) {
                showToast("微信授权失败");
            }

            @Override
            public void onComplete(int status, BaseResp result) {
                if (result == null) {
                    return;
                }
                String accessToken = result.get("access_token");
                String openId = result.get("openid");
                if (StringUtil.isBlank(accessToken) || StringUtil.isBlank(openId)) {
                    return;
                }
                bindWeixin(SnsEntity.TYPE_ALT, openId, accessToken, false);
            }
        });
    }


    /**
     * Holds the orders in display order. setItems keeps the given list object itself rather than a
     * copy, so later addItems and removeItem calls change that list.
     */
    class OrderAdapter extends BaseAdapter {
        private ArrayList<ShopInfo> items = new ArrayList<ShopInfo>();

        /**
         * Wraps the whole text in one strikethrough span, used for the original price.
         */
        private SpannableString strikeText(String text) {
            StringBuilder s = new StringBuilder();
            s.append(text);
            SpannableString ss = new SpannableString(s.toString());
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            ss.setSpan(strikethroughSpan, 0, s.toString().length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ss;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public ShopInfo getItem(int position) {
            return items.get(position);
        }

        public void removeItem(int position) {
            items.remove(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setItems(ArrayList<ShopInfo> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public void addItems(ArrayList<ShopInfo> items) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // New rows are inflated by raw resource id, and their views are cached in a
                // ViewHolder stored as the row's tag, so recycled rows skip the findViewById
                // calls.
                convertView = getActivity().getLayoutInflater().inflate(
                        2131494013, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.title);
                holder.orderNoView = (TextView) convertView
                        .findViewById(R.id.order_no);
                holder.actionButton = (TextView) convertView
                        .findViewById(R.id.btn_action);
                holder.cancelView = (TextView) convertView
                        .findViewById(R.id.cancel);
                holder.validUntilView = (TextView) convertView.findViewById(R.id.valid_until);
                holder.divider = (View) convertView.findViewById(R.id.divider);
                holder.bottomDivider = (View) convertView.findViewById(R.id.bottom_divier);
                holder.actionLayout = (RelativeLayout) convertView.findViewById(R.id.actionLayout);
                holder.goodsList = (MyListView) convertView.findViewById(R.id.goods);
                holder.coverImage = (ImageView) convertView.findViewById(butterknife.R.id.icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ShopInfo order = items.get(position);

            // The expiry line shows only for expirable orders with a nonzero expire time.
            if (!order.isExpirable() || order.getExpireTime() == 0) {
                holder.validUntilView.setVisibility(View.GONE);
            }
            else {
                String date = "有效期至：" + DateFormatter.formatDate(order.getExpireTime());
                holder.validUntilView.setText(date);
                holder.validUntilView.setVisibility(View.VISIBLE);
            }

            holder.orderNoView.setText("订单号： " + order.getOrderId());
            // The order number is set but kept hidden.
            holder.orderNoView.setVisibility(View.GONE);
            // The OR forces full opacity onto the server color; for example, 0x336699 becomes
            // 0xff336699.
            holder.titleView.setTextColor(0xff000000 | order.getTitleColor());
            holder.titleView.setText(order.getTitle());
            // Each bind creates a new nested adapter over this order's goods.
            holder.goodsList.setAdapter(new GoodsAdapter(order));

            if (StringUtil.isNotBlank(order.getIconUrl())) {
                holder.coverImage.setVisibility(View.VISIBLE);
                // Loading through the fragment ties the image request to the fragment's lifecycle.
                Glide.with(WeixinOrderReceiveListFragment.this).load(order.getIconUrl()).into(holder.coverImage);
            } else {
                holder.coverImage.setVisibility(View.GONE);
            }

            // The cancel view is always hidden and the action button is always shown here, so the
            // check below always resolves to VISIBLE.
            holder.cancelView.setVisibility(View.GONE);
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click captures this row's position and opens the order found at that
                    // position in items.
                    openOrder(position);
                }
            });

            int vis = (holder.actionButton.getVisibility() == View.VISIBLE || holder.cancelView
                    .getVisibility() == View.VISIBLE) ? View.VISIBLE : View.GONE;
            holder.actionLayout.setVisibility(vis);
            holder.bottomDivider.setVisibility(vis);
            return convertView;
        }

        /**
         * Opens the confirmation screen for a fixed order object instead of a position. Any
         * exception during launch is caught and dropped.
         */
        class OrderClickListener implements View.OnClickListener {
            ShopInfo order;

            OrderClickListener(ShopInfo order) {
                this.order = order;
            }

            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(getActivity(),
                            OrderConfirmActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    intent.putExtra("orderId", order.getOrderId());
                    intent.putExtra("uri", order.getUri());
                    startActivity(intent);
                    getActivity().overridePendingTransition(AppConfig.getEnterAnimation(getActivity()), AppConfig.getExitAnimation(getActivity()));
                } catch (Exception e) {

                }
            }
        }

        /**
         * Opens the goods link with ACTION_VIEW only when the shop is non-null and its link is not
         * blank.
         */
        class ShopClickListener implements View.OnClickListener {
            ShopEntity shop;

            ShopClickListener(ShopEntity shop) {
                this.shop = shop;
            }

            @Override
            public void onClick(View v) {
                try {
                    if (shop != null && !StringUtil.isBlank(this.shop.getLink())) {
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(shop.getLink()));
                        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                        startActivity(i);
                        getActivity().overridePendingTransition(AppConfig.getEnterAnimation(getActivity()),
                                AppConfig.getExitAnimation(getActivity()));
                    }
                } catch (Exception e) {

                }
            }
        }

        /**
         * Shows the order's goods inside the order card, reading straight from the list that
         * getGoods returns.
         */
        class GoodsAdapter extends BaseAdapter {
            ArrayList<ShopEntity> goods = new ArrayList<ShopEntity>();
            ShopInfo order;

            public GoodsAdapter(ShopInfo shopInfo) {
                goods = shopInfo.getGoods();
                shopInfo.getMainGoods();
                order = shopInfo;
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
            public View getView(int position, View convertView, ViewGroup parent) {
                // Every call inflates a fresh row; convertView is not reused.
                convertView = getActivity().getLayoutInflater().inflate(
                        2131494018, null);
                ShopEntity good = goods.get(position);
                ImageView cover = (ImageView) convertView.findViewById(R.id.cover);
                TextView giftText = (TextView) convertView.findViewById(R.id.gift_text);
                TextView price = (TextView) convertView.findViewById(R.id.price);
                TextView originalPrice = (TextView) convertView.findViewById(R.id.original_price);
                TextView name = (TextView) convertView.findViewById(R.id.name);
                TextView quantity = (TextView) convertView.findViewById(R.id.quantity);

                name.setText(good.getName());
                quantity.setText("x" + good.getQuantity());

                Glide.with(WeixinOrderReceiveListFragment.this)
                        .load(good.getImageUrl())
                        .placeholder(2131231314).into(cover);
                cover.setOnClickListener(new ShopClickListener(good));
                giftText.setText(good.getDescription());
                price.setText("￥" + good.getPrice());
                originalPrice.setText(strikeText("￥" + good.getOriginalPrice()));
                // The struck-through original price shows only when it is higher than the current
                // price; for example, 99 against 79 shows it, while 79 against 79 hides it.
                originalPrice
                        .setVisibility(good.getOriginalPrice().doubleValue() > good.getPrice()
                                .doubleValue() ? View.VISIBLE : View.GONE);

                // Tapping the goods row opens the parent order, while tapping the cover opens the
                // goods link.
                convertView.setOnClickListener(new OrderClickListener(order));
                return convertView;
            }
        }
    }

    /**
     * Caches one order row's child views; getView stores it in the row's tag so recycled rows can
     * reuse it.
     */
    static class ViewHolder {
        TextView titleView;
        TextView orderNoView;
        TextView actionButton;
        TextView cancelView;
        TextView validUntilView;
        View divider;
        MyListView goodsList;
        RelativeLayout actionLayout;
        ImageView coverImage;
        View bottomDivider;
    }
}
