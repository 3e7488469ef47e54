package com.telvito.birthdayplus;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.adapter.ImagePagerAdapter;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.CakeMainHotItem;
import com.telvito.birthdayplus.entity.CakeMainHotResp;
import com.telvito.birthdayplus.view.MyCirclePageIndicator;

import java.util.ArrayList;

import callback.ApiCallback;

/**
 * Shows the server's items as pictures in a pager with its page dots; a tap on a picture opens the
 * item's link. The panel stays hidden when there are no items or the request fails.
 */
class CakeBannerCallback implements ApiCallback<CakeMainHotResp> {
    private final Activity activity;
    private final LinearLayout panel;
    private final ViewPager pager;
    private final MyCirclePageIndicator indicator;

    CakeBannerCallback(Activity activity, LinearLayout panel, ViewPager pager,
                       MyCirclePageIndicator indicator) {
        this.activity = activity;
        this.panel = panel;
        this.pager = pager;
        this.indicator = indicator;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onComplete(int code, CakeMainHotResp resp) {
        if (activity.isFinishing()) {
            return;
        }
        if (resp == null || resp.getItems() == null || resp.getItems().isEmpty()) {
            panel.setVisibility(View.GONE);
            return;
        }
        ArrayList<View> views = new ArrayList<>();
        for (final CakeMainHotItem item : resp.getItems()) {
            ImageView image = new ImageView(activity);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(activity).load(item.getImageUrl()).into(image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CakeItemAdapter.openLink(activity, item);
                }
            });
            views.add(image);
        }
        pager.setAdapter(new ImagePagerAdapter(views));
        indicator.setViewPager(pager);
        panel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onException(BirthdayPlusException e) {
        panel.setVisibility(View.GONE);
    }
}
