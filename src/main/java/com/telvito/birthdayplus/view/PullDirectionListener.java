package com.telvito.birthdayplus.view;

/**
 * Told on every finger move over a PullRefreshHomeListView whether the finger moved up (true) or
 * down (false).
 */
public interface PullDirectionListener {
    void onPullDirection(boolean up);
}
