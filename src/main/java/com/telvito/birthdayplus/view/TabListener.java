package com.telvito.birthdayplus.view;

/**
 * Told when the tab that is already selected in a SquareIndicator is clicked again.
 */
public interface TabListener {
    void onTabReselected(int position);
}
