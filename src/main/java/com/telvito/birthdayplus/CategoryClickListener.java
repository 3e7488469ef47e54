package com.telvito.birthdayplus;

import android.view.View;

import com.telvito.birthdayplus.entity.SquareCategory;

/**
 * A channel cell of the square's panel: closes the panel and turns to that channel's page.
 */
class CategoryClickListener implements View.OnClickListener {
    final SquareActivity activity;

    CategoryClickListener(SquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SquareCategory category = (SquareCategory) v.getTag();
        activity.hidePanel();
        activity.viewPager.setCurrentItem(category.getPosition());
    }
}
