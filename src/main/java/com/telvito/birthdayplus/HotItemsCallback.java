package com.telvito.birthdayplus;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.CakeMainHotItem;
import com.telvito.birthdayplus.entity.CakeMainHotResp;
import com.telvito.birthdayplus.utils.BirthdayUtils;

import java.util.ArrayList;

import callback.ApiCallback;

/**
 * The four hot gifts of the store front: name and price of each, the picture and tag picture of the
 * first three (a tap on a picture opens the gift's link). The hot panel (p_store) shows only with
 * gifts. Its answer also ends a pull refresh.
 */
class HotItemsCallback implements ApiCallback<CakeMainHotResp> {
    private final StoreCategoryActivity activity;
    private final TextView[] names;
    private final TextView[] prices;
    private final ImageView[] images;
    private final ImageView[] tags;

    HotItemsCallback(StoreCategoryActivity activity, TextView name1, TextView price1, ImageView img1,
                     TextView price2, TextView name2, ImageView tag1, ImageView img2,
                     TextView price3, TextView name3, ImageView tag2, ImageView img3,
                     TextView price4, TextView name4, ImageView tag3) {
        this.activity = activity;
        this.names = new TextView[]{name1, name2, name3, name4};
        this.prices = new TextView[]{price1, price2, price3, price4};
        this.images = new ImageView[]{img1, img2, img3};
        this.tags = new ImageView[]{tag1, tag2, tag3};
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onComplete(int code, CakeMainHotResp resp) {
        activity.refreshScrollView.onRefreshComplete();
        if (activity.isFinishing()) {
            return;
        }
        ArrayList<CakeMainHotItem> items = resp == null ? null : resp.getItems();
        if (items == null || items.isEmpty()) {
            activity.findViewById(R.id.p_store).setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < names.length && i < items.size(); i++) {
            final CakeMainHotItem item = items.get(i);
            names[i].setText(item.getTitle());
            prices[i].setText("¥" + BirthdayUtils.formatPrice(item.getPrice()));
            if (i < images.length) {
                StoreCategoryActivity.loadImage(images[i], item.getImageUrl());
                StoreCategoryActivity.loadImage(tags[i], item.getTag());
                images[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CakeItemAdapter.openLink(activity, item);
                    }
                });
            }
        }
        activity.findViewById(R.id.p_store).setVisibility(View.VISIBLE);
    }

    @Override
    public void onException(BirthdayPlusException e) {
        activity.refreshScrollView.onRefreshComplete();
        if (!activity.isFinishing() && e != null) {
            activity.showToast(e.getMessage());
        }
    }
}
