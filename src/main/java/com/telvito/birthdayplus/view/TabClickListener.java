package com.telvito.birthdayplus.view;

import android.view.View;

/**
 * Click listener of the tabs of a SquareIndicator or a NewsPageIndicator: a click turns the pager
 * to the tab's page. A SquareIndicator tells its TabListener when the selected tab is clicked
 * again; a NewsPageIndicator tells its TabClickCallback of every click it does not ignore
 * (forbidResponse).
 */
class TabClickListener implements View.OnClickListener {

    private SquareIndicator squareIndicator;
    private NewsPageIndicator newsIndicator;

    TabClickListener(SquareIndicator indicator) {
        this.squareIndicator = indicator;
    }

    TabClickListener(NewsPageIndicator indicator) {
        this.newsIndicator = indicator;
    }

    @Override
    public void onClick(View view) {
        if (squareIndicator != null) {
            TabView tab = (TabView) view;
            int oldSelected = squareIndicator.viewPager.getCurrentItem();
            int newSelected = tab.index;
            squareIndicator.viewPager.setCurrentItem(newSelected);
            if (oldSelected == newSelected && squareIndicator.tabListener != null) {
                squareIndicator.tabListener.onTabReselected(newSelected);
            }
        } else if (newsIndicator != null) {
            if (newsIndicator.forbidResponse) {
                return;
            }
            IndicatorTabView tab = (IndicatorTabView) view;
            newsIndicator.setCurrentItem(tab.position);
            if (newsIndicator.tabClickCallback != null) {
                newsIndicator.tabClickCallback.onTabClicked(tab.position);
            }
        }
    }
}
