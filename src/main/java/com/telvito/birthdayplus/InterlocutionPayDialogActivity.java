/*
 * Shows a bottom payment sheet for either a paid question or an existing gift order, chosen by the
 * "type" extra. onCreate reads the extras, prepares the views and loads data: for a gift it loads
 * the order's amount, and otherwise it loads the reward options. It also loads the list of payment
 * methods in both cases. Picking a price tile, operator count, payment row or the action button
 * sets shared fields such as payValue, couponId, selectedPos and payType, then calls submitPost.
 * If no order exists yet, or a price tile was just picked, submitPost starts PostForumService and
 * waits for its BaseResp on EventBus; onEvent then stores postId and orderId and calls doPay.
 * doPay routes to immediate success, the wallet screen or the inherited requestPay, and the result
 * finishes the sheet with a "payResult" extra or opens the answer page.
 */
package com.telvito.birthdayplus;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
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

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.tabs.TabLayout;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.InterlocutionPayResp;
import com.telvito.birthdayplus.api.OrderConfirmResp;
import com.telvito.birthdayplus.entity.ForumEntity;
import com.telvito.birthdayplus.service.PostForumService;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.view.MyListView;

import de.greenrobot.event.EventBus;

import callback.ApiCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.forum.PayOption;
import app.forum.ResponseUtils;

public class InterlocutionPayDialogActivity extends BasePayActivity {

