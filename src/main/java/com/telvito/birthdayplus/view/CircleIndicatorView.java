package com.telvito.birthdayplus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.telvito.birthdayplus.R;

/**
 * Row of dots, one per adapter page; the current page's dot is opaque and the rest are half
 * transparent.
 */
public class CircleIndicatorView extends LinearLayout {

    public CircleIndicatorView(Context context,@Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    int selectedIndex;

    private ViewPager pager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    private void updateSelected(int index) {
        // Skips the loop when the page did not change.
        if (selectedIndex == index) {
            return;
        } else {
            int childCount = getChildCount();
            ImageView dotImageView;
            for (int i = 0; i < childCount; i++) {
                dotImageView = (ImageView) getChildAt(i);
                if (i == index) {
                    dotImageView.setAlpha(1f);
                } else {
                    dotImageView.setAlpha(0.5f);
                }
            }
        }
        selectedIndex = index;
    }

    private void init() {
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pager != null && pageChangeListener != null) {
            pager.removeOnPageChangeListener(pageChangeListener);
            pager.addOnPageChangeListener(pageChangeListener);
            // Catches up with pages selected while detached.
            updateSelected(pager.getCurrentItem());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (pager != null && pageChangeListener != null) {
            pager.removeOnPageChangeListener(pageChangeListener);
        }
        super.onDetachedFromWindow();
    }


    public void setupWithViewPager(ViewPager viewPager) {
        if (pager != null && pageChangeListener != null) {
            pager.removeOnPageChangeListener(pageChangeListener);
        }
        pager = null;
        pageChangeListener = null;
        // Without a pager or adapter the dots are cleared and no page listener is added.
        if (viewPager == null || viewPager.getAdapter() == null) {
            removeAllViews();
            return;
        }

        // The page count is read once, so pages added to the adapter later get no dot.
        int count = viewPager.getAdapter().getCount();
        selectedIndex = viewPager.getCurrentItem();
        removeAllViews();

        for (int i = 0; i < count; i++) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            ImageView dot = new ImageView(getContext());
            dot.setBackgroundResource(R.drawable.white_dot);
            dot.setAlpha(selectedIndex == i ? 1f : 0.5f);
            // 30 px gap before every dot except the first.
            params.leftMargin = i == 0 ? 0 : 30;
            dot.setLayoutParams(params);
            addView(dot);
        }
        // The listener from any earlier call is replaced.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                updateSelected(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        pager = viewPager;
        viewPager.addOnPageChangeListener(pageChangeListener);
    }
}
