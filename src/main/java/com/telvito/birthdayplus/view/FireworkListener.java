package com.telvito.birthdayplus.view;

/**
 * Told when one of the two corner icons of FireworkSurface is tapped.
 */
public interface FireworkListener {
    void onLeftIconClick();

    void onRightIconClick();
}
