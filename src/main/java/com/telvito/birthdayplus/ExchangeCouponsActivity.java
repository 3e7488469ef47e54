/*
 * Lets the user pick a coupon for an order and returns the choice to the caller. The launching
 * intent supplies goods and unit ids, the order price, the selected coupon id (0 for none) and an
 * optional serialized coupon list. That list is shown through CouponAdapter, which greys out any
 * coupon isUsable rejects. Entering a code calls loadCouponsByCode, which for a bound account goes
 * on to exchangeCoupon. Either path inserts new coupons at the top of the shared coupons list and
 * refreshes the adapter. Tapping a usable coupon or the no-coupon row returns a CouponItem under
 * the "data" extra with RESULT_OK and finishes.
 */
package com.telvito.birthdayplus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.CouponsResp;
import com.telvito.birthdayplus.api.parser.CouponResp;
import com.telvito.birthdayplus.entity.CouponItem;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import callback.ApiCallback;

import java.util.ArrayList;

public class ExchangeCouponsActivity extends BaseActivity {

    /**
     * Page name reported to the analytics agent in onResume and onPause.
     */
    String pageName = "ExchangeCouponsActivity";

    EditText codeInput;

    TextView confirmButton;

    /**
     * Id of the coupon drawn as checked; 0 means the no-coupon choice, which matches the id
     * createNoCouponItem uses.
     */
    private int selectedCouponId;

    private CouponItem selectedCoupon;

    /**
     * Backs CouponAdapter. onCreate may replace it with the list from the intent, and both code
     * lookups insert at index 0.
     */
    private ArrayList<CouponItem> coupons = new ArrayList<>();

    /**
     * -1 means no price was passed; isUsable and the row click handler then skip the minimum-spend
     * check.
     */
    private double price = -1;

    private String goodsId;

    private String unitId;

    CouponAdapter adapter;

