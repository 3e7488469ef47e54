/*
 * Shows up to the first three timed products from BaseHomeAdapter's item list, inflating one
 * row_time view per position. getView sizes each row and a square cover from the screen width. It
 * then fills the title, cover, new price and old price, and routes taps through a
 * UriActionListener built from the item's uri.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.homeComponents.TimeProductListComponents;
import com.telvito.birthdayplus.utils.BirthdayUtils;

import adapter.AdapterItem;

import java.util.ArrayList;

public class TimedAdapter extends BaseHomeAdapter {
    public TimedAdapter(Activity context, ArrayList<AdapterItem> items, String channelId) {
        super(context, items, channelId);
    }

    @Override
    public int getCount() {
        // Caps the row count at three: five items give 3, two give 2, and an empty list gives 0,
        // so getView is never asked for a position past 2.
        int count = items.size();
        return count > 3 ? 3 : count;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = activity.getLayoutInflater().inflate(R.layout.row_time, null);
        ImageView timedCover = convertView.findViewById(R.id.timed_cover);
        TextView title = convertView.findViewById(R.id.title);
        TextView priceNew = convertView.findViewById(R.id.price_new);
        TextView priceOld = convertView.findViewById(R.id.price_old);

        // three items share three quarters of the screen width
        LinearLayout container = convertView.findViewById(R.id.container);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
        // Integer arithmetic: a 1080 px screen gives (1080 - 270) / 3 = 270 px per row, and the
        // cover below copies it for both sides so it stays square.
        layoutParams.width = (getScreenWidth() - getScreenWidth() / 4) / 3;
        container.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) timedCover.getLayoutParams();
        layoutParams2.width = layoutParams.width;
        layoutParams2.height = layoutParams.width;
        timedCover.setLayoutParams(layoutParams2);

        // The cast requires every list item to be a TimeProductListComponents.TimedData; any other
        // AdapterItem throws ClassCastException here.
        TimeProductListComponents.TimedData data = (TimeProductListComponents.TimedData) items.get(position);
        title.setText(data.title);
        Glide.with(activity).load(data.cover + BirthdayUtils.suffix3).centerCrop().placeholder(R.drawable.img_home_default).into(timedCover);
        priceOld.setText(getStrikeSpan("￥" + getPriceValue(data.originalPrice)));
        // The old price is hidden when sameDouble reports it equal to the current price, so only
        // discounted items show both.
        priceOld.setVisibility(sameDouble(data.originalPrice, data.price) ? View.GONE : View.VISIBLE);
        priceNew.setText("￥" + getPriceValue(data.price));
        convertView.setOnClickListener(new UriActionListener(data.uri));
        return convertView;
    }
}
