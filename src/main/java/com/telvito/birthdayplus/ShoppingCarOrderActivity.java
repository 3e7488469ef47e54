/*
 * Runs the order form for a set of cart lines passed in the intent. It asks the server for an
 * order preview, coupons, gift cards, freight, score info and pay methods, and keeps a payable
 * total on screen. The loader callbacks chain into one another: the preview leads to freight,
 * freight leads to score info, and score info ends in refreshTotals. That way the total is
 * recomputed whenever one of its inputs changes. Picker screens report back through
 * onActivityResult under request codes 0 to 3. Submitting fills the shared OrderRequest, creates
 * the order once, starts payment for the selected pay type and then moves to the order
 * confirmation screen.
 */
package com.telvito.birthdayplus;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvito.analytics.EventLogger;
import com.telvito.birthdayplus.api.result.CouponResult;
import callback.ApiCallback;
import com.telvito.birthdayplus.api.ApiClient;
import com.telvito.birthdayplus.api.ApiException;
import com.telvito.birthdayplus.api.FreightResult;
import com.telvito.birthdayplus.api.OrderResult;
import com.telvito.birthdayplus.entity.Consignee;
import com.telvito.birthdayplus.entity.Coupon;
import com.telvito.birthdayplus.entity.PresentCard;
import com.telvito.birthdayplus.entity.PresentCardResult;
import com.telvito.birthdayplus.entity.OrderRequest;
import com.telvito.birthdayplus.entity.PayMethod;
import com.telvito.birthdayplus.entity.PayMethodResult;
import com.telvito.birthdayplus.entity.FreightItem;
import com.telvito.birthdayplus.entity.ScoreInfo;
import com.telvito.birthdayplus.entity.CartItem;
import com.telvito.birthdayplus.entity.OrderItem;
import com.telvito.birthdayplus.entity.OrderPreview;
import app.forum.SnsAccountInfo;
import com.telvito.birthdayplus.utils.Analytics;
import com.telvito.birthdayplus.utils.AlertHelper;
import com.telvito.birthdayplus.utils.AlertDialogs;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.utils.BitmapUtils;
import com.telvito.birthdayplus.utils.ChoiceDialog;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.view.MyListView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import com.telvito.birthdayplus.api.BirthdayPlusException;

/**
 * Relies on BasePayActivity for requestPay, openChooseVictim and the progress and toast helpers.
 * The onPaySuccess and onPayFailed overrides below are its callbacks.
 */
public class ShoppingCarOrderActivity extends BasePayActivity {

    /**
     * Holds the preview's items. Only the items whose isValid is true count toward the totals, the
     * sku strings, freight and the goods sent with the order.
     */
    private GoodsAdapter goodsAdapter = new GoodsAdapter();

