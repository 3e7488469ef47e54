/*
 * Base class for list adapters over ShopListItemEntity rows. Subclasses must expose their data,
 * append to it and clear it, and they share showCovert for optional cover images.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.entity.ShopListItemEntity;
import com.telvito.birthdayplus.utils.StringUtils;

import java.util.ArrayList;

public abstract class mBaseAdapter extends BaseAdapter {
    public void showCovert(ImageView imageView, String imageUrl,
                            Activity context) {
        // A blank URL hides the image view, so rows without a cover take no space. Otherwise Glide
        // loads the image and the view is made visible again, which matters for recycled rows.
        if (StringUtils.isBlank(imageUrl)) {
            imageView.setVisibility(View.GONE);
        } else {
            Glide.with(context).load(imageUrl).into(imageView);
            imageView.setVisibility(View.VISIBLE);
        }
    }
    public abstract ArrayList<ShopListItemEntity> getData();

    public abstract void addData(ArrayList<ShopListItemEntity> dst);

    public abstract void clearData();
}
