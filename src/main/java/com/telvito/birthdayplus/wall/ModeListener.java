package com.telvito.birthdayplus.wall;

/** Told when the wall's gesture mode changes (0 browsing, 1 arranging, 2 editing one item). */
public interface ModeListener {

    void onModeChanged(int mode);
}