    private OrderResult orderResult;
	private Consignee consignee;
    /**
     * Sum of the non-zero freights from the last freight response. It is reset to 0 before each
     * freight request and again when that request fails.
     */
    private double freight = 0;
    /**
     * Written by refreshTotals and read when the order result is filled in. It can go below zero,
     * so the screen and the paid amount clamp it to 0.
     */
    double payable = 0;
    /**
     * Goods id of the first preview item. Pay methods are loaded for this id, and the retry dialog
     * reloads with it.
     */
    private int firstGoodsId;
    /**
     * Set to the first pay method's type when the methods arrive, then changed by row clicks. It
     * decides which branch startPayment takes.
     */
    private int payType;
    /**
     * Coupons chosen in the coupon screen (request 2). They are sent back to that screen as the
     * current selection and summed in refreshTotals. The field becomes null when the screen
     * returns no data.
     */
    private ArrayList<Coupon> coupons = new ArrayList<>();
    private PresentCard presentCard;
    private ArrayList<CartItem> goodsList = new ArrayList<CartItem>();
    OrderRequest orderRequest = new OrderRequest();
    OrderPreview orderPreview;
    /**
     * One text line for each order whose freight is non-zero. It stays empty when no such order
     * exists.
     */
    private String freightDesc = "";
    /**
     * City from the intent extra, 0 when absent. It is used for the preview until a consignee
     * exists, for coupons and gift cards, and it is passed on to the confirmation screen.
     */
    int cityId = 0;
    /**
     * Amount of the chosen gift card actually applied, capped at what is still payable. It is
     * recomputed by every refreshTotals call.
     */
    double cardDeduction = 0;
    /**
     * While false, the pay list shows a single row with a "more" control. Tapping that control
     * sets this to true for the rest of the screen's life.
     */
    private boolean showAllPayMethods = false;
    private boolean paymentChoosed = false;
    /**
     * Set once createOrder succeeds. After that, submitOrder skips creating the order and pays the
     * stored orderResult again.
     */
    private boolean orderConfirmed = false;
    private PayMethodAdapter payMethodAdapter = new PayMethodAdapter();
    private ArrayList<PayMethod> payMethods = new ArrayList<PayMethod>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_carorder);
        setTitle("填写订单");
        MobclickAgent.onEvent(getApplicationContext(), "cart_order", "enter");
        cityId = getIntent().getIntExtra("cityId", 0);
        // Order matters here. loadOrderPreview reads the cart lines into goodsList, and
        // loadCoupons builds its sku string from them. If the intent carried no lines, the preview
        // finishes the activity and loadCoupons returns at its empty check.
        loadOrderPreview();
        loadCoupons();
        loadPresentCards();
        findViewById(R.id.postOrder).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobclickAgent.onEvent(getApplicationContext(), "cart_order", "send");
                submitOrder();
            }
        });
        findViewById(R.id.yunfeiInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!StringUtils.isEmpty(freightDesc)) {
                    AlertHelper.openUrl(ShoppingCarOrderActivity.this, freightDesc);
                }
            }
        });
        findViewById(R.id.couponLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent();
                intent.setClass(ShoppingCarOrderActivity.this, ChooseCouponsActivity.class);
                intent.putExtra("selected", coupons);
                // The chooser gets the current selection and the valid sku string. Its answer
                // arrives in onActivityResult as request code 2.
                intent.putExtra("skus", goodsAdapter.getSelectedSkuString());
                startActivityForResult(intent, 2);
            }
        });
        // Shows the placeholder text until the preview or the picker supplies a consignee. It also
        // installs the click listener that opens the consignee picker.
        showConsignee(null);
        ImageView yunfeiImg = (ImageView) findViewById(R.id.iv_yunfei);
        ImageView scoreImg = (ImageView) findViewById(R.id.iv_score);
        // Both hint icons reuse one drawable tinted grey.
        yunfeiImg.setImageBitmap(BitmapUtils.tint(this, R.drawable.icon_weixin_order_tips_deliver,
                getResources().getColor(R.color.grey)));

        scoreImg.setImageBitmap(BitmapUtils.tint(this,
                R.drawable.icon_weixin_order_tips_deliver,
                getResources().getColor(R.color.grey)));
    }

    /**
     * Loads pay methods for one goods id. A null or empty list and an exception both open the
     * retry dialog. Retry reloads for firstGoodsId, and cancel finishes the activity.
     */
    private void loadPayMethods(int goodsId) {
        ApiClient.getPayMethods(String.valueOf(goodsId),
                new ApiCallback<PayMethodResult>() {

                    @Override
                    public void onPreExecute() {
                        showProgress();
                    }

                    @Override
                    public void onComplete(int statusCode, PayMethodResult result) {
                        // Skips all UI work once the activity is finishing, because the response
                        // can arrive after the user has left.
                        if (ShoppingCarOrderActivity.this.isFinishing()) {
                            return;
                        }
                        hideProgress();

                        if (result == null || result.getPayMethods() == null || result.getPayMethods().size() == 0) {
                            showRetryDialog("");
                        } else {
                            showPayMethods(result);
                        }
                    }

                    @Override
                    public void onException(BirthdayPlusException e) {
                        hideProgress();
                        showRetryDialog(e.getMessage());
                    }
                });
    }

    /**
     * Attaches the adapter, replaces the list and preselects the first method's type. Notifying
     * the adapter redraws the check marks for that selection.
     */
    public void showPayMethods(PayMethodResult result) {
        ((MyListView) findViewById(R.id.lv_pay)).setAdapter(payMethodAdapter);
        payMethods = result.getPayMethods();
        if (payMethods != null && payMethods.size() != 0) {
            payType = payMethods.get(0).getType();
        }
        payMethodAdapter.notifyDataSetChanged();
    }

    /**
     * The title is put in front of the retry prompt. It is empty when the server returned no
     * methods, and it is the exception message on failure.
     */
    private void showRetryDialog(String title) {
        AlertHelper.showConfirmDialog(this, title + " ，重试？", "重试", new ChoiceDialog.ChoiceListener() {

            @Override
            public void onClick(int witch) {
                loadPayMethods(firstGoodsId);
            }
        }, "取消", new ChoiceDialog.ChoiceListener() {

            @Override
            public void onClick(int witch) {
                finish();
            }
        });
    }

    /**
     * Hides the gift-card row when the server returns no cards. Otherwise the row opens the card
     * chooser with the whole result and the current card, and the answer comes back as request
     * code 1. Errors leave the row as the layout defines it.
     */
    public void loadPresentCards() {
        ApiClient.getPresentCards(cityId, "", "",
                new ApiCallback<PresentCardResult>() {

                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onComplete(int statusCode, final PresentCardResult result) {
                        if (result == null || result.getCards() == null || result.getCards().size() == 0) {
                            findViewById(R.id.presentcardLine).setVisibility(View.GONE);
                            findViewById(R.id.presentcardLayout).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.presentcardLine).setVisibility(View.VISIBLE);
                            findViewById(R.id.presentcardLayout).setVisibility(View.VISIBLE);
                            findViewById(R.id.presentcardLayout).setOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        @Instrumented
                                        public void onClick(View v) {
                                            VdsAgent.onClick(this, v);
                                            Intent intent = new Intent();
                                            intent.setClass(ShoppingCarOrderActivity.this,
                                                    ChooseEcardActivity.class);
                                            intent.putExtra("selected", presentCard);
                                            intent.putExtra("data", result);
                                            startActivityForResult(intent, 1);
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onException(BirthdayPlusException error) {
                    }
                });
    }

    /**
     * Amount deducted for score, and the score points that can be used. Both are reset at the
     * start of every showScoreInfo call.
     */
    double scoreDiscount = 0;
    int availableScore = 0;
    /**
     * Shows the score introduction in a dialog whose single confirm button only closes it. Both
     * the hint row and the small icon use this listener.
     */
    View.OnClickListener scoreHintListener = new View.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            View view = getLayoutInflater().inflate(R.layout.score_intro, null);
            DialogUtils2
                    .showCustomDialog(ShoppingCarOrderActivity.this, "", view, "确定", new AlertDialogs.ButtonClickListener() {
                        @Override
                        public void onClick(int witch) {
                        }
                    }, null, null);
        }
    };

    /**
     * Resets the discount and hides the score rows, then checks the info. If the points reach the
     * minimum, it shows the toggle row. Otherwise it shows the hint row with the minimum. Null or
     * disabled info keeps everything hidden. It ends by applying the toggle state and refreshing
     * the totals.
     */
    private void showScoreInfo(ScoreInfo scoreInfo) {
        scoreDiscount = 0;
        availableScore = 0;
        LinearLayout scoreLayout = (LinearLayout) findViewById(R.id.scoreLayout);
        ImageView scoreLine = (ImageView) findViewById(R.id.scoreLine);
        TextView scoreTitle = (TextView) findViewById(R.id.scoreTitle);
        ToggleButton scoreToggle = (ToggleButton) findViewById(R.id.scoreToggle);
        LinearLayout ask = (LinearLayout) findViewById(R.id.jifenAsk);
        ImageView jifenImg2 = (ImageView) findViewById(R.id.jifenImg2);
        jifenImg2.setImageBitmap(BitmapUtils.tint(this,
                R.drawable.icon_weixin_order_tips_deliver, getResources().getColor(R.color.grey)));
        ask.setOnClickListener(scoreHintListener);
        jifenImg2.setOnClickListener(scoreHintListener);
        ask.setVisibility(View.GONE);
        jifenImg2.setVisibility(View.GONE);
        scoreToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                if (isChecked) {
                    // Integer division: 250 usable points give 250 / 100 = 2, so the discount is
                    // 2.0 and the remaining 50 points are not used.
                    scoreDiscount = availableScore / 100;
                } else {
                    scoreDiscount = 0;
                }
                refreshTotals();
            }
        });
        scoreLayout.setVisibility(View.GONE);
        scoreLine.setVisibility(View.GONE);
        if (scoreInfo != null && scoreInfo.isEnabled()) {
            // The score is truncated to an int before it is compared with the double minimum.
            int point = (int) scoreInfo.getScore();
            double minPrice = scoreInfo.getMinScore();
            if (point >= minPrice) {
                scoreLayout.setVisibility(View.VISIBLE);
                scoreLine.setVisibility(View.VISIBLE);
                scoreToggle.setVisibility(View.VISIBLE);
                jifenImg2.setVisibility(View.VISIBLE);
                ask.setVisibility(View.GONE);
                availableScore = (int) scoreInfo.getUsableScore();
                // This deduction only feeds the title text. The toggle check at the end replaces
                // scoreDiscount before the totals are computed.
                scoreDiscount = scoreInfo.getDeduction();
                scoreTitle.setText("可用" + availableScore + "积分抵\u00a5" + scoreDiscount);
            } else if (point < minPrice) {
                scoreLayout.setVisibility(View.VISIBLE);
                scoreLine.setVisibility(View.VISIBLE);
                scoreToggle.setVisibility(View.GONE);
                jifenImg2.setVisibility(View.GONE);
                ask.setVisibility(View.VISIBLE);
                scoreTitle.setText("共" + scoreInfo.getScore() + "积分，满" + scoreInfo.getMinScore() + "积分可用");
            }
        }
        // The toggle keeps its checked state across calls, so a checked toggle is applied again
        // with the new availableScore. When no usable row was shown, availableScore is 0 and the
        // discount is 0.
        if (scoreToggle.isChecked()) {
            scoreDiscount = availableScore / 100;
        } else {
            scoreDiscount = 0;
        }
        refreshTotals();
    }

    private void loadCoupons() {
        // Runs only after loadOrderPreview has filled goodsList from the intent.
        if (goodsList == null || goodsList.size() == 0) {
            return;
        }
        StringBuilder buffer = new StringBuilder();
        for (CartItem goods : goodsList) {
            // Builds "sku:num," pairs. For sku 11 with 2 pieces and sku 12 with 1 piece, this
            // gives "11:2,12:1," and the substring below drops the final comma.
            buffer.append(goods.getSkuId() + ":" + goods.getNum() + ",");
        }
        ApiClient
                .getCoupons(cityId,
                        buffer.substring(0, buffer.length() - 1), 0, 0, -1, "",
                        new ApiCallback<CouponResult>() {

                            @Override
                            public void onPreExecute() {
                            }

                            @Override
                            public void onComplete(int statusCode, CouponResult result) {
                                // With no coupons the row is hidden. Otherwise the hint counts
                                // only the coupons that are not disabled, so 3 coupons with 1
                                // disabled show 2.
                                if (result == null || result.getCoupons() == null
                                        || result.getCoupons().size() == 0) {
                                    findViewById(R.id.couponLine).setVisibility(View.GONE);
                                    findViewById(R.id.couponLayout).setVisibility(View.GONE);
                                } else {
                                    findViewById(R.id.couponLine).setVisibility(View.VISIBLE);
                                    findViewById(R.id.couponLayout).setVisibility(View.VISIBLE);
                                    TextView tv = (TextView) findViewById(R.id.couponHint);
                                    int count = 0;
                                    for (Coupon coupon : result.getCoupons()) {
                                        if (!coupon.isDisabled()) {
                                            count++;
                                        }
                                    }
                                    tv.setText(count + "张可用");
                                }
                            }

                            @Override
                            public void onException(BirthdayPlusException error) {
                            }
                        });

    }

    /**
     * Despite its name, this loads score info. It clears the score section first so that no stale
     * discount stays applied while waiting. Without a consignee it stays cleared. The request uses
     * the consignee's city and the valid sku string.
     */
    private void loadFreight() {
        showScoreInfo(null);
        if (consignee != null) {
            ApiClient.getScoreInfo(consignee.getCityId(), goodsAdapter.getSelectedSkuString(),
                    new ApiCallback<ScoreInfo>() {

                        @Override
                        public void onPreExecute() {
                        }

                        @Override
                        public void onComplete(int statusCode, ScoreInfo result) {
                            showScoreInfo(result);
                        }

                        @Override
                        public void onException(BirthdayPlusException error) {
                            showScoreInfo(null);
                        }
                    });
        }
    }

    /**
     * Returns false and opens phone binding (request 3) only when all of these hold: a preview
     * exists and asks for binding, the user is logged in with linked social accounts, the email is
     * empty or unverified, and no mobile number is set. The binding result then resubmits the
     * order. In every other case it returns true.
     */
    private boolean ensurePhoneBound() {
        SnsAccountInfo user = MyApplication.getInstance().getAccount();
        if (orderPreview != null && MyApplication.getInstance().isLoggedIn() && orderPreview.needBindPhone()
                && user.getSnsEntities() != null && user.getSnsEntities().size() != 0
                && (StringUtils.isEmpty(user.getEmail()) || !user.isVerified())
                && !user.hasMobile()) {
            Intent intent = new Intent();
            intent.setClass(this, RegisterByPhoneActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("hintStr", "为了您的账户安全，下单前请先绑定手机");
            startActivityForResult(intent, 3);
            return false;
        }
        return true;
    }

    /**
     * Called from onCreate and again after a new consignee is picked. It rereads the cart lines
     * from the intent each time and uses the consignee's city when one is set, otherwise cityId.
     */
    private void loadOrderPreview() {
        final StringBuilder buffer = new StringBuilder();
        goodsList = (ArrayList<CartItem>) getIntent().getSerializableExtra("params");
        if (goodsList == null || goodsList.size() == 0) {
            showToast("参数错误");
            finish();
            return;
        }
        if (goodsList != null) {
            for (CartItem goods : goodsList) {
                buffer.append(goods.getSkuId() + ":" + goods.getNum() + ",");
            }
        }

        // The sku string has the same "11:2,12:1" form as in loadCoupons.
        ApiClient.getOrderPreview(consignee != null ? consignee.getCityId() : cityId,
                buffer.substring(0, buffer.length() - 1), 0, 1,
                new ApiCallback<OrderPreview>() {

					@Override
					public void onPreExecute() {
						showProgress();
					}

					@Override
					public void onComplete(int statusCode, OrderPreview result) {
						if (ShoppingCarOrderActivity.this.isFinishing()) {
							return;
						}
						hideProgress();
						showOrderPreview(result);
						// Pay methods are tied to the first item's goods id.
						firstGoodsId = result.getItems().get(0).getGoodsId();
						loadPayMethods(firstGoodsId);
						// Only the first preview adopts the server's default consignee. A
						// consignee picked later is kept. Freight is loaded again here because
						// showOrderPreview ran it while consignee was still null.
						if (consignee == null) {
							consignee = result.getConsignee();
							showConsignee(result.getConsignee());
							loadFreightFee();
						}
						// When coupons are unavailable, the count hint is hidden and the row stops
						// reacting to taps. The tips text is set either way.
						findViewById(R.id.couponHint).setVisibility(result.isCouponAvailable() ? View.VISIBLE : View.GONE);
						findViewById(R.id.couponLayout).setClickable(result.isCouponAvailable() ? true : false);
						((TextView) findViewById(R.id.couponTips)).setText(result.getCouponTips());
					}

					@Override
					public void onException(BirthdayPlusException e) {
						hideProgress();
						showToast(e.getMessage());
					}
				});
    }

    /**
     * Puts the items into the adapter before freight and totals are computed, because both read
     * the adapter's valid items.
     */
    private void showOrderPreview(OrderPreview result) {
        showGoods(result);
        ((TextView) findViewById(R.id.info)).setText(result.getInfo());
        loadFreightFee();
        refreshTotals();
    }

    /**
     * Fills the consignee block, or shows the prompt for null. The picker listener is installed
     * again on each call. The picker answers with request code 0.
     */
    private void showConsignee(Consignee con) {
        TextView name = (TextView) findViewById(R.id.name);
        TextView phone = (TextView) findViewById(R.id.phone);
        TextView addr = (TextView) findViewById(R.id.address);
        if (con == null) {
            name.setText("点此填写收货人信息");
            phone.setText("");
            addr.setVisibility(View.GONE);
        } else {
            name.setText(con.getName());
            phone.setText(con.getPhone());
            addr.setVisibility(View.VISIBLE);
            addr.setText(con.getRegion() + con.getAddress());
        }
        findViewById(R.id.consigneeLayout).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        Intent intent = new Intent(ShoppingCarOrderActivity.this,
                                PickConsigneeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
						intent.putExtra("pickConsignee", true);
						intent.putExtra("withoutFare", true);
						intent.putExtra("global", true);
                        startActivityForResult(intent, 0);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 is the consignee picker. A returned entity reloads the preview, which
        // refetches freight through showOrderPreview. A null entity clears the consignee and
        // recomputes the totals without it.
        if (requestCode == 0 && resultCode == RESULT_OK) {
			Consignee entity = (Consignee) data.getSerializableExtra("entity");
			if (entity != null) {
                consignee = entity;
                loadOrderPreview();
                showConsignee(consignee);
            } else {
                consignee = null;
                showConsignee(null);
                refreshTotals();
			}
        }
        // Request 1 is the card chooser. The card may come back null, and refreshTotals then drops
        // the deduction.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            presentCard = (PresentCard) data.getSerializableExtra("card");
            refreshTotals();
        }
        // Request 2 is the coupon chooser. It reads the count and the list, or clears coupons when
        // no data comes back, then rebuilds the coupon lines, reloads score info and recomputes
        // the totals.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            findViewById(R.id.couponTips).setVisibility(View.GONE);
            int couponNum = 0;
            if (data != null) {
                couponNum = data.getIntExtra("count", 0);
                coupons = (ArrayList<Coupon>) data.getSerializableExtra("data");
            } else {
                coupons = null;
            }
            showCouponCount(couponNum);
            loadFreight();
            refreshTotals();
        }
        // Request 3 is phone binding. On success, the order submit that ensurePhoneBound
        // interrupted starts again.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            submitOrder();
        }
    }

    /**
     * Sets the count text, then rebuilds the container: one right-aligned red line per coupon,
     * "title ￥amount", with 2 dp of vertical padding. A null or empty list leaves the container
     * empty.
     */
    private void showCouponCount(int count) {
        LinearLayout cl = (LinearLayout) findViewById(R.id.couponContainer);
        TextView tv = (TextView) findViewById(R.id.couponHint);
        tv.setText(count + "张可用");
        if (coupons == null || coupons.size() == 0) {
            cl.removeAllViews();
            return;
        }
        cl.removeAllViews();
        int p = Analytics.dpToPx(getApplicationContext(), 2);
        for (Coupon coupon : coupons) {
            TextView ct = new TextView(this);
            ct.setText(coupon.getTitle() + " ￥" + coupon.getAmount());
            ct.setGravity(Gravity.RIGHT);
            ct.setPadding(0, p, 0, p);
            ct.setTextSize(12);
            ct.setTextColor(getResources().getColor(R.color.red));
            cl.addView(ct);
        }
    }

    /**
     * Clears freight first so that a failed or skipped request never leaves an old fee in place.
     * With no consignee or no valid items, it moves straight on to score info and totals.
     */
    private void loadFreightFee() {
        freight = 0;
        freightDesc = "";
        if (consignee == null || goodsAdapter.getSelectedSkus().size() == 0) {
            loadFreight();
            refreshTotals();
            return;
        }
        ApiClient.getFreight(consignee, goodsAdapter.getSelectedSkus(),
                new ApiCallback<FreightResult>() {

                    @Override
                    public void onPreExecute() {
                        showProgress();
                    }

                    @Override
                    public void onComplete(int statusCode, FreightResult result) {
                        if (ShoppingCarOrderActivity.this.isFinishing()) {
                            return;
                        }
                        hideProgress();
                        // Orders are numbered by position, and zero-freight orders still use up a
                        // number. Freights 0, 8 and 5 give lines for order 2 and order 3 and a
                        // freight of 13.
                        if (result != null && result.getItems() != null) {
                            int i = 1;
                            for (FreightItem freightItem : result.getItems()) {
                                if (freightItem.getFreight() != 0) {
                                    freightDesc += "订单" + i + "："
                                            + freightItem.getName() + "，运费"
                                            + freightItem.getFreight() + "元\n";
                                    freight += freightItem.getFreight();
                                }
                                i++;
                            }
                        }
                        // The success path gets to refreshTotals through loadFreight and then
                        // showScoreInfo.
                        loadFreight();
                    }

                    @Override
                    public void onException(BirthdayPlusException e) {
                        // On failure, the freight, the score and the consignee are all cleared.
                        // The user must pick an address again before submitOrder lets the order
                        // through.
                        hideProgress();
                        showToast(e.getMessage());
                        freightDesc = "";
                        freight = 0;
                        showScoreInfo(null);
                        consignee=null;
                        showConsignee(consignee);
                        refreshTotals();
                    }
                });
    }

    /**
     * Payable is the valid goods total plus freight, minus coupon amounts and the score discount,
     * minus the card deduction. Example: 100 + 10 − 20 − 2 = 88. A card balance of 50 then gives
     * 38, and a balance of 120 is capped at 88, giving 0.
     */
    private void refreshTotals() {
        payable = 0;
        TextView tv = (TextView) findViewById(R.id.presentCard);
        double coupontotal = 0;
        if (coupons != null && coupons.size() != 0) {
            for (Coupon coupon : coupons) {
                coupontotal += coupon.getAmount();
            }
        }
        payable = goodsAdapter.getSelectedTotal() + freight - coupontotal
                - scoreDiscount;
        if (presentCard != null) {
            cardDeduction = presentCard.getBalance();
            tv.setText("已抵扣"
                    + formatMoney(Math.min(cardDeduction, payable)) + "元");
            cardDeduction = Math.min(cardDeduction, payable);
        } else {
            cardDeduction = 0;
            tv.setText("");
        }
        payable -= cardDeduction;
        TextView tvAllPrice = (TextView) findViewById(R.id.allPrice);
        ((TextView) findViewById(R.id.yunfei)).setText("￥" + formatMoney(freight));
        // The freight row and its info icon appear only when freight is non-zero.
        findViewById(R.id.yunfeiLayout).setVisibility(freight == 0 ? View.GONE : View.VISIBLE);
        findViewById(R.id.yunfeiInfo).setVisibility(freight != 0 ? View.VISIBLE : View.GONE);
        tvAllPrice.setText("￥" + formatMoney(payable < 0 ? 0 : payable));
    }

    private String formatMoney(double money) {
        // Two fixed decimals, so 12.5 is shown as "12.50".
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(money);
    }

    /**
     * A null or empty item list leaves the adapter and the list as they were.
     */
    private void showGoods(OrderPreview result) {
        ArrayList<CartItem> items = result.getItems();
        if (items == null || items.size() == 0)
            return;
        ((MyListView) findViewById(R.id.listview)).setAdapter(goodsAdapter);
        goodsAdapter.setItems(result.getItems());
    }

    /**
     * Entered from the submit button and again after phone binding, password entry, skipping the
     * password, or retry. Each pass rewrites the shared orderRequest from the current state before
     * the phone check.
     */
    private void submitOrder() {
		if ( !MyApplication.getInstance().isLoggedIn() ) {
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			startActivity(i);
			return;
		}
        if (consignee == null) {
            showToast("请选择收货人地址");
            return;
        }
        orderRequest.setCityId(consignee.getCityId());
        orderRequest.setOrderType(0);
        orderRequest.setSource(1);
        orderRequest.setPlatform(3);
        orderRequest.setGoods(goodsAdapter.getSelectedGoods());
        orderRequest.setConsignee(consignee);
        orderRequest.setCoupons(coupons);
        // The cast applies to scoreDiscount before the multiplication, so a discount of 2.0 is
        // sent as 200.
        orderRequest.setScore((int) scoreDiscount * 100);
        // The card id follows the current choice. With no card chosen, the id is reset to the
        // default of an empty card on the shared request.
        if (presentCard != null) {
            orderRequest.setCardId(presentCard.getId());
        } else {
            orderRequest.setCardId(new PresentCard().getId());
        }
        // The request is already filled when this check runs. If binding is started here, the flow
        // resumes through request code 3.
        if (!ensurePhoneBound()) return;
        // Once an order exists, a second submit starts payment for the stored result instead of
        // creating another order.
        if (orderConfirmed) {
            startPayment(orderResult);
            return;
        }
        ApiClient.createOrder(orderRequest, new ApiCallback<OrderResult>() {
            @Override
            public void onPreExecute() {
                showProgress();
            }

            @Override
            public void onComplete(int statusCode, OrderResult result) {
                hideProgress();
                if (result == null) {
                    showToast("未知错误");
                    return;
                }
                // The paid amount and text take payable at the moment of the response, clamped to
                // 0.
                result.setPaidText((payable < 0 ? 0 : payable) + "");
                result.setPaidAmount(payable < 0 ? 0 : payable);
                // When a card was used, the result carries a card holding only the deducted
                // amount.
                if (presentCard != null) {
                    PresentCard card = new PresentCard();
                    card.setAmount(cardDeduction);
                    result.setPresentCard(card);
                }
                Intent intent = new Intent("com.telvito.notice.changed");
                sendBroadcast(intent);
                orderConfirmed = true;
                orderResult = result;
                startPayment(result);
            }

            @Override
            public void onException(BirthdayPlusException e) {
                hideProgress();
                if (isFinishing()) {
                    return;
                }
                // A code of 422 whose detail JSON carries errno 100001 goes to the pay-password
                // check. If parsing fails, errno stays 0. Every other failure shows a retry or
                // back dialog, and back finishes the activity.
                if (e.getCode() == 422) {
                    int errno = 0;
                    try {
                        errno = new JSONObject(e.getDetail()).optInt("errno");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    if (errno == 100001) {
                        checkPayPasswordState(e.getDetail());
                        return;
                    }
                }
                AlertHelper.showTitledConfirmDialog(ShoppingCarOrderActivity.this, "",
                        e.getMessage(), "重试", new ChoiceDialog.ChoiceListener() {

                            @Override
                            public void onClick(int witch) {
                                submitOrder();
                            }

                        }, "返回", new ChoiceDialog.ChoiceListener() {

                            @Override
                            public void onClick(int witch) {
                                finish();
                            }
                        });
            }
        });
    }

    // Starts the payment flow that belongs to the selected pay type.
    public void startPayment(OrderResult result) {
        // Pay types 12, 9, 5 and 6 request the payment for the order id; 15 asks a friend to pay.
        // Any other type does nothing.
        if (payType == 12 || payType == 9 || payType == 5 || payType == 6) {
            requestPay(payType, String.valueOf(result.getOrderId()));
        } else if (payType == 15) {
            openChooseVictim(String.valueOf(result.getOrderId()));
        }
    }

    /**
     * Logs the event, sets RESULT_OK for the caller, broadcasts payRet 0, then opens the
     * confirmation screen.
     */
    @Override
    public void onPaySuccess() {
        EventLogger.onEvent(getApplicationContext(), "paySuccessed");
        setResult(RESULT_OK);
        Intent intent = new Intent("com.telvito.payview");
        intent.putExtra("payRet", 0);
        sendBroadcast(intent);
        showToast("付款成功");
        goToOrderConfirm();
    }

    /**
     * A failed payment also goes to the confirmation screen, but without setting a result or
     * broadcasting.
     */
    @Override
    public void onPayFailed() {
        goToOrderConfirm();
    }

    /**
     * With no order result, only the city, the flag and an empty name are sent. The activity
     * finishes after starting the confirmation screen.
     */
    public void goToOrderConfirm() {
        Intent intent = new Intent(this, OrderConfirmActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        if (orderResult != null) {
            intent.putExtra("orderId", orderResult.getOrderId());
            intent.putExtra("price", orderResult.getPrice());
        }
        intent.putExtra("cityId", cityId);
        intent.putExtra("fromOrder", true);
        intent.putExtra("name", buildGoodsNames(orderResult));
        startActivity(intent);
        finish();
    }

    /**
     * Joins the item names with commas and drops the final one. Items "A" and "B" give "A,B". A
     * null or empty list gives "".
     */
    private String buildGoodsNames(OrderResult orderResult) {
        String title = "";
        if (orderResult != null && orderResult.getItems() != null
                && orderResult.getItems().size() != 0) {
            StringBuilder buffer = new StringBuilder();
            for (OrderItem item : orderResult.getItems()) {
                buffer.append(item.getName() + ",");
            }
            title = buffer.toString().substring(0, buffer.length() - 1);
        }
        return title;
    }

    /**
     * Reads "params.hasPayPassword" from the error body. A value of 1 asks for the password, and
     * any other value offers to set one. An empty body shows a toast. A missing params object or
     * invalid JSON does nothing.
     */
    private void checkPayPasswordState(String responseBody) {
        if (StringUtils.isEmpty(responseBody)) {
            showToast("未知错误");
            return;
        }
        try {
            JSONObject json = new JSONObject(responseBody);
            JSONObject jsonObject = json.optJSONObject("params");
            if (jsonObject != null) {
                boolean hasPayPassword = jsonObject.optInt("hasPayPassword") == 1;
                if (hasPayPassword) {
                    showPayPasswordDialog();
                } else {
                    showSetPasswordHint();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Full-screen translucent dialog with a dimmed background. Cancel closes it. Forgot opens the
     * password settings page and closes it.
     */
    private void showPayPasswordDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        View contentView = getLayoutInflater().inflate(R.layout.input_ecard_psd, null);
        final EditText et = (EditText) contentView.findViewById(R.id.inputEt);
        Button forget = (Button) contentView.findViewById(R.id.forget_psd);
        Button cancel = (Button) contentView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        forget.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                openPayPasswordSetting(false);
                dialog.dismiss();
            }
        });
        Button ok = (Button) contentView.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A blank input after trimming only shows a toast, and the dialog stays open.
                String password = et.getText().toString().trim();
                if (StringUtils.isEmpty(password)) {
                    showToast("密码为空");
                } else {
                    // orderConfirmed is still false on this path, so the resubmit calls
                    // createOrder again, now carrying the password.
                    orderRequest.setSkipPassword(false);
                    orderRequest.setPassword(password);
                    submitOrder();
                    dialog.dismiss();
                }
            }
        });
        et.requestFocus();
        WindowManager.LayoutParams wlmp = dialog.getWindow().getAttributes();
        wlmp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlmp.height = WindowManager.LayoutParams.MATCH_PARENT;
        wlmp.x = 0;
        wlmp.y = 0;
        wlmp.gravity = Gravity.CENTER;
        wlmp.dimAmount = 0.5f; // 背景透明度
        dialog.getWindow().setAttributes(wlmp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 使背景变暗
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
        // Waits 500 ms after the dialog is shown, then asks the input method to show the keyboard
        // for the password field.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et, 0);
            }
        }, 500);
    }

    /**
     * "Set" opens the password page. "Skip" marks the request as skipping the password and submits
     * again.
     */
    private void showSetPasswordHint() {
        AlertHelper.showTitledConfirmDialog(this, "支付密码",
                "为了您的账户安全，使用管家礼品卡时需要输入支付密码", "去设置",
                new ChoiceDialog.ChoiceListener() {
                    @Override
                    public void onClick(int witch) {
                        openPayPasswordSetting(true);
                    }
                },
                "跳过",
                new ChoiceDialog.ChoiceListener() {
                    @Override
                    public void onClick(int witch) {
                        orderRequest.setSkipPassword(true);
                        submitOrder();
                    }
                });
    }

    /**
     * Opens the pay-password page in WebBrowserActivity. Both the forgot path and the set path use
     * it.
     */
    private void openPayPasswordSetting(boolean isFist) {
        Intent intent = new Intent();
        intent.setClass(this, WebBrowserActivity.class);
        intent.putExtra("url", "https://m.shop.example/account/pay_password");
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(intent);
    }

    /**
     * Lists the preview items. Its valid items drive the totals, the freight skus, the score
     * request and the goods sent with the order.
     */
    class GoodsAdapter extends BaseAdapter {

        ArrayList<CartItem> items = new ArrayList<CartItem>();

        /**
         * A null list is ignored and the previous items stay. The given list object is kept as is.
         */
        public void setItems(ArrayList<CartItem> newitems) {
            if (newitems == null)
                return;
            items = newitems;
            notifyDataSetChanged();
        }

        /**
         * One "sku:num" entry per valid item, for example ["11:2", "12:1"]. The freight request
         * uses this list, and its size decides whether freight is requested at all.
         */
        public ArrayList<String> getSelectedSkus() {
            ArrayList<String> ret = new ArrayList<String>();
            for (CartItem goods : items) {
                if (goods.isValid()) {
                    ret.add(goods.getSkuId() + ":" + goods.getNum());
                }
            }
            return ret;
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
            return position;
        }

        /**
         * Inflates a new row for every call. The note listeners hold the CartItem itself, so note
         * text and visibility live on the item and survive redraws.
         */
        @Override
        public View getView(final int position, View convertview,
                            ViewGroup parent) {
            GoodsViewHolder gvh = new GoodsViewHolder();
            View v = getLayoutInflater().inflate(
                    R.layout.layout_shoppingcar_order_item, null);
            gvh.orderTitle = ((TextView) v.findViewById(R.id.orderName));
            gvh.name = ((TextView) v.findViewById(R.id.name));
            gvh.price = ((TextView) v.findViewById(R.id.price));
            gvh.oriPrice = ((TextView) v.findViewById(R.id.oriPrice));
            gvh.skuName = ((TextView) v.findViewById(R.id.skuName));
            gvh.goodsNum = ((TextView) v.findViewById(R.id.goodsNum));
            gvh.noteAction = ((TextView) v.findViewById(R.id.noteAction));
            gvh.noteEt = ((EditText) v.findViewById(R.id.noteEt));
            gvh.img = ((ImageView) v.findViewById(R.id.img));
            gvh.invalid = ((TextView) v.findViewById(R.id.invalid));
            final CartItem goods = items.get(position);
            gvh.orderTitle.setText("订单" + (position + 1));
            Glide.with(ShoppingCarOrderActivity.this)
                    .load(Analytics.buildImageUrl(goods.getImage(), Analytics.IMAGE_STYLE))
                    .placeholder(R.drawable.default_img).into(gvh.img);
            gvh.name.setText(goods.getName());
            gvh.price.setText("￥" + goods.getPrice());
            gvh.oriPrice.setText(strikeThrough("￥" + goods.getOriPrice()));
            // The struck-through original price is shown only when it is higher than the current
            // price.
            gvh.oriPrice.setVisibility(goods.getOriPrice() > goods.getPrice() ? View.VISIBLE : View.GONE);
            gvh.skuName.setText(goods.getSkuName());
            gvh.goodsNum.setText("x" + goods.getNum());
            gvh.noteAction.setText(goods.isNoteShown() ? "收起备注" : "添加备注");
            gvh.noteEt.setText(goods.getNote());
            gvh.noteEt.setVisibility(goods.isNoteShown() ? View.VISIBLE : View.GONE);
            gvh.noteAction.setOnClickListener(new NoteToggleListener(goods));
            gvh.noteEt.addTextChangedListener(new NoteTextWatcher(goods));
            gvh.invalid.setVisibility(goods.isValid() ? View.GONE : View.VISIBLE);
            return v;
        }

        /**
         * Sums num × price over the valid items. Two at 39.5 plus one at 20 give 99.
         */
        public double getSelectedTotal() {
            double total = 0;
            for (CartItem goods : items) {
                if (goods.isValid()) {
                    double price = goods.getPrice();
                    total += goods.getNum() * price;
                }
            }
            return total;
        }

        /**
         * Besides collecting the valid items, it rewrites each one's specification as the matching
         * goodsList entry's specification, then "...", then the item's sku description. Matching
         * is by skuId, and the change is made on the item in place.
         */
        public ArrayList<CartItem> getSelectedGoods() {
            ArrayList<CartItem> ret = new ArrayList<CartItem>();
            for (CartItem goods : items) {
                if (goods.isValid()) {
                    ret.add(goods);
                    for (CartItem matchedCartItem : goodsList) {
                        if (matchedCartItem.getSkuId().equals(goods.getSkuId())) {
                            goods.setSpecification(matchedCartItem.getSpecification() + "..." + goods.getSkuDesc());
                        }
                    }
                }
            }
            return ret;
        }

        /**
         * Same form as the preview string, "11:2,12:1". It returns "" when no item is valid.
         */
        public String getSelectedSkuString() {
            StringBuilder buffer = new StringBuilder();
            for (CartItem goods : items) {
                if (goods.isValid()) {
                    buffer.append(goods.getSkuId() + ":" + goods.getNum() + ",");
                }
            }
            String ret = buffer.toString();
            return StringUtils.isNotEmpty(ret) ? ret.substring(0, ret.length() - 1) : "";
        }

        /**
         * Strikes through the whole text.
         */
        private SpannableString strikeThrough(String prefix) {
            StringBuilder buffer = new StringBuilder();
            buffer.append(prefix);
            SpannableString string = new SpannableString(buffer.toString());
            string.setSpan(new StrikethroughSpan(), 0, buffer.toString().length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return string;
        }

        class GoodsViewHolder {
            TextView orderTitle;
            TextView name;
            TextView price;
            TextView oriPrice;
            TextView skuName;
            TextView goodsNum;
            TextView noteAction;
            TextView invalid;
            ImageView img;
            EditText noteEt;
        }

        /**
         * Flips note visibility on the item and redraws, which switches the action label and the
         * edit box.
         */
        class NoteToggleListener implements View.OnClickListener {
            CartItem goods;

            public NoteToggleListener(CartItem g) {
                goods = g;
            }

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                goods.setNoteShown(!goods.isNoteShown());
                notifyDataSetChanged();
            }
        }

        /**
         * Copies every text change into the item's note, so the note sent with the order is
         * whatever was last typed.
         */
        class NoteTextWatcher implements TextWatcher {
            CartItem goods;

            public NoteTextWatcher(CartItem g) {
                goods = g;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                goods.setNote(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        }

    }

    /**
     * Selects this method's type and redraws so that only the matching row shows as checked.
     */
    class PayMethodClickListener implements View.OnClickListener {
        PayMethod payMethod;

        PayMethodClickListener(PayMethod ele) {
            payMethod = ele;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            paymentChoosed = true;
            payType = payMethod.getType();
            payMethodAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows one row while collapsed and all methods after "more" is tapped. The checked row is the
     * one whose type equals payType.
     */
    class PayMethodAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return showAllPayMethods ? payMethods.size() : 1;
        }

        @Override
        public Object getItem(int position) {
            return payMethods.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertview, ViewGroup parent) {
            final View v = getLayoutInflater().inflate(R.layout.pay_item, null);
            PayMethod payMethod = payMethods.get(position);
            TextView title = ((TextView) v.findViewById(R.id.title));
            TextView subTitle = ((TextView) v.findViewById(R.id.subTitle));
            ImageView img = ((ImageView) v.findViewById(R.id.img));
            ImageView check = ((ImageView) v.findViewById(R.id.check));
            ImageView divider = (ImageView) v.findViewById(R.id.line_long);
            LinearLayout morePay = (LinearLayout) v.findViewById(R.id.ll_pay_more);
            // In the expanded list, the last row has no divider.
            divider.setVisibility(position == payMethods.size() - 1 ? View.GONE : View.VISIBLE);
            title.setText(payMethod.getTitle());
            subTitle.setText(payMethod.getSubTitle());
            Glide.with(ShoppingCarOrderActivity.this)
                    .load(payMethod.getIcon()).into(img);
            check.setBackgroundResource(payType == payMethod.getType() ? R.drawable.checkbox_checked
                    : R.drawable.checkbox_unchecked);
            v.setOnClickListener(new PayMethodClickListener(payMethod));
            // The "more" control appears only on the first row while the list is collapsed.
            // Tapping it expands the list for good.
            if (!showAllPayMethods && position == 0) {
                morePay.setVisibility(View.VISIBLE);
            } else {
                morePay.setVisibility(View.GONE);
            }
            morePay.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    showAllPayMethods = true;
                    payMethodAdapter.notifyDataSetChanged();
                }
            });
            return v;
        }
    }

}
