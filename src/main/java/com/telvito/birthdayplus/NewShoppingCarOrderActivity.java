/*
 * Builds, prices and submits one order for a list of SKUs, then hands it to payment. onCreate
 * calls loadIntentParams, which reads the SKUs and city from extras or a deep-link JSON, may fetch
 * a value-added service record, and then calls initOrder. initOrder requests the checkout preview.
 * Its answer flows through applyOrderResp to the consignee, the per-group shipping options,
 * privileges and payment config. Each rebuild of the goods list schedules loadPriceCalc, which
 * leads to computeDiscount, refreshTotal and loadScore, all writing shared price fields such as
 * payableAmount. Sub-screens report back through onActivityResult by request code, and submitOrder
 * creates the order once before paying or opening the confirm page.
 */
package com.telvito.birthdayplus;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.telvito.birthdayplus.adapter.PrivilegeInfoAdapter;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.OrderConfirmResp;
import com.telvito.birthdayplus.api.OrderGroupShippingResp;
import com.telvito.birthdayplus.api.OrderShippingResp;
import com.telvito.birthdayplus.api.OrderShippingType;
import com.telvito.birthdayplus.api.parser.CouponResp;
import com.telvito.birthdayplus.entity.ConsigneeEntity;
import com.telvito.birthdayplus.entity.CouponItem;
import com.telvito.birthdayplus.entity.MindServiceInfo;
import com.telvito.birthdayplus.entity.OrderShipment;
import com.telvito.birthdayplus.entity.OrderShippingEntity;
import com.telvito.birthdayplus.entity.PayResp;
import com.telvito.birthdayplus.entity.PayTypeItem;
import com.telvito.birthdayplus.entity.ScoreEntity;
import com.telvito.birthdayplus.entity.ShippingDate;
import com.telvito.birthdayplus.entity.ShippingDateResp;
import com.telvito.birthdayplus.entity.ShippingTime;
import com.telvito.birthdayplus.entity.ShopEntity;
import com.telvito.birthdayplus.entity.ShopItemIntro;
import com.telvito.birthdayplus.entity.ShopOrderResp;
import com.telvito.birthdayplus.entity.ZTEntity;
import com.telvito.birthdayplus.fragement.OrderScoreFragment;
import com.telvito.birthdayplus.homeComponents.PayTypeFragment;
import com.telvito.birthdayplus.sns.bean.ClientAction;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.CustomDialog;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.view.MyListView;

import callback.ApiCallback;

import app.forum.Category;
import app.forum.IndexHolder;
import app.forum.PrivilegeInfo;
import app.forum.OrderInfo2;
import app.forum.SnsAccountInfo;

