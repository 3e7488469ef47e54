/*
 * Runs a wallet recharge screen in one of two modes. In the free-amount mode the user types a sum
 * and picks a payment type from a radio list. In the package mode, a VoiceConnectedEntity from the
 * intent supplies price cards, tag tips and an image tip, and payment-type tiles start payment at
 * once. Either path goes through next(), which checks the wallet for a pay password and a bound
 * phone before submitRecharge sends the order. The order's response is routed by payType to
 * payWithAlipay, payWithWechatParams or a URL page. The shared fields payType, amountText,
 * hasSelectedPrice, isPaying and resultReceived carry the choice and the payment phase between the
 * adapters, the network callbacks, onResume and the inherited pay success and failure callbacks.
 */
package com.telvito.birthdayplus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnedor.framework.widget.roundedimageview.RoundedImageView;
import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.VoiceConnectedEntity;
import com.telvito.birthdayplus.utils.APPUtils;
import com.telvito.birthdayplus.utils.AnalyticsTracker;
import com.telvito.birthdayplus.utils.EventTracker;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.http.GlobalHttpUtils;
import com.telvito.birthdayplus.view.FloatViewKt;
import com.telvito.birthdayplus.new_birthday.utils.DeepLinkOpener;

import callback.ApiCallback;
import statusbar.StatusBarUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

public class RechargeActivity extends BasePayActivity {
    /**
     * Taken from the "remind" extra and shown under the input in the free-amount mode, only when
     * non-empty.
     */
    private String remindText;
    /**
     * Taken from the "userId" extra and passed on to openWebRewardPage and pingUser.
     */
    private String userId;
    /**
     * Overwritten by every bindPayTypeView call, so it holds the type of the tile rendered last;
     * it only picks that tile's background.
     */
    private int selectedPayType;
    /**
     * Starts at 12, so a recharge submitted before any click uses type 12. Clicks change it, and
     * it then decides response routing in submitRecharge and the branches in onResume,
     * onPaySuccess and finishRechargeActivity.
     */
    private int payType = 12;
    /**
     * From the "isDefault" extra (default true). Together with a null payConfig it selects the
     * free-amount layout.
     */
    private boolean isDefaultMode = true;
    private PayItemAdapter payItemAdapter;
    /**
     * Set true only when a recharge response yields a URL to open; onResume treats coming back
     * while it is true, with payType 47, as success.
     */
    private boolean isPaying = false;
    /**
     * Set once any recharge response arrives. After that, finishRechargeActivity closes the screen
     * only for payType 2.
     */
    private boolean resultReceived = false;

