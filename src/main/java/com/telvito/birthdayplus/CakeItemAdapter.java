package com.telvito.birthdayplus;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.entity.CakeMainHotItem;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.StringUtils;

import java.util.ArrayList;

/**
 * Cells of the cake home page grids: the item's picture over its title; a tap opens the item's link.
 */
class CakeItemAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<CakeMainHotItem> items;

    CakeItemAdapter(Activity activity, ArrayList<CakeMainHotItem> items) {
        this.activity = activity;
        this.items = items == null ? new ArrayList<CakeMainHotItem>() : items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CakeMainHotItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout cell = new LinearLayout(activity);
        cell.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(activity);
        cell.addView(title);
        final CakeMainHotItem item = getItem(position);
        title.setText(item.getTitle());
        if (StringUtils.isNotBlank(item.getImageUrl())) {
            Glide.with(activity).load(item.getImageUrl()).into(image);
        }
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(activity, item);
            }
        });
        return cell;
    }

    static void openLink(Activity activity, CakeMainHotItem item) {
        if (StringUtils.isNotBlank(item.getLinkUrl())) {
            BirthdayUtils.openUri(activity, item.getLinkUrl());
        }
    }
}