    /**
     * Post draft from the "ForumEntity" extra. submitPost writes the price and coupon id into it
     * before passing it to PostForumService; when it is null, no service is started.
     */
    private ForumEntity forumEntity;
    private PayListAdapter listAdapter;
    /**
     * Set only after a price load returns code 0. The grid adapter, the tab handlers and the
     * select listener all read its price and operator lists, so they depend on loadPrices having
     * completed.
     */
    private InterlocutionPayResp payResp;
    /**
     * One adapter serves both tabs; switching tabs swaps its contents between the price list and
     * the operator option list through setPrices.
     */
    private PriceGridAdapter priceAdapter;
    private boolean fromTarot;
    /**
     * Passed to PayListAdapter as its chat type, where "chat" hides the wallet row. initArgs
     * overwrites the empty default with the extra, which can be null.
     */
    private String position = "";
    /**
     * Comes from the intent only in the gift flow, or from the "updatepost" event after posting.
     * While it is empty, submitPost posts first instead of paying.
     */
    private String orderId;
    /**
     * When true, onResume resubmits as payType 1; submitPost clears it on every call.
     */
    private boolean resumeSubmit = false;
    /**
     * 1 means nothing is left to pay, 28 is the wallet, and any other value is handed to
     * requestPay together with orderId.
     */
    private int payType;
    /**
     * Amount in yuan of the selected option, or the order discount in the gift flow. submitPost
     * multiplies it by 100 for the post price, and PayListAdapter compares the wallet balance
     * against it.
     */
    private double payValue;
    private String couponId;
    /**
     * Set when the user taps a real price tile, so submitPost posts again even if an order already
     * exists. Every EventBus response clears it.
     */
    private boolean customPriceChosen;
    /**
     * The first back or close shows the give-up dialog; once it is false, the next one finishes
     * the sheet directly.
     */
    private boolean firstBack = true;
    /**
     * Answer page address from the price response. openAnswerPage prefers it over opening
     * QuestionDetailActivity.
     */
    private String url;
    private String type;
    /**
     * Filled from the "updatepost" event and passed to QuestionDetailActivity when no url is
     * available.
     */
    private String postId;
    private static final String dir = MyApplication.getInstance().getFilesDir().getPath()
            + "/365shengri/share/";
    @BindView(R.id.rootLayout)
    LinearLayout rootLayout;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.gridPrice)
    GridView gridPrice;
    @BindView(R.id.list_pay)
    MyListView listPay;
    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.btn_action)
    Button btnAction;
    @BindView(R.id.tv_value)
    TextView tvValue;
    @BindView(R.id.rl_value)
    RelativeLayout rlValue;
    @BindView(R.id.pay_title)
    RelativeLayout payTitle;
    @BindView(R.id.tv_title_choose)
    TextView tvTitleChoose;
    @BindView(R.id.tv_explain)
    TextView tvExplain;
    /**
     * Value of the "r" extra, stays null when absent. It is forwarded to the price request, the
     * wallet screen and the detail page.
     */
    private String ref;
    /**
     * When true, onResume re-checks the order through loadOrder(true); onPaySuccess and onResume
     * clear it.
     */
    private boolean waitingPayResult;

    /**
     * Reads every launch argument. orderId is read only for "gift", fromTarot defaults to true,
     * and ref is taken only when the "r" extra is present.
     */
    private void initArgs() {
        type = getIntent().getStringExtra("type");
        position = getIntent().getStringExtra("position");
        if (!TextUtils.isEmpty(type) && type.equals("gift")) {
            orderId = getIntent().getStringExtra("orderId");
        }
        fromTarot = getIntent().getBooleanExtra("fromTarot", true);
        forumEntity = (ForumEntity) getIntent().getSerializableExtra("ForumEntity");
        if (getIntent() != null && getIntent().getStringExtra("r") != null) {
            ref = getIntent().getStringExtra("r");
        }
    }

    /**
     * Hides the sheet first so that only the dialog is visible. Its positive button restores the
     * sheet, while its negative button or cancelling the dialog finishes the activity. Because
     * firstBack is cleared here, any later call skips the dialog and finishes at once.
     */
    private void showGiveUpDialog() {
        rootLayout.setVisibility(View.GONE);
        if (!firstBack) {
            finish();
            return;
        }
        firstBack = false;
        DialogUtils2.showCancelableDialog(InterlocutionPayDialogActivity.this, "提示", "您与答案只有一步之遥，真的要放弃吗?", "想知道答案", which -> {
            rootLayout.setVisibility(View.VISIBLE);
        }, "放弃", which -> finish()
                , (DialogInterface dialog) -> finish());
    }

    /**
     * Handler for the first tab. It restores the price-tab title and size, and resets selectedPos
     * to -1 so submitPost sends no "is_operator". It then shows the price options again; the null
     * check covers the case where no adapter was built.
     */
    private void resetSelection() {
        tvTitleChoose.setText("请选择赏金");
        tvTitleChoose.setTextSize(20);
        selectedPos = -1;
        if (priceAdapter != null) priceAdapter.setPrices(payResp.getPrices());
    }

    /**
     * Always returns RESULT_OK; the outcome travels only in the boolean "payResult" extra, so
     * callers must read that extra rather than the result code.
     */
    private void finishWithResult(boolean paySuccess) {
        Intent intent = new Intent();
        intent.putExtra("payResult", paySuccess);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Operator count picked on the second tab: onPriceSelected stores the count, not the tile
     * index. -1 means none, and submitPost adds "is_operator" only when the value is above 0.
     */
    private int selectedPos = -1;
    /**
     * Operator count of the option the server marked as selected, used by showCouponTab when
     * nothing has been picked.
     */
    private int defaultPos = -1;

    /**
     * A gift loads its existing order instead of prices; the payment method list is loaded in both
     * flows.
     */
    private void loadData() {
        if (!TextUtils.isEmpty(type) && type.equals("gift")) {
            loadOrder(false);
        } else {
            loadPrices();
        }
        loadPayList();
    }

    /**
     * Serves two cases on the same endpoint. With paySuccess false it fills the amount row and
     * payValue; with true it decides the payment outcome from the order status. A missing orderId
     * returns without a request or callback.
     */
    private void loadOrder(boolean paySuccess) {
        if (orderId == null) {
            return;
        }
        ApiCallback<OrderConfirmResp> callback = new ApiCallback<OrderConfirmResp>() {
            @Override
            public void onException(BirthdayPlusException e) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                onPayFailed();
                showToast(e.getMessage());
            }


            @Override
            public void onPreExecute() {
                if (isFinishing()) {
                    return;
                }
                showLoading();
            }


            @Override
            public void onComplete(int requestId, OrderConfirmResp resp) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                if (resp == null) {
                    onPayFailed();
                    return;
                }

                if (paySuccess) {
                    // Only statuses above 4 count as paid. For example, status 5 calls
                    // onPaySuccess, while status 4 finishes the sheet with payResult false.
                    if (resp.getStatus() > 4) {
                        onPaySuccess();
                    } else {
                        onPayFailed();
                    }

                } else {
                    // First gift load: the value row shows the order's create-time text, and
                    // payValue takes the discount so that the wallet row can compare its balance
                    // against it.
                    rlValue.setVisibility(View.VISIBLE);
                    tvValue.setText(resp.getCreateTime());
                    payValue = resp.getDiscount();
                }

            }
        };
        BirthdayApi.getOrderConfirm(orderId, 0, callback);
    }

    /**
     * Fetches the reward options for type and ref. An exception offers a retry dialog that calls
     * loadPrices again. A non-zero code only toasts the message, so payResp stays unset and no
     * grid is built.
     */
    private void loadPrices() {
        ApiCallback<InterlocutionPayResp> callback = new ApiCallback<InterlocutionPayResp>() {
            @Override
            public void onException(BirthdayPlusException e) {
                dismissLoading();
                if (isFinishing()) {
                    return;
                }
                DialogUtils2.showDialog(InterlocutionPayDialogActivity.this, "提示", e.getMessage() == null ? "加载失败，是否重试?" : e.getMessage(),
                        "重试", which -> loadPrices(), "取消", null);
            }

            @Override
            public void onPreExecute() {
                showLoading();
            }

            @Override
            public void onComplete(int requestId, InterlocutionPayResp resp) {
                dismissLoading();
                if (isFinishing()) {
                    return;
                }
                if (null == resp) {
                    return;
                }
                if (resp.getCode() != 0) {
                    if (!TextUtils.isEmpty(resp.getMessage())) {
                        showToast(resp.getMessage());
                    }
                    return;
                }
                payResp = resp;
                rootLayout.setVisibility(View.VISIBLE);

                //html地址
                url = resp.getUrl();
                // 不足3个时补充一个自定义赏金项；最多显示前三个
                if (resp.getPrices().size() < 3) {
                    // The list is padded in place: with 2 prices, an empty option with index 2 is
                    // appended, making 3. Having no coupon and price 0, it renders as the
                    // custom-reward tile.
                    PayOption temp = new PayOption();
                    temp.setIndex(resp.getPrices().size());
                    resp.getPrices().add(temp);
                }


                if (resp.getPrices().size() > 0 || resp.getOperatorOptions().size() > 0) {
                    gridPrice.setVisibility(View.VISIBLE);
                    priceAdapter = new PriceGridAdapter(resp.getPrices());
                    // If several operator options are marked selected, the loop keeps going, so
                    // the last one's count becomes defaultPos.
                    for (PayOption p : resp.getOperatorOptions()) {
                        if (p.isSelected()) {
                            defaultPos = p.getOperatorCount();
                        }
                    }
                    // Detail tiles call onPriceSelected with their position and operator count;
                    // the option at that position is marked in payResp and the operator list is
                    // redrawn. Price tiles call onCouponSelected with their position, which marks
                    // that price and redraws the price list. Any exception, such as an index past
                    // the list end, is swallowed and leaves the selection unchanged.
                    priceAdapter.setSelectListener(new PriceSelectListener() {
                        @Override
                        public void onPriceSelected(int oldpos, int newpos) {
                            selectedPos = newpos;
                            try {
                                payResp.selectOperatorOption(payResp.getOperatorOptions().get(oldpos));
                                priceAdapter.setPrices(payResp.getOperatorOptions());
                            } catch (Exception e) {
                                e.toString();
                            }
                        }

                        @Override
                        public void onCouponSelected(int oldpos) {
                            try {
                                payResp.selectPrice(payResp.getPrices().get(oldpos));
                                priceAdapter.setPrices(payResp.getPrices());
                            } catch (Exception e) {
                                e.toString();
                            }
                        }
                    });
                    gridPrice.setAdapter(priceAdapter);
                }

                // 塔罗、星盘类问题显示解答者级别标签
                if (resp.getOperatorOptions().size() > 0 && ("tarot".equals(type) || "astro".equals(type) || "astro_double".equals(type))) {
                    setupTabs();
                }
            }

        };
        BirthdayApi.getAskPostsPrice(ref, type, callback);

    }

    /**
     * Loads the payment methods: "gift" for gift orders and "ask" for everything else. The adapter
     * is built only once, from the "items" array of the response data, so a later successful
     * reload keeps the first list. A failure shows a toast and the retry dialog.
     */
    private void loadPayList() {

        if (isFinishing()) {
            return;
        }
        ApiCallback<BaseResp> callback = new ApiCallback<BaseResp>() {

            @Override
            public void onException(BirthdayPlusException ex) {
                showToast(ex.getMessage());
                showRetryDialog(ex.getMessage());

            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int requestId, BaseResp resp) {
                if (isFinishing()) {
                    return;
                }
                if (resp == null) {
                    return;
                }
                rootLayout.setVisibility(View.VISIBLE);
                if (listAdapter == null) {
                    // If "items" is missing, optJSONArray returns null and the adapter keeps its
                    // empty array, so no rows are shown.
                    listAdapter = new PayListAdapter(resp.getData().optJSONArray("items"));
                    listAdapter.setChatType(position);
                }
                listPay.setAdapter(listAdapter);
            }
        };
        BirthdayApi.fetchBillingConfig("gift".equals(type) ? type : "ask", callback);
    }

    /**
     * 打开答案页面，并以支付成功结束当前页面
     */
    private void openAnswerPage() {
        // A server url wins; otherwise the question detail screen opens with postId, marked as
        // coming from payment. Either way the sheet then finishes with payResult true.
        if (!TextUtils.isEmpty(url)) {
            AppConfig.openUri(this, url);
        } else {
            Intent intent = new Intent(this, QuestionDetailActivity.class);
            intent.putExtra("postId", postId);
            intent.putExtra("from", "pay");
            intent.putExtra("r", ref);
            startActivity(intent);
        }
        finishWithResult(true);
    }

    /**
     * Needs an order; without one it shows a toast and finishes with no result set. payType must
     * already be chosen by the caller.
     */
    private void doPay() {
        if (TextUtils.isEmpty(orderId)) {
            showToast("提问失败");
            finish();
            return;
        }

        // 1：无需再支付；28：余额支付；其余走第三方支付
        if (payType == 1) {
            onPaySuccess();
        } else if (payType == 28) {
            // The sheet is hidden while WalletPayActivity runs; its answer returns in
            // onActivityResult under request code 3.
            rootLayout.setVisibility(View.GONE);
            openWalletPay();
        } else {
            // Third-party payment is handled by the inherited requestPay, which reports back
            // through onPaySuccess or onPayFailed.
            requestPay(payType, orderId);
        }
    }

    /**
     * Chooses between posting and paying. Posting is asynchronous: the loading shown here is
     * dismissed in onEvent, which then calls doPay with the new orderId. With an existing order
     * and no fresh price pick, it goes straight to doPay.
     */
    private void submitPost() {
        resumeSubmit = false;
        if (TextUtils.isEmpty(orderId) || customPriceChosen) {
            showLoading();
            if (forumEntity != null) {
                // The price is sent in cents as a double string; for example, payValue 12 gives
                // "1200.0".
                forumEntity.setPrice(String.valueOf(payValue * 100d));
                if (couponId != null) {
                    forumEntity.setCouponId(couponId);
                }
                Intent it = new Intent(InterlocutionPayDialogActivity.this,
                        PostForumService.class);
                it.putExtra("fromTarot", fromTarot);
                it.putExtra("ForumEntity", forumEntity);
                if (selectedPos > 0) {
                    it.putExtra("is_operator", selectedPos);
                }
                startService(it);
            }
        } else {
            doPay();
        }
    }


    /**
     * In the gift flow the close button finishes at once with payResult false; otherwise it goes
     * through the give-up dialog.
     */
    private void onCloseClicked(View v) {
        if (!TextUtils.isEmpty(type) && type.equals("gift")) {
            finishWithResult(false);
        } else {
            showGiveUpDialog();
        }
    }

    /**
     * updateButtons shows this button only when the selected option carries a coupon, so nothing
     * is left to pay. payType 1 lets doPay report success as soon as an order exists.
     */
    private void onActionClicked(View v) {
        payType = 1;
        submitPost();
    }

    private void retrySubmit(int tag) {
        submitPost();
    }

    private void retryLoad(int tag) {
        loadPayList();
    }

    /**
     * Builds two custom tabs, with the first styled as selected. Tab 0 shows prices through
     * resetSelection, and tab 1 shows operator counts through showCouponTab. The listener restyles
     * the tabs on selection changes; reselecting a tab does nothing.
     */
    private void setupTabs() {
        tab.setVisibility(View.VISIBLE);
        String[] titles = {"普通达人解答", "资深达人解答"};
        tab.removeAllTabs();
        for (int i = 0; i < 2; i++) {

            TabLayout.Tab item = tab.newTab();
            if (item != null) {
                item.setCustomView(R.layout.view_lable);
                if (i == 0) {
                    TextView tvtitle = item.getCustomView().findViewById(R.id.tab_title);
                    tvtitle.setTextColor(ContextCompat.getColor(this, R.color.white));
                    tvtitle.setBackground(ContextCompat.getDrawable(this, R.drawable.round_primary_2corner));

                } else {
                    TextView tvtitle = item.getCustomView().findViewById(R.id.tab_title);
                    tvtitle.setTextColor(ContextCompat.getColor(this, R.color.deep_green));
                    tvtitle.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_round_border_gray));

                }
                TextView tvtitle = item.getCustomView().findViewById(R.id.tab_title);
                tvtitle.setText(titles[i]);
                tab.addTab(item);
            }
        }
        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                TextView tvtitle = tab.getCustomView().findViewById(R.id.tab_title);
                tvtitle.setTextColor(ContextCompat.getColor(InterlocutionPayDialogActivity.this, R.color.white));
                tvtitle.setBackground(ContextCompat.getDrawable(InterlocutionPayDialogActivity.this, R.drawable.round_primary_2corner));
                int pv = AppConfig.dipToPx(InterlocutionPayDialogActivity.this, 5);
                // The selected tab gets only a 5dp bottom padding, while an unselected tab gets
                // 5dp on every side.
                tvtitle.setPadding(0, 0, 0, pv);
                int pos = tab.getPosition();
                switch (pos) {
                    case 0:
                        resetSelection();
                        break;
                    case 1:
                        showCouponTab();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tvtitle = tab.getCustomView().findViewById(R.id.tab_title);
                tvtitle.setTextColor(ContextCompat.getColor(InterlocutionPayDialogActivity.this, R.color.deep_green));
                tvtitle.setBackground(ContextCompat.getDrawable(InterlocutionPayDialogActivity.this, R.drawable.bg_round_border_gray));
                int pv = AppConfig.dipToPx(InterlocutionPayDialogActivity.this, 5);
                tvtitle.setPadding(pv, pv, pv, pv);
            }

            @Override
            public void onTabReselected(TabLayout.Tab p0) {

            }

        });


    }

    /**
     * Used for failures to load payment methods; its button reloads the method list through
     * retryLoad.
     */
    private void showRetryDialog(String message) {
        DialogUtils2.showDialog(InterlocutionPayDialogActivity.this, "提示", message == null ? "发帖失败，是否重新提交?" : message,
                "重新提交", which -> retryLoad(which), "取消", null);

    }

    /**
     * Falls back to the server default only when the user has not yet picked a count, then fills
     * the grid with the operator options.
     */
    private void showCouponTab() {
        tvTitleChoose.setText("您希望多少位资深达人解答您的问题?");
        tvTitleChoose.setTextSize(14);
        if (selectedPos == -1) {
            selectedPos = defaultPos;
        }
        if (priceAdapter != null) priceAdapter.setPrices(payResp.getOperatorOptions());

    }

    /**
     * Lets PriceGridAdapter report tile clicks to the activity. onPriceSelected receives the tile
     * position and its operator count, and onCouponSelected receives the tile position.
     */
    interface PriceSelectListener {
        void onPriceSelected(int oldpos, int newpos);

        void onCouponSelected(int oldpos);
    }

    /**
     * Renders at most three tiles from its own copy of the list, which holds the same PayOption
     * objects. Rendering also writes the selected option's payValue and couponId into the
     * activity, so the selection state follows what was last drawn.
     */
    class PriceGridAdapter extends BaseAdapter {
        private ArrayList<PayOption> prices = new ArrayList<>();
        private PriceSelectListener selectListener;

        public PriceGridAdapter(ArrayList<PayOption> prices) {
            this.prices.addAll(prices);
        }

        /**
         * Replaces the contents, keeping this adapter instance for both tabs.
         */
        public void setPrices(ArrayList<PayOption> prices) {
            this.prices.clear();
            notifyDataSetChanged();
            this.prices.addAll(prices);
            notifyDataSetChanged();
        }

        public void setSelectListener(PriceSelectListener selectListener) {
            this.selectListener = selectListener;
        }

        @Override
        public int getCount() {

            // For example, 5 options show 3 tiles and 2 options show 2.
            return prices.size() <= 3 ? prices.size() : 3;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                v = View.inflate(InterlocutionPayDialogActivity.this, R.layout.coupon_price_item,
                        null);
            }
            RelativeLayout rlprice = v.findViewById(R.id.rl_price);
            RelativeLayout rldetail = v.findViewById(R.id.rl_detail);
            TextView tvCouponPrice = v.findViewById(R.id.tv_price);
            TextView tvCouponName = v.findViewById(R.id.coupon_name);
            TextView tvDiscount = v.findViewById(R.id.discount);
            ImageView ivCoupon = v.findViewById(R.id.coupon);
            TextView tvDetail = v.findViewById(R.id.detail);
            ImageView ivDetailRecommend = v.findViewById(R.id.detail_recommend);
            ImageView ivRecommend = v.findViewById(R.id.iv_recommend);
            //coupon or Price
            PayOption p = prices.get(position);
            // Options with an operator count render as a detail tile showing "N位" and marking the
            // selection; all others render as a price tile.
            if (p.getOperatorCount() > 0) {//详情
                rldetail.setVisibility(View.VISIBLE);
                rlprice.setVisibility(View.GONE);
                tvDetail.setText(p.getOperatorCount() + "位");
                ivDetailRecommend.setVisibility(p.isRecommended() ? View.VISIBLE : View.GONE);
                rldetail.setBackgroundResource(p.isSelected() ? R.drawable.round_primary_3corner : R.drawable.bg_round_border_frame);
            } else {//常规价格
                rldetail.setVisibility(View.GONE);
                rlprice.setVisibility(View.VISIBLE);
            }
            ivRecommend.setVisibility(p.isRecommended() ? View.VISIBLE : View.GONE);
            rlprice.setBackgroundResource(p.isSelected() ? R.drawable.round_primary_3corner : R.drawable.bg_round_border_frame);
            // Drawing a selected option makes it the active one. updateButtons is posted to the
            // current thread's Handler, so it runs after this getView call returns.
            if (p.isSelected()) {
                payValue = p.getPrice();
                couponId = p.getCouponId();
                new Handler().post(() -> updateButtons(p));
            }


            tvCouponName.setText(p.getName());
            tvCouponName.setVisibility(TextUtils.isEmpty(p.getName()) ? View.GONE : View.VISIBLE);
            // Three cases: no coupon and price 0 gives the custom tile, a coupon id gives the
            // free-coupon tile, and anything else shows the price. The currency sign is omitted
            // when operator options exist.
            if (TextUtils.isEmpty(p.getCouponId()) && p.getPrice() == 0) {
                tvCouponPrice.setText(Html.fromHtml("自定义<br/>赏金"));
                if (payResp.getOperatorOptions().size() > 0) {
                    ivCoupon.setVisibility(View.VISIBLE);
                } else {
                    ivCoupon.setVisibility(View.GONE);
                }
            } else if (!TextUtils.isEmpty(p.getCouponId())) {
                tvCouponPrice.setText(Html.fromHtml("免费<br/>提问券"));
                ivCoupon.setVisibility(View.GONE);
            } else {
                if (payResp.getOperatorOptions().size() > 0) {
                    ivCoupon.setVisibility(View.VISIBLE);
                } else {
                    ivCoupon.setVisibility(View.GONE);
                }
                if (payResp.getOperatorOptions().size() > 0) {
                    tvCouponPrice.setText(Html.fromHtml("<big><big>" + AppConfig.trimDecimal(
                            p.getPrice()) + "</big></big>"));
                } else {
                    tvCouponPrice.setText(Html.fromHtml("￥<big><big>" + AppConfig.trimDecimal(
                            p.getPrice()) + "</big></big>"));

                }
                tvDiscount.setText(AppConfig.trimDecimal(p.getPrice()));

            }
            // Listeners are bound again on each call because recycled views may belong to another
            // position.
            rlprice.setOnClickListener((v1) -> onPriceClick(p, position, v1));
            rldetail.setOnClickListener((v1) -> onDetailClick(position, p, v1));
            return v;
        }


        /**
         * A coupon option hides the payment methods and shows the confirm button; a paid option
         * does the opposite. Refreshing listAdapter re-evaluates the wallet balance text against
         * the new payValue.
         */
        private void updateButtons(PayOption p) {
            if (!TextUtils.isEmpty(p.getCouponId())) {
                btnAction.setVisibility(View.VISIBLE);
                listPay.setVisibility(View.GONE);
                payTitle.setVisibility(View.GONE);

            } else {
                btnAction.setVisibility(View.GONE);
                listPay.setVisibility(View.VISIBLE);
                payTitle.setVisibility(View.VISIBLE);
            }
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        }

        /**
         * The custom tile only shows a coming-soon toast. Any other tile sets customPriceChosen,
         * so the next submit posts again with the new price.
         */
        private void onPriceClick(PayOption p, int position, View v) {
            if (TextUtils.isEmpty(p.getCouponId()) && p.getPrice() == 0) {
                showToast("即将上线，敬请期待");
                return;
            }

            customPriceChosen = true;
            if (selectListener != null) {
                selectListener.onCouponSelected(position);
            }
        }

        /**
         * Passes the operator count as the second argument, which onPriceSelected stores in
         * selectedPos.
         */
        private void onDetailClick(int pos, PayOption p, View v) {
            if (selectListener != null) {
                selectListener.onPriceSelected(pos, p.getOperatorCount());
            }
        }

    }

    /**
     * One row per payment method in the billing "items" array, inflated fresh for each call. Each
     * row click stores that method's payType and submits.
     */
    class PayListAdapter extends BaseAdapter {

        private JSONArray items = new JSONArray();
        private String chatType = "";

        public PayListAdapter(JSONArray a) {
            if (a != null) {
                items = a;
            }
        }

        /**
         * Receives the "position" extra; only the value "chat" changes the rows.
         */
        public void setChatType(String chatType) {
            this.chatType = chatType;
        }

        @Override
        public int getCount() {
            return items.length();
        }

        @Override
        public Object getItem(int arg0) {
            return items.optJSONObject(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {

            View v = getLayoutInflater().inflate(R.layout.fragment_topay_item, null);
            JSONObject o = items.optJSONObject(arg0);
            TextView textView = v.findViewById(R.id.title);
            TextView tvBalance = v.findViewById(R.id.tv_balance);
            ImageView icon = v.findViewById(R.id.iv_icon);
            ImageView ivRight = v.findViewById(R.id.iv_right);

            ImageView ivCheck = v.findViewById(R.id.iv_check);
            LinearLayout llAddCard = v.findViewById(R.id.ll_add);
            RelativeLayout rlBalance = v.findViewById(
                    R.id.rl_balance);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) icon.getLayoutParams();
            params.leftMargin = 0;
            icon.setLayoutParams(params);
            ivRight.setVisibility(View.GONE);
            ivCheck.setVisibility(View.VISIBLE);
            textView.setText(o.optString("name"));
            // payType 28 is the wallet row. In chat it is replaced by an empty view, so it is
            // hidden and gets no click listener.
            if (o.optInt("payType") == 28) {
                if ("chat".equals(chatType)) {
                    rlBalance.setVisibility(View.GONE);
                    return new View(InterlocutionPayDialogActivity.this);

                } else {
                    rlBalance.setVisibility(View.VISIBLE);
                }
                // The amount is in cents: 1500 gives 15.0, which against payValue 12 shows the
                // balance label and against payValue 20 shows the insufficient label. Both labels
                // leave the row clickable.
                double balance = o.optDouble("amount") / 100;
                if (balance >= payValue) {
                    tvBalance.setText("余额：¥" + balance);
                } else {
                    tvBalance.setText("余额不足：¥" + balance);
                }
            } else {
                tvBalance.setText("");
            }
            ((RequestBuilder) Glide.with(InterlocutionPayDialogActivity.this).load(o.optString("icon")).dontAnimate()).into(
                    icon);

            // The listener reads payType from the row's JSON only when the row is clicked.
            v.setOnClickListener(new PayItemClickListener(payValue, o));
            return v;
        }

    }

    /**
     * Copies the row's payType into the activity and submits, so posting or paying uses the method
     * just picked.
     */
    class PayItemClickListener implements View.OnClickListener {

        private JSONObject o;

        public PayItemClickListener(double value, JSONObject o) {
            this.o = o;
        }

        @Override
        public void onClick(View arg0) {
            payType = o.optInt("payType");
            submitPost();
        }

    }

    /**
     * Every failure path ends here, including the order checks and the wallet result, and finishes
     * the sheet with payResult false.
     */
    @Override
    public void onPayFailed() {
        finishWithResult(false);
    }

    /**
     * Returns at once when the activity is already finishing, so later success reports do nothing.
     * A gift only reports success; a question also opens the answer page.
     */
    @Override
    public void onPaySuccess() {
        if (isFinishing()) {
            return;
        }
        waitingPayResult = false;
        if (!TextUtils.isEmpty(type) && type.equals("gift")) {
            finishWithResult(true);
            return;
        }
        openAnswerPage();
    }

    /**
     * Request code 3 is matched in onActivityResult. The wallet receives the order, amount and
     * ref.
     */
    public void openWalletPay() {
        Intent intent = new Intent(this, WalletPayActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("payValue", payValue);
        intent.putExtra("r", ref);
        startActivityForResult(intent, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            rootLayout.setVisibility(View.GONE);
            openWalletPay();
        }
        if (resultCode == -1) {
            if (requestCode == 3) {
                boolean paySuccess = data.getBooleanExtra("payResult", false);
                if (paySuccess) {
                    onPaySuccess();
                } else {
                    onPayFailed();
                }
            }

        }
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.fragment_interlocution_pay_bottom);
        ButterKnife.bind(this);
        try {
            EventBus.getDefault().register(this);
        } catch (Exception ex) {
        }

        initArgs();
        initViews();
        loadData();

    }


    /**
     * The gift flow hides the reward explanation, the action button and the price grid, and uses a
     * plain payment title.
     */
    private void initViews() {
        tvExplain.setText(Html.fromHtml(
                "<font color='#ff3939'>" + "*" + "</font>" + "48小时未获得解答自动退款（不包含提问券）"));
        ivClose.setOnClickListener(this::onCloseClicked);
        btnAction.setText("确定使用");
        btnAction.setOnClickListener(this::onActionClicked);
        if (!TextUtils.isEmpty(type) && type.equals("gift")) {
            tvExplain.setVisibility(View.GONE);
            btnAction.setVisibility(View.GONE);
            gridPrice.setVisibility(View.GONE);
            tvTitleChoose.setText("支付");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception ex) {
        }
    }

    /**
     * Handles three EventBus results; responses matching none of them only dismiss the loading and
     * clear customPriceChosen. On success of a WeChat payment, payType 1 is set; with an orderId
     * present, submitPost goes to doPay and on to onPaySuccess.
     */
    public void onEvent(BaseResp resp) {
        dismissLoading();
        if (isFinishing()) {
            return;
        }
        // Cleared before dispatch so that a following submitPost pays the stored order instead of
        // posting again.
        customPriceChosen = false;
        if (ResponseUtils.isMatchingResp(resp, "updatepost")) {
            // Both ids come from the service response; doPay needs orderId and openAnswerPage uses
            // postId.
            postId = resp.getValue("postId");
            orderId = resp.getValue("orderId");
            doPay();
        } else if (ResponseUtils.isMatchingResp(resp, "UPDATEPOST_FAIL")) {
            String message = !TextUtils.isEmpty(resp.getValue("message")) ? resp.getValue("message") : "发帖失败，是否重新提交?";
            DialogUtils2.showDialog(InterlocutionPayDialogActivity.this, "提示", message, "重新提交", which -> retrySubmit(which), "取消", null);

        } else if (ResponseUtils.isMatchingResp(resp, "WEIXIN_ERR_OK")) {
            // 微信支付成功，按已支付处理
            payType = 1;
            submitPost();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key other than Back goes to the default handling; Back in any flow opens the
        // give-up dialog and is consumed.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        showGiveUpDialog();
        return true;
    }

    @Override
    protected void onPause() {
        // The loading indicator is dismissed whenever the sheet loses the foreground, for example
        // when another payment screen opens.
        super.onPause();
        dismissLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resumeSubmit) {
            resumeSubmit = false;
            payType = 1;
            submitPost();
        } else if (waitingPayResult) {
            waitingPayResult = false;
            if (orderId == null) {
                return;
            }
            loadOrder(true);
        }
    }
}
