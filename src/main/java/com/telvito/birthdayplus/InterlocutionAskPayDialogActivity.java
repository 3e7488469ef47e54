/*
 * Shows a payment dialog for asking a question or, when the intent type is "gift", for paying an
 * existing order. onCreate reads the intent, binds listeners and loads price options (or the gift
 * order's confirm data) plus the pay channels from BirthdayApi. Choosing a channel, or confirming
 * a coupon, sets payType and calls startPostService. That method either pays an order that already
 * exists or starts PostForumService to post the question. The "updatepost" BaseResp that onEvent
 * receives on the default EventBus then supplies postId and orderId for dispatchPay. Each pay
 * outcome ends in finishWithResult, and both adapters read and write shared selection state:
 * payAmount, couponId, payType, fixedPrice, selectedIndex and the visibility of the button and the
 * channel list.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.InterlocutionAskPayResp;
import com.telvito.birthdayplus.api.OrderConfirmResp;
import com.telvito.birthdayplus.entity.ChooseRewardEntity;
import com.telvito.birthdayplus.entity.ForumEntity;
import com.telvito.birthdayplus.service.PostForumService;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.utils.EventTracker;
import com.telvito.birthdayplus.utils.TintUtils;
import com.telvito.birthdayplus.view.MyListView;

import de.greenrobot.event.EventBus;

import callback.ApiCallback;
import common.ExplainItem;

import statusbar.StatusBarUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.forum.OrderItem;
import app.forum.ResponseUtils;

public class InterlocutionAskPayDialogActivity extends BasePayActivity {
    // Builds the share directory path; the result is not kept.
    static {
        new StringBuilder().append(MyApplication.getInstance().getFilesDir().getPath()).append("/365shengri/share/");
    }

    @BindView(R.id.btn_action)
    Button btnAction;
    @BindView(R.id.grid_price)
    GridView gridPrice;
    @BindView(R.id.is_expand)
    TextView is_expand;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.list_pay)
    MyListView listPay;
    @BindView(R.id.ll_explain)
    LinearLayout llExplain;
    @BindView(R.id.pay_title)
    RelativeLayout payTitle;
    @BindView(R.id.rl_value)
    RelativeLayout rlValue;
    @BindView(R.id.rootLayout)
    ConstraintLayout rootLayout;
    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.tv_title_choose)
    TextView tvTitleChoose;
    @BindView(R.id.tv_value)
    TextView tvValue;
    /**
     * Last pay-channel response. It is stored when loaded but not read elsewhere in this class.
     */
    private BaseResp channelResp;
    private PayChannelAdapter channelAdapter;
    private String couponId;
    private String type;
    /**
     * Refund status of the option the price grid last drew as selected. When positive, onItemClick
     * passes it instead of the tapped option's own refund status. -1 means no selected option has
     * been drawn yet.
     */
    private int fixedPrice = -1;
    private ForumEntity forumEntity;
    private boolean fromTarot;
    /**
     * Only closeDialog reads this flag, and it clears it on the first close.
     */
    private boolean finishOnClose = true;
    /**
     * Channel chosen for payment. 28 starts the wallet flow and 1 means no external payment is
     * needed. Any other value goes to requestPay in dispatchPay.
     */
    private int payType;
    private InterlocutionAskPayResp payResp;
    private PriceGridAdapter priceAdapter;
    private double payAmount;
    private String orderId;
    /**
     * Set when the user taps a price option and cleared in onEvent. While it is true,
     * startPostService posts the question again instead of paying the existing orderId.
     */
    private boolean isPaying;
    /**
     * When true, onResume reloads the order once to check whether it was paid. finishPayFlow and
     * onPaySuccess clear it.
     */
    private boolean waitingForResult;
    private String postId;
    private String redirectUrl;
    /**
     * Tracking tag sent with price requests and passed on as "r". An incoming "r" is prefixed with
     * "...", so "home" becomes "home...InterlocutionAskPayDialogActivity".
     */
    private String source = "InterlocutionAskPayDialogActivity";
    private String position = "";
    /**
     * Checked first in onResume. When true, the question is reposted with payType 1.
     */
    private boolean needRepost = false;
    /**
     * Sent to PostForumService as "is_operator", but only when it is positive.
     */
    private int selectedIndex = -1;
    /**
     * Sent to getPostsPrice. readIntentParams clamps it so it is never negative.
     */
    private volatile int senior = -1;
    private String payShowEvent = "";
    private String paySuccessEvent = "";
    /**
     * Makes sure the paySuccessEvent analytics event is logged at most once, even if onPaySuccess
     * runs twice.
     */
    public volatile boolean successHandled = false;

    /**
     * Resolves type, orderId, source and the two analytics event names from intent extras, the
     * JSON that parseIntentJson returns, and the data URI's query parameters, in that order of
     * fallback.
     */
    private void readIntentParams() {
        type = getIntent().getStringExtra("type");
        position = getIntent().getStringExtra("position");
        // orderId is read only in gift mode. In ask mode it stays null until onEvent supplies it.
        if (!TextUtils.isEmpty(type) && type.equals("gift")) {
            orderId = getIntent().getStringExtra("orderId");
        }

        fromTarot = getIntent().getBooleanExtra("fromTarot", true);
        forumEntity = (ForumEntity) getIntent().getSerializableExtra("ForumEntity");
        // An "r" extra prefixes the default source. A JSON "r" below replaces source outright,
        // with no suffix.
        if (getIntent() != null && getIntent().getStringExtra("r") != null) {
            source = getIntent().getStringExtra("r") + "..." + source;
        }
        // Negative values are clamped, so senior -3 becomes 0. A missing extra also gives 0.
        senior = getIntent().getIntExtra("senior", 0) >= 0 ? getIntent().getIntExtra("senior", 0) : 0;
        getIntent().getStringExtra("data");
        JSONObject json = parseIntentJson();
        // When parseIntentJson returns null, only the data URI's "r" parameter can change source.
        if (json != null) {
            if (json.has("r")) {
                source = json.optString("r");
            } else if (getIntent().getData() != null) {
                if (getIntent().getData().getQueryParameter("r") != null) {
                    source = getIntent().getData().getQueryParameter("r") + "..." + source;
                }
            }
            // Here the event names are taken from the URI query, and only when the JSON also has
            // that key. The blocks below can overwrite them.
            if (json.has("payShowEvent")) {
                if (getIntent().getData() != null && getIntent().getData().getQueryParameter("payShowEvent") != null) {
                    payShowEvent = getIntent().getData().getQueryParameter("payShowEvent");
                }
            }
            if (json.has("paySuccessEvent")) {
                if (getIntent().getData() != null && getIntent().getData().getQueryParameter("paySuccessEvent") != null) {
                    paySuccessEvent = getIntent().getData().getQueryParameter("paySuccessEvent");
                }
            }
        } else if (getIntent().getData() != null) {
            if (getIntent().getData().getQueryParameter("r") != null) {
                source = getIntent().getData().getQueryParameter("r") + "..." + source;
            }
        }
        // A payShowEvent extra wins outright. Otherwise the JSON value is used, then the URI query
        // parameter.
        if (getIntent().getStringExtra("payShowEvent") == null) {
            JSONObject showJson = parseIntentJson();
            if (showJson != null) {
                if (showJson.has("payShowEvent")) {
                    payShowEvent = showJson.optString("payShowEvent");
                } else if (getIntent().getData() != null && getIntent().getData().getQueryParameter("payShowEvent") != null) {
                    payShowEvent = getIntent().getData().getQueryParameter("payShowEvent");
                }
            } else if (getIntent().getData() != null && getIntent().getData().getQueryParameter("payShowEvent") != null) {
                payShowEvent = getIntent().getData().getQueryParameter("payShowEvent");
            }
        } else {
            payShowEvent = getIntent().getStringExtra("payShowEvent");
        }
        // Same precedence as payShowEvent: the extra first, then the JSON value, then the URI
        // query parameter.
        if (getIntent().getStringExtra("paySuccessEvent") == null) {
            JSONObject successJson = parseIntentJson();
            if (json != null) {
                if (successJson.has("paySuccessEvent")) {
                    paySuccessEvent = successJson.optString("paySuccessEvent");
                } else if (getIntent().getData() != null && getIntent().getData().getQueryParameter("paySuccessEvent") != null) {
                    paySuccessEvent = getIntent().getData().getQueryParameter("paySuccessEvent");
                }
            } else if (getIntent().getData() != null && getIntent().getData().getQueryParameter("paySuccessEvent") != null) {
                paySuccessEvent = getIntent().getData().getQueryParameter("paySuccessEvent");
            }
        } else {
            paySuccessEvent = getIntent().getStringExtra("paySuccessEvent");
        }
        // Logs the show event once, when the dialog opens.
        if (!TextUtils.isEmpty(payShowEvent)) {
            BirthdayUtils.logUmengEvent(this, payShowEvent);
        }
    }

    /**
     * Hides the dialog content before finishing, so it disappears at once. Both branches finish;
     * the flag only records that a close happened. No result is set here.
     */
    private void closeDialog() {
        rootLayout.setVisibility(View.GONE);
        if (finishOnClose) {
            finishOnClose = false;
            finish();
        } else {
            finish();
        }
    }

    /**
     * The result code is always RESULT_OK. The caller must read the boolean "payResult" extra to
     * tell success from failure.
     */
    private void finishWithResult(boolean payResult) {
        Intent intent = new Intent();
        intent.putExtra("payResult", payResult);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Gift mode confirms an existing order instead of fetching price options. Pay channels are
     * loaded in both modes.
     */
    private void loadData() {
        if (!TextUtils.isEmpty(type) && type.equals("gift")) {
            loadOrderPrice(false);
        } else {
            loadPriceOptions();
        }
        loadPayChannels();
    }

    /**
     * With afterPay false it shows the order's create time in rlValue and takes payAmount from the
     * discount. With afterPay true it checks whether payment went through. It does nothing when
     * orderId is null.
     */
    private void loadOrderPrice(final boolean afterPay) {
        if (this.orderId == null) {
            return;
        }
        BirthdayApi.getOrderConfirm(this.orderId, 0, new ApiCallback<OrderConfirmResp>() {

            @Override
            public void onException(BirthdayPlusException ex) {
                // Each callback returns early once the activity is finishing, so no views are
                // touched after finish().
                if (InterlocutionAskPayDialogActivity.this.isFinishing()) {
                    return;
                }
                InterlocutionAskPayDialogActivity.this.dismissLoading();
                InterlocutionAskPayDialogActivity.this.onPayFailed();
                InterlocutionAskPayDialogActivity.this.showToast(ex.getMessage());
            }

            @Override
            public void onPreExecute() {
                if (InterlocutionAskPayDialogActivity.this.isFinishing()) {
                    return;
                }
                InterlocutionAskPayDialogActivity.this.showLoading();
            }

            @Override
            public void onComplete(int statusCode, OrderConfirmResp resp) {
                if (InterlocutionAskPayDialogActivity.this.isFinishing()) {
                    return;
                }
                InterlocutionAskPayDialogActivity.this.dismissLoading();
                if (resp == null) {
                    InterlocutionAskPayDialogActivity.this.onPayFailed();
                } else if (afterPay) {
                    // A status above 4 counts as paid and ends the flow. Any lower status reports
                    // failure to the caller.
                    if (resp.getStatus() > 4) {
                        InterlocutionAskPayDialogActivity.this.finishPayFlow();
                    } else {
                        InterlocutionAskPayDialogActivity.this.onPayFailed();
                    }
                } else {
                    InterlocutionAskPayDialogActivity.this.rlValue.setVisibility(View.VISIBLE);
                    InterlocutionAskPayDialogActivity.this.tvValue.setText(resp.getCreateTime());
                    InterlocutionAskPayDialogActivity.this.payAmount = resp.getDiscount();
                }
            }
        });
    }

    /**
     * Fetches the price options for the grid, the explanation lines below it and the redirect URL
     * used after payment.
     */
    private void loadPriceOptions() {
        BirthdayApi.getPostsPrice(source, senior, type, new ApiCallback<InterlocutionAskPayResp>() {

            @Override
            public void onException(BirthdayPlusException ex) {
                InterlocutionAskPayDialogActivity.this.dismissLoading();
                if (InterlocutionAskPayDialogActivity.this.isFinishing()) {
                    return;
                }
                // On failure, the retry button calls this method again. If the exception has no
                // message, a generic retry prompt is shown.
                DialogUtils2.showDialog(InterlocutionAskPayDialogActivity.this, "提示", ex.getMessage() == null ? "加载失败，是否重试?" : ex.getMessage(),
                        "重试", which -> loadPriceOptions(), "取消", null);
            }

            @Override
            public void onPreExecute() {
                InterlocutionAskPayDialogActivity.this.showLoading();
            }

            @Override
            public void onComplete(int statusCode, InterlocutionAskPayResp resp) {
                InterlocutionAskPayDialogActivity.this.dismissLoading();
                if (InterlocutionAskPayDialogActivity.this.isFinishing()) {
                    return;
                }
                if (resp == null) {
                    return;
                }
                InterlocutionAskPayDialogActivity.this.payResp = resp;
                // Builds one centered TextView per explanation item, rendering its HTML text.
                // Tapping a line opens its link, if it has one.
                if (resp.getExplainItems() != null) {
                    for (int i = 0; i < resp.getExplainItems().size(); i++) {
                        final int pos = i;
                        TextView tv = new TextView(InterlocutionAskPayDialogActivity.this);
                        tv.setTextColor(InterlocutionAskPayDialogActivity.this.getResources().getColor(R.color.gift_666666));
                        tv.setTextSize(12.0f);
                        tv.setGravity(Gravity.CENTER_HORIZONTAL);
                        tv.setText(Html.fromHtml(((ExplainItem) resp.getExplainItems().get(i)).getText()));
                        // -2 is WRAP_CONTENT for both width and height. The 5-pixel margins space
                        // out the lines.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                        layoutParams.setMargins(0, 5, 0, 5);
                        tv.setLayoutParams(layoutParams);
                        tv.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (TextUtils.isEmpty(((ExplainItem) resp.getExplainItems().get(pos)).getLink())) {
                                    return;
                                }
                                BirthdayUtils.openUri(InterlocutionAskPayDialogActivity.this, ((ExplainItem) resp.getExplainItems().get(pos)).getLink());
                            }
                        });
                        InterlocutionAskPayDialogActivity.this.llExplain.addView(tv);
                    }
                }
                InterlocutionAskPayDialogActivity.this.rootLayout.setVisibility(View.VISIBLE);
                InterlocutionAskPayDialogActivity.this.redirectUrl = resp.getRedirectUrl();
                // getPriceOptions is assumed non-null here. An empty list leaves the grid hidden
                // and priceAdapter null.
                if (resp.getPriceOptions().size() > 0) {
                    InterlocutionAskPayDialogActivity.this.gridPrice.setVisibility(View.VISIBLE);
                    ArrayList<OrderItem> temp = new ArrayList();
                    temp.addAll(resp.getPriceOptions());
                    // With more options than maxVisible, the expand toggle is shown and the grid
                    // is capped. For example, 6 options with maxVisible 4 show 4 options until the
                    // toggle is tapped.
                    if (resp.getPriceOptions().size() > resp.getMaxVisible()) {
                        InterlocutionAskPayDialogActivity.this.is_expand.setVisibility(View.VISIBLE);
                    } else {
                        InterlocutionAskPayDialogActivity.this.is_expand.setVisibility(View.GONE);
                    }
                    // The adapter gets its own copy of the list, so later refreshes do not change
                    // the response's list.
                    InterlocutionAskPayDialogActivity.this.priceAdapter = new PriceGridAdapter(temp, resp.getMaxVisible());
                    InterlocutionAskPayDialogActivity.this.priceAdapter.setSelectListener(new PriceSelectListener() {

                        @Override
                        public void onPriceSelected(int index, int refundStatus) {
                            // Stores the second argument, which is fixedPrice when that is
                            // positive and otherwise the option's refund status.
                            InterlocutionAskPayDialogActivity.this.selectedIndex = refundStatus;
                            try {
                                // Marks the tapped option as selected in the response, then
                                // redraws the grid from a fresh copy. Exceptions here are
                                // swallowed so the tap never crashes.
                                InterlocutionAskPayDialogActivity.this.payResp.selectOption((OrderItem) InterlocutionAskPayDialogActivity.this.payResp.getPriceOptions().get(index));
                                ArrayList<OrderItem> temp = new ArrayList();
                                temp.addAll(InterlocutionAskPayDialogActivity.this.payResp.getPriceOptions());
                                InterlocutionAskPayDialogActivity.this.priceAdapter.refresh(temp);
                            } catch (Exception e) {
                                e.toString();
                            }
                            // Only a selected option updates the amount and coupon. A coupon
                            // option shows the confirm button and hides the channel list; a priced
                            // option does the reverse.
                            if (((OrderItem) InterlocutionAskPayDialogActivity.this.payResp.getPriceOptions().get(index)).isPaid()) {
                                InterlocutionAskPayDialogActivity.this.payAmount = ((OrderItem) InterlocutionAskPayDialogActivity.this.payResp.getPriceOptions().get(index)).getPrice();
                                InterlocutionAskPayDialogActivity.this.couponId = ((OrderItem) InterlocutionAskPayDialogActivity.this.payResp.getPriceOptions().get(index)).getCouponCode();
                                if (TextUtils.isEmpty(((OrderItem) InterlocutionAskPayDialogActivity.this.payResp.getPriceOptions().get(index)).getCouponCode())) {
                                    InterlocutionAskPayDialogActivity.this.btnAction.setVisibility(View.GONE);
                                    InterlocutionAskPayDialogActivity.this.listPay.setVisibility(View.VISIBLE);
                                    InterlocutionAskPayDialogActivity.this.payTitle.setVisibility(View.VISIBLE);
                                } else {
                                    InterlocutionAskPayDialogActivity.this.btnAction.setVisibility(View.VISIBLE);
                                    InterlocutionAskPayDialogActivity.this.listPay.setVisibility(View.GONE);
                                    InterlocutionAskPayDialogActivity.this.payTitle.setVisibility(View.GONE);
                                }
                                if (InterlocutionAskPayDialogActivity.this.channelAdapter != null) {
                                    InterlocutionAskPayDialogActivity.this.channelAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void onZeroPriceSelected(int index) {
                            try {
                                InterlocutionAskPayDialogActivity.this.payResp.selectOption((OrderItem) InterlocutionAskPayDialogActivity.this.payResp.getPriceOptions().get(index));
                                ArrayList<OrderItem> temp = new ArrayList();
                                temp.addAll(InterlocutionAskPayDialogActivity.this.payResp.getPriceOptions());
                                InterlocutionAskPayDialogActivity.this.priceAdapter.refresh(temp);
                                if (((OrderItem) InterlocutionAskPayDialogActivity.this.payResp.getPriceOptions().get(index)).isPaid()) {
                                    InterlocutionAskPayDialogActivity.this.payAmount = ((OrderItem) InterlocutionAskPayDialogActivity.this.payResp.getPriceOptions().get(index)).getPrice();
                                    InterlocutionAskPayDialogActivity.this.couponId = ((OrderItem) InterlocutionAskPayDialogActivity.this.payResp.getPriceOptions().get(index)).getCouponCode();
                                    if (TextUtils.isEmpty(((OrderItem) InterlocutionAskPayDialogActivity.this.payResp.getPriceOptions().get(index)).getCouponCode())) {
                                        InterlocutionAskPayDialogActivity.this.btnAction.setVisibility(View.GONE);
                                        InterlocutionAskPayDialogActivity.this.listPay.setVisibility(View.VISIBLE);
                                        InterlocutionAskPayDialogActivity.this.payTitle.setVisibility(View.VISIBLE);
                                    } else {
                                        InterlocutionAskPayDialogActivity.this.btnAction.setVisibility(View.VISIBLE);
                                        InterlocutionAskPayDialogActivity.this.listPay.setVisibility(View.GONE);
                                        InterlocutionAskPayDialogActivity.this.payTitle.setVisibility(View.GONE);
                                    }
                                    InterlocutionAskPayDialogActivity.this.channelAdapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                e.toString();
                            }
                        }
                    });
                    InterlocutionAskPayDialogActivity.this.gridPrice.setAdapter(InterlocutionAskPayDialogActivity.this.priceAdapter);
                }
            }
        });
    }

    /**
     * Loads the payment channels for the list. The adapter is created only on the first successful
     * response, so later reloads reuse it and keep its original items.
     */
    private void loadPayChannels() {
        if (isFinishing()) {
            return;
        }
        // The "gift" type is sent as "gift"; any other type, including null, is sent as "ask".
        BirthdayApi.fetchBillingConfig("gift".equals(this.type)?this.type:"ask", new ApiCallback<BaseResp>() {

            @Override
            public void onException(BirthdayPlusException ex) {
                InterlocutionAskPayDialogActivity.this.showToast(ex.getMessage());
                InterlocutionAskPayDialogActivity.this.showPostFailDialog(ex.getMessage());
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int statusCode, BaseResp resp) {
                if (InterlocutionAskPayDialogActivity.this.isFinishing()) {
                    return;
                }
                if (resp == null) {
                    return;
                }
                InterlocutionAskPayDialogActivity.this.rootLayout.setVisibility(View.VISIBLE);
                InterlocutionAskPayDialogActivity.this.channelResp = resp;
                if (InterlocutionAskPayDialogActivity.this.channelAdapter == null) {
                    InterlocutionAskPayDialogActivity.this.channelAdapter = new PayChannelAdapter(resp.getData().optJSONArray("items"));
                    channelAdapter.setScene(position);
                }
                InterlocutionAskPayDialogActivity.this.listPay.setAdapter(InterlocutionAskPayDialogActivity.this.channelAdapter);
            }
        });
    }

    /**
     * A redirect URL from the price response takes priority. Without one, the question detail
     * screen opens for postId. In both cases the caller receives payResult true.
     */
    private void finishAfterPay() {
        if (!TextUtils.isEmpty(this.redirectUrl)) {
            BirthdayUtils.openUri(this, this.redirectUrl);
        } else {
            Intent it = new Intent(this, QuestionDetailActivity.class);
            it.putExtra("postId", this.postId);
            it.putExtra("from", "pay");
            it.putExtra("r", this.source);
            startActivity(it);
        }
        finishWithResult(true);
    }

    /**
     * Needs an orderId; without one the dialog shows a failure toast and finishes. payType 28
     * hides the dialog and opens the wallet screen. payType 1 completes with no payment. Any other
     * channel goes to requestPay with the orderId.
     */
    private void dispatchPay() {
        if (TextUtils.isEmpty(this.orderId)) {
            showToast("提问失败");
            finish();
        } else if (this.payType == 28) {
            rootLayout.setVisibility(View.GONE);
            startWalletPay();
        } else if (this.payType == 1) {
            finishPayFlow();
        } else {
            requestPay(this.payType, this.orderId);
        }
    }

    /**
     * Pays the existing order when one exists and no new price was tapped. Otherwise it posts the
     * question and waits for onEvent. The loading indicator shown here is dismissed in onEvent or
     * onPause.
     */
    private void startPostService() {
        needRepost = false;
        if (!TextUtils.isEmpty(this.orderId) && !this.isPaying) {
            dispatchPay();
        } else {
            showLoading();
            if (forumEntity != null) {
                // The price is sent in cents as a double's string form. For example, payAmount
                // 12.5 becomes "1250.0".
                forumEntity.setPrice((payAmount * 100) + "");
                if (couponId != null) {
                    forumEntity.setCouponId(couponId);
                }
                Intent service = new Intent(this, PostForumService.class);
                service.putExtra("fromTarot", fromTarot);
                service.putExtra("ForumEntity", forumEntity);
                if (selectedIndex > 0) {
                    service.putExtra("is_operator", selectedIndex);
                }
                startService(service);
            }
        }
    }

    /**
     * Called by the retry button of the dialog that onEvent shows after "UPDATEPOST_FAIL".
     */
    private void retryPostFromDialog(int which) {
        startPostService();
    }

    /**
     * In gift mode the caller gets payResult false. In ask mode the dialog just closes without
     * setting a result.
     */
    private void onCloseClicked(View v) {
        if (!TextUtils.isEmpty(this.type) && this.type.equals("gift")) {
            finishWithResult(false);
        } else {
            closeDialog();
        }
    }

    /**
     * The button appears only when a coupon option is selected. payType 1 lets dispatchPay finish
     * without requesting a payment.
     */
    private void onConfirmClicked(View v) {
        payType = 1;
        startPostService();
    }

    /**
     * Retry for the channel-loading failure dialog. It reloads only the channel list.
     */
    private void retryPost(int which) {
        loadPayChannels();
    }

    /**
     * Must run after ButterKnife.bind, because it uses the bound views.
     */
    private void bindListeners() {
        ivClose.setOnClickListener(v -> onCloseClicked(v));
        btnAction.setText("确定使用");
        btnAction.setOnClickListener(v -> onConfirmClicked(v));
        is_expand.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hiding the toggle lifts the cap in PriceGridAdapter.getCount, so the refresh
                // then shows every option.
                InterlocutionAskPayDialogActivity.this.is_expand.setVisibility(View.GONE);
                InterlocutionAskPayDialogActivity.this.priceAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * A null message falls back to a generic prompt to submit again.
     */
    private void showPostFailDialog(String message) {
        DialogUtils2.showConfirmDialog(this, "提示", message == null ? "发帖失败，是否重新提交?" : message, "重新提交", new DialogUtils2.OnConfirmListener() {
            @Override
            public void onConfirm(int which) {
                InterlocutionAskPayDialogActivity.this.retryPost(which);
            }
        }, "取消", null);
    }

    /**
     * Ends the flow without logging the success event. Gift mode returns payResult true; ask mode
     * navigates on through finishAfterPay. It does nothing once the activity is finishing.
     */
    public void finishPayFlow() {
        if (isFinishing()) {
            return;
        }
        waitingForResult = false;
        if (!TextUtils.isEmpty(this.type) && this.type.equals("gift")) {
            finishWithResult(true);
        } else {
            finishAfterPay();
        }
    }

    /**
     * Request code 3 is what onActivityResult checks for the wallet screen's payResult.
     */
    public void startWalletPay() {
        Intent it = new Intent(this, WalletPayActivity.class);
        it.putExtra("orderId", this.orderId);
        it.putExtra("payValue", this.payAmount);
        it.putExtra("r", this.source);
        startActivityForResult(it, 3);
    }

    @Override
    public void onPayFailed() {
        finishWithResult(false);
    }

    @Override
    public synchronized void onPaySuccess() {
        if (isFinishing()) {
            return;
        }
        if (!successHandled) {
            successHandled = true;
            if (!TextUtils.isEmpty(paySuccessEvent)) {
                BirthdayUtils.logUmengEvent(this, paySuccessEvent);
            }
        }
        waitingForResult = false;
        if (!TextUtils.isEmpty(this.type) && this.type.equals("gift")) {
            finishWithResult(true);
        } else {
            finishAfterPay();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 2 hides the dialog and opens the wallet screen, whatever its
        // result code.
        if (requestCode == 2) {
            rootLayout.setVisibility(View.GONE);
            startWalletPay();
        }
        if (resultCode == RESULT_OK && requestCode == 3) {
            // data is read without a null check, so an OK result must carry an intent. payResp is
            // not loaded in gift mode, so the reward id is set only when it exists.
            if (data.getBooleanExtra("payResult", false)) {
                ChooseRewardEntity chooseRewardEntity = new ChooseRewardEntity();
                chooseRewardEntity.setSuccess(true);
                chooseRewardEntity.setPostId(postId);
                if (payResp != null) chooseRewardEntity.setRewardId(payResp.getRewardId());
                EventTracker.sendEvent(ChooseRewardEntity.class, "pay_success", chooseRewardEntity);
                onPaySuccess();
            } else {
                ChooseRewardEntity chooseRewardEntity = new ChooseRewardEntity();
                chooseRewardEntity.setSuccess(false);
                chooseRewardEntity.setPostId(postId);
                if (payResp != null) chooseRewardEntity.setRewardId(payResp.getRewardId());
                onPayFailed();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_purchase_new);
        setContentToStatusBar(true);
        StatusBarUtils.applyStatusBar(this);
        ButterKnife.bind(this);
        // Registration errors are ignored so the dialog still opens. onDestroy unregisters the
        // same way.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }
        // Intent parameters must be read before loadData, which uses type, orderId, source and
        // senior.
        readIntentParams();
        bindListeners();
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
    }

    /**
     * Handles BaseResp events from the default EventBus and clears isPaying. "updatepost" carries
     * the new postId and orderId into dispatchPay. "UPDATEPOST_FAIL" offers to repost.
     * "WEIXIN_ERR_OK" reposts with payType 1.
     */
    public void onEvent(BaseResp result) {
        dismissLoading();
        if (isFinishing()) {
            return;
        }
        this.isPaying = false;
        if (ResponseUtils.isMatchingResp(result, "updatepost")) {
            this.postId = result.getField("postId");
            this.orderId = result.getField("orderId");
            dispatchPay();
        } else if (ResponseUtils.isMatchingResp(result, "UPDATEPOST_FAIL")) {
            // Uses the server's message when there is one, and a generic prompt to submit again
            // otherwise.
            String msg = !TextUtils.isEmpty(result.getField("message")) ? result.getField("message") : "发帖失败，是否重新提交?";
            DialogUtils2.showConfirmDialog(this, "提示", msg, "重新提交", new DialogUtils2.OnConfirmListener() {
                @Override
                public void onConfirm(int which) {
                    InterlocutionAskPayDialogActivity.this.retryPostFromDialog(which);
                }
            }, "取消", null);
        } else if (ResponseUtils.isMatchingResp(result, "WEIXIN_ERR_OK")) {
            this.payType = 1;
            startPostService();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key except back goes to the default handling. Back closes the dialog.
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        }
        closeDialog();
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps a loading indicator from staying on screen while another activity, such as a
        // payment screen, is in front.
        dismissLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A pending repost takes priority. Otherwise, a pending pay result is checked by reloading
        // the order with afterPay true.
        if (needRepost) {
            needRepost = false;
            payType = 1;
            startPostService();
        } else if (this.waitingForResult) {
            this.waitingForResult = false;
            if (this.orderId == null) {
                return;
            }
            loadOrderPrice(true);
        }
    }

    /**
     * Lists the pay channels from the JSON "items" array. Each item provides a name, an icon URL,
     * a payType and, for the wallet, an amount in cents. A null array becomes an empty list.
     */
    class PayChannelAdapter extends BaseAdapter {
        private JSONArray items = new JSONArray();
        private String scene = "";

        public PayChannelAdapter(JSONArray items) {
            if (items != null) {
                this.items = items;
            }
        }

        public void setScene(String scene) {
            this.scene = scene;
        }

        @Override
        public int getCount() {
            return this.items.length();
        }

        @Override
        public Object getItem(int position) {
            return this.items.optJSONObject(position);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final JSONObject item = this.items.optJSONObject(position);
            // Inflates a new row on every call and ignores convertView, so each row gets its own
            // click listener bound to its item.
            View root = getLayoutInflater().inflate(R.layout.item_pay_channel, null);
            TextView title = (TextView) root.findViewById(R.id.title);
            TextView tvValue = (TextView) root.findViewById(R.id.tv_value);
            ImageView ivIcon = (ImageView) root.findViewById(R.id.iv_icon);
            ImageView ivSelect = (ImageView) root.findViewById(R.id.iv_select);
            View flSelect = root.findViewById(R.id.fl_select);
            LinearLayout llPayWrap = (LinearLayout) root.findViewById(R.id.ll_pay_wrap);
            RelativeLayout rlValue = (RelativeLayout) root.findViewById(R.id.rl_value);
            // Sets the icon's left margin to zero for each row.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivIcon.getLayoutParams();
            params.leftMargin = 0;
            ivIcon.setLayoutParams(params);
            ivSelect.setVisibility(View.GONE);
            title.setText(item.optString("name"));
            // Wallet rows show the balance, converted from cents to yuan. For example, amount 1250
            // becomes 12.5. The text marks the balance as insufficient when it is below payAmount.
            // In the "chat" scene, the wallet row is replaced by an empty view, so it is hidden and
            // gets no click listener.
            if (item.optInt("payType") == 28) {
                if ("chat".equals(scene)) {
                    rlValue.setVisibility(View.GONE);
                    return new View(InterlocutionAskPayDialogActivity.this);
                }
                rlValue.setVisibility(View.VISIBLE);
                double wallet = item.optDouble("amount") / 100d;
                if (wallet >= payAmount) {
                    tvValue.setText("余额 ¥" + wallet);
                } else {
                    tvValue.setText("余额不足 ¥" + wallet);
                }
            } else {
                tvValue.setText("");
            }
            // The icon loads with no animation, so it does not flicker when the list redraws after
            // a price change.
            Glide.with(InterlocutionAskPayDialogActivity.this).load(item.optString("icon")).dontAnimate().into(ivIcon);
            flSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a row picks that channel and starts the post or pay step at once;
                    // there is no separate confirm step.
                    payType = item.optInt("payType");
                    startPostService();
                }
            });
            return root;
        }
    }

    /**
     * The first argument is the grid index of the tapped option. The second is fixedPrice when
     * that is positive, otherwise the option's refund status.
     */
    interface PriceSelectListener {
        void onPriceSelected(int i, int i2);

        void onZeroPriceSelected(int i);
    }

    /**
     * Shows price options in the grid. getView also copies the drawn selected option's values into
     * the activity, so payAmount, couponId, fixedPrice and selectedIndex follow what was drawn
     * last.
     */
    class PriceGridAdapter extends BaseAdapter {
        private PriceSelectListener listener;
        private ArrayList<OrderItem> options = new ArrayList();
        private int maxCount = 0;

        public PriceGridAdapter(ArrayList<OrderItem> priceOptions, int maxCount) {
            this.options.addAll(priceOptions);
            this.maxCount = maxCount;
        }

        /**
         * Clears the list and notifies, then refills it and notifies again, so the grid redraws
         * every cell from the new list.
         */
        public void refresh(ArrayList<OrderItem> priceOptions) {
            this.options.clear();
            notifyDataSetChanged();
            this.options.addAll(priceOptions);
            notifyDataSetChanged();
        }

        public void setSelectListener(PriceSelectListener listener) {
            this.listener = listener;
        }

        /**
         * While the expand toggle is visible, the count is capped at maxCount. For example, 6
         * options with maxCount 4 give 4; after expanding, all 6 are shown.
         */
        @Override
        public int getCount() {
            if (this.options.size() >= this.maxCount && InterlocutionAskPayDialogActivity.this.is_expand.getVisibility() == View.VISIBLE) {
                return this.maxCount;
            }
            return this.options.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        /**
         * An option with no coupon and a price of 0 only shows a "coming soon" toast and is not
         * selectable. Any other tap sets isPaying, so the next channel choice posts the question
         * again.
         */
        private void onItemClick(OrderItem option, int index, View v) {
            if (TextUtils.isEmpty(option.getCouponCode()) && option.getPrice() == 0d) {
                InterlocutionAskPayDialogActivity.this.showToast("即将上线，敬请期待");
                return;
            }
            InterlocutionAskPayDialogActivity.this.isPaying = true;
            if (this.listener != null) {
                if (option.getRefundStatus() > 0 || InterlocutionAskPayDialogActivity.this.fixedPrice > 0) {
                    this.listener.onPriceSelected(index, InterlocutionAskPayDialogActivity.this.fixedPrice > 0 ? InterlocutionAskPayDialogActivity.this.fixedPrice : option.getRefundStatus());
                } else {
                    this.listener.onZeroPriceSelected(index);
                }
            }
        }

        /**
         * Recycles convertView and rebinds every field on each call, because recycled cells keep
         * the visibility and text of the option drawn before.
         */
        @Override
        public View getView(final int index, View convertView, ViewGroup parent) {
            View root = convertView;
            if (root == null) {
                root = View.inflate(InterlocutionAskPayDialogActivity.this, R.layout.listview_item_rewardprice, null);
            }
            RelativeLayout bg = (RelativeLayout) root.findViewById(R.id.rl_bg);
            ImageView ivImg = (ImageView) root.findViewById(R.id.iv_img);
            TextView tvPrice = (TextView) root.findViewById(R.id.tv_price);
            TextView tvValue = (TextView) root.findViewById(R.id.tv_desc);
            TextView tvFlag = (TextView) root.findViewById(R.id.tv_flag);
            TextView log = (TextView) root.findViewById(R.id.tv_title);
            ImageView imageView = (ImageView) root.findViewById(R.id.iv_flag);
            View priceArea = root.findViewById(R.id.fl_price);
            ImageView ivTag = (ImageView) root.findViewById(R.id.iv_tag);
            final OrderItem option = (OrderItem) this.options.get(index);
            // Label colors come from the product as strings. Color.parseColor throws on a value it
            // cannot parse.
            if (option.getProduct() != null) {
                log.setVisibility(View.VISIBLE);
                String colorDeep = option.getProduct().getTextColor();
                String colorLight = option.getProduct().getBackgroundColor();
                log.setText(option.getProduct().getLabel());
                log.setTextColor(Color.parseColor(colorDeep));
                log.setBackground(TintUtils.createTintedDrawable(InterlocutionAskPayDialogActivity.this, R.drawable.gift_icon_bg, Color.parseColor(colorLight)));
            } else {
                log.setVisibility(View.GONE);
            }
            bg.setBackgroundResource(option.isPaid() ? R.drawable.gift_bg_selected : R.drawable.gift_bg_normal);
            // Drawing the selected option records its refund status in both fixedPrice and
            // selectedIndex.
            if (option.isPaid()) {
                InterlocutionAskPayDialogActivity.this.fixedPrice = option.getRefundStatus();
                selectedIndex = option.getRefundStatus();
            }
            if (!TextUtils.isEmpty(option.getReceiverName())) {
                Glide.with(InterlocutionAskPayDialogActivity.this).load(option.getReceiverName()).into(ivImg);
            }
            // Redrawing the selected option sets payAmount and couponId again, and switches
            // between the coupon confirm button and the channel list.
            if (option.isPaid()) {
                InterlocutionAskPayDialogActivity.this.payAmount = option.getPrice();
                InterlocutionAskPayDialogActivity.this.couponId = option.getCouponCode();
                if (TextUtils.isEmpty(option.getCouponCode())) {
                    InterlocutionAskPayDialogActivity.this.btnAction.setVisibility(View.GONE);
                    InterlocutionAskPayDialogActivity.this.listPay.setVisibility(View.VISIBLE);
                    InterlocutionAskPayDialogActivity.this.payTitle.setVisibility(View.VISIBLE);
                } else {
                    InterlocutionAskPayDialogActivity.this.btnAction.setVisibility(View.VISIBLE);
                    InterlocutionAskPayDialogActivity.this.listPay.setVisibility(View.GONE);
                    InterlocutionAskPayDialogActivity.this.payTitle.setVisibility(View.GONE);
                }
            }
            // The description is HTML. Tapping it opens the option's remark as a URI when the
            // remark is not empty.
            if (!TextUtils.isEmpty(option.getPayTime())) {
                tvValue.setText(Html.fromHtml(option.getPayTime()));
                tvValue.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(option.getRemark())) {
                            return;
                        }
                        BirthdayUtils.openUri(InterlocutionAskPayDialogActivity.this, option.getRemark());
                    }
                });
            }
            // The description shows only when the option has an order number, but the coupon
            // branch below always shows it.
            tvValue.setVisibility(TextUtils.isEmpty(option.getOrderNo()) ? View.GONE : View.VISIBLE);
            priceArea.setVisibility(View.VISIBLE);
            tvFlag.setVisibility(View.GONE);
            ivTag.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            // There are three displays: a free option with no coupon shows a custom-reward label,
            // a coupon hides the price and shows a free coupon tag, and any other option shows its
            // price enlarged twice through nested big tags.
            if (TextUtils.isEmpty(option.getCouponCode()) && option.getPrice() == 0d) {
                tvPrice.setText(Html.fromHtml("自定义<br/>赏金"));
            } else if (!TextUtils.isEmpty(option.getCouponCode())) {
                priceArea.setVisibility(View.GONE);
                tvFlag.setVisibility(View.VISIBLE);
                tvValue.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
                tvFlag.setText("免费");
                tvValue.setText("提问券");
            } else if (InterlocutionAskPayDialogActivity.this.payResp.getPriceOptions().size() > 0) {
                tvPrice.setText(Html.fromHtml("<big><big>" + BirthdayUtils.trimDecimal(option.getPrice()) + "</big></big>"));
            } else {
                tvPrice.setText(Html.fromHtml("￥<big><big>" + BirthdayUtils.trimDecimal(option.getPrice()) + "</big></big>"));
            }
            bg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onItemClick(option, index, v);
                }
            });
            return root;
        }
    }
}
