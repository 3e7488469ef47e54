package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.entity.TBKCouponItem;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.StringUtils;

import java.util.ArrayList;

/**
 * The partner shop's coupons on a product page: value, condition and validity; a tap opens the
 * coupon's address. shopType is the product's platform type (2 and 3 are partner platforms).
 */
public class TBKCouponAdapter extends BaseAdapter {
    private final Activity activity;
    private final int shopType;
    private final ArrayList<TBKCouponItem> items;

    public TBKCouponAdapter(Activity activity, int shopType, ArrayList<TBKCouponItem> items) {
        this.activity = activity;
        this.shopType = shopType;
        this.items = items == null ? new ArrayList<TBKCouponItem>() : items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TBKCouponItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_tbk_coupon, parent, false);
        }
        final TBKCouponItem item = getItem(position);
        TextView value = convertView.findViewById(R.id.coupon_value);
        TextView info = convertView.findViewById(R.id.coupon_info);
        TextView time = convertView.findViewById(R.id.coupon_time);
        value.setText("¥" + item.getValue());
        info.setText(StringUtils.isNotBlank(item.getInfo()) ? item.getInfo() : item.getTitle());
        String start = item.getStartTime() == null ? "" : item.getStartTime();
        String end = item.getEndTime() == null ? "" : item.getEndTime();
        time.setText(start + (end.length() > 0 ? " - " + end : ""));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isNotBlank(item.getUrl())) {
                    BirthdayUtils.openUri(activity, item.getUrl());
                }
            }
        });
        return convertView;
    }
}