    /**
     * Only the package mode wires the close icon; the free-amount mode wires ivBack instead.
     */
    private void bindCloseButton() {
        ivPayClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RechargeActivity.this.finish();
            }
        });
    }

    /**
     * True only when price cards exist and the card selected last had isVisible set. An empty
     * configs list gives false even if hasSelectedPrice was left true.
     */
    private boolean hasPriceConfigs() {
        return payConfig != null && payConfig.getConfigs() != null && payConfig.getConfigs().size() > 0 && hasSelectedPrice;
    }

    /**
     * Needs the laid-out width, so it is posted rather than called directly. For example, width
     * 600 with ratio 0.25 gives a height of 150.
     */
    private void adjustTipHeight() {
        int width = ivPayTip.getWidth();
        ViewGroup.LayoutParams layoutParams = ivPayTip.getLayoutParams();
        layoutParams.height = (int) (width * payConfig.getImageTab().getRatio());
        ivPayTip.requestLayout();
    }

    private void onTipClick(View view) {
        new DeepLinkOpener(payConfig.getImageTab().getUri(), "").open();
    }

    /**
     * A null response is ignored silently. Otherwise the order string is read from the "param"
     * header, and if it is empty only a toast is shown.
     */
    private void handleOrderResult(BaseResp resp) {
        if (resp == null) {
            return;
        }
        String param = resp.getHeader("param");
        if (!TextUtils.isEmpty(param)) {
            payWithAlipay(param);
        } else {
            showToast("无效的订单");
        }
    }

    /**
     * Hands the whole body JSON to payWithWechatParams; no field is checked here.
     */
    private void handleJsonResult(BaseResp resp) {
        if (resp == null) {
            return;
        }
        payWithWechatParams(resp.getBodyJson());
    }
    /**
     * Reads payConfig.getConfigs() fresh on every call, so a non-null list is required; onCreate
     * attaches this adapter only in that case.
     */
    class PriceAdapter extends BaseAdapter {


        public PriceAdapter() {
            if (payConfig.getConfigs() == null) {
                return;
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return payConfig.getConfigs().size();
        }

        @Override
        public Object getItem(int position) {
            return payConfig.getConfigs().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A recycled convertView is rebound in full, so every text, image and visibility is set
         * again for each position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(RechargeActivity.this, R.layout.view_live_price_amout_layout, null);
            }
            ConstraintLayout itemLayout = convertView.findViewById(R.id.item_layout);
            TextView minutes = convertView.findViewById(R.id.tv_time);
            TextView pirce = convertView.findViewById(R.id.tv_price);
            TextView tip = convertView.findViewById(R.id.tv_tip);
            RoundedImageView back = convertView.findViewById(R.id.iv_price_bg);

            VoiceConnectedEntity.Config item = payConfig.getConfigs().get(position);
            if (item == null) {
                return convertView;
            }

            minutes.setText(item.getLimit() + "分钟");
            // The priority is divided by 100 in integer arithmetic, so 1990 shows as ¥19.
            pirce.setText("¥" + item.getPriority() / 100);
            // The item's title is used as the image source for the card background.
            Glide.with(back.getContext()).load(item.getTitle()).into(back);
            if (item.getName() == null || item.getName().isEmpty()) {
                tip.setVisibility(View.GONE);
            } else {
                tip.setText(item.getName());
                tip.setVisibility(View.VISIBLE);
            }
            // Drawing an enabled card records it as the current selection, so amountText,
            // hasSelectedPrice and selectedPriceIndex follow the enabled card drawn last. If no
            // card is enabled, amountText keeps its earlier value, which may be null.
            if (item.isEnabled()) {
                itemLayout.setBackgroundResource(R.drawable.bg_card_line_yellow_4);
                amountText = item.getPriority() / 100 + "";
                hasSelectedPrice = item.isVisible();
                selectedPriceIndex = position;
            } else {
                itemLayout.setBackgroundResource(R.drawable.bg_card_line_cc46_pink_4);
            }
            // The click enables exactly one config and redraws the grid; the redraw's getView then
            // records the same selection again.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int i = 0; i < payConfig.getConfigs().size(); i++) {
                        VoiceConnectedEntity.Config config = payConfig.getConfigs().get(i);
                        if (i == position) {
                            config.setEnabled(true);
                            amountText = item.getPriority() / 100 + "";
                            hasSelectedPrice = config.isVisible();
                            selectedPriceIndex = position;
                        } else {
                            config.setEnabled(false);
                        }
                    }
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }
    }


    /**
     * Does nothing without an image tab. Any exception while showing the tip is caught, so a tip
     * failure does not abort onCreate.
     */
    private void loadPayTip() {
        if (payConfig == null) {
            return;
        }
        if (payConfig.getImageTab() == null) {
            return;
        }
        try {
            ivPayTip.setVisibility(View.VISIBLE);
            // Posting defers the height change until after layout, when getWidth returns the real
            // width instead of 0.
            ivPayTip.post(() -> adjustTipHeight());
            Glide.with(this).load(payConfig.getImageTab().getImageUrl()).into(ivPayTip);
            ivPayTip.setOnClickListener(view -> onTipClick(view));
        } catch (Exception e) {

        }
    }

    /**
     * These fields are filled by RechargeActivity_ViewBinding and cleared again by its unbind.
     */
    @BindView(R.id.input)
    EditText input;
    @BindView(R.id.tv_remind)
    TextView tvRemind;
    @BindView(R.id.next)
    Button next;
    @BindView(R.id.ll_package)
    LinearLayout llPackage;
    @BindView(R.id.list_pay)
    ListView listPay;
    @BindView(R.id.iv_pay_close)
    ImageView ivPayClose;
    @BindView(R.id.tv_pay_title)
    TextView tvPayTitle;
    @BindView(R.id.lv_pay)
    GridView lvPay;
    @BindView(R.id.rl_paying)
    ConstraintLayout rlPaying;
    @BindView(R.id.gv_price)
    GridView gvPrice;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.title_layout)
    LinearLayout titleLayout;
    @BindView(R.id.buy_tip_layout)
    LinearLayout buyTipLayout;
    @BindView(R.id.iv_pay_tip)
    ImageView ivPayTip;

    /**
     * Clears the inherited paying flag so a later onResume does not finish a second time. It posts
     * true under the "RechargeActivity" key and returns RESULT_OK.
     */
    private void doFinish() {
        paying = false;
        EventTracker.postValue(Boolean.class, "RechargeActivity", true);
        setResult(RESULT_OK);
        finish();
    }

    class PayItemAdapter extends BaseAdapter {

        /**
         * A null array passed to the constructor leaves this empty array in place, so getCount
         * returns 0 instead of failing.
         */
        private JSONArray packages = new JSONArray();

        public PayItemAdapter(JSONArray packages) {
            if (packages != null) {
                this.packages = packages;
            }
        }

        @Override
        public int getCount() {
            // In the package mode at most two types are offered; for example, 5 items gives a
            // count of 2.
            if (rlPaying.getVisibility() == View.VISIBLE && packages.length() > 2) {
                return 2;
            } else {
                return packages.length();
            }
        }

        @Override
        public Object getItem(int position) {
            return packages.optJSONObject(position);
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflates a new view on every call with no reuse. The layout follows the mode: a
            // check list when llPackage is visible, tiles otherwise.
            JSONObject packageObject = packages.optJSONObject(position);
            View itemView;

            if (llPackage.getVisibility() == View.VISIBLE) {
                itemView = getLayoutInflater().inflate(
                        R.layout.view_pay_list_item_2, null, false);
                bindPackageView(packageObject, itemView);
            } else {
                itemView = getLayoutInflater().inflate(
                        R.layout.view_pay_list_item, null, false);
                bindPayTypeView(packageObject, itemView);
            }

            return itemView;
        }
    }

    /**
     * Builds a package-mode tile; its click sets payType and calls next() at once.
     */
    private void bindPayTypeView(JSONObject item, View view) {
        TextView title = (TextView) view.findViewById(R.id.title);

        ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
        RelativeLayout frameLayout = (RelativeLayout) view.findViewById(R.id.rl_avatar);

        title.setText(item.optString("name"));
        selectedPayType = item.optInt("payType");
        Glide.with(this).load(item.optString("icon"))
                .centerCrop().into(avatar);
        // Types 2 and 12 share one background drawable, and 9 and 47 share another; any other type
        // loads the icon again.
        switch (selectedPayType) {
            case 2:
                frameLayout.setBackground(getResources().getDrawable(R.drawable.ic_wx_pay));
                break;
            case 9:
                frameLayout.setBackground(getResources().getDrawable(R.drawable.ic_icon_jlb_tab));
                break;
            case 12:
                frameLayout.setBackground(getResources().getDrawable(R.drawable.ic_wx_pay));
                break;
            case 47:
                frameLayout.setBackground(getResources().getDrawable(R.drawable.ic_icon_jlb_tab));
                break;
            default:
                Glide.with(this).load(item.optString("icon"))
                        .centerCrop().into(avatar);
                break;
        }
        view.setOnClickListener(new PayTypeClickListener(item));
    }

    /**
     * Builds a free-amount radio row. A click only moves the check mark, and payment waits for the
     * next button.
     */
    private void bindPackageView(JSONObject item, View view) {
        if (item == null) {
            return;
        }
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView subtitle = (TextView) view.findViewById(R.id.sub_title);
        ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
        ImageView logo = (ImageView) view.findViewById(R.id.mask);
        ImageView mask = (ImageView) view.findViewById(R.id.logo);

        LinearLayout action = (LinearLayout) view.findViewById(R.id.action);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) avatar
                .getLayoutParams();
        params.leftMargin = 0;
        avatar.setLayoutParams(params);
        subtitle.setText("");
        logo.setVisibility(View.VISIBLE);
        mask.setVisibility(View.VISIBLE);
        title.setText(item.optString("name"));
        // The row whose payType equals the current payType gets the checked drawable; with the
        // initial value 12, the type-12 row starts checked.
        logo.setBackgroundResource(payType == item.optInt("payType") ? R.drawable.lyt_btn_check : R.drawable.lyt_btn_uncheck);
        Glide.with(this).load(item.optString("icon"))
                .centerCrop().into(avatar);
        view.setOnClickListener(new PackageClickListener(item));
    }

    /**
     * Fetches the "wallet" billing config. The adapter goes to listPay or lvPay depending on which
     * mode onCreate made visible, so this must run after the visibilities are set.
     */
    private void loadPayItems() {

        BirthdayApi.fetchBillingConfig("wallet", new ApiCallback<BaseResp>() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                showToast(ex.getMessage());
            }

            @Override
            public void onComplete(int code, BaseResp resp) {

                if (isFinishing() || resp == null) {
                    return;
                }
                // The adapter is built only once from the "items" array; a later response reuses
                // the first array. A missing "items" key yields an empty list.
                if (payItemAdapter == null) {
                    payItemAdapter = new PayItemAdapter(resp.getBodyJson()
                            .optJSONArray("items"));
                }
                if (llPackage.getVisibility() == View.VISIBLE) {
                    listPay.setAdapter(payItemAdapter);
                } else {
                    lvPay.setAdapter(payItemAdapter);
                }
            }
        });

    }


    class PayTypeClickListener implements View.OnClickListener {

        private JSONObject payItem;

        public PayTypeClickListener(JSONObject payItem) {
            this.payItem = payItem;
        }

        @Override
        public void onClick(View v) {
            RechargeActivity.this.payType = payItem.optInt("payType");
            next();

        }
    }

    class PackageClickListener implements View.OnClickListener {

        private JSONObject payItem;

        public PackageClickListener(JSONObject payItem) {
            this.payItem = payItem;
        }

        @Override
        public void onClick(View v) {
            RechargeActivity.this.payType = payItem.optInt("payType");
            if (payItemAdapter != null) {
                payItemAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Sends the amount string and the current payType; a loading view covers the request.
     */
    public void submitRecharge(String fee) {
        BirthdayApi.rechargeWallet(this, "", fee,
                payType, new ApiCallback<BaseResp>() {


                    @Override
                    public void onPreExecute() {
                        showLoading();
                    }

                    @Override
                    public void onException(BirthdayPlusException ex) {
                        hideLoading();
                        showToast(ex.getMessage());
                    }

                    @Override
                    public void onComplete(int code, BaseResp resp) {
                        // isPaying is cleared first so that only the URL branch below can leave it
                        // true.
                        isPaying = false;
                        resultReceived = true;
                        hideLoading();
                        // Type 12 reads the "param" header, type 9 the body JSON, and any other
                        // type the "uri" header.
                        if (payType == 12) {
                            isPaying = false;
                            handleOrderResult(resp);
                        } else if (payType == 9) {
                            isPaying = false;
                            handleJsonResult(resp);
                        } else {
                            String uri = resp.getHeader("uri");
                            // With an empty uri nothing further happens beyond hiding the loading
                            // view.
                            if (!TextUtils.isEmpty(uri)) {
                                isPaying = true;
                                // The reward page is used only for type 2 with a valid price-card
                                // selection; every other URL goes to openPayUrl.
                                if (hasPriceConfigs() && payType == 2) {
                                    openWebRewardPage(uri, userId, true);
                                } else {
                                    openPayUrl(uri);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Uses request code 1; when the phone screen returns RESULT_OK, onActivityResult continues
     * with promptSetPayPassword.
     */
    public void promptBindPhone() {
        showToast("请先绑定手机号");
        Intent intent = new Intent();
        intent.setClass(this, RegisterByPhoneActivity.class);
        intent.putExtra("type", 1);

        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivityForResult(intent, 1);
    }

    /**
     * Started without a result, so after setting the password the user must press next again to
     * recharge.
     */
    public void promptSetPayPassword() {
        showToast("请设置充值密码");
        Intent passwordIntent = new Intent();
        passwordIntent.setClass(this, WebBrowserActivity.class);
        passwordIntent.putExtra("url", "https://m.app.example/account/pay_password");
        passwordIntent
                .addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(passwordIntent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    promptSetPayPassword();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * In the free-amount mode this is the typed text. In the package mode it is the selected
     * card's price in whole units. It is null until either is set.
     */
    private String amountText;
    /**
     * From the "payconfig" extra. When present and isDefault is false, it selects the package
     * mode.
     */
    private VoiceConnectedEntity payConfig;
    private boolean hasSelectedPrice = false;
    /**
     * Reported in the success analytics event, as in "success_2".
     */
    private int selectedPriceIndex = 0;

    /**
     * Validates input only in the free-amount mode; the package mode relies on the price card
     * already recorded in amountText.
     */
    @OnClick(R.id.next)
    public void next() {
        if (llPackage.getVisibility() == View.VISIBLE) {
            amountText = input.getText().toString();
            if (StringUtils.isBlank(amountText)) {
                showToast("请输入充值金额");
                return;
            }
            try {
                // Text that fails to parse, such as ".", is rejected here and does not reach the
                // wallet check.
                if (Double.parseDouble(amountText) == 0) {
                    showToast("充值金额至少大于0");
                    return;
                }
            } catch (Exception e) {
                showToast("请输入充值金额");
                return;
            }
        }
        // A final copy is taken because the callback runs later; a card tap in the meantime does
        // not change this request's amount.
        final String amount = amountText;
        BirthdayApi.getWallet(new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
                showProgressDialog("");
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                hideLoading();
                showToast(ex.getMessage());
            }

            @Override
            public void onComplete(int code, BaseResp resp) {
                hideLoading();
                JSONObject json = resp.getBodyJson();
                // Both flags are ints where 1 means true, and a missing key counts as 0. The order
                // is: password leads to recharge; otherwise a bound phone leads to password setup;
                // otherwise phone binding.
                boolean hasPayPassword = json.optInt("hasPayPassword", 0) == 1;
                if (hasPayPassword) {
                    submitRecharge(amount);
                } else {
                    boolean hasPhone = json.optInt("hasBindPhone", 0) == 1;
                    if (hasPhone) {
                        promptSetPayPassword();
                    } else {
                        promptBindPhone();
                    }
                }
            }
        });
    }


    /**
     * An event-bus handler; its int argument is unused. It closes the screen while no recharge
     * response has arrived yet, or at any time for payType 2.
     */
    @Subscriber(tag = "finish_recharge_activity")
    public void finishRechargeActivity(int i) {
        if (!resultReceived || payType == 2) {
            finish();
        }
    }

    @Override
    public void onPaySuccess() {
        if (isFinishing()) {
            return;
        }
        // Types 9 and 12 log the success event with the selected card index.
        if (payType == 9 || payType == 12) {
            AnalyticsTracker.INSTANCE.trackEventWithValue(this, AnalyticsTracker.EventKeys.INSTANCE.getContinueChargeKey(), "success_" + selectedPriceIndex);
        }
        // pingUser runs only for types 47, 9 and 12 with a valid price-card selection; doFinish
        // runs in every case.
        if (!hasPriceConfigs() || (payType != 47 && payType != 9 && payType != 12)) {
            doFinish();
            return;
        }
        GlobalHttpUtils.INSTANCE.pingUser(userId);
        doFinish();
    }

    /**
     * Always reports false. The screen closes, still with RESULT_OK, only when a payConfig was
     * passed in.
     */
    @Override
    public void onPayFailed() {
        EventTracker.postValue(Boolean.class, "RechargeActivity", false);
        if (payConfig != null) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle saveInstancesState) {
        super.onCreate(saveInstancesState);
        // The layout must be set before ButterKnife.bind so the bound views exist.
        setContentView(R.layout.view_recharge_layout);
        ButterKnife.bind(this);
        remindText = getIntent().getStringExtra("remind");
        isDefaultMode = getIntent().getBooleanExtra("isDefault", true);
        payConfig = (VoiceConnectedEntity) getIntent().getSerializableExtra("payconfig");
        userId = getIntent().getStringExtra("userId");
        // The "from" extra is read but its value is discarded.
        getIntent()
                .getStringExtra("from");

        String position = getIntent().getStringExtra("position");
        if ("live".equals(position)) {
            FloatViewKt.openDefaultPage(this);
        }

        // The free-amount mode is used when requested or when no payConfig was passed; it shows
        // the title and input and hides the package panel.
        if (isDefaultMode || payConfig == null) {
            // Keyboard and focus settings make the amount input ready for typing on open.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            titleLayout.setVisibility(View.VISIBLE);
            llPackage.setVisibility(View.VISIBLE);
            llPackage.setFocusable(false);
            llPackage.setFocusableInTouchMode(false);
            rlPaying.setVisibility(View.GONE);
            input.setFocusable(true);
            input.setFocusableInTouchMode(true);
            input.requestFocus();
            input.setEnabled(true);
            InputMethodManager inputManager = (InputMethodManager) input
                    .getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(input, 0);
            if (!TextUtils.isEmpty(remindText)) {
                tvRemind.setVisibility(View.VISIBLE);
                tvRemind.setText(remindText);
            } else {
                tvRemind.setVisibility(View.GONE);
            }
            input.addTextChangedListener(new TextWatcher() {


                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                // keep at most two digits after the decimal point
                @Override
                public void afterTextChanged(Editable edit) {
                    // Example: "12.345" has the dot at 2 and length 6, and 6 − 2 = 4 > 3, so index
                    // 5 is deleted, giving "12.34". The deletion re-enters this watcher, which
                    // trims one character at a time until at most two decimals remain.
                    String temp = edit.toString();
                    int posDot = temp.indexOf(".");
                    // A missing dot (−1) or a leading dot (0) returns early, so ".555" is not
                    // trimmed.
                    if (posDot <= 0)
                        return;
                    if (temp.length() - posDot > 3) {
                        edit.delete(posDot + 3, posDot + 4);
                    }
                }
            });
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            // The package mode moves focus off the input to the paying panel and lays the content
            // under the status bar.
            input.setFocusable(false);
            input.setFocusableInTouchMode(false);
            llPackage.setFocusable(true);
            llPackage.setFocusableInTouchMode(true);

            titleLayout.setVisibility(View.GONE);
            llPackage.setVisibility(View.GONE);
            rlPaying.setVisibility(View.VISIBLE);
            rlPaying.requestFocus();
            FloatViewKt.openDefaultPage(this);
            setContentToStatusBar(true);
            StatusBarUtils.apply(this);
            AnalyticsTracker.INSTANCE.trackEventWithValue(this, AnalyticsTracker.EventKeys.INSTANCE.getContinueChargeKey(), "appear");
            if (payConfig != null && payConfig.getTags() != null && payConfig.getTags().size() > 0) {
                showTips(payConfig.getTags());
            }
            bindCloseButton();
            // The price grid appears only when configs is non-null, which PriceAdapter requires.
            if (payConfig != null && payConfig.getConfigs() != null) {
                gvPrice.setVisibility(View.VISIBLE);
                gvPrice.setAdapter(new PriceAdapter());
            }
        }
        // These two calls must follow the mode setup, because loadPayItems chooses its list from
        // llPackage's visibility.
        loadPayItems();
        loadPayTip();
    }

    private void showTips(List<String> tags) {
        APPUtils.INSTANCE.addBuyTips(this, tags, buyTipLayout);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs when the user returns, including from an external payment. Type 47 with isPaying counts
     * as success. Type 2 closes the screen on every resume. Otherwise the inherited paying flag
     * closes it with RESULT_OK once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (payConfig != null) {
            FloatViewKt.openDefaultPage(this);
        }
        if (payType == 47 && isPaying) {
            onPaySuccess();
        } else {
            if (payType == 2) {
                finish();
            }
            if (paying) {
                if (isFinishing()) {
                    return;
                }
                paying = false;
                setResult(RESULT_OK);
                finish();
            }
        }

    }
}
