package com.telvito.birthdayplus.view;

import android.view.View;

/**
 * Click listener for the tabs of a TabIndicator: a click selects the clicked tab, found by its
 * place among the indicator's tab views.
 */
class TabClickListener2 implements View.OnClickListener {

    private final TabIndicator indicator;

    TabClickListener2(TabIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onClick(View v) {
        int index = indicator.container.indexOfChild(v);
        if (index >= 0) {
            indicator.setCurrentItem(index);
        }
    }
}
