package com.telvito.birthdayplus.view;

/**
 * Told by SwipeBackLayout's drag callback which edge a swipe-back gesture went down in (1 left,
 * 2 right, 8 bottom).
 */
interface EdgeListener {
    void onEdgeTouch(int edge);
}
