/*
 * Shows shop coupons in a list where each row holds up to three coupons, and lets the user claim
 * one by tapping it. getCount turns the flat coupon list into a row count, and getView maps row n
 * to coupons 3n, 3n+1 and 3n+2, hiding any slot past the end. Each visible slot gets an
 * ItemClickListener bound to its coupon, which calls BirthdayApi.grantCouponToUser; the callback
 * opens a progress dialog before the request and closes it on success or failure. The single
 * progressDialog field is shared by showProgress and dismissProgress, so only one dialog is
 * tracked at a time.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.CouponInfo;
import com.telvito.birthdayplus.utils.DialogUtils2;

import callback.ApiCallback;

import java.util.ArrayList;

public class ShopCouponAdapter extends BaseAdapter {

    /**
     * Replaced by the constructor's list; the field holds that same list object, so later changes
     * the caller makes to it appear after a refresh.
     */
    private ArrayList<CouponInfo> items = new ArrayList<>();
    private Context mContext;
    /**
     * Dialog shown for a claim request in progress, or null when none is tracked.
     */
    private Dialog progressDialog;

    public ShopCouponAdapter(Context context, ArrayList<CouponInfo> data) {
        this.items = data;
        this.mContext = context;
    }

    /**
     * If dismiss throws, the exception is swallowed and the field keeps its old dialog.
     */
    protected void dismissProgress() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
                progressDialog = null;
            } catch (Exception e) {
            }
        }
    }

    @Override
    public int getCount() {
        // Rows of three, rounded up: 7 coupons give 7 / 3 = 2 plus 1 for the remainder, so 3 rows;
        // 6 coupons give exactly 2.
        int number = 0;
        number = items.size() / 3;
        if (items.size() % 3 != 0) {
            number++;
        }
        return number;
    }

    @Override
    public Object getItem(int position) {
        // A row stands for up to three coupons, so there is no single item to return.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopCouponHolder holder = null;
        View contentView = null;
        // New rows inflate the three-slot layout and keep its views in a ShopCouponHolder set as
        // the tag; recycled rows read that tag back.
        if (convertView == null) {
            holder = new ShopCouponHolder();
            contentView = View.inflate(mContext, R.layout.listitem_shop_coupon, null);
            holder.coupon1Layout = (LinearLayout) contentView.findViewById(R.id.coupon1_layout);
            holder.coupon1Name = (TextView) contentView.findViewById(R.id.coupon1_text_name);
            holder.coupon1Value = (TextView) contentView.findViewById(R.id.coupon1_text_value);
            holder.coupon2Layout = (LinearLayout) contentView.findViewById(R.id.coupon2_layout);
            holder.coupon2Name = (TextView) contentView.findViewById(R.id.coupon2_text_name);
            holder.coupon2Value = (TextView) contentView.findViewById(R.id.coupon2_text_value);
            holder.coupon3Layout = (LinearLayout) contentView.findViewById(R.id.coupon3_layout);
            holder.coupon3Name = (TextView) contentView.findViewById(R.id.coupon3_text_name);
            holder.coupon3Value = (TextView) contentView.findViewById(R.id.coupon3_text_value);
            contentView.setTag(holder);
        } else {
            //从缓存中获得视图
            contentView = convertView;
            holder = (ShopCouponHolder) contentView.getTag();
        }
        CouponInfo info = null;
        // First coupon of this row. With 7 coupons, row 2 starts at 6, so slot 1 shows coupon 6
        // and slots 2 and 3 (indexes 7 and 8) are hidden.
        int index = position * 3;
        if (index < items.size()) {
            // Visibility is set in both branches because a recycled row may carry the state of
            // another position.
            holder.coupon1Layout.setVisibility(View.VISIBLE);
            info = items.get(index);
            holder.coupon1Name.setText(info.getName());
            holder.coupon1Value.setText("￥" + info.getPrice());
            // A new listener per bind ties the tap to the coupon now in this slot and replaces any
            // earlier one.
            holder.coupon1Layout.setOnClickListener(new ItemClickListener(info));
        } else {
            holder.coupon1Layout.setVisibility(View.GONE);
        }
        index += 1;
        if (index < items.size()) {
            holder.coupon2Layout.setVisibility(View.VISIBLE);
            info = items.get(index);
            holder.coupon2Name.setText(info.getName());
            holder.coupon2Value.setText("￥" + info.getPrice());
            holder.coupon2Layout.setOnClickListener(new ItemClickListener(info));
        } else {
            holder.coupon2Layout.setVisibility(View.GONE);
        }
        index += 1;
        if (index < items.size()) {
            holder.coupon3Layout.setVisibility(View.VISIBLE);
            info = items.get(index);
            holder.coupon3Name.setText(info.getName());
            holder.coupon3Value.setText("￥" + info.getPrice());
            holder.coupon3Layout.setOnClickListener(new ItemClickListener(info));
        } else {
            holder.coupon3Layout.setVisibility(View.GONE);
        }
        return contentView;
    }

    class ItemClickListener implements View.OnClickListener {

        private CouponInfo info;

        public ItemClickListener(CouponInfo info) {
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            if (info != null) {
                BirthdayApi.grantCouponToUser(info.getId(), new ApiCallback<BaseResp>() {
                    @Override
                    public void onException(BirthdayPlusException e) {
                        dismissProgress();
                        Toast.makeText(mContext, "领取失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onPreExecute() {
                        showProgress("领取中");
                    }

                    @Override
                    public void onComplete(int id, BaseResp resp) {
                        dismissProgress();
                        // Shows the server's message only when context and response exist and the
                        // message is non-empty; otherwise the user sees no toast.
                        if (mContext != null && resp != null) {
                            if (!TextUtils.isEmpty(resp.getString("message"))) {
                                Toast.makeText(mContext, resp.getString("message") , Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Closes any tracked dialog first so the field only holds the newest one; failures while
     * creating or showing are swallowed.
     */
    public void showProgress(String message) {
        try {
            dismissProgress();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            progressDialog = DialogUtils2.createProgressDialog(mContext, message);
            progressDialog.show();
        } catch (Exception e) {
        }

    }
}