import statistics.StatFacade;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewShoppingCarOrderActivity extends BasePayActivity {
    @BindView(R.id.badge)
    ImageView badge;
    @BindView(R.id.consignee_layout)
    RelativeLayout consigneeLayout;
    @BindView(R.id.coupon_tips)
    TextView couponTips;
    @BindView(R.id.lv_privilege)
    MyListView lvPrivilege;
    @BindView(R.id.pay_icon)
    ImageView payIcon;
    @BindView(R.id.pay_icons)
    LinearLayout payIcons;
    @BindView(R.id.pay_layout)
    LinearLayout payLayout;
    @BindView(R.id.pay_name)
    TextView payName;
    @BindView(R.id.root_layout)
    ScrollView rootLayout;
    @BindView(R.id.score_layout)
    LinearLayout scoreLayout;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_all_price)
    TextView tvAllPrice;
    @BindView(R.id.tv_consignee)
    TextView tvConsignee;
    @BindView(R.id.tv_leave_state)
    TextView tvLeaveState;
    @BindView(R.id.tv_lucky_price)
    TextView tvLuckyPrice;
    @BindView(R.id.tv_score)
    TextView tvScore;
    /**
     * Keyed by String.valueOf(goodsInfo.getTicket()) and filled from the accessory screen's result
     * (request 6). When an entry exists, reopening that screen passes these saved items instead of
     * the group's original items.
     */
    private HashMap<String, ArrayList<ShopEntity>> ticketItems = new HashMap<>();
    /**
     * Written only through setPayType. payOrder does nothing while this is null, and refreshTotal
     * resets it to the default through setPayInfo.
     */
    private Category selectedPayType;
    /**
     * Set by the first successful submitOrder. Later submits reuse it instead of creating a new
     * order.
     */
    private OrderConfirmResp orderConfirmResp;
    /**
     * Once true, submitOrder skips the create request and calls payOrder on the stored
     * orderConfirmResp, so the same order is paid again rather than duplicated.
     */
    private boolean orderCreated = false;
    /**
     * Set by the score sheet's selection listener. submitOrder puts a score into the request only
     * while this is true.
     */
    boolean useScore;
    /**
     * Comes from an extra, from getVas, or from the mind service screen (request 9).
     * computeMindFee and the type-3 goods row read it.
     */
    private MindServiceInfo mindServiceInfo;
    /**
     * A single request object is reused across submit attempts. Fields set only conditionally,
     * such as score and mind service id, keep the value from an earlier attempt when the condition
     * later fails.
     */
    private OrderInfo2 orderRequest = new OrderInfo2();
    /**
     * Kept so that refreshTotal can rerun setPayInfo with the latest amount.
     */
    private PayResp payResp;
    /**
     * The shipping dialog views from here down to timeAdapter are looked up again in
     * initShippingDialog each time the dialog opens. They are null until it has opened once.
     */
    private TabLayout shippingTabs;
    /**
     * Both dialogs are created lazily on first show and then reused. Only their content or
     * adapters are rebuilt.
     */
    private Dialog payTypeDialog;
    private Dialog shippingDialog;
    private LinearLayout shippingDateLayout;
    private RelativeLayout shippingTipLayout;
    private ImageView shippingTipIcon;
    private TextView shippingTipText;
    private RecyclerView dateList;
    private RecyclerView timeList;
    private DateAdapter dateAdapter;
    private TimeAdapter timeAdapter;
    /**
     * Read from the deep link's "serviceID". A non-empty value triggers getVas before the order
     * loads and is parsed as the mind service id.
     */
    private String serviceId;
    /**
     * The checkout preview. It is null until loadOrderPreview succeeds, and
     * GoodsAdapter.getEntities, getSkuParams and findEntity all read its item list.
     */
    private ShopOrderResp shopOrderResp;
    /**
     * Gates shipping-type loading, score loading, the shipping dialog and submitting. It is
     * replaced by setConsignee and by the consignee picker's result.
     */
    private ConsigneeEntity consignee;
    private GoodsAdapter goodsAdapter = new GoodsAdapter();
    /**
     * Starts at -1.0. computeDiscount resets it to 0 and then adds each group's chosen shipping
     * fee before refreshTotal adds it to the payable amount.
     */
    private double shippingFee = -1.0;
    /**
     * Filled from the coupon chooser's result. It becomes null when that result carries no intent,
     * and every reader checks for null.
     */
    private ArrayList<CouponItem> selectedCoupons = new ArrayList<>();
    private ArrayList<ShopEntity> shopEntities = new ArrayList<>();
    /**
     * Taken from the "cityId" extra, then overridden by the deep link. It is replaced by the
     * picked consignee's city when that differs, which reloads the preview.
     */
    private int cityId = 0;
    /**
     * The current consignee's area id, sent to getShippingTypes. A picked consignee in a different
     * area reloads the preview.
     */
    private int consigneeFlag = 0;
    int scoreUsed = 0;
    /**
     * Recomputed by refreshTotal as the goods total minus discounts, clamped at 0, plus shipping,
     * mind and ticket amounts. Readers still clamp negative values to 0 before showing or paying.
     */
    private double payableAmount = 0.0;
    /**
     * The money value of the score being used. It is zeroed by applyScore and set by the score
     * sheet when the user opts in.
     */
    double scoreDiscount = 0.0;
    /**
     * The sum of the card and gift box prices from computeMindFee, added to the payable amount.
     */
    private double mindFee = 0.0;
    /**
     * Sent as the order source and passed as the first argument of startWalletPay. A deep link
     * replaces it with its "r" parameter.
     */
    private String orderSource = "trolleyorder";
    /**
     * Controls whether type-3 goods rows show the mind service entry. It becomes true when the
     * extra says so or when any deep-link SKU has supportVas.
     */
    private boolean supportMind = false;
    /**
     * Taken from the "totalPrice" extra of the accessory screen's result (request 6). refreshTotal
     * adds it to the payable amount.
     */
    private double ticketDiscount;
    /**
     * Stays -1.0 until loadPriceCalc parses the server's total. An empty value there becomes 0.
     */
    private double totalPrice = -1.0;
    private double totalSkuPrice;

    /**
     * The holder's fields are assigned in DateAdapter.onCreateViewHolder, not in this constructor.
     */
    class DateViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        ImageView check;
        LinearLayout container;

        DateViewHolder(View view) {
            super(view);
        }
    }

    /**
     * The holder's fields are assigned in TimeAdapter.onCreateViewHolder.
     */
    class TimeViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        ImageView check;
        LinearLayout container;

        TimeViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Lists the delivery dates of the selected shipment. It writes the chosen date and fee
     * straight into the OrderShippingEntity it shares with TimeAdapter, and that same object sits
     * in the group's OrderShippingResp.
     */
    class DateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<ShippingDate> dates = new ArrayList<>();
        private OrderShippingEntity shipping;

        DateAdapter(OrderShippingEntity orderShippingEntity) {
            this.shipping = orderShippingEntity;
        }

        /**
         * Replaces the list reference rather than copying it, then rebinds every row.
         */
        public void setDates(ArrayList<ShippingDate> dates) {
            this.dates = dates;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return this.dates.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            DateViewHolder dateViewHolder = (DateViewHolder) viewHolder;
            ShippingDate shippingDate = this.dates.get(position);
            dateViewHolder.text.setText(shippingDate.getText());
            // Selection is a string match between the row's date and the shared entity's date. No
            // row is highlighted until a date has been chosen.
            boolean isSelected = isSelected(shippingDate);
            ArrayList<ShippingTime> times = shippingDate.getTimes();
            // Dates that have time slots use the two-column style: the time list is shown, the
            // row's check mark is hidden, and the chosen date is highlighted by text and
            // background color.
            if (times != null && shippingDate.getTimes().size() > 0) {
                // Each bound row sets the time list's visibility, so the row bound last decides
                // whether the time list is shown.
                NewShoppingCarOrderActivity.this.timeList.setVisibility(View.VISIBLE);
                dateViewHolder.check.setVisibility(View.GONE);
                dateViewHolder.text.setTextColor(NewShoppingCarOrderActivity.this.getResources()
                        .getColor(!isSelected ? 2131100246 : 2131100233));
                dateViewHolder.container.setBackgroundColor(NewShoppingCarOrderActivity.this.getResources()
                        .getColor(!isSelected ? 2131100247 : com.netease.nim.uikit.R.color.white));
                // When the chosen date's row is bound, its slots are pushed into the TimeAdapter
                // so the time column follows the selection after every rebind.
                if (this.shipping.getDate().equals(shippingDate.getDate())) {
                    NewShoppingCarOrderActivity.this.timeAdapter.setTimes(shippingDate.getTimes());
                }
            } else {
                NewShoppingCarOrderActivity.this.timeList.setVisibility(View.GONE);
                dateViewHolder.container.setBackgroundColor(NewShoppingCarOrderActivity.this.getResources()
                        .getColor(com.netease.nim.uikit.R.color.white));
                dateViewHolder.check.setVisibility(!isSelected ? View.GONE : View.VISIBLE);
                dateViewHolder.text.setTextColor(NewShoppingCarOrderActivity.this.getResources()
                        .getColor(isSelected ? 2131100483 : 2131100233));
            }
            // The shipping fee is set only from the chosen date.
            if (isSelected) {
                this.shipping.setFee(shippingDate.getFee());
            }
            dateViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping records both date and fee on the shared entity. notifyDataSetChanged
                    // then rebinds all rows so the highlight moves and the fee is re-applied.
                    DateAdapter.this.shipping.setDate(shippingDate.getDate());
                    DateAdapter.this.shipping.setFee(shippingDate.getFee());
                    DateAdapter.this.notifyDataSetChanged();
                    if (shippingDate.getTimes() != null && shippingDate.getTimes().size() > 0) {
                        // A date that has slots only fills the time column. The dialog stays open
                        // until a time is tapped.
                        NewShoppingCarOrderActivity.this.timeAdapter.setTimes(shippingDate.getTimes());
                    } else if (NewShoppingCarOrderActivity.this.shippingDialog != null
                            && NewShoppingCarOrderActivity.this.shippingDialog.isShowing()) {
                        // A date with no times is a complete choice, so the dialog is cancelled
                        // and the OnCancelListener saves the choice and reprices.
                        NewShoppingCarOrderActivity.this.shippingDialog.cancel();
                    }
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflates one row per holder and looks its views up once. onBindViewHolder only reads
            // the cached references.
            View itemView = View.inflate(NewShoppingCarOrderActivity.this, 2131493580, null);
            DateViewHolder dateViewHolder = new DateViewHolder(itemView);
            dateViewHolder.text = (TextView) itemView.findViewById(2131300246);
            dateViewHolder.check = (ImageView) itemView.findViewById(2131297968);
            dateViewHolder.container = (LinearLayout) itemView.findViewById(2131297122);
            return dateViewHolder;
        }

        /**
         * Returns false when there is no shared entity or no chosen date, so a fresh choice starts
         * with nothing selected.
         */
        private boolean isSelected(ShippingDate shippingDate) {
            if (this.shipping == null || TextUtils.isEmpty(this.shipping.getDate())) {
                return false;
            }
            return shippingDate.getDate().equals(this.shipping.getDate());
        }
    }

    /**
     * Shows the time slots of the chosen date and records the tapped slot in the same
     * OrderShippingEntity that DateAdapter uses.
     */
    class TimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private OrderShippingEntity shipping;
        private ArrayList<ShippingTime> times = new ArrayList<>();

        TimeAdapter(OrderShippingEntity orderShippingEntity) {
            this.shipping = orderShippingEntity;
        }

        /**
         * Called by DateAdapter whenever a date with slots is bound as selected or tapped. The
         * list reference is replaced and every row is rebound.
         */
        public void setTimes(ArrayList<ShippingTime> times) {
            this.times = times;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return this.times.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            TimeViewHolder timeViewHolder = (TimeViewHolder) viewHolder;
            ShippingTime shippingTime = this.times.get(position);
            timeViewHolder.text.setText(shippingTime.getText());
            boolean isSelected;
            // With a chosen time, the row whose time string equals it is marked.
            if (this.shipping != null && !TextUtils.isEmpty(this.shipping.getTime())) {
                isSelected = shippingTime.getTime().equals(this.shipping.getTime());
            } else {
                // without a chosen time the first entry is shown as selected
                isSelected = position == 0;
            }
            // The first-row mark shown when no time is chosen is display only. The shared entity's
            // time stays empty until a row is tapped.
            timeViewHolder.check.setVisibility(!isSelected ? View.GONE : View.VISIBLE);
            timeViewHolder.text.setTextColor(NewShoppingCarOrderActivity.this.getResources()
                    .getColor(isSelected ? 2131100483 : 2131100233));
            timeViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Picking a time completes the choice. It is saved, the rows are rebound, and
                    // the dialog is cancelled so its OnCancelListener stores the group's choice
                    // and reprices.
                    TimeAdapter.this.shipping.setTime(shippingTime.getTime());
                    TimeAdapter.this.notifyDataSetChanged();
                    if (NewShoppingCarOrderActivity.this.shippingDialog != null
                            && NewShoppingCarOrderActivity.this.shippingDialog.isShowing()) {
                        NewShoppingCarOrderActivity.this.shippingDialog.cancel();
                    }
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflates one time row and caches its text, check mark and container views in the
            // holder.
            View itemView = View.inflate(NewShoppingCarOrderActivity.this, 2131493581, null);
            TimeViewHolder timeViewHolder = new TimeViewHolder(itemView);
            timeViewHolder.text = (TextView) itemView.findViewById(2131300751);
            timeViewHolder.check = (ImageView) itemView.findViewById(2131297968);
            timeViewHolder.container = (LinearLayout) itemView.findViewById(2131299865);
            return timeViewHolder;
        }
    }

    /**
     * Renders one row per goods group of the preview. shippingMap, keyed by the group id as a
     * string, holds each group's shipping options and current choice. getView copies that choice
     * into every ShopEntity of the group, and those entities are what loadPriceCalc and
     * submitOrder send, so a choice reaches the request only after the group's row has been bound
     * again.
     */
    class GoodsAdapter extends BaseAdapter {
        private ArrayList<ShopOrderResp.GoodsInfo> goods = new ArrayList<>();
        private HashMap<String, OrderShippingResp> shippingMap = new HashMap<>();

        /**
         * View references cached in the row's tag so recycled rows skip findViewById.
         */
        class GoodsHolder {
            MyListView itemList;
            LinearLayout accessoryLayout;
            TextView address;
            LinearLayout remarkLayout;
            TextView remark;
            TextView accessoryLabel;
            ImageView arrow;
            TextView timeText;
            TextView freightText;
            LinearLayout pickShopLayout;
            TextView shopText;
            LinearLayout mindLayout;
            TextView mindPrice;
            ImageView mindArrow;
            TextView mindDesc;
            LinearLayout payTypeLayout;
            TextView payTypeText;
            RelativeLayout infoLayout;
            View pickShopDivider;
            View payTypeDivider;
        }

        /**
         * Captures the group id and its shipping response when the row is bound. Without a
         * consignee it only shows a toast, because shipping options depend on the address.
         */
        class ShippingDialogListener implements View.OnClickListener {
            private String groupId;
            private OrderShippingResp resp;

            ShippingDialogListener(String groupId, OrderShippingResp resp) {
                this.groupId = groupId;
                this.resp = resp;
            }

            @Override
            public void onClick(View view) {
                if (NewShoppingCarOrderActivity.this.consignee == null) {
                    NewShoppingCarOrderActivity.this.showToast("\u8bf7\u5148\u9009\u62e9\u6536\u8d27\u4eba");
                    return;
                }
                NewShoppingCarOrderActivity.this.showShippingDialog(this.groupId, this.resp);
            }
        }

        /**
         * Opens the pay type dialog for this group's shipment pay types. The chosen id is written
         * into the group's shared shipping entity.
         */
        class PayTypeDialogListener implements View.OnClickListener {
            private String groupId;
            private ArrayList<PayTypeItem> payTypes;

            PayTypeDialogListener(String groupId, ArrayList<PayTypeItem> payTypes) {
                this.groupId = groupId;
                this.payTypes = payTypes;
            }

            @Override
            public void onClick(View view) {
                NewShoppingCarOrderActivity.this.showPayTypeDialog(this.groupId, this.payTypes);
            }
        }

        /**
         * Opens the pick-shop screen for request 5. The group id travels in the intent and comes
         * back in the result, so onActivityResult can find the group to update.
         */
        class PickShopListener implements View.OnClickListener {
            private ShopEntity entity;
            private String groupId;

            PickShopListener(String groupId, ShopEntity entity) {
                this.entity = entity;
                this.groupId = groupId;
            }

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewShoppingCarOrderActivity.this, PickShopActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                intent.putExtra("goodsId", this.entity.getGoodsId());
                intent.putExtra("cityId", NewShoppingCarOrderActivity.this.cityId);
                intent.putExtra("unitId", this.entity.getSkuId());
                intent.putExtra("groupId", this.groupId);
                NewShoppingCarOrderActivity.this.startActivityForResult(intent, 5);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A null list is ignored, so the previous goods stay shown.
         */
        public void setGoods(ArrayList<ShopOrderResp.GoodsInfo> goodsInfos) {
            if (goodsInfos == null) {
                return;
            }
            this.goods = goodsInfos;
            notifyDataSetChanged();
        }

        /**
         * Does not notify. loadShippingGroups calls setGoodsList right after, and its setGoods
         * triggers the rebind. The map may be null, and getView checks for that.
         */
        public void setShippingMap(HashMap<String, OrderShippingResp> shippingMap) {
            this.shippingMap = shippingMap;
        }

        /**
         * Joins skuId:count:privilegeId for each preview item and drops the trailing comma. For
         * example, items (a1, 2, 0) and (b2, 1, 5) give "a1:2:0,b2:1:5". The result is an empty
         * string when there is no preview or no items.
         */
        public String getSkuParams() {
            StringBuilder stringBuilder = new StringBuilder();
            if (NewShoppingCarOrderActivity.this.shopOrderResp != null) {
                for (ShopEntity shopEntity : NewShoppingCarOrderActivity.this.shopOrderResp.getItems()) {
                    stringBuilder.append(shopEntity.getSkuId() + ":" + shopEntity.getCount() + ":"
                            + shopEntity.getPrivilegeId() + ",");
                }
            }
            String skuParams = stringBuilder.toString();
            if (StringUtils.isNotBlank(skuParams)) {
                return skuParams.substring(0, skuParams.length() - 1);
            }
            return "";
        }

        @Override
        public int getCount() {
            return this.goods.size();
        }

        @Override
        public ShopOrderResp.GoodsInfo getItem(int position) {
            return this.goods.get(position);
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            GoodsHolder goodsHolder;
            View itemView;
            if (view == null) {
                goodsHolder = new GoodsHolder();
                itemView = View.inflate(NewShoppingCarOrderActivity.this, 2131493585, null);
                ImageView imageView = (ImageView) itemView.findViewById(2131298029);
                goodsHolder.itemList = (MyListView) itemView.findViewById(2131298615);
                goodsHolder.accessoryLayout = (LinearLayout) itemView.findViewById(2131298503);
                goodsHolder.address = (TextView) itemView.findViewById(2131300564);
                goodsHolder.remarkLayout = (LinearLayout) itemView.findViewById(2131298396);
                goodsHolder.remark = (TextView) itemView.findViewById(2131300086);
                goodsHolder.accessoryLabel = (TextView) itemView.findViewById(2131300087);
                goodsHolder.arrow = (ImageView) itemView.findViewById(2131299885);
                goodsHolder.timeText = (TextView) itemView.findViewById(2131300566);
                goodsHolder.freightText = (TextView) itemView.findViewById(2131300565);
                goodsHolder.pickShopLayout = (LinearLayout) itemView.findViewById(2131298400);
                goodsHolder.shopText = (TextView) itemView.findViewById(2131300103);
                goodsHolder.pickShopDivider = itemView.findViewById(2131298260);
                goodsHolder.mindLayout = (LinearLayout) itemView.findViewById(2131298486);
                goodsHolder.mindPrice = (TextView) itemView.findViewById(2131300484);
                goodsHolder.mindArrow = (ImageView) itemView.findViewById(2131298069);
                goodsHolder.mindDesc = (TextView) itemView.findViewById(2131300483);
                goodsHolder.payTypeLayout = (LinearLayout) itemView.findViewById(2131298501);
                goodsHolder.payTypeText = (TextView) itemView.findViewById(2131300561);
                goodsHolder.payTypeDivider = itemView.findViewById(2131298268);
                goodsHolder.infoLayout = (RelativeLayout) itemView.findViewById(2131299546);
                itemView.setTag(goodsHolder);
            } else {
                goodsHolder = (GoodsHolder) view.getTag();
                itemView = view;
            }
            ShopOrderResp.GoodsInfo goodsInfo = getItem(position);
            // The group's first item stands for the whole group in the pick-shop listener and the
            // accessory remark. A group is expected to have at least one item.
            ShopEntity shopEntity = goodsInfo.getItems().get(0);
            HashMap<String, OrderShippingResp> map = this.shippingMap;
            if (map != null) {
                // Groups with no entry in the map keep whatever shipping text and listeners a
                // recycled row already had.
                OrderShippingResp orderShippingResp = map.get(String.valueOf(goodsInfo.getGroupId()));
                if (orderShippingResp != null) {
                    OrderShippingEntity shipping = orderShippingResp.getShipping();
                    if (shipping != null) {
                        // Copies the group's chosen pay type, shipping type, date and time onto
                        // every item. These item fields are what submitOrder validates and what
                        // the price and order requests send.
                        for (ShopEntity item : goodsInfo.getItems()) {
                            item.setPayType(shipping.getPayType());
                            item.setShippingType(shipping.getType());
                            item.setShippingDate(new ShippingDate().setDate(shipping.getDate()));
                            item.setShippingTime(new ShippingTime().setTime(shipping.getTime()));
                        }
                        // Looks up the shipment that matches the chosen type. Date, time, fee, pay
                        // type and pick-shop views are refreshed only when one is found.
                        OrderShipment shipment = orderShippingResp.findShipment(shipping.getType());
                        if (shipment != null) {
                            ShippingDateResp dateResp = shipment.getDateResp();
                            // Builds the delivery text from the chosen date's desc, or its text
                            // when desc is empty, then a space and the matching time's text. For
                            // example, desc "Sat" and time text "10-12" give "Sat 10-12".
                            StringBuilder stringBuilder = new StringBuilder();
                            if (dateResp != null) {
                                if (dateResp.getDates() != null && dateResp.getDates().size() > 0) {
                                    for (ShippingDate shippingDate : dateResp.getDates()) {
                                        if (shippingDate.getDate().equals(shipping.getDate())) {
                                            if (!TextUtils.isEmpty(shippingDate.getDesc())) {
                                                stringBuilder.append(shippingDate.getDesc());
                                            } else {
                                                stringBuilder.append(shippingDate.getText());
                                            }
                                            stringBuilder.append(" ");
                                            break;
                                        }
                                    }
                                }
                                if (dateResp.getTimes() != null && dateResp.getTimes().size() > 0) {
                                    for (ShippingTime shippingTime : dateResp.getTimes()) {
                                        if (shippingTime.getTime().equals(shipping.getTime())) {
                                            stringBuilder.append(shippingTime.getText());
                                            break;
                                        }
                                    }
                                }
                            }
                            goodsHolder.timeText.setText(stringBuilder.toString());
                            // Shows the name of the chosen pay type. showShippingOption becomes
                            // true when there is more than one group or that pay type's split is
                            // 1, and the row bound last sets the value submitOrder sends.
                            for (PayTypeItem payTypeItem : shipment.getPayTypes()) {
                                if (payTypeItem.getId() == shipping.getPayType()) {
                                    goodsHolder.payTypeText.setText(payTypeItem.getName());
                                    NewShoppingCarOrderActivity.this.showShippingOption = getCount() > 1
                                            || payTypeItem.getSplit() == 1;
                                    break;
                                }
                            }
                            // The arrow appears only when the response carries a notice and the
                            // shipment code is not 2.
                            if (!TextUtils.isEmpty(orderShippingResp.getNotice()) && shipment.getCode() != 2) {
                                goodsHolder.arrow.setVisibility(View.VISIBLE);
                            } else {
                                goodsHolder.arrow.setVisibility(View.GONE);
                            }
                            goodsHolder.address.setText(shipment.getName());
                            // A zero fee on the choice is filled with the shipment's default fee,
                            // so a group gets that default unless a tapped date has already set a
                            // fee. computeDiscount sums this value.
                            if (shipping.getFee() == 0.0) {
                                shipping.setFee(shipment.getFee());
                            }
                            // The freight label is hidden when the fee is still 0 after the
                            // default is applied.
                            goodsHolder.freightText.setVisibility(shipping.getFee() == 0.0 ? View.GONE : View.VISIBLE);
                            goodsHolder.freightText.setText("\u8fd0\u8d39\u00a5"
                                    + NewShoppingCarOrderActivity.this.formatPrice(shipping.getFee()));
                            ZTEntity shop = goodsInfo.getShop();
                            if (shop != null) {
                                goodsHolder.shopText.setText(shop.getName());
                            } else {
                                goodsHolder.shopText.setText("\u8bf7\u9009\u62e9");
                            }
                            goodsHolder.infoLayout.setVisibility(NewShoppingCarOrderActivity.this.consignee == null ? View.GONE : View.VISIBLE);
                            goodsHolder.infoLayout.setVisibility(
                                    stringBuilder.length() == 0 && shipping.getFee() == 0.0 ? View.GONE : View.VISIBLE);
                            // The pay type row and its divider appear only when the shipment
                            // offers more than one pay type. With one pay type,
                            // onShippingTabSelected has already picked it.
                            goodsHolder.payTypeDivider.setVisibility(shipment.getPayTypes().size() > 1 ? View.VISIBLE : View.GONE);
                            goodsHolder.payTypeLayout.setVisibility(shipment.getPayTypes().size() > 1 ? View.VISIBLE : View.GONE);
                            // The pick-shop row appears only for shipment type 2.
                            goodsHolder.pickShopDivider.setVisibility(shipment.getType() == 2 ? View.VISIBLE : View.GONE);
                            goodsHolder.pickShopLayout.setVisibility(shipment.getType() == 2 ? View.VISIBLE : View.GONE);
                            // Listeners are recreated on every bind so they carry this row's group
                            // id and pay types rather than those of a recycled row.
                            goodsHolder.payTypeLayout.setOnClickListener(
                                    new PayTypeDialogListener(String.valueOf(goodsInfo.getGroupId()), shipment.getPayTypes()));
                            goodsHolder.pickShopLayout.setOnClickListener(
                                    new PickShopListener(String.valueOf(goodsInfo.getGroupId()), shopEntity));
                        }
                    }
                    // Set whenever the group has a shipping response, even one without a current
                    // choice. showShippingDialog then opens with that response.
                    goodsHolder.accessoryLayout.setOnClickListener(
                            new ShippingDialogListener(String.valueOf(goodsInfo.getGroupId()), orderShippingResp));
                }
            }
            // The remark row depends on the first item's accessory. Its description line hides
            // itself when the description is empty.
            if (shopEntity.getAccessory() == null) {
                goodsHolder.remarkLayout.setVisibility(View.GONE);
            } else {
                goodsHolder.remarkLayout.setVisibility(View.VISIBLE);
                goodsHolder.remark.setText(shopEntity.getAccessory().getDescription());
                goodsHolder.remark.setVisibility(TextUtils.isEmpty(shopEntity.getAccessory().getDescription()) ? View.GONE : View.VISIBLE);
            }
            // Group type picks the row layout. -1 hides the accessory, remark and mind rows. 1 and
            // 2 show the accessory row under different labels. 3 also shows the mind row when
            // supportMind is set. Any other type leaves these views as a recycled row had them.
            switch (goodsInfo.getType()) {
                case -1:
                    goodsHolder.itemList.setAdapter(new ShopItemAdapter(goodsInfo.getItems()));
                    goodsHolder.accessoryLayout.setVisibility(View.GONE);
                    goodsHolder.remarkLayout.setVisibility(View.GONE);
                    goodsHolder.mindLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    goodsHolder.itemList.setAdapter(new ShopItemAdapter(goodsInfo.getItems()));
                    goodsHolder.accessoryLayout.setVisibility(View.VISIBLE);
                    goodsHolder.mindLayout.setVisibility(View.GONE);
                    goodsHolder.accessoryLabel.setText("\u9910\u5177/\u8721\u70db/\u8d3a\u5361");
                    break;
                case 2:
                    goodsHolder.accessoryLabel.setText("\u9644\u4ef6");
                    goodsHolder.itemList.setAdapter(new ShopItemAdapter(goodsInfo.getItems()));
                    goodsHolder.accessoryLayout.setVisibility(View.VISIBLE);
                    goodsHolder.mindLayout.setVisibility(View.GONE);
                    break;
                case 3:
                    goodsHolder.itemList.setAdapter(new ShopItemAdapter(goodsInfo.getItems()));
                    goodsHolder.accessoryLayout.setVisibility(View.VISIBLE);
                    goodsHolder.accessoryLabel.setText("\u9644\u4ef6");
                    goodsHolder.mindLayout.setVisibility(NewShoppingCarOrderActivity.this.supportMind ? View.VISIBLE : View.GONE);
                    MindServiceInfo info = NewShoppingCarOrderActivity.this.mindServiceInfo;
                    // A mind service with a non-zero id lists the selected card, gift box and
                    // voice as HTML lines joined by <br/>. The price adds only the card and gift
                    // box, the same as computeMindFee: card 5 and box 10 with voice show 15.
                    if (info != null && NewShoppingCarOrderActivity.this.mindServiceInfo.getId() != 0) {
                        StringBuilder stringBuilder3 = new StringBuilder();
                        double d;
                        if (NewShoppingCarOrderActivity.this.mindServiceInfo.getCard() != null) {
                            stringBuilder3.append("\u2022 \u5df2\u9009\uff1a\u7eb8\u8d28\u8d3a\u5361\u00d71");
                            d = NewShoppingCarOrderActivity.this.mindServiceInfo.getCard().getPrice() + 0.0;
                        } else {
                            d = 0.0;
                        }
                        if (NewShoppingCarOrderActivity.this.mindServiceInfo.getGiftBox() != null) {
                            if (stringBuilder3.length() > 0) {
                                stringBuilder3.append("<br/>");
                            }
                            stringBuilder3.append("\u2022 \u5df2\u9009\uff1a\u793c\u76d2\u5305\u88c5\u00d71");
                            d += NewShoppingCarOrderActivity.this.mindServiceInfo.getGiftBox().getPrice();
                        }
                        if (NewShoppingCarOrderActivity.this.mindServiceInfo.getVoice() != null) {
                            if (stringBuilder3.length() > 0) {
                                stringBuilder3.append("<br/>");
                            }
                            stringBuilder3.append("\u2022 \u5df2\u9009\uff1a\u8bed\u97f3\u795d\u798f\u00d71");
                        }
                        goodsHolder.mindDesc.setText(Html.fromHtml(stringBuilder3.toString()));
                        goodsHolder.mindPrice.setText("\u00a5 " + NewShoppingCarOrderActivity.this.formatPrice(d));
                        goodsHolder.mindArrow.setVisibility(View.GONE);
                        // A zero price is hidden but keeps its space, because it is set INVISIBLE
                        // rather than GONE.
                        goodsHolder.mindPrice.setVisibility(d != 0.0 ? View.VISIBLE : View.INVISIBLE);
                    } else if (NewShoppingCarOrderActivity.this.supportMind) {
                        goodsHolder.mindPrice.setVisibility(View.INVISIBLE);
                        goodsHolder.mindArrow.setVisibility(View.VISIBLE);
                        goodsHolder.mindDesc.setText("\u4e3a\u60a8\u63d0\u4f9b\u8bed\u97f3\u3001\u8d3a\u5361\u3001\u793c\u76d2\u5305\u88c5\u670d\u52a1");
                    }
                    break;
                default:
                    break;
            }
            // Opens the accessory screen for request 6. It passes the items saved for this ticket
            // when present, otherwise the group's own items, together with the ticket key used to
            // store the result.
            goodsHolder.remarkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(NewShoppingCarOrderActivity.this, ShoppingCarAccessoriesActivity.class);
                    String ticket = String.valueOf(goodsInfo.getTicket());
                    if (NewShoppingCarOrderActivity.this.ticketItems.get(ticket) != null) {
                        intent.putExtra("items", NewShoppingCarOrderActivity.this.ticketItems.get(ticket));
                    } else {
                        intent.putExtra("items", goodsInfo.getItems());
                    }
                    intent.putExtra("ticket", ticket);
                    NewShoppingCarOrderActivity.this.startActivityForResult(intent, 6);
                }
            });
            // The mind service screen requires login. Otherwise the login screen opens for request
            // 10, whose result reloads the intent parameters.
            goodsHolder.mindLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (NewShoppingCarOrderActivity.this.isLoggedIn()) {
                        NewShoppingCarOrderActivity.this.gotoMindService();
                    } else {
                        NewShoppingCarOrderActivity.this.gotoLogin();
                    }
                }
            });
            return itemView;
        }

        /**
         * Linear search over the preview items for the first one with this goods id. It returns
         * null when there is none or no preview yet.
         */
        public ShopEntity findEntity(int goodsId) {
            for (ShopEntity shopEntity : getEntities()) {
                if (goodsId == shopEntity.getGoodsId()) {
                    return shopEntity;
                }
            }
            return null;
        }

        public ArrayList<ShopOrderResp.GoodsInfo> getGoods() {
            return this.goods;
        }

        /**
         * Returns a new list each call, but ArrayList.addAll copies references, so changes made to
         * its entities (remark, accessories, shop id) change the preview's items too.
         */
        public ArrayList<ShopEntity> getEntities() {
            ArrayList entities = new ArrayList<>();
            if (NewShoppingCarOrderActivity.this.shopOrderResp != null) {
                entities.addAll(NewShoppingCarOrderActivity.this.shopOrderResp.getItems());
            }
            return entities;
        }

        public HashMap<String, OrderShippingResp> getShippingMap() {
            return this.shippingMap;
        }

        /**
         * Builds skuId:count plus the first pay type id of the express (shipping type 0) or pickup
         * (1) options when one is found. computeDiscount only checks whether this list is empty.
         * For example, sku a1, count 2, express pay type 3 gives "a1:2:3". Any failure in that
         * chain leaves the id at 0, which gives "a1:2".
         */
        public ArrayList<String> getSkuSummaries() {
            ArrayList<String> summaries = new ArrayList<>();
            for (ShopEntity shopEntity : getEntities()) {
                int shippingType = shopEntity.getShippingType();
                int payTypeId = 0;
                // missing shipping data leaves the pay type out of the summary
                if (shippingType == 0) {
                    try {
                        payTypeId = shopEntity.getShippingInfo().getTypes().getExpress()
                                .getPayTypes().get(0).getId();
                    } catch (Exception e) {
                    }
                } else if (shopEntity.getShippingType() == 1) {
                    try {
                        payTypeId = shopEntity.getShippingInfo().getTypes().getPickup()
                                .getPayTypes().get(0).getId();
                    } catch (Exception e) {
                    }
                }
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(shopEntity.getSkuId() + ":" + shopEntity.getCount());
                if (payTypeId != 0) {
                    stringBuilder.append(":" + payTypeId);
                }
                summaries.add(stringBuilder.toString());
            }
            return summaries;
        }
    }

    /**
     * Lists one group's shipment pay types and writes the tapped id into that group's shared
     * shipping entity from goodsAdapter's map.
     */
    class PayTypeAdapter extends BaseAdapter {
        private ArrayList<PayTypeItem> types;
        private OrderShippingEntity shipping;

        PayTypeAdapter(String groupId, ArrayList<PayTypeItem> types) {
            this.types = types;
            // shipping stays null when the map has no entry for the group. getView then skips the
            // check marks.
            if (NewShoppingCarOrderActivity.this.goodsAdapter != null
                    && NewShoppingCarOrderActivity.this.goodsAdapter.getShippingMap() != null
                    && NewShoppingCarOrderActivity.this.goodsAdapter.getShippingMap().get(groupId) != null) {
                this.shipping = NewShoppingCarOrderActivity.this.goodsAdapter.getShippingMap().get(groupId).getShipping();
            }
        }

        @Override
        public int getCount() {
            return this.types.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            View itemView = View.inflate(NewShoppingCarOrderActivity.this, 2131493557, null);
            CheckBox checkBox = (CheckBox) itemView.findViewById(2131296857);
            TextView textView = (TextView) itemView.findViewById(2131300599);
            PayTypeItem payTypeItem = this.types.get(position);
            checkBox.setClickable(false);
            if (this.shipping != null) {
                // The row is checked when its id equals the group's chosen pay type. The checkbox
                // is not clickable, so only the row click changes the choice.
                checkBox.setChecked(this.shipping.getPayType() == payTypeItem.getId());
                textView.setTextColor(NewShoppingCarOrderActivity.this.getResources()
                        .getColor(checkBox.isChecked() ? 2131100483 : 2131099714));
            }
            textView.setText(payTypeItem.getName());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Saves the pay type and shows the coupon entry view or the view with id
                    // 2131298525 according to the pay type's coupon and score support flags. Both
                    // lists are rebound so the goods row copies the new pay type into its items,
                    // and then the dialog is dismissed.
                    PayTypeAdapter.this.shipping.setPayType(payTypeItem.getId());
                    NewShoppingCarOrderActivity.this.findViewById(2131297082)
                            .setVisibility(payTypeItem.getSupportCoupon() == 1 ? View.VISIBLE : View.GONE);
                    NewShoppingCarOrderActivity.this.findViewById(2131298525)
                            .setVisibility(payTypeItem.getSupportScore() != 1 ? View.GONE : View.VISIBLE);
                    PayTypeAdapter.this.notifyDataSetChanged();
                    if (NewShoppingCarOrderActivity.this.goodsAdapter != null) {
                        NewShoppingCarOrderActivity.this.goodsAdapter.notifyDataSetChanged();
                    }
                    if (NewShoppingCarOrderActivity.this.payTypeDialog != null) {
                        NewShoppingCarOrderActivity.this.payTypeDialog.dismiss();
                    }
                }
            });
            return itemView;
        }
    }

    /**
     * Lists the items of one goods group inside a goods row.
     */
    class ShopItemAdapter extends BaseAdapter {
        private ArrayList<ShopEntity> items = new ArrayList<>();

        @Override
        public long getItemId(int position) {
            return position;
        }

        ShopItemAdapter(ArrayList<ShopEntity> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public ShopEntity getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ShopItemHolder shopItemHolder;
            View itemView;
            if (view == null) {
                shopItemHolder = new ShopItemHolder();
                itemView = View.inflate(NewShoppingCarOrderActivity.this, 2131493586, null);
                shopItemHolder.image = (ImageView) itemView.findViewById(2131298130);
                shopItemHolder.name = (TextView) itemView.findViewById(com.netease.nim.uikit.R.id.tv_name);
                shopItemHolder.price = (TextView) itemView.findViewById(com.netease.nim.uikit.R.id.tv_price);
                shopItemHolder.spec = (TextView) itemView.findViewById(2131300704);
                shopItemHolder.count = (TextView) itemView.findViewById(2131300210);
                itemView.setTag(shopItemHolder);
            } else {
                shopItemHolder = (ShopItemHolder) view.getTag();
                itemView = view;
            }
            ShopEntity item = getItem(position);
            // Glide shows the placeholder until the item image loads.
            Glide.with(NewShoppingCarOrderActivity.this).load(item.getImage()).placeholder(2131231314)
                    .into(shopItemHolder.image);
            shopItemHolder.name.setText(item.getTitle());
            shopItemHolder.price.setText(String.valueOf(NewShoppingCarOrderActivity.this.formatPrice(item.getPrice().doubleValue())));
            shopItemHolder.spec.setText("\u89c4\u683c: " + item.getSpec());
            shopItemHolder.count.setText("x" + item.getCount());
            // The price is hidden only when both the cash price and the score price are zero, as
            // for a free item.
            if (item.getScorePrice() == 0 && item.getPrice().doubleValue() == 0.0) {
                shopItemHolder.price.setVisibility(View.GONE);
            } else {
                shopItemHolder.price.setVisibility(View.VISIBLE);
            }
            return itemView;
        }

        class ShopItemHolder {
            ImageView image;
            TextView name;
            TextView price;
            TextView spec;
            TextView count;
        }
    }

    /**
     * Defaults to true and is rewritten by GoodsAdapter.getView each time a row with a matching
     * pay type is bound. submitOrder sends the current value.
     */
    private boolean showShippingOption = true;

    /**
     * setConsignee must run first because loadShippingGroups requests shipping options only when a
     * consignee is set. Payment config is loaded for the first item's goods id, so the preview
     * must contain at least one item.
     */
    private void applyOrderResp(ShopOrderResp shopOrderResp) {
        setConsignee(shopOrderResp.getConsignee());
        loadShippingGroups(shopOrderResp);
        showPrivilege(shopOrderResp.getPrivilege());
        loadProductPay(((ShopEntity) shopOrderResp.getItems().get(0)).getGoodsId());
    }

    /**
     * Extras are read first. A deep link then overrides the source, city, service id and SKUs from
     * its "intent" JSON. Both paths end in initOrder, after getVas finishes when a service id is
     * present.
     */
    private void loadIntentParams() {
        cityId = getIntent().getIntExtra("cityId", 0);
        supportMind = getIntent().getBooleanExtra("supportMind", false);
        mindServiceInfo = (MindServiceInfo) getIntent().getSerializableExtra("MindInfo");
        shopEntities = (ArrayList) getIntent().getSerializableExtra("params");
        Uri data = getIntent().getData();
        if (data != null) {
            String intentJson = data.getQueryParameter("intent");
            // Uri.getQueryParameter returns null when the key is absent, so a link without "r"
            // leaves orderSource null.
            orderSource = data.getQueryParameter("r");
            try {
                // A missing "intent" parameter parses as "", which throws JSONException, so the
                // city, service and SKUs from the extras are kept.
                JSONObject object = new JSONObject(intentJson != null ? intentJson : "");
                // optInt returns 0 when the key is absent, so a JSON without cityId sets the city
                // to 0.
                cityId = object.optInt("cityId");
                serviceId = object.optString("serviceID");
                // shopEntities is replaced only by a non-empty array. Boolean flags become 1 or 0,
                // and any SKU with supportVas switches supportMind on.
                if (object.has("skus")) {
                    JSONArray array = object.optJSONArray("skus");
                    if (array != null && array.length() > 0) {
                        ArrayList<ShopEntity> list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject skuObject = array.optJSONObject(i);
                            ShopEntity entity = new ShopEntity();
                            entity.setSkuId(skuObject.optString("skuId"));
                            entity.setCount(skuObject.optInt("cnt"));
                            entity.setPrivilegeId(skuObject.optInt("privilegeId"));
                            entity.setSource(skuObject.optString("r"));
                            entity.setSupportVas(skuObject.optBoolean("supportVas") ? 1 : 0);
                            entity.setVasStatus(skuObject.optBoolean("vasStatus") ? 1 : 0);
                            if (!supportMind && entity.getSupportVas() == 1) {
                                supportMind = true;
                            }
                            list.add(entity);
                        }
                        shopEntities = list;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(serviceId)) {
            BirthdayApi.getVas(serviceId, new ApiCallback<MindServiceInfo>() {
                @Override
                public void onComplete(int i, MindServiceInfo info) {
                    NewShoppingCarOrderActivity.this.mindServiceInfo = info;
                    // The service id is parsed into the returned record's id. A non-numeric id
                    // leaves the record's own id, and the goods row hides the selection while that
                    // id is 0.
                    if (NewShoppingCarOrderActivity.this.mindServiceInfo != null) {
                        try {
                            NewShoppingCarOrderActivity.this.mindServiceInfo.setId(
                                    Integer.parseInt(NewShoppingCarOrderActivity.this.serviceId));
                        } catch (Exception e) {
                        }
                    }
                    NewShoppingCarOrderActivity.this.initOrder();
                }

                @Override
                public void onException(BirthdayPlusException e) {
                    // A failed service lookup still starts the order, just without a mind service.
                    NewShoppingCarOrderActivity.this.initOrder();
                }

                @Override
                public void onPreExecute() {
                }
            });
        } else {
            initOrder();
        }
    }

    /**
     * The first button reloads the preview. The second closes the screen, because nothing else can
     * be shown without a preview.
     */
    private void showOrderRetryDialog(String message) {
        DialogUtils2.showConfirmDialog(this, message, "\u91cd\u8bd5", new CustomDialog.ButtonClickListener() {
            @Override
            public void onClick(int i) {
                NewShoppingCarOrderActivity.this.loadOrderPreview();
            }
        }, "\u53d6\u6d88", new CustomDialog.ButtonClickListener() {
            @Override
            public void onClick(int i) {
                NewShoppingCarOrderActivity.this.finish();
            }
        });
    }

    /**
     * Retries the payment config for the same goods id or closes the screen.
     */
    private void showProductRetryDialog(String message, int goodsId) {
        DialogUtils2.showConfirmDialog(this, message, "\u91cd\u8bd5", new CustomDialog.ButtonClickListener() {
            @Override
            public void onClick(int i) {
                NewShoppingCarOrderActivity.this.loadProductPay(goodsId);
            }
        }, "\u53d6\u6d88", new CustomDialog.ButtonClickListener() {
            @Override
            public void onClick(int i) {
                NewShoppingCarOrderActivity.this.finish();
            }
        });
    }

    /**
     * A null pay type is ignored, so the label and icon keep the previous choice.
     */
    private void setPayType(Category payType) {
        if (payType == null) {
            return;
        }
        selectedPayType = payType;
        payName.setText(payType.getName());
        Glide.with(this).load(payType.getIcon()).into(payIcon);
    }

    /**
     * Writes the tab's shipment code into the shared shipping entity and auto-selects the pay type
     * when the shipment offers exactly one. It then shows the date list only when the shipment has
     * dates. A warning takes priority over a tip, and the tip's icon is hidden while the date area
     * is visible.
     */
    private void onShippingTabSelected(TabLayout.Tab tab, OrderShippingEntity orderShippingEntity) {
        OrderShipment orderShipment = (OrderShipment) tab.getTag();
        if (orderShippingEntity != null) {
            orderShippingEntity.setType(orderShipment.getCode());
            ArrayList<PayTypeItem> payTypes = orderShipment.getPayTypes();
            if (payTypes != null && payTypes.size() == 1) {
                orderShippingEntity.setPayType(payTypes.get(0).getId());
            }
        }
        ShippingDateResp dateResp = orderShipment.getDateResp();
        if (dateResp != null) {
            this.shippingDateLayout.setVisibility(View.VISIBLE);
            ArrayList<ShippingDate> dates = dateResp.getDates();
            if (dates != null && dates.size() > 0) {
                this.dateList.setVisibility(View.VISIBLE);
                this.dateAdapter.setDates(dates);
            } else {
                this.dateList.setVisibility(View.GONE);
            }
        } else {
            this.shippingDateLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(orderShipment.getWarning())) {
            this.shippingTipLayout.setVisibility(View.VISIBLE);
            this.shippingTipIcon.setVisibility(View.GONE);
            this.shippingTipText.setText(orderShipment.getWarning());
            this.shippingTipText.setTextColor(getResources().getColor(2131100235));
        } else if (!TextUtils.isEmpty(orderShipment.getTip())) {
            this.shippingTipLayout.setVisibility(View.VISIBLE);
            this.shippingTipIcon.setVisibility(this.shippingDateLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            this.shippingTipText.setText(orderShipment.getTip());
            this.shippingTipText.setTextColor(getResources().getColor(2131100483));
        } else {
            this.shippingTipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The first button keeps the screen and reloads the preview if none was loaded yet. The second
     * closes the screen.
     */
    private void confirmExit() {
        DialogUtils2.showAlertDialog(this, "\u63d0\u793a", "\n \u786e\u5b9a\u8981\u653e\u5f03\u586b\u5199\u8ba2\u5355\u5417\uff1f\n",
                "\u7ee7\u7eed\u586b\u5199", new CustomDialog.ButtonClickListener() {
            @Override
            public void onClick(int i) {
                if (NewShoppingCarOrderActivity.this.shopOrderResp == null) {
                    NewShoppingCarOrderActivity.this.loadOrderPreview();
                }
            }
        }, "\u7a0d\u540e\u518d\u8ba2", new CustomDialog.ButtonClickListener() {
            @Override
            public void onClick(int i) {
                NewShoppingCarOrderActivity.this.finish();
            }
        }, null);
    }

    /**
     * Example: total 100, score 10, coupons 20 give 70 and a shown discount of 30. Adding shipping
     * 8 and ticket 5 makes 83. With coupons of 150 the base clamps to 0 and the shown discount is
     * the whole 100.
     */
    final void refreshTotal() {
        double remain = payableAmount = totalPrice - scoreDiscount - sumCouponValue();
        // when the discounts exceed the total, the whole total counts as saved
        double discount = remain > 0.0 ? scoreDiscount + sumCouponValue() : totalPrice;
        double amount = payableAmount;
        if (amount < 0.0) {
            amount = 0.0;
        }
        payableAmount = amount;
        payableAmount = amount + (shippingFee + mindFee + ticketDiscount);
        tvAllPrice.setText("\u5e94\u4ed8\u603b\u989d: \uffe5" + formatPrice(!(payableAmount < 0.0) ? payableAmount : 0.0));
        tvLuckyPrice.setText("\u5df2\u4f18\u60e0: \u00a5" + formatPrice(discount));
        tvAllPrice.setOnClickListener(null);
        // setPayInfo chooses the default pay type again against the new amount, which also
        // replaces any pay type picked earlier.
        setPayInfo(payResp);
    }

    /**
     * Queries coupons for the SKUs taken from the intent, not the preview items, in the same
     * skuId:count:privilegeId format. The coupon entry is shown only when the list is non-empty.
     * When coupons are supported, the label counts the usable ones. Nothing is requested when
     * there are no SKUs, and a failure leaves the view unchanged.
     */
    private void loadCoupons() {
        if (this.shopEntities != null && this.shopEntities.size() != 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (ShopEntity shopEntity : this.shopEntities) {
                stringBuilder.append(shopEntity.getSkuId() + ":" + shopEntity.getCount() + ":"
                        + shopEntity.getPrivilegeId() + ",");
            }
            // substring drops the trailing comma. The loop above always adds at least one entry,
            // so the builder is never empty here.
            BirthdayApi.getCouponList(this.cityId, stringBuilder.substring(0, stringBuilder.length() - 1), 0, 0, -1, "",
                    new ApiCallback<CouponResp>() {
                @Override
                public void onComplete(int i, CouponResp couponResp) {
                    if (couponResp != null && couponResp.getCoupons() != null && couponResp.getCoupons().size() != 0) {
                        NewShoppingCarOrderActivity.this.findViewById(2131297082).setVisibility(View.VISIBLE);
                        if (couponResp.isSupport()) {
                            int usable = 0;
                            for (CouponItem item : couponResp.getCoupons()) {
                                if (!item.isUnusable()) {
                                    usable++;
                                }
                            }
                            NewShoppingCarOrderActivity.this.couponTips.setText(usable + "\u5f20\u53ef\u7528");
                            NewShoppingCarOrderActivity.this.couponTips.setTextColor(NewShoppingCarOrderActivity.this
                                    .getResources().getColor(usable != 0 ? 2131100483 : 2131100244));
                        } else {
                            NewShoppingCarOrderActivity.this.couponTips.setText("\u7279\u4ef7\u5546\u54c1\u4e0d\u652f\u6301\u4f18\u60e0\u5238");
                            NewShoppingCarOrderActivity.this.couponTips.setTextColor(
                                    NewShoppingCarOrderActivity.this.getResources().getColor(2131100244));
                        }
                    } else {
                        NewShoppingCarOrderActivity.this.findViewById(2131297082).setVisibility(View.GONE);
                    }
                }

                @Override
                public void onException(BirthdayPlusException birthdayPlusException) {
                }

                @Override
                public void onPreExecute() {
                }
            });
        }
    }

    /**
     * Returns true to go on with the order. Only a user who has no mobile number, has sns accounts,
     * needs phone binding, and has neither a verified email nor a nickname is sent to bind first;
     * the result comes back as request 3.
     */
    private boolean checkPhoneBound() {
        SnsAccountInfo account = MyApplication.getInstance().getAccount();
        // A null shopOrderResp, or an account that already has a mobile number, skips the binding step.
        if (this.shopOrderResp == null || account.hasMobile()) {
            return true;
        }
        if (!this.shopOrderResp.isNeedBindPhone()) {
            return true;
        }
        if (account.getSnsEntities() == null || account.getSnsEntities().size() == 0) {
            return true;
        }
        if ((StringUtils.isBlank(account.getEmail()) || !account.isVerified()) && StringUtils.isBlank(account.getNickname())) {
            Intent intent = new Intent();
            intent.setClass(this, RegisterByPhoneActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("hintStr",
                    "\u4e3a\u4e86\u60a8\u7684\u8d26\u6237\u5b89\u5168\uff0c\u4e0b\u5355\u524d\u8bf7\u5148\u7ed1\u5b9a\u624b\u673a");
            startActivityForResult(intent, 3);
            return false;
        }
        return true;
    }

    /**
     * "0.##" keeps at most two decimals and drops trailing zeros: 12.0 shows "12", 12.5 shows
     * "12.5" and 3.456 rounds to "3.46".
     */
    private String formatPrice(double price) {
        return new DecimalFormat("0.##").format(price);
    }

    /**
     * A null selection counts as 0, the same as an empty one.
     */
    private double sumCouponValue() {
        if (this.selectedCoupons == null) {
            return 0.0;
        }
        int sum = 0;
        Iterator<CouponItem> it = this.selectedCoupons.iterator();
        while (it.hasNext()) {
            sum = (int) (sum + it.next().getValue());
        }
        return sum;
    }

    /**
     * With no consignee or no SKUs, shipping stays 0 and only the score and total are refreshed.
     * Otherwise every group's chosen fee is summed: groups with fees 8 and 0 give 8. loadScore
     * runs after refreshTotal because applyScore compares payableAmount against the score
     * threshold.
     */
    private void computeDiscount() {
        this.shippingFee = 0.0;
        if (this.consignee == null || this.goodsAdapter.getSkuSummaries().size() == 0) {
            loadScore();
            refreshTotal();
            return;
        }
        HashMap<String, OrderShippingResp> shippingMap = this.goodsAdapter.getShippingMap();
        for (String str : shippingMap.keySet()) {
            OrderShippingResp orderShippingResp = shippingMap.get(str);
            if (orderShippingResp != null && orderShippingResp.getShipping() != null) {
                this.shippingFee += orderShippingResp.getShipping().getFee();
            }
        }
        refreshTotal();
        loadScore();
    }

    /**
     * Joins the confirmed item names with commas and drops the trailing comma. For example, names
     * A and B give "A,B". The result is empty when there is no response or no items.
     */
    private String buildItemNames(OrderConfirmResp orderConfirmResp) {
        if (orderConfirmResp == null || orderConfirmResp.getItems() == null || orderConfirmResp.getItems().size() == 0) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        Iterator it = orderConfirmResp.getItems().iterator();
        while (it.hasNext()) {
            stringBuilder.append(((ShopItemIntro) it.next()).getName() + ",");
        }
        return stringBuilder.toString().substring(0, stringBuilder.length() - 1);
    }

    /**
     * Without SKUs the parameters are unusable, so the screen closes. A failure offers retry or
     * close.
     */
    private void loadOrderPreview() {
        if (this.shopEntities == null || this.shopEntities.size() == 0) {
            showToast("\u53c2\u6570\u9519\u8bef");
            finish();
            return;
        }
        BirthdayApi.getCheckoutForm(this.cityId, this.shopEntities, new ApiCallback<ShopOrderResp>() {
            @Override
            public void onPreExecute() {
                NewShoppingCarOrderActivity.this.showProgress("");
            }

            @Override
            public void onException(BirthdayPlusException birthdayPlusException) {
                NewShoppingCarOrderActivity.this.dismissProgress();
                NewShoppingCarOrderActivity.this.showOrderRetryDialog(birthdayPlusException.getMessage());
            }

            @Override
            public void onComplete(int i, ShopOrderResp shopOrderResp) {
                NewShoppingCarOrderActivity.this.dismissProgress();
                // Results that arrive after the screen started finishing are dropped.
                if (!NewShoppingCarOrderActivity.this.isFinishing() && shopOrderResp != null) {
                    NewShoppingCarOrderActivity.this.shopOrderResp = shopOrderResp;
                    ConsigneeEntity defaultConsignee = shopOrderResp.getConsignee();
                    // After the user picks a consignee, cityId already equals that consignee's
                    // city. A server default from the same city is then swapped for the picked one
                    // so the reload does not undo the pick.
                    if (defaultConsignee != null && defaultConsignee.getCityId() == NewShoppingCarOrderActivity.this.cityId
                            && NewShoppingCarOrderActivity.this.consignee != null) {
                        NewShoppingCarOrderActivity.this.shopOrderResp.setConsignee(NewShoppingCarOrderActivity.this.consignee);
                    }
                    NewShoppingCarOrderActivity.this.applyOrderResp(shopOrderResp);
                }
            }
        });
    }

    /**
     * Fetches the pay types for the first goods item. On success the response is kept for later
     * refreshTotal calls and shown. A failure offers retry or close.
     */
    private void loadProductPay(int goodsId) {
        BirthdayApi.fetchPaymentConfig("productId", String.valueOf(goodsId), new ApiCallback<PayResp>() {
            @Override
            public void onPreExecute() {
                NewShoppingCarOrderActivity.this.showProgress("");
            }

            @Override
            public void onException(BirthdayPlusException birthdayPlusException) {
                NewShoppingCarOrderActivity.this.showProductRetryDialog(birthdayPlusException.getMessage(), goodsId);
            }

            @Override
            public void onComplete(int i, PayResp payResp) {
                NewShoppingCarOrderActivity.this.dismissProgress();
                if (NewShoppingCarOrderActivity.this.isFinishing()) {
                    return;
                }
                NewShoppingCarOrderActivity.this.payResp = payResp;
                NewShoppingCarOrderActivity.this.setPayInfo(payResp);
            }
        });
    }

    /**
     * Runs only with a consignee, because the request uses the consignee's city. Selected coupon
     * ids are joined with commas (ids 11 and 12 give "11,12"). A failure calls applyScore(null),
     * which hides the score row.
     */
    private void loadScore() {
        if (this.consignee != null) {
            StringBuilder stringBuilder = new StringBuilder();
            if (this.selectedCoupons != null && this.selectedCoupons.size() > 0) {
                for (int i = 0; i < this.selectedCoupons.size(); i++) {
                    if (i != 0) {
                        stringBuilder.append(",");
                    }
                    stringBuilder.append(String.valueOf(this.selectedCoupons.get(i).getId()));
                }
            }
            BirthdayApi.checkScoreMallUsable(this.consignee.getCityId(), this.goodsAdapter.getSkuParams(), stringBuilder.toString(),
                    new ApiCallback<ScoreEntity>() {
                @Override
                public void onPreExecute() {
                }

                @Override
                public void onException(BirthdayPlusException birthdayPlusException) {
                    NewShoppingCarOrderActivity.this.applyScore(null);
                }

                @Override
                public void onComplete(int i, ScoreEntity scoreEntity) {
                    NewShoppingCarOrderActivity.this.applyScore(scoreEntity);
                }
            });
        }
    }

    /**
     * Request 10. onActivityResult reloads the intent parameters once the user is logged in.
     */
    private void gotoLogin() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivityForResult(intent, 10);
    }

    /**
     * Request 9. The result carries the updated MindServiceInfo and supportMind flag.
     */
    private void gotoMindService() {
        Intent intent = new Intent();
        intent.setClass(this, MindServiceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("fromOrder", true);
        intent.putExtra("cityId", this.cityId);
        intent.putExtra("params", this.shopEntities);
        intent.putExtra("MindServiceInfo", this.mindServiceInfo);
        startActivityForResult(intent, 9);
    }

    /**
     * The preview request is asynchronous, so initView wires the static views before any response
     * arrives.
     */
    private void initOrder() {
        loadOrderPreview();
        initView();
    }

    /**
     * Checks run in order: login, consignee, shipping for each item, then wallet balance. Each
     * failure stops with a prompt or a login screen before any request is built.
     */
    private void submitOrder() {
        if (!MyApplication.getInstance().isLogin()) {
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            intent.addFlags(262144);
            startActivityForResult(intent, 10);
            return;
        }
        if (this.consignee == null) {
            showToast("\u8bf7\u9009\u62e9\u6536\u8d27\u4eba\u5730\u5740");
            return;
        }
        for (ShopEntity shopEntity : this.goodsAdapter.getEntities()) {
            // Items with shipping type -1 or 0 must carry a shipping date. Items with any other
            // type pass.
            if (shopEntity.getShippingType() != -1 && shopEntity.getShippingType() != 0 || shopEntity.getShippingDate() != null) {
                continue;
            }
            showToast("\u8bf7\u9009\u62e9\u914d\u9001\u65b9\u5f0f\u548c\u65f6\u95f4");
            return;
        }
        Category payType = this.selectedPayType;
        // pay type 28 pays from the wallet balance
        if (payType != null && payType.getType() == 28 && this.payableAmount > this.selectedPayType.getBalance()) {
            showToast("\u94b1\u5305\u4f59\u989d\u4e0d\u8db3\uff0c\u8bf7\u4f7f\u7528\u5176\u4ed6\u652f\u4ed8\u65b9\u5f0f!");
            return;
        }
        if (this.mindServiceInfo != null) {
            this.orderRequest.setMindServiceId(this.mindServiceInfo.getId());
        }
        this.orderRequest.setSource(this.orderSource);
        this.orderRequest.setCityId(this.consignee.getCityId());
        this.orderRequest.setItems(this.goodsAdapter.getEntities());
        this.orderRequest.setConsignee(this.consignee);
        this.orderRequest.setCoupons(this.selectedCoupons);
        this.orderRequest.setShowShippingOption(this.showShippingOption);
        // The score is sent only after the user opted in through the score sheet.
        if (this.useScore) {
            this.orderRequest.setScore((int) this.scoreDiscount * 100);
        }
        // The request is already built when phone binding starts. The binding result (request 3)
        // calls submitOrder again, which rebuilds it.
        if (!checkPhoneBound()) {
            return;
        }
        // An order already created is paid again instead of being submitted twice.
        if (this.orderCreated) {
            payOrder(this.orderConfirmResp);
            return;
        }
        BirthdayApi.submitOrder(this.orderRequest, new ApiCallback<OrderConfirmResp>() {
            @Override
            public void onPreExecute() {
                NewShoppingCarOrderActivity.this.showProgress("");
            }

            @Override
            public void onException(BirthdayPlusException birthdayPlusException) {
                NewShoppingCarOrderActivity.this.dismissProgress();
                if (NewShoppingCarOrderActivity.this.isFinishing()) {
                    return;
                }
                // Retry runs the whole submitOrder again, including the checks. The second button
                // closes the screen.
                DialogUtils2.showTitleConfirmDialog(NewShoppingCarOrderActivity.this, "", birthdayPlusException.getMessage(),
                        "\u91cd\u8bd5", new CustomDialog.ButtonClickListener() {
                    @Override
                    public void onClick(int i) {
                        NewShoppingCarOrderActivity.this.submitOrder();
                    }
                }, "\u8fd4\u56de", new CustomDialog.ButtonClickListener() {
                    @Override
                    public void onClick(int i) {
                        NewShoppingCarOrderActivity.this.finish();
                    }
                });
            }

            @Override
            public void onComplete(int i, OrderConfirmResp orderConfirmResp) {
                if (orderConfirmResp != null && !NewShoppingCarOrderActivity.this.isFinishing()) {
                    NewShoppingCarOrderActivity.this.dismissProgress();
                    // Both the price text and the pay price come from payableAmount clamped at 0.
                    // A value of -2 becomes "0.0".
                    orderConfirmResp.setPriceText((NewShoppingCarOrderActivity.this.payableAmount < 0.0 ? 0.0
                            : NewShoppingCarOrderActivity.this.payableAmount) + "");
                    orderConfirmResp.setPayPrice(!(NewShoppingCarOrderActivity.this.payableAmount < 0.0)
                            ? NewShoppingCarOrderActivity.this.payableAmount : 0.0);
                    NewShoppingCarOrderActivity.this.sendBroadcast(new Intent("com.telvito.notice.changed"));
                    // The flag is set before payment starts, so any later submit pays this order
                    // instead of creating another.
                    NewShoppingCarOrderActivity.this.orderCreated = true;
                    NewShoppingCarOrderActivity.this.orderConfirmResp = orderConfirmResp;
                    ArrayList<ClientAction> actions = orderConfirmResp.getActions();
                    // client actions 2 and 5 mean the order still has to be paid here
                    boolean needPay = false;
                    if (actions != null && actions.size() > 0) {
                        for (ClientAction clientAction : actions) {
                            if (clientAction.getType() == 2 || clientAction.getType() == 5) {
                                needPay = true;
                                break;
                            }
                        }
                    }
                    if (needPay) {
                        NewShoppingCarOrderActivity.this.payOrder(NewShoppingCarOrderActivity.this.orderConfirmResp);
                    } else {
                        // With no payment action the order needs nothing more here, so the confirm
                        // page opens and this screen closes.
                        NewShoppingCarOrderActivity.this.gotoOrderConfirm(false);
                    }
                }
            }
        });
    }

    /**
     * Adds the card and gift box prices. A voice blessing adds nothing. With no service info, the
     * previous mindFee is kept. Card 5 plus box 10 gives 15.
     */
    private void computeMindFee() {
        if (this.mindServiceInfo != null) {
            this.mindFee = 0.0;
            if (this.mindServiceInfo.getCard() != null) {
                this.mindFee += this.mindServiceInfo.getCard().getPrice();
            }
            if (this.mindServiceInfo.getGiftBox() != null) {
                this.mindFee += this.mindServiceInfo.getGiftBox().getPrice();
            }
        }
    }

    /**
     * A non-empty selection shows the summed coupon value. Otherwise the label shows the count
     * from the chooser, colored by whether it is 0.
     */
    private void showCouponCount(int count) {
        if (this.selectedCoupons != null && this.selectedCoupons.size() != 0) {
            double d = 0.0;
            for (CouponItem item : this.selectedCoupons) {
                d += item.getValue();
            }
            this.couponTips.setText("-\uffe5" + formatPrice(d));
            this.couponTips.setTextColor(getResources().getColor(2131100483));
            return;
        }
        this.couponTips.setText(count + "\u5f20\u53ef\u7528");
        this.couponTips.setTextColor(getResources().getColor(count == 0 ? 2131100244 : 2131100483));
    }

    /**
     * With a consignee, shipping options for every group are requested by city, area, consignee id
     * and address. Both success and failure then show the list, a failure just without shipping
     * options. Without a consignee the list is shown at once. Nothing happens when the preview has
     * no groups.
     */
    private void loadShippingGroups(ShopOrderResp shopOrderResp) {
        ArrayList goodsInfos = shopOrderResp.getGoodsInfos();
        if (goodsInfos != null && goodsInfos.size() != 0) {
            if (this.consignee != null) {
                BirthdayApi.getShippingTypes(this.cityId, this.consigneeFlag, this.consignee.getId(), this.consignee.getAddress(),
                        goodsInfos, new ApiCallback<OrderGroupShippingResp>() {
                    @Override
                    public void onComplete(int i, OrderGroupShippingResp groupShippingResp) {
                        NewShoppingCarOrderActivity.this.dismissProgress();
                        if (NewShoppingCarOrderActivity.this.isFinishing()) {
                            return;
                        }
                        if (NewShoppingCarOrderActivity.this.goodsAdapter != null && groupShippingResp != null) {
                            NewShoppingCarOrderActivity.this.goodsAdapter.setShippingMap(groupShippingResp.getShippingsByKey());
                        }
                        NewShoppingCarOrderActivity.this.setGoodsList(goodsInfos);
                    }

                    @Override
                    public void onException(BirthdayPlusException birthdayPlusException) {
                        NewShoppingCarOrderActivity.this.dismissProgress();
                        if (NewShoppingCarOrderActivity.this.isFinishing()) {
                            return;
                        }
                        NewShoppingCarOrderActivity.this.setGoodsList(goodsInfos);
                    }

                    @Override
                    public void onPreExecute() {
                        NewShoppingCarOrderActivity.this.showProgress("");
                    }
                });
            } else {
                setGoodsList(goodsInfos);
            }
        }
    }

    /**
     * The privilege list is shown only when it has items, with a fresh adapter each time.
     */
    private void showPrivilege(PrivilegeInfo privilegeInfo) {
        if (privilegeInfo != null && privilegeInfo.getItems() != null && privilegeInfo.getItems().size() != 0) {
            this.lvPrivilege.setVisibility(View.VISIBLE);
            this.lvPrivilege.setAdapter(new PrivilegeInfoAdapter(this, privilegeInfo));
            return;
        }
        this.lvPrivilege.setVisibility(View.GONE);
    }

    /**
     * Resets the score discount and then decides what the score row offers. For example, total
     * 3000, limit 1000 and usable 2000 offer 2000 points. If the payable amount is under 50 the
     * offer is withdrawn and the total refreshed. A total below the limit shows the total and
     * limit instead, and null hides the row.
     */
    final void applyScore(ScoreEntity scoreEntity) {
        this.scoreDiscount = 0.0;
        this.scoreUsed = 0;
        if (scoreEntity != null) {
            this.scoreLayout.setVisibility(View.VISIBLE);
            if (scoreEntity.isSupport()) {
                int total = (int) scoreEntity.getTotal();
                double limit = scoreEntity.getLimit();
                this.scoreLayout.setVisibility(total == 0 ? View.GONE : View.VISIBLE);
                if (total >= limit) {
                    this.scoreUsed = scoreEntity.getUsable();
                    this.tvScore.setText(this.scoreUsed + "\u79ef\u5206\u53ef\u7528");
                    this.tvScore.setTextColor(getResources().getColor(2131100483));
                    this.scoreLayout.setVisibility(total != 0 ? View.VISIBLE : View.GONE);
                    // score can only be used when the goods amount reaches 50
                    if (this.payableAmount < 50.0) {
                        this.scoreDiscount = 0.0;
                        this.scoreUsed = 0;
                        refreshTotal();
                        this.tvScore.setText("\u5546\u54c1\u91d1\u989d\u226550\u5143\u53ef\u7528");
                        this.tvScore.setTextColor(getResources().getColor(2131100244));
                    }
                } else {
                    this.tvScore.setText("\u5171" + total + "\u79ef\u5206\uff0c\u6ee1" + formatPrice(limit) + "\u79ef\u5206\u53ef\u7528");
                    this.tvScore.setTextColor(getResources().getColor(2131100244));
                }
                // The sheet reports the user's choice. Opting in turns scoreUsed into money by
                // dividing by 100 (2000 becomes 20). Opting out reruns applyScore to restore the
                // offer text. Both paths then refresh the total.
                this.scoreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OrderScoreFragment fragment = OrderScoreFragment.newInstance(scoreEntity);
                        fragment.setListener(new OrderScoreFragment.SelectionListener() {
                            @Override
                            public void onSelected(boolean selected) {
                                NewShoppingCarOrderActivity.this.useScore = selected;
                                if (selected) {
                                    NewShoppingCarOrderActivity.this.scoreDiscount = NewShoppingCarOrderActivity.this.scoreUsed / 100;
                                    NewShoppingCarOrderActivity.this.tvScore.setText("-\uffe5" + NewShoppingCarOrderActivity.this.scoreDiscount);
                                    NewShoppingCarOrderActivity.this.tvScore.setTextColor(
                                            NewShoppingCarOrderActivity.this.getResources().getColor(2131100483));
                                } else {
                                    NewShoppingCarOrderActivity.this.applyScore(scoreEntity);
                                }
                                NewShoppingCarOrderActivity.this.refreshTotal();
                            }
                        });
                        fragment.show(NewShoppingCarOrderActivity.this.getSupportFragmentManager(), "scoreFragment");
                    }
                });
            } else {
                this.tvScore.setText("\u7279\u4ef7\u5546\u54c1\u4e0d\u652f\u6301\u4f7f\u7528\u79ef\u5206");
                this.tvScore.setTextColor(getResources().getColor(2131100244));
            }
        } else {
            this.scoreLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one tab per shipment and tags it with that shipment, so onShippingTabSelected can read
     * the shipment back from the tab.
     */
    private void addShippingTabs(OrderShippingEntity orderShippingEntity) {
        if (orderShippingEntity != null && orderShippingEntity.getShipments() != null) {
            for (OrderShipment orderShipment : orderShippingEntity.getShipments()) {
                this.shippingTabs.addTab(this.shippingTabs.newTab().setText(orderShipment.getName()).setTag(orderShipment));
            }
        }
    }

    /**
     * The bottom dialog is built once: full width, content height, anchored to the bottom, dimmed,
     * and cancelled by an outside touch. Each call swaps in a new PayTypeAdapter for the given
     * group.
     */
    public void showPayTypeDialog(String groupId, ArrayList<PayTypeItem> payTypes) {
        if (this.payTypeDialog == null) {
            this.payTypeDialog = new Dialog(this, 2131886365);
            WindowManager.LayoutParams attributes = this.payTypeDialog.getWindow().getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.x = 0;
            attributes.y = 0;
            attributes.gravity = Gravity.BOTTOM;
            attributes.dimAmount = 0.5F;
            this.payTypeDialog.getWindow().setAttributes(attributes);
            this.payTypeDialog.setContentView(2131493180);
            this.payTypeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            this.payTypeDialog.setCanceledOnTouchOutside(true);
            this.payTypeDialog.getWindow().setWindowAnimations(2131886092);
        }
        ((ListView) this.payTypeDialog.findViewById(2131298611)).setAdapter(new PayTypeAdapter(groupId, payTypes));
        this.payTypeDialog.show();
    }

    /**
     * Without a shipping response there is nothing to choose, so only a toast is shown. The dialog
     * window is built once and reused.
     */
    public void showShippingDialog(String groupId, OrderShippingResp orderShippingResp) {
        if (orderShippingResp == null) {
            showToast("\u6ca1\u6709\u53ef\u9009\u62e9\u7684\u914d\u9001\u65b9\u5f0f");
            return;
        }
        if (this.shippingDialog == null) {
            this.shippingDialog = new Dialog(this, 2131886365);
            WindowManager.LayoutParams attributes = this.shippingDialog.getWindow().getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.x = 0;
            attributes.y = 0;
            attributes.gravity = Gravity.BOTTOM;
            attributes.dimAmount = 0.5F;
            this.shippingDialog.getWindow().setAttributes(attributes);
            this.shippingDialog.setContentView(2131493635);
            this.shippingDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            this.shippingDialog.setCanceledOnTouchOutside(true);
            this.shippingDialog.getWindow().setWindowAnimations(2131886092);
        }
        initShippingDialog(orderShippingResp);
        // Replaced on every show so it refers to this group. Dialog.cancel, an outside touch or
        // back triggers it, but dismiss does not. The response was edited in place through the
        // shared entity, so storing it back and rebinding applies the choice, and pricing reruns
        // 600 ms later.
        this.shippingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                NewShoppingCarOrderActivity.this.goodsAdapter.getShippingMap().put(groupId, orderShippingResp);
                NewShoppingCarOrderActivity.this.goodsAdapter.notifyDataSetChanged();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NewShoppingCarOrderActivity.this.loadPriceCalc();
                    }
                }, 600L);
            }
        });
        this.shippingDialog.show();
    }

    /**
     * A failed payment still leaves a created order, so the confirm page opens without the success
     * page.
     */
    @Override
    public void onPayFailed() {
        gotoOrderConfirm(false);
    }

    /**
     * Needs at least one preview item. Empty "totalPrice" or "totalSkuPrice" values become 0, and
     * a "tips" value is shown as a toast. A parse failure is swallowed, which keeps the earlier
     * totals and skips computeDiscount.
     */
    public void loadPriceCalc() {
        if (this.goodsAdapter == null || this.goodsAdapter.getEntities().size() == 0) {
            showToast("\u8bf7\u5148\u9009\u62e9\u81f3\u5c11\u4e00\u4e2a\u5546\u54c1\u518d\u4e0b\u5355");
            return;
        }
        BirthdayApi.checkoutTotalPrice(this.cityId, this.goodsAdapter.getEntities(), new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
                NewShoppingCarOrderActivity.this.showProgress("");
            }

            @Override
            public void onException(BirthdayPlusException birthdayPlusException) {
                NewShoppingCarOrderActivity.this.dismissProgress();
                DialogUtils2.showConfirmDialog(NewShoppingCarOrderActivity.this, birthdayPlusException.getMessage(), "\u91cd\u8bd5",
                        new CustomDialog.ButtonClickListener() {
                    @Override
                    public void onClick(int i) {
                        NewShoppingCarOrderActivity.this.loadPriceCalc();
                    }
                }, "\u53d6\u6d88", new CustomDialog.ButtonClickListener() {
                    @Override
                    public void onClick(int i) {
                        NewShoppingCarOrderActivity.this.finish();
                    }
                });
            }

            @Override
            public void onComplete(int i, BaseResp baseResp) {
                NewShoppingCarOrderActivity.this.dismissProgress();
                if (!NewShoppingCarOrderActivity.this.isFinishing() && baseResp != null) {
                    try {
                        if (TextUtils.isEmpty(baseResp.get("totalPrice"))) {
                            NewShoppingCarOrderActivity.this.totalPrice = 0.0;
                        } else {
                            NewShoppingCarOrderActivity.this.totalPrice = Double.parseDouble(baseResp.get("totalPrice"));
                        }
                        if (TextUtils.isEmpty(baseResp.get("totalSkuPrice"))) {
                            NewShoppingCarOrderActivity.this.totalSkuPrice = 0.0;
                        } else {
                            NewShoppingCarOrderActivity.this.totalSkuPrice = Double.parseDouble(baseResp.get("totalSkuPrice"));
                        }
                        if (!TextUtils.isEmpty(baseResp.get("tips"))) {
                            NewShoppingCarOrderActivity.this.showToast(baseResp.get("tips"));
                        }
                        NewShoppingCarOrderActivity.this.computeDiscount();
                    } catch (Exception unused) {
                    }
                }
            }
        });
    }

    /**
     * Reports success, sets the result to Activity.RESULT_OK, broadcasts payRet 0, and opens the
     * confirm page together with the success page.
     */
    @Override
    public void onPaySuccess() {
        StatFacade.trackEvent(getApplicationContext(), "paySuccessed");
        setResult(-1);
        Intent intent = new Intent("com.telvito.payview");
        intent.putExtra("payRet", 0);
        sendBroadcast(intent);
        gotoOrderConfirm(true);
    }

    /**
     * Does nothing without a created order. Otherwise it opens a web page for the order id.
     */
    public void openPaySuccessPage() {
        if (this.orderConfirmResp == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, WebBrowserActivity.class);
        intent.putExtra("url", "https://m.shop.example/order/pay_success?orderId=" + this.orderConfirmResp.getOrderId());
        intent.addFlags(262144);
        startActivity(intent);
    }

    /**
     * Computes the mind fee and starts the coupon query. It then wires the remark entry (request
     * 7), the coupon entry (request 2), the submit button, and the back icon, which asks before
     * leaving.
     */
    public void initView() {
        computeMindFee();
        loadCoupons();
        findViewById(2131299355).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewShoppingCarOrderActivity.this, ShopRemarkActivity.class);
                if (NewShoppingCarOrderActivity.this.shopOrderResp != null) {
                    intent.putExtra("shopHint", NewShoppingCarOrderActivity.this.shopOrderResp.getShopHint());
                }
                intent.putExtra("items", NewShoppingCarOrderActivity.this.goodsAdapter.getEntities());
                NewShoppingCarOrderActivity.this.startActivityForResult(intent, 7);
            }
        });
        findViewById(2131297082).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(NewShoppingCarOrderActivity.this, ChooseCouponsActivity.class);
                intent.putExtra("cityId", NewShoppingCarOrderActivity.this.cityId);
                intent.putExtra("selected", NewShoppingCarOrderActivity.this.selectedCoupons);
                intent.putExtra("skus", NewShoppingCarOrderActivity.this.goodsAdapter.getSkuParams());
                NewShoppingCarOrderActivity.this.startActivityForResult(intent, 2);
            }
        });
        findViewById(2131299039).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BirthdayUtils.onEvent(NewShoppingCarOrderActivity.this.getApplicationContext(), "cart_order", "send");
                NewShoppingCarOrderActivity.this.submitOrder();
            }
        });
        findViewById(com.netease.nim.uikit.R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewShoppingCarOrderActivity.this.confirmExit();
            }
        });
    }

    /**
     * The order id and price are added only when an order exists. z also opens the success page.
     * This screen always finishes afterwards.
     */
    public void gotoOrderConfirm(boolean z) {
        Intent intent = new Intent(this, OrderConfirmActivity.class);
        intent.addFlags(262144);
        if (this.orderConfirmResp != null) {
            intent.putExtra("orderId", this.orderConfirmResp.getOrderId());
            intent.putExtra("price", this.orderConfirmResp.getPrice());
        }
        intent.putExtra("cityId", this.cityId);
        intent.putExtra("fromOrder", true);
        intent.putExtra("name", buildItemNames(this.orderConfirmResp));
        startActivity(intent);
        if (z) {
            openPaySuccessPage();
        }
        finish();
    }

    /**
     * Pay type 15 goes to openChooseVictim and 28 to startWalletPay with the clamped payable
     * amount. Every other type goes to requestPay with its type and the order id.
     */
    public void payOrder(OrderConfirmResp orderConfirmResp) {
        if (this.selectedPayType == null) {
            return;
        }
        int type = this.selectedPayType.getType();
        if (type == 15) {
            openChooseVictim(orderConfirmResp.getOrderId());
        } else if (type == 28) {
            String token = this.orderSource;
            String orderId = orderConfirmResp.getOrderId();
            double amount = this.payableAmount;
            startWalletPay(token, orderId, amount < 0.0 ? 0.0 : amount);
        } else {
            requestPay(type, orderConfirmResp.getOrderId());
        }
    }

    /**
     * Request codes: 0 consignee picker, 2 coupons, 3 phone binding, 5 pick shop, 6 accessories, 7
     * remarks, 8 a group's shipping, 9 mind service, 10 login, 11 add consignee. A resultCode of
     * -1 is Activity.RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 0 && resultCode == -1) {
            ConsigneeEntity picked = (ConsigneeEntity) intent.getSerializableExtra("entity");
            if (picked != null) {
                // A new city, then a new area, then a different consignee id each reload the
                // preview, because shipping and prices depend on them. Only the same consignee is
                // shown again without a reload.
                if (this.cityId != picked.getCityId()) {
                    this.consignee = picked;
                    this.cityId = picked.getCityId();
                    loadOrderPreview();
                } else if (this.consigneeFlag != picked.getAreaId()) {
                    this.consignee = picked;
                    this.consigneeFlag = picked.getAreaId();
                    loadOrderPreview();
                } else if (this.consignee.getId() != picked.getId()) {
                    this.consignee = picked;
                    loadOrderPreview();
                } else {
                    setConsignee(picked);
                }
            } else {
                // A result without an entity clears the shown consignee after refreshing the
                // total.
                refreshTotal();
                setConsignee(picked);
            }
        } else {
            int count = 0;
            // A missing intent clears the selection. The coupon label, score (which depends on
            // coupon ids) and total are then refreshed in that order.
            if (requestCode == 2 && resultCode == -1) {
                if (intent != null) {
                    count = intent.getIntExtra("count", 0);
                    this.selectedCoupons = (ArrayList) intent.getSerializableExtra("data");
                } else {
                    this.selectedCoupons = null;
                }
                showCouponCount(count);
                loadScore();
                refreshTotal();
            } else if (requestCode == 3 && resultCode == -1) {
                submitOrder();
            } else if (requestCode == 6 && resultCode == -1) {
                if (intent != null) {
                    String ticket = intent.getStringExtra("ticket");
                    // ticketDiscount takes the screen's "totalPrice" and is added to the payable
                    // amount by refreshTotal.
                    this.ticketDiscount = intent.getDoubleExtra("totalPrice", 0.0);
                    ArrayList items = (ArrayList) intent.getSerializableExtra("items");
                    this.ticketItems.put(ticket, items);
                    refreshTotal();
                    if (this.goodsAdapter != null) {
                        // group the chosen accessories by the goods they belong to
                        HashMap map = new HashMap<>();
                        // Groups the returned accessories by goods id, counting only goods present
                        // in the preview. For example, two returned items for goods 7 and one for
                        // goods 9 give entity 7 a list of two accessories and entity 9 a list of
                        // one.
                        for (ShopEntity entity : (ArrayList<ShopEntity>) items) {
                            if (this.goodsAdapter.findEntity(entity.getGoodsId()) != null) {
                                ArrayList list = (ArrayList) map.get(entity.getGoodsId());
                                if (list == null) {
                                    ArrayList newList = new ArrayList<>();
                                    newList.add(entity.getAccessory());
                                    map.put(entity.getGoodsId(), newList);
                                    continue;
                                }
                                list.add(entity.getAccessory());
                            }
                        }
                        Iterator iterator = map.keySet().iterator();
                        if (iterator != null) {
                            while (iterator.hasNext()) {
                                Integer goodsId = (Integer) iterator.next();
                                ShopEntity entity = this.goodsAdapter.findEntity(goodsId);
                                if (entity != null) {
                                    entity.setAccessories((ArrayList) map.get(goodsId));
                                }
                            }
                        }
                        this.goodsAdapter.notifyDataSetChanged();
                    }
                }
            } else if (requestCode == 7 && resultCode == -1) {
                if (intent != null) {
                    ArrayList items = (ArrayList) intent.getSerializableExtra("items");
                    GoodsAdapter adapter = this.goodsAdapter;
                    if (adapter != null) {
                        boolean hasRemark = false;
                        // Copies each non-empty returned remark onto the preview item with the
                        // same goods id. The label says whether any remark was copied, and earlier
                        // remarks that are not returned stay in place.
                        for (ShopEntity entity : adapter.getEntities()) {
                            for (ShopEntity result : (ArrayList<ShopEntity>) items) {
                                if (result.getGoodsId() == entity.getGoodsId() && !TextUtils.isEmpty(result.getRemark())) {
                                    entity.setRemark(result.getRemark());
                                    hasRemark = true;
                                    break;
                                }
                            }
                        }
                        this.tvLeaveState.setText(hasRemark ? "\u5df2\u7559\u8a00"
                                : "\u7279\u6b8a\u8981\u6c42\u8bf7\u7559\u8a00");
                    }
                }
            } else if (requestCode == 5) {
                if (intent != null) {
                    ZTEntity shop = (ZTEntity) intent.getSerializableExtra("entity");
                    String groupId = intent.getStringExtra("groupId");
                    if (this.goodsAdapter != null && !TextUtils.isEmpty(groupId)) {
                        for (ShopOrderResp.GoodsInfo info : this.goodsAdapter.getGoods()) {
                            if (!groupId.equals(String.valueOf(info.getGroupId()))) {
                                continue;
                            }
                            info.setShop(shop);
                            for (ShopEntity entity : info.getItems()) {
                                if (shop != null) {
                                    entity.setShopId(shop.getId());
                                }
                            }
                            break;
                        }
                        this.goodsAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            } else if (resultCode == -1 && requestCode == 8) {
                if (intent != null) {
                    GoodsAdapter adapter = this.goodsAdapter;
                    if (adapter != null && adapter.getShippingMap() != null) {
                        String groupId = intent.getStringExtra("groupId");
                        OrderShippingResp shippingResp = (OrderShippingResp) intent.getSerializableExtra("OrderShipping");
                        this.goodsAdapter.getShippingMap().put(groupId, shippingResp);
                        this.goodsAdapter.notifyDataSetChanged();
                    }
                }
            } else if (resultCode == -1 && requestCode == 9) {
                if (intent != null) {
                    this.mindServiceInfo = (MindServiceInfo) intent.getSerializableExtra("MindServiceInfo");
                    this.supportMind = intent.getBooleanExtra("supportMind", false);
                    computeMindFee();
                    refreshTotal();
                    if (this.goodsAdapter != null) {
                        this.goodsAdapter.notifyDataSetChanged();
                    }
                }
            } else if (requestCode == 10) {
                if (isLoggedIn()) {
                    loadIntentParams();
                }
            } else if (resultCode == -1 && requestCode == 11 && isLoggedIn()) {
                loadIntentParams();
            }
        }
    }

    /**
     * Leaving always goes through the confirmation dialog.
     */
    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * Binds the views before loadIntentParams, because that call starts the chain that fills them.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131493632);
        ButterKnife.bind(this);
        setTitle("\u586b\u5199\u8ba2\u5355");
        BirthdayUtils.onEvent(getApplicationContext(), "cart_order", "enter");
        loadIntentParams();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back asks before leaving, the same as onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up button asks before leaving, the same as back.
        if (menuItem.getItemId() == android.R.id.home) {
            confirmExit();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * A null consignee shows placeholder texts and keeps the old consigneeFlag. Otherwise the area
     * id is stored and the name, phone and full address are shown. The click handler captures this
     * argument, so the picker is told which consignee was shown when this ran.
     */
    public void setConsignee(ConsigneeEntity consigneeEntity) {
        this.consignee = consigneeEntity;
        if (consigneeEntity == null) {
            this.tvConsignee.setText("\u6536\u8d27\u4eba");
            this.tvAddress.setText("\u8bf7\u586b\u5199\u6536\u8d27\u4eba\u4fe1\u606f");
        } else {
            this.consigneeFlag = consigneeEntity.getAreaId();
            this.tvConsignee.setText(consigneeEntity.getName() + "  " + consigneeEntity.getPhone());
            this.tvAddress.setText(consigneeEntity.getProvince() + consigneeEntity.getCity()
                    + consigneeEntity.getDistrict() + consigneeEntity.getAddress());
        }
        this.consigneeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-in user picks from saved consignees (request 0). Otherwise the
                // add-consignee screen opens (request 11).
                if (NewShoppingCarOrderActivity.this.isLoggedIn()) {
                    Intent intent = new Intent(NewShoppingCarOrderActivity.this, PickConsigneeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    intent.putExtra("pickConsignee", true);
                    intent.putExtra("withoutFare", true);
                    intent.putExtra("global", true);
                    if (NewShoppingCarOrderActivity.this.shopOrderResp != null
                            && NewShoppingCarOrderActivity.this.shopOrderResp.getItems() != null
                            && NewShoppingCarOrderActivity.this.shopOrderResp.getItems().size() != 0) {
                        intent.putExtra("goodsId", NewShoppingCarOrderActivity.this.shopOrderResp.getItems().get(0).getGoodsId());
                    }
                    if (consigneeEntity != null) {
                        intent.putExtra("consigneeId", consigneeEntity.getId());
                    }
                    NewShoppingCarOrderActivity.this.startActivityForResult(intent, 0);
                } else {
                    Intent intent = new Intent(NewShoppingCarOrderActivity.this, AddConsigneeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    intent.putExtra("consignee", true);
                    if (NewShoppingCarOrderActivity.this.shopOrderResp != null) {
                        intent.putExtra("goodsId", NewShoppingCarOrderActivity.this.shopOrderResp.getItems().get(0).getGoodsId());
                    }
                    NewShoppingCarOrderActivity.this.startActivityForResult(intent, 11);
                }
            }
        });
    }

    /**
     * Attaches the adapter on every call and hands it the groups. Pricing is scheduled 600 ms
     * later; loadPriceCalc sends goodsAdapter.getEntities(), whose shipping fields are those last
     * written by GoodsAdapter.getView.
     */
    public void setGoodsList(ArrayList<ShopOrderResp.GoodsInfo> goodsInfos) {
        ((MyListView) findViewById(2131298607)).setAdapter(this.goodsAdapter);
        this.goodsAdapter.setGoods(goodsInfos);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                NewShoppingCarOrderActivity.this.loadPriceCalc();
            }
        }, 600L);
    }

    /**
     * The first pay type is the default. It is skipped for the second when it has id 28 and its
     * balance is below the payable amount, for example balance 20 against 35. The badge shows when
     * the default has no promotions but another type does. Without pay types the whole pay row is
     * hidden.
     */
    public void setPayInfo(PayResp payResp) {
        if (payResp != null && payResp.getPayTypes() != null && payResp.getPayTypes().size() != 0) {
            this.payLayout.setVisibility(View.VISIBLE);
            Category category = (Category) payResp.getPayTypes().get(0);
            // skip the wallet as default when its balance does not cover the amount
            if (category.getId() == 28 && category.getBalance() < this.payableAmount && payResp.getPayTypes().size() > 1) {
                category = (Category) payResp.getPayTypes().get(1);
            }
            boolean showBadge = false;
            if (category.getPromotions() == null || category.getPromotions().size() == 0) {
                for (Category other : payResp.getPayTypes()) {
                    if (category.getType() != other.getType() && other.getPromotions() != null
                            && other.getPromotions().size() != 0) {
                        showBadge = true;
                    }
                }
            }
            this.badge.setVisibility(showBadge ? View.VISIBLE : View.GONE);
            setPayType(category);
            this.payLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (NewShoppingCarOrderActivity.this.selectedPayType == null) {
                        return;
                    }
                    // The sheet gets the current pay type id, the list and the amount. Its choice
                    // goes through setPayType, and the next refreshTotal replaces it with the
                    // default again.
                    PayTypeFragment fragment = PayTypeFragment.newInstance(NewShoppingCarOrderActivity.this.selectedPayType.getId(),
                            payResp.getPayTypes(), NewShoppingCarOrderActivity.this.payableAmount);
                    fragment.setOnPayTypeSelectedListener(new PayTypeFragment.OnPayTypeSelectedListener() {
                        @Override
                        public void onSelect(Category category) {
                            NewShoppingCarOrderActivity.this.setPayType(category);
                        }
                    });
                    fragment.show(NewShoppingCarOrderActivity.this.getSupportFragmentManager(), "PayTypeFragment");
                }
            });
            return;
        }
        this.payLayout.setVisibility(View.GONE);
    }

    /**
     * Looks up the dialog views again and gives each show new adapters bound to this group's
     * shipping entity. A null shipping returns early and leaves the tabs from the previous show.
     */
    public void initShippingDialog(OrderShippingResp orderShippingResp) {
        this.shippingTipIcon = (ImageView) this.shippingDialog.findViewById(2131297968);
        this.shippingTabs = (TabLayout) this.shippingDialog.findViewById(2131299752);
        this.shippingTipText = (TextView) this.shippingDialog.findViewById(2131300690);
        this.shippingDateLayout = (LinearLayout) this.shippingDialog.findViewById(2131297124);
        this.shippingTipLayout = (RelativeLayout) this.shippingDialog.findViewById(2131297157);
        this.dateList = (RecyclerView) this.shippingDialog.findViewById(2131299198);
        this.timeList = (RecyclerView) this.shippingDialog.findViewById(2131299205);
        // The tab listener is detached first so that removing, re-adding and selecting tabs cannot
        // run the previous group's listener, which would write into that group's entity.
        this.shippingTabs.setOnTabSelectedListener(null);
        OrderShippingEntity shipping = orderShippingResp.getShipping();
        if (shipping == null) {
            return;
        }
        this.dateAdapter = new DateAdapter(shipping);
        this.timeAdapter = new TimeAdapter(shipping);
        this.dateList.setAdapter(this.dateAdapter);
        this.timeList.setAdapter(this.timeAdapter);
        LinearLayoutManager dateLayoutManager = new LinearLayoutManager(this);
        dateLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.dateList.setLayoutManager(dateLayoutManager);
        LinearLayoutManager timeLayoutManager = new LinearLayoutManager(this);
        timeLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.timeList.setLayoutManager(timeLayoutManager);
        OrderShippingType orderShippingType = orderShippingResp.getShippingType();
        if (orderShippingType != null) {
            this.shippingTabs.removeAllTabs();
            // Tabs are added in the order express, pickup, local.
            addShippingTabs(orderShippingType.getExpress());
            addShippingTabs(orderShippingType.getPickup());
            addShippingTabs(orderShippingType.getLocal());
        }
        ArrayList<OrderShipment> shipments = orderShippingResp.getShipments();
        // Index i of getShipments() is used as a tab index. The current choice's tab is found
        // correctly only when that list has the same order as the tabs added above.
        for (int i = 0; i < shipments.size(); i++) {
            if (shipping.getType() == shipments.get(i).getCode()) {
                TabLayout.Tab tab = this.shippingTabs.getTabAt(i);
                tab.select();
                onShippingTabSelected(tab, shipping);
                break;
            }
        }
        // Attached after the initial selection, so later user taps on tabs are the only ones
        // routed through it to this group's shipping entity.
        this.shippingTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                NewShoppingCarOrderActivity.this.onShippingTabSelected(tab, shipping);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
    }
}
