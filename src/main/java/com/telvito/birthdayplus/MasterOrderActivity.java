/*
 * Drives a checkout screen for a consultation order, from picking a coupon and a payment method
 * through paying, showing the result and opening a chat. onCreate reads the intent and builds the
 * views. With no order id it loads coupons and then payment methods. With an order id it loads the
 * stored order instead. The pay button creates the order through submitOrder when none exists,
 * then always goes through checkPayStatus. Payment outcomes from the wallet screen, a delayed
 * status query or the BasePayActivity callbacks all end in loadMasterOrder, which redraws the
 * screen. The fields orderId2, payType, payAmount and couponId are the state shared across these
 * steps.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import kotlin.jvm.functions.Function3;

import com.talnedor.framework.network.model.result.OrderInfoResult;
import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.MasterOrderResp;
import com.telvito.birthdayplus.api.parser.CouponResp;
import com.telvito.birthdayplus.entity.CouponItem;
import com.telvito.birthdayplus.entity.MasterInfo;
import com.telvito.birthdayplus.entity.ProfileEntity;
import com.telvito.birthdayplus.extend.ActivityExtensions;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.AlertDialogs;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.utils.http.GlobalHttpUtils;
import com.telvito.birthdayplus.view.MyListView;

import callback.ApiCallback;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONObject;

public class MasterOrderActivity extends BasePayActivity {
    /**
     * Set only in showOrderResult, from the order response. openChat does nothing while it is
     * empty.
     */
    private String chatId;
    private ProgressAdapter progressAdapter;
    private CouponResp couponResp;
    /**
     * An empty string means no coupon. This value is sent as-is to submitMasterOrder.
     */
    private String couponId = "";
    private MasterInfo.ServiceItem serviceItem;
    private ProfileEntity profileEntity;
    /**
     * The payment method that is currently selected. PayMethodAdapter marks the row whose payType
     * matches this value and changes it on tap. The values 28, 2 and 47 take separate branches in
     * checkPayStatus.
     */
    private int payType = 12;
    /**
     * Amount due in fen, the smallest currency unit, as formatPrice assumes. It is divided by 100
     * wherever it is shown or passed to the wallet screen.
     */
    private double payAmount;
    /**
     * Keeps this default unless the intent carries a non-empty "r". It is forwarded to
     * submitMasterOrder and WalletPayActivity.
     */
    private String source = "master_order";
    @BindView(R.id.tv_old_price)
    TextView tvOldPrice;
    @BindView(R.id.tv_all_price)
    TextView tvAllPrice;
    @BindView(R.id.tv_coupon_price)
    TextView tvCouponPrice;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_order_id)
    TextView tvOrderId;
    @BindView(R.id.tv_order_date)
    TextView tvOrderDate;
    @BindView(R.id.tv_coupon)
    TextView tvCoupon;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_new_price)
    TextView tvNewPrice;
    @BindView(R.id.avatar)
    ImageView avatar;
    @BindView(R.id.list_pay)
    MyListView listPay;
    @BindView(R.id.list_progress)
    RecyclerView listProgress;
    private PayMethodAdapter payMethodAdapter;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_consult)
    Button btnConsult;
    @BindView(R.id.pay_layout)
    LinearLayout payLayout;
    @BindView(R.id.btn_pay)
    Button btnPay;
    @BindView(R.id.order_layout)
    LinearLayout orderLayout;
    @BindView(R.id.coupon_layout)
    LinearLayout couponLayout;
    @BindView(R.id.result_layout)
    LinearLayout resultLayout;
    @BindView(R.id.tv_result_price)
    TextView tvResultPrice;
    @BindView(R.id.tv_result_type)
    TextView tvResultType;
    @BindView(R.id.tv_result_name)
    TextView tvResultName;
    @BindView(R.id.tv_result_order_id)
    TextView tvResultOrderId;
    @BindView(R.id.tv_result_date)
    TextView tvResultDate;
    @BindView(R.id.tv_exp)
    RecyclerView listExp;
    @BindView(R.id.date_line)
    View dateLine;
    @BindView(R.id.number_line)
    View numberLine;
    @BindView(R.id.date_layout)
    LinearLayout dateLayout;
    @BindView(R.id.number_layout)
    LinearLayout numberLayout;

    /**
     * Empty until an order exists. Whether it is empty decides the startup branch, what the pay
     * button does, whether coupons can be changed, and whether the cancel and chat actions run.
     */
    private String orderId2;

    /**
     * Fetches the order by orderId2 and redraws the screen. When needPay is true the result panel
     * is shown, otherwise the editable detail view is. Payment methods are then reloaded unless
     * the order is cancelled.
     */
    private void loadMasterOrder(final boolean needPay) {
        if (TextUtils.isEmpty(orderId2)) {
            return;
        }
        BirthdayApi.getMasterOrder(orderId2, new ApiCallback<MasterOrderResp>() {
            @Override
            public void onException(BirthdayPlusException ex) {
                showToast(ex.getMessage());
                dismissProgressDialog();
            }

            @Override
            public void onComplete(int statusCode, MasterOrderResp data) {
                dismissProgressDialog();
                // A late callback after the activity is closing must not touch views.
                if (isFinishing() || data == null) {
                    return;
                }
                // rating=5表示已取消
                if (data.getRating() == 5) {
                    listPay.setVisibility(View.GONE);
                    payLayout.setVisibility(View.GONE);
                    tvCancel.setVisibility(View.VISIBLE);
                } else {
                    // Both branches still reload payment methods. Because the adapter is created
                    // only once, later reloads reuse the first item list.
                    if (needPay) {
                        showOrderResult(data);
                    } else {
                        showOrderDetail(data);
                    }
                    loadPayMethods();
                }
            }

            @Override
            public void onPreExecute() {
                showProgressDialog();
            }
        });
    }

    /**
     * The "divination" key selects which payment list the server returns. Failure offers a retry
     * dialog that calls this method again.
     */
    private void loadPayMethods() {
        BirthdayApi.getPayMethods("divination", new ApiCallback<BaseResp>() {
            @Override
            public void onException(BirthdayPlusException ex) {
                dismissProgressDialog();
                showToast(ex.getMessage());
                showLoadPayMethodsError();
            }

            @Override
            public void onComplete(int statusCode, BaseResp data) {
                dismissProgressDialog();
                if (isFinishing() || data == null) {
                    return;
                }
                // Created only on the first successful load, so the rows keep the first response's
                // items. Later calls only reattach the same adapter.
                if (payMethodAdapter == null) {
                    payMethodAdapter = new PayMethodAdapter(data.getBodyJson().optJSONArray("items"));
                }
                listPay.setAdapter(payMethodAdapter);
            }

            @Override
            public void onPreExecute() {
                showProgressDialog();
            }
        });
    }

    /**
     * Intent extras are read first and the JSON from getIntentJson overrides them. Note that
     * org.json optString returns an empty string for a missing key, so JSON without orderId clears
     * an orderId taken from the extras.
     */
    private void parseIntentData() {
        if (!TextUtils.isEmpty(getIntent().getStringExtra("r"))) {
            source = getIntent().getStringExtra("r");
        }
        orderId2 = getIntent().getStringExtra("orderId");
        serviceItem = (MasterInfo.ServiceItem) getIntent().getSerializableExtra("serviceItem");
        profileEntity = (ProfileEntity) getIntent().getSerializableExtra("profileEntity");
        JSONObject obj = getIntentJson();
        if (obj != null) {
            if (!TextUtils.isEmpty(obj.optString("r"))) {
                source = obj.optString("r");
            }
            orderId2 = obj.optString("orderId");
        }
    }

    /**
     * Requires both a chat id and an order id. Since chatId is set only by showOrderResult, the
     * consult button does nothing until a paid order's result has loaded. On success this screen
     * closes.
     */
    private void openChat() {
        if (TextUtils.isEmpty(chatId) || TextUtils.isEmpty(orderId2)) {
            return;
        }
        IMChatActivity.start(this, chatId, orderId2);
        finish();
    }

    /**
     * Starts payment for orderId2 using the selected payType. Wallet payment (28) goes to
     * WalletPayActivity, whose answer arrives in onActivityResult with request code 3. Every other
     * type goes through requestPay from BasePayActivity.
     */
    private void checkPayStatus() {
        if (TextUtils.isEmpty(orderId2)) {
            return;
        }
        if (payType == 28) {
            payByWallet();
        } else {
            requestPay(payType, orderId2);
            // For these two types the order status is also queried once, three seconds later. The
            // no-argument Handler posts back to the thread that created it, which here is the
            // click or network callback thread.
            if (payType == 2 || payType == 47) {
                // 3秒后查询订单支付状态
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GlobalHttpUtils.INSTANCE.queryOrderInfo(orderId2, MasterOrderActivity.this, new Function3<Integer, OrderInfoResult, String, Unit>() {
                            @Override
                            public Unit invoke(Integer integer, OrderInfoResult orderInfoResult, String s) {
                                // Any status above 4 counts as paid, except 12. For example, 5
                                // leads to onPaySuccess, while 4 or 12 lead to onPayFailed. Both
                                // paths reload the order.
                                if (orderInfoResult.getStatus() > 4 && orderInfoResult.getStatus() != 12) {
                                    onPaySuccess();
                                } else {
                                    onPayFailed();
                                }
                                return null;
                            }
                        });
                    }
                }, 3000);
            }
        }
    }

    /**
     * Creates an order for serviceItem with the chosen couponId and source. The new id is read
     * from the response header "order_id", and payment then starts right away.
     */
    private void submitOrder() {
        if (serviceItem == null) {
            return;
        }
        BirthdayApi.submitMasterOrder(source, String.valueOf(serviceItem.getId()), couponId, new ApiCallback<BaseResp>() {
            @Override
            public void onException(BirthdayPlusException ex) {
                dismissProgressDialog();
                showToast("提交订单失败");
            }

            @Override
            public void onComplete(int statusCode, BaseResp data) {
                dismissProgressDialog();
                if (isFinishing() || data == null) {
                    return;
                }
                // From here on orderId2 is set, so the pay button calls checkPayStatus directly
                // instead of submitting another order.
                orderId2 = data.getHeader("order_id");
                if (TextUtils.isEmpty(orderId2)) {
                    showToast("提交订单失败");
                } else {
                    checkPayStatus();
                }
            }

            @Override
            public void onPreExecute() {
                showProgressDialog();
            }
        });
    }

    /**
     * Sets couponId and payAmount from the chosen coupon, then redraws the prices. The null case
     * reads couponResp, so couponResp must already be set. Example: a full amount of 9900 with a
     * coupon of 2000 gives a payAmount of 7900, which is shown as 79, with 20 shown as saved.
     */
    private void applyCoupon(CouponItem couponItem) {
        if (serviceItem == null) {
            return;
        }
        if (couponItem == null) {
            int validCount = couponResp.getValidCoupons() == null ? 0 : couponResp.getValidCoupons().size();
            tvCoupon.setText(validCount + "张可用");
            // The color depends on whether any valid coupon exists. The same color pair is used
            // elsewhere in this class.
            tvCoupon.setTextColor(getResources().getColor(validCount == 0 ? 2131100244 : 2131100483));
            couponId = "";
            payAmount = serviceItem.getDuration();
        } else {
            tvCoupon.setText(couponItem.getName() + " -￥" + formatPrice(couponItem.getAmount()));
            tvCoupon.setTextColor(getResources().getColor(2131100483));
            couponId = String.valueOf(couponItem.getId());
            payAmount = serviceItem.getDuration() - couponItem.getAmount();
        }
        refreshPriceDisplay();
    }

    /**
     * Shows an order that already exists, as read-only. The coupon arrow and its click listener
     * are removed so the coupon cannot be changed. In this response getCount is the original
     * amount, getPrice is the amount due, and a positive getStatus is the discount shown next to
     * getRemark.
     */
    private void showOrderDetail(MasterOrderResp data) {
        numberLine.setVisibility(View.VISIBLE);
        dateLine.setVisibility(View.VISIBLE);
        numberLayout.setVisibility(View.VISIBLE);
        dateLayout.setVisibility(View.VISIBLE);
        btnCancel.setVisibility(View.VISIBLE);
        tvCoupon.setCompoundDrawables(null, null, null, null);
        tvCoupon.setCompoundDrawablePadding(0);
        couponLayout.setOnClickListener(null);
        tvName.setText(data.getName());
        tvType.setText(data.getPhone());
        Glide.with(this).load(data.getTime()).centerCrop().placeholder(2131231316).into(avatar);
        tvOrderId.setText(orderId2);
        tvOrderDate.setText(data.getService());
        payAmount = data.getPrice();
        // Example: getCount 9900 and getPrice 7900 show 99 crossed out against 79 due. Saved shows
        // 20, computed from the difference, not from getStatus.
        if (data.getStatus() > 0) {
            tvCoupon.setText(data.getRemark() + " -￥" + formatPrice(data.getStatus()));
        } else {
            tvCoupon.setText("无可用优惠券");
        }
        tvPrice.setText("￥" + formatPrice(data.getCount()));
        tvOldPrice.setText("￥" + formatPrice(data.getCount()));
        tvNewPrice.setText("￥" + formatPrice(data.getPrice()));
        tvAllPrice.setText("应付金额:￥" + formatPrice(data.getPrice()));
        tvCouponPrice.setText("已优惠:￥" + formatPrice(
                        data.getCount() - data.getPrice()));
    }

    /**
     * Swaps the order and payment panels for the result panel, and moves the progress bar to its
     * third step. chatId is filled here, which enables the consult button. The tags from the
     * response list below the result.
     */
    private void showOrderResult(MasterOrderResp data) {
        if (progressAdapter != null) {
            progressAdapter.setCurrentStep(2);
        }
        chatId = data.getOrderId();
        payLayout.setVisibility(View.GONE);
        orderLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        tvResultPrice.setText("￥" + formatPrice(data.getPrice()));
        tvResultType.setText(data.getPhone());
        tvResultName.setText(data.getName());
        tvResultOrderId.setText(orderId2);
        tvResultDate.setText(data.getService());
        LinearLayoutManager linearLayoutMana = new LinearLayoutManager(this);
        linearLayoutMana.setOrientation(RecyclerView.VERTICAL);
        listExp.setLayoutManager(linearLayoutMana);
        TextListAdapter textListAdapter = new TextListAdapter(data.getTags());
        listExp.setAdapter(textListAdapter);
    }

    /**
     * Sets up the four-step progress bar at step 1. It also shows or hides the order number, date
     * and cancel controls depending on whether an order id came in. Any profile or service passed
     * in the intent is shown before network data arrives.
     */
    private void initViews() {
        LinearLayoutManager linearLayoutMana = new LinearLayoutManager(this);
        linearLayoutMana.setOrientation(RecyclerView.HORIZONTAL);
        listProgress.setLayoutManager(linearLayoutMana);
        progressAdapter = new ProgressAdapter(1);
        listProgress.setAdapter(progressAdapter);
        // A new order has no number or date yet and nothing to cancel. The coupon arrow stays so
        // loadCoupons can make the row clickable.
        if (TextUtils.isEmpty(orderId2)) {
            dateLine.setVisibility(View.GONE);
            numberLine.setVisibility(View.GONE);
            dateLayout.setVisibility(View.GONE);
            numberLayout.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
        } else {
            dateLine.setVisibility(View.VISIBLE);
            numberLine.setVisibility(View.VISIBLE);
            dateLayout.setVisibility(View.VISIBLE);
            numberLayout.setVisibility(View.VISIBLE);
            btnCancel.setVisibility(View.VISIBLE);
            tvCoupon.setCompoundDrawables(null, null, null, null);
            tvCoupon.setCompoundDrawablePadding(0);
        }
        if (profileEntity != null) {
            tvName.setText(profileEntity.getNickname());
            Glide.with(this).load(profileEntity.getAvatar()).centerCrop().placeholder(2131231316).into(avatar);
        }
        if (serviceItem != null) {
            tvType.setText(serviceItem.getName());
            tvPrice.setText("￥" + formatPrice(serviceItem.getDuration()));
            tvOldPrice.setText("￥" + formatPrice(serviceItem.getDuration()));
        }
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap with no order creates one, and submitOrder then starts payment
                // itself. Later taps only retry payment on the same order.
                if (TextUtils.isEmpty(orderId2)) {
                    submitOrder();
                } else {
                    checkPayStatus();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the listener given after the confirm label triggers cancelOrder. The other
                // button is passed with no listener.
                DialogUtils.showTitledDialog(MasterOrderActivity.this, "提示", "\n 确认要取消订单吗？\n", "取消", null, "确定", new AlertDialogs.ButtonClickListener() {
                    @Override
                    public void onClick(int witch) {
                        cancelOrder();
                    }
                });
            }
        });
        btnConsult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChat();
            }
        });
    }

    /**
     * Loading payment methods failed, so this offers a retry that calls loadPayMethods again. The
     * second button has no listener.
     */
    private void showLoadPayMethodsError() {
        DialogUtils.showTwoButtonDialog(MasterOrderActivity.this, "提示", "加载支付方式失败，请重试?", "重试", new AlertDialogs.ButtonClickListener() {
            @Override
            public void onClick(int witch) {
                loadPayMethods();
            }
        }, "取消", null);
    }

    /**
     * Recomputes the due, total and saved labels from payAmount. The saved amount is the full
     * serviceItem amount minus payAmount. The payment rows are refreshed too, because the wallet
     * row compares its balance with payAmount.
     */
    private void refreshPriceDisplay() {
        if (serviceItem == null) {
            return;
        }
        tvNewPrice.setText("￥" + formatPrice(payAmount));
        tvAllPrice.setText("应付金额:￥" + formatPrice(payAmount));
        tvCouponPrice.setText("已优惠:￥" + formatPrice(serviceItem.getDuration() - payAmount));
        if (payMethodAdapter != null)
            payMethodAdapter.notifyDataSetChanged();
    }

    /**
     * Both back paths come here, so leaving always asks for confirmation first.
     */
    private void doFinish() {
        DialogUtils.showTitledDialog(MasterOrderActivity.this, "提示", "\n 确定要放弃咨询吗？\n", "取消", null, "确定", new AlertDialogs.ButtonClickListener() {
            @Override
            public void onClick(int witch) {
                finish();
            }
        });
    }

    /**
     * Cancellation counts as done only when the response header "status" is "0", and then this
     * screen closes. Any other status shows the header "msg". A network error only hides the
     * progress dialog.
     */
    private void cancelOrder() {
        if (TextUtils.isEmpty(orderId2)) {
            return;
        }
        BirthdayApi.cancelMasterOrder(orderId2, new ApiCallback<BaseResp>() {
            @Override
            public void onException(BirthdayPlusException ex) {
                dismissProgressDialog();
            }

            @Override
            public void onComplete(int statusCode, BaseResp data) {
                dismissProgressDialog();
                if (isFinishing() || data == null) {
                    return;
                }
                if ("0".equals(data.getHeader("status"))) {
                    showToast("取消订单成功");
                    finish();
                } else {
                    showToast(data.getHeader("msg"));
                }
            }

            @Override
            public void onPreExecute() {
                showProgressDialog();
            }
        });
    }

    // 金额以分为单位，显示时换算为元
    private String formatPrice(double price) {
        // Example: 12345 fen becomes 123.45 before formatting.
        return AppConfig.formatUpToTwoDecimals(price / 100);
    }

    /**
     * Runs only for a new order. It loads coupons for serviceItem, preselects the first valid one,
     * and makes the coupon row open the picker. Payment methods load afterwards on both success
     * and error, but not when the response is null or the activity is finishing.
     */
    private void loadCoupons() {
        if (serviceItem == null) {
            return;
        }
        BirthdayApi.getMasterCoupons(String.valueOf(serviceItem.getId()), new ApiCallback<CouponResp>() {
            @Override
            public void onException(BirthdayPlusException ex) {
                showToast(ex.getMessage());
                dismissProgressDialog();
                loadPayMethods();
            }

            @Override
            public void onComplete(int statusCode, CouponResp data) {
                dismissProgressDialog();
                if (isFinishing() || data == null) {
                    return;
                }
                couponResp = data;
                if (couponResp.getValidCoupons() != null && couponResp.getValidCoupons().size() > 0) {
                    // The first valid coupon is applied by default. It is marked selected so the
                    // picker screen opens with it chosen.
                    CouponItem couponItem = (CouponItem) couponResp.getValidCoupons().get(0);
                    couponItem.setSelected(true);
                    applyCoupon(couponItem);
                } else {
                    applyCoupon(null);
                    // Sets the text explicitly after applyCoupon(null), so the label reads zero
                    // whatever applyCoupon wrote.
                    tvCoupon.setText("0张可用");
                    tvCoupon.setTextColor(getResources().getColor(2131100244));
                }
                couponLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Coupons are fixed once an order exists, so taps after submitOrder are
                        // ignored.
                        if (!TextUtils.isEmpty(orderId2)) {
                            return;
                        }
                        Intent intent = new Intent();
                        intent.setClass(MasterOrderActivity.this, ChooseMasterCouponsActivity.class);
                        intent.putExtra("coupon", couponResp);
                        // Request code 2 is handled in onActivityResult, which reads back the
                        // edited CouponResp.
                        startActivityForResult(intent, 2);
                    }
                });
                loadPayMethods();
            }

            @Override
            public void onPreExecute() {
                showProgressDialog();
            }
        });
    }

    /**
     * Lists the JSON pay methods and marks the one whose payType equals the activity's payType. A
     * null array becomes an empty list with zero rows.
     */
    class PayMethodAdapter extends BaseAdapter {
        private JSONArray payMethods = new JSONArray();

        public PayMethodAdapter(JSONArray payMethods) {
            if (payMethods != null) {
                this.payMethods = payMethods;
            }
        }

        @Override
        public int getCount() {
            return payMethods.length();
        }

        @Override
        public Object getItem(int position) {
            return payMethods.optJSONObject(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A new row is inflated on every call and the recycled view is ignored. Each row gets
            // its own click listener bound to its JSON item.
            View itemView = getLayoutInflater().inflate(2131494030, null);
            final JSONObject item = payMethods.optJSONObject(position);
            TextView tvTitle = (TextView) itemView.findViewById(butterknife.R.id.title);
            TextView tvTotal = (TextView) itemView.findViewById(R.id.tv_total);
            ImageView ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            ImageView ivRadio = (ImageView) itemView.findViewById(R.id.iv_radio);
            ImageView ivArrow = (ImageView) itemView.findViewById(R.id.iv_go);
            LinearLayout payMethodLayout = (LinearLayout) itemView.findViewById(R.id.divider);
            RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) ivIcon.getLayoutParams();
            iconParams.leftMargin = 0;
            ivIcon.setLayoutParams(iconParams);
            ivArrow.setVisibility(View.VISIBLE);
            tvTitle.setText(item.optString("name"));
            // Only the row that matches the current payType shows the radio image. All other rows
            // hide it.
            if (payType == item.optInt("payType")) {
                ivRadio.setVisibility(View.VISIBLE);
                ivRadio.setImageResource(2131231757);
            } else {
                ivRadio.setVisibility(View.GONE);
            }
            // payType 28 为钱包余额支付
            if (item.optInt("payType") == 28) {
                // Both sides are converted from fen before comparing. Example: an amount of 5000
                // gives 50.0. Against a payAmount of 7900, which becomes 79, the row reads
                // insufficient.
                double walletBalance = item.optDouble("amount") / 100;
                if (walletBalance >= payAmount / 100) {
                    tvTotal.setText("余额：¥" + walletBalance);
                } else {
                    tvTotal.setText("余额不足：¥" + walletBalance);
                }
            } else {
                tvTotal.setText("");
            }
            Glide.with(MasterOrderActivity.this).load(item.optString("icon")).dontAnimate().into(ivIcon);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selecting a row only records the type and redraws the marks. Nothing is paid
                    // until the pay button is tapped.
                    payType = item.optInt("payType");
                    PayMethodAdapter.this.notifyDataSetChanged();
                }
            });

            return itemView;
        }
    }

    /**
     * Each step takes a quarter of the screen width, so the four steps of ProgressAdapter fill one
     * row.
     */
    class ProgressStepHolder extends RecyclerView.ViewHolder {
        TextView title;
        View line_left;
        View line_right;
        View circle;
        LinearLayout stepLayout;

        ProgressStepHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            circle = itemView.findViewById(R.id.circle);
            line_left = itemView.findViewById(R.id.line_left);
            line_right = itemView.findViewById(R.id.line_right);
            stepLayout = (LinearLayout) itemView.findViewById(R.id.step_layout);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) stepLayout.getLayoutParams();
            params.width = AppConfig.getScreenWidth(MasterOrderActivity.this) / 4;
            stepLayout.setLayoutParams(params);
        }
    }

    class DescHolder extends RecyclerView.ViewHolder {
        TextView text;

        DescHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(com.netease.nim.uikit.R.id.tv_desc);
        }
    }

    /**
     * Draws the four fixed steps. Steps up to currentStep are drawn in the active style. The
     * connector to the right is active only for steps before currentStep.
     */
    class ProgressAdapter extends RecyclerView.Adapter<ProgressStepHolder> {
        private ArrayList<String> steps = new ArrayList<>();
        private int currentStep;

        ProgressAdapter(int currentStep) {
            this.currentStep = currentStep;
            steps.clear();
            steps.add("选择项目");
            steps.add("确认订单");
            steps.add("完成支付");
            steps.add("进行咨询");
        }


        @Override
        public void onBindViewHolder(ProgressStepHolder holder, int position) {
            holder.title.setText(steps.get(position));
            // Example: with currentStep 1, steps 0 and 1 show an active title, circle and left
            // line. Only step 0 has an active right line, which joins it to step 1.
            if (position <= currentStep) {
                holder.title.setTextColor(getResources().getColor(2131100483));
                holder.circle.setBackgroundResource(2131231265);
                holder.line_left.setBackgroundColor(getResources().getColor(2131100483));
            } else {
                holder.title.setTextColor(getResources().getColor(2131100244));
                holder.circle.setBackgroundResource(2131231228);
                holder.line_left.setBackgroundColor(getResources().getColor(2131100304));
            }
            holder.line_right.setBackgroundColor(getResources().getColor(position < currentStep ? 2131100483 : 2131100304));
        }

        @Override
        public ProgressStepHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ProgressStepHolder(View.inflate(MasterOrderActivity.this, 2131493560, null));
        }

        /**
         * Called by showOrderResult with 2, which marks the first three steps as reached.
         */
        public void setCurrentStep(int currentStep) {
            this.currentStep = currentStep;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return steps.size();
        }
    }

    /**
     * Shows one string per row, using the list from MasterOrderResp.getTags. The list passed in
     * replaces the default empty list.
     */
    class TextListAdapter extends RecyclerView.Adapter<DescHolder> {
        private ArrayList<String> items = new ArrayList<>();

        TextListAdapter(ArrayList<String> items) {
            this.items = items;
        }

        @Override
        public DescHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DescHolder(View.inflate(MasterOrderActivity.this, 2131493599, null));
        }


        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(DescHolder holder, int position) {
            holder.text.setText(items.get(position));
        }
    }

    /**
     * Passes payValue in whole units, so payAmount 7900 becomes 79.0. The result returns to
     * onActivityResult under request code 3, where "payResult" decides success.
     */
    public void payByWallet() {
        Intent intent = new Intent(MasterOrderActivity.this, WalletPayActivity.class);
        intent.putExtra("orderId", orderId2);
        intent.putExtra("payValue", payAmount / 100);
        intent.putExtra("r", source);
        startActivityForResult(intent, 3);
    }

    /**
     * A failed payment redraws the order in its editable detail state, so payment can be tried
     * again.
     */
    @Override
    public void onPayFailed() {
        loadMasterOrder(false);
    }

    /**
     * A successful payment reloads the order with needPay true, which shows the result panel and
     * enables the chat.
     */
    @Override
    public void onPaySuccess() {
        loadMasterOrder(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK (-1) is handled. Any other result code leaves the screen unchanged.
        if (resultCode == -1) {
            if (requestCode == 3) {
                if (data.getBooleanExtra("payResult", false)) {
                    onPaySuccess();
                } else {
                    onPayFailed();
                }
            } else if (requestCode == 2) {
                if (data == null) {
                    return;
                }
                // The picker sends back the whole CouponResp, and it replaces the stored one.
                couponResp = (CouponResp) data.getSerializableExtra("coupon");
                if (couponResp == null) {
                    return;
                }
                // When it is disabled the coupon is cleared. When it is enabled, the first
                // selected coupon is applied. If none is selected, the price stays unchanged.
                if (couponResp.isEnabled()) {
                    for (CouponItem couponItem : couponResp.getCoupons()) {
                        if (couponItem.isSelected()) {
                            applyCoupon(couponItem);
                            return;
                        }
                    }
                } else {
                    applyCoupon(null);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492969);
        ButterKnife.bind(this);
        setTitle("确认订单");
        ActivityExtensions.enableHomeUp(this);
        // Must run before initViews, which reads orderId2, profileEntity and serviceItem to choose
        // which views to show.
        parseIntentData();
        initViews();
        // A new order starts with coupons, which then load payment methods. An existing order is
        // loaded straight from the server in its detail state.
        if (TextUtils.isEmpty(orderId2)) {
            loadCoupons();
        } else {
            loadMasterOrder(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the activity closes only through the confirmation in
        // doFinish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            doFinish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
