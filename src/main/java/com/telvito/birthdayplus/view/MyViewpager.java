/*
 * A ViewPager that treats any nested ViewPager under the touch as scrollable, so it does not take
 * the horizontal drag away from the inner pager.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class MyViewpager extends ViewPager {
    public MyViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v != this && v instanceof ViewPager) { //子容器非本身,且是viewpager
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
