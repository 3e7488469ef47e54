/*
 * Pages a ViewPager through a list of prebuilt GridViews. instantiateItem adds the GridView at a
 * position and returns it as the page key, and destroyItem removes it again. getCount reads the
 * list size on each call, so the list should stay unchanged while the pager shows it.
 */
package com.telvito.birthdayplus.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class EmotionPagerAdapter extends PagerAdapter {
    private List<GridView> gvs;


    /**
     * 构造函数
     * 初始化PagerView列表
     *
     * @param gvs PagerView列表
     */
    public EmotionPagerAdapter(List<GridView> gvs) {
        this.gvs = gvs;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    /**
     * 从ViewPager中删除集合中对应索引的View对象
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewPager pViewPager = ((ViewPager) container);
        pViewPager.removeView(gvs.get(position));
    }

    @Override
    public int getCount() {
        return gvs.size();
    }

    /**
     * 向ViewPager中添加集合中对应索引的View对象
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewPager pViewPager = ((ViewPager) container);
        // Returning the view itself lets isViewFromObject match by reference. The casts require a
        // ViewPager container, and addView throws if the GridView already has a parent.
        pViewPager.addView(gvs.get(position));
        return gvs.get(position);
    }
}
