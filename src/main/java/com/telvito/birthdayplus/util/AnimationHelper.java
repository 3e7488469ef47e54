package com.telvito.birthdayplus.util;

import android.view.View;

import java.util.ArrayList;

/**
 * Keeps the views a screen animates, so that the animations can be stopped together when the
 * screen goes away.
 */
public class AnimationHelper {

    private final ArrayList<View> views = new ArrayList<>();

    public void release() {
        for (View view : views) {
            view.clearAnimation();
        }
        views.clear();
    }
}
