package com.telvito.birthdayplus.view;

/**
 * Told which tab of a NewsPageIndicator was clicked.
 */
public interface TabClickCallback {
    void onTabClicked(int position);
}
