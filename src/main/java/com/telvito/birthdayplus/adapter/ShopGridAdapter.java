package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.NewShopItemDetailActivity;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.entity.ShopListItemEntity;
import com.telvito.birthdayplus.utils.StringUtils;

import java.util.List;

/**
 * Grid of shop items (ShopListItemEntity): image, title and price; a tap opens the item's detail
 * for the given city with the given trace. The event number and the flag are taken from the
 * callers but not read: nothing in the tree tells what they chose.
 */
public class ShopGridAdapter extends BaseAdapter {
    private final List<Object> items;
    private final Activity activity;
    private final int cityId;
    private final String trace;

    public ShopGridAdapter(int event, List<Object> items, Activity activity, int cityId,
                           boolean flag, String trace) {
        this.items = items;
        this.activity = activity;
        this.cityId = cityId;
        this.trace = trace;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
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
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_shop_grid, parent, false);
        }
        final ShopListItemEntity item = (ShopListItemEntity) items.get(position);
        ImageView image = (ImageView) convertView.findViewById(R.id.shopImage);
        TextView title = (TextView) convertView.findViewById(R.id.shopTitle);
        TextView price = (TextView) convertView.findViewById(R.id.shopPrice);
        Glide.with(activity).load(item.getImageUrl()).into(image);
        title.setText(item.getTitle());
        price.setText("￥" + StringUtils.formatTwoDecimals(item.getPrice()));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, NewShopItemDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                intent.putExtra("itemId", item.getId());
                intent.putExtra("cityId", cityId);
                intent.putExtra("r", trace);
                activity.startActivity(intent);
            }
        });
        return convertView;
    }
}