    private CouponsResp couponsResp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_coupons);

        goodsId = getIntent().getStringExtra("goodsId");

        unitId = getIntent().getStringExtra("unitId");

        price = getIntent().getDoubleExtra("price", -1);

        // A missing extra defaults to 0, so the no-coupon box starts checked.
        selectedCouponId = getIntent().getIntExtra("selected", 0);

        couponsResp = (CouponsResp) getIntent().getSerializableExtra("couponResp");

        CheckBox noCheckBox = (CheckBox) findViewById(R.id.no_checkbox);

        noCheckBox.setChecked(selectedCouponId == 0);

        LinearLayout noContainer = (LinearLayout) findViewById(R.id.container_no);

        // This row returns an id-0 item instead of a real coupon, with no usability check.
        noContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedCoupon = createNoCouponItem();
                Intent intent = new Intent();
                intent.putExtra("data", selectedCoupon);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        setTopTitle("优惠券");

        ListView list = (ListView) findViewById(R.id.list);

        list.setAdapter(adapter = new CouponAdapter());

        codeInput = (EditText) findViewById(R.id.code);

        confirmButton = (TextView) findViewById(R.id.confirm);

        // The input hint changes only when a goods id was passed.
        if (StringUtils.isNotEmpty(goodsId)) {
            codeInput.setHint("请输入您的兑换码或特权码");
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeInput.getText().toString();
                if (StringUtils.isEmpty(code)) {
                    showToast("请输入兑换码");
                    return;
                }
                // Codes are upper-cased before the lookup, so "abc12" is sent as "ABC12".
                loadCouponsByCode(code.toUpperCase());
            }
        });

        // The intent's list is used only when it holds at least one coupon; otherwise the empty
        // list created with the field stays.
        if (couponsResp != null && couponsResp.getCoupons() != null && couponsResp.getCoupons().size() != 0) {
            coupons = couponsResp.getCoupons();
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }

    // 使用优惠码来查询优惠券
    public void loadCouponsByCode(String code) {
        // An empty goods id is sent as "0", while unitId is passed on exactly as received.
        BirthdayApi.validatePromotionCode(code, StringUtils.isEmpty(goodsId) ? "0" : goodsId, unitId, new ApiCallback<CouponResp>() {
            @Override
            public void onPreExecute() {
                showProgress("请稍候。。。");
            }

            @Override
            public void onException(BirthdayPlusException e) {
                dismissProgress();
                showToast(e.getMessage());
            }

            @Override
            public void onComplete(int statusCode, CouponResp a) {
                dismissProgress();
                // The input is cleared on every completed response, before the null check, so a
                // code that finds nothing is erased too.
                codeInput.setText("");

                if (a == null || a.getCoupons() == null) {
                    return;
                }

                // For a bound account the code is sent again through exchangeCoupon, and this
                // response's coupons are not added here. Only unbound accounts list them at this
                // point, renamed to show their amount and tagged with the code.
                if (MyApplication.getInstance().isAccountBound()) {
                    exchangeCoupon(code);
                } else {
                    for (CouponItem e : a.getCoupons()) {
                        e.setName("消耗优惠券（" + e.getAmount() + "）");
                        e.setCode(code);
                        if (!containsCoupon(e)) {
                            // New coupons go to the top of the list; any whose id is already
                            // listed is skipped.
                            coupons.add(0, e);
                        }
                    }

                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    // 使用兑换码来查询/兑换优惠券
    public void exchangeCoupon(String code) {
        BirthdayApi.validatePromotionCode2(code, StringUtils.isEmpty(goodsId) ? "0" : goodsId, unitId, new ApiCallback<CouponResp>() {
            @Override
            public void onPreExecute() {
                showProgress("请稍候...");
            }

            @Override
            public void onException(BirthdayPlusException e) {
                dismissProgress();
                showToast(e.getMessage());
            }

            @Override
            public void onComplete(int statusCode, CouponResp a) {
                dismissProgress();
                // An empty result ends quietly, with no toast and no dialog.
                if (a == null || a.getCoupons() == null || a.getCoupons().size() == 0) {
                    return;
                }

                for (CouponItem e : a.getCoupons()) {
                    if (!containsCoupon(e)) {
                        coupons.add(0, e);
                    }
                }

                adapter.notifyDataSetChanged();
                // The success dialog appears only after the new coupons are in the list and the
                // adapter has been refreshed.
                DialogUtils.showMessageDialog(ExchangeCouponsActivity.this, null, "恭喜您，兑换优惠券成功！下单时直接点击优惠券使用即可！", "确定", null, null);
            }
        });
    }

    // 检出该优惠券是否存在于列表中
    public boolean containsCoupon(CouponItem item) {
        // A null item counts as already present, so callers skip adding it.
        if (item == null) {
            return true;
        }
        boolean iscontains = false;
        for (CouponItem coupon : coupons) {
            // Matching is by id alone, through a linear scan; e.g. an incoming coupon with id 7 is
            // skipped if any listed coupon has id 7.
            if (coupon.getId() == item.getId()) {
                iscontains = true;
                break;
            }
        }
        return iscontains;
    }

    // 检查优惠券是否可用
    public boolean isUsable(CouponItem coupon) {
        boolean isUseable = true;

        if (coupon.isDisabled()) {
            return false;
        }

        // Example: with a price of 50, a coupon whose minimum consume is 100 is unusable; with a
        // price of -1, the same coupon stays usable.
        if (price != -1 && coupon.getMinConsume() > price) { // 判断是否够使用
            isUseable = false;
        }
        return isUseable;
    }

    // 生成不使用优惠券的item
    public CouponItem createNoCouponItem() {
        CouponItem noCoupon = new CouponItem();
        noCoupon.setId(0);
        noCoupon.setName("不使用优惠券");
        return noCoupon;
    }

    /**
     * Caches the row's child views so recycled rows skip repeated lookups.
     */
    class CouponHolder {
        TextView nameView;
        TextView unitView;
        TextView amountView;
        TextView conditionView;
        CheckBox checkBox;
        LinearLayout container;
        ImageView iconView;
    }

    class CouponAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return coupons.size();
        }

        @Override
        public Object getItem(int position) {
            return coupons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            CouponHolder holder;

            if (convertView == null) {
                holder = new CouponHolder();
                view = getLayoutInflater().inflate(R.layout.exchange_coupon_item, null);
                holder.nameView = (TextView) view.findViewById(R.id.name);
                holder.conditionView = (TextView) view.findViewById(R.id.condition);
                holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
                holder.container = (LinearLayout) view.findViewById(R.id.container);
                holder.amountView = (TextView) view.findViewById(R.id.amount);
                holder.iconView = (ImageView) view.findViewById(R.id.icon);
                holder.unitView = (TextView) view.findViewById(R.id.unit);
                LinearLayout left = (LinearLayout) view.findViewById(R.id.left);
                view.setTag(holder);
            } else {
                holder = (CouponHolder) view.getTag();
            }

            final CouponItem coupon = coupons.get(position);

            holder.conditionView
                    .setVisibility(StringUtils.isEmpty(coupon.getCondition()) ? View.GONE : View.VISIBLE);
            holder.conditionView.setText(coupon.getCondition());
            holder.nameView.setText(coupon.getName());

            // The cast drops the fraction, so 9.9 shows as "9".
            holder.amountView.setText("" + (int) coupon.getAmount());

            // The check mark is recomputed from selectedCouponId on each bind, so recycled rows
            // don't keep a stale state.
            holder.checkBox.setChecked(coupon.getId() == selectedCouponId);

            final boolean isUseable = isUsable(coupon);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.container
                    .getLayoutParams();

            // Only the last row gets a 10dp bottom margin. The else branch resets it because a
            // recycled view may still carry the last row's margin.
            if (position == coupons.size() - 1) {
                lp.bottomMargin = AppConfig.dip2px(getApplicationContext(), 10.0F);
            } else {
                lp.bottomMargin = 0;
            }

            // Usable coupons use palette colors and the normal icon; unusable ones get a fixed
            // grey and the alternate icon.
            holder.iconView.setBackgroundResource(isUseable ? R.drawable.hongbao_icon
                    : R.drawable.hongbao_icon_not);
            holder.unitView
                    .setTextColor(isUseable ? getResources().getColor(R.color.palette_red)
                            : Color.parseColor("#d8d8d8"));
            holder.amountView
                    .setTextColor(isUseable ? getResources().getColor(R.color.palette_red)
                            : Color.parseColor("#d8d8d8"));
            holder.nameView
                    .setTextColor(isUseable ? getResources().getColor(R.color.text_color_gray)
                            : Color.parseColor("#d8d8d8"));
            holder.conditionView
                    .setTextColor(isUseable ? getResources().getColor(com.netease.nim.uikit.R.color.grey)
                            : Color.parseColor("#d8d8d8"));

            // INVISIBLE rather than GONE keeps the checkbox's space, so row layouts line up for
            // usable and unusable coupons alike.
            holder.checkBox.setVisibility(isUseable ? View.VISIBLE : View.INVISIBLE);

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click repeats isUsable's two checks one by one, so each failure can show
                    // its own message.
                    if (coupon.isDisabled()) {
                        showToast("此优惠券暂不可用");
                        return;
                    }

                    if (price != -1 && coupon.getMinConsume() > price) {
                        showToast("要使用此优惠券至少需要消费" + coupon.getMinConsume() + "元");
                        return;
                    }

                    selectedCouponId = coupon.getId();
                    selectedCoupon = coupon;
                    Intent intent = new Intent();
                    intent.putExtra("data", selectedCoupon);
                    // The chosen coupon goes back to the caller under "data" with RESULT_OK, and
                    // the activity then closes.
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    return;

                }
            });
            return view;
        }

    }

}
