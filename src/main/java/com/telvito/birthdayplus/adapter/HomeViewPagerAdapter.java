/*
 * Pages through a list of image URLs, each page a full-size ImageView loaded with Glide and
 * center-cropped. instantiateItem adds that view to the container and returns the same view as the
 * page key, so isViewFromObject compares by identity and destroyItem removes the key as a view.
 */
package com.telvito.birthdayplus.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class HomeViewPagerAdapter extends PagerAdapter {
    private Context context;
    private List<String> backGrounds = new ArrayList<>();


    public HomeViewPagerAdapter(Context context, List<String> backGrounds) {
        this.context = context;
        if (backGrounds != null) {
            // The URLs are copied into this adapter's own list, so later changes to the caller's
            // list do not change the page count; a null list gives zero pages.
            this.backGrounds.clear();
            this.backGrounds.addAll(backGrounds);
        }
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return backGrounds.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                ));
        Glide.with(context).load(backGrounds.get(position)).centerCrop().dontAnimate().into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object == view;
    }


}
