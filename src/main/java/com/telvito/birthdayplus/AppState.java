package com.telvito.birthdayplus;

/**
 * The state the birthday list screen keeps for the process: the page it shows (0 the list). The
 * screen sets it up in onCreate and resets it when a sidebar group is picked.
 */
class AppState {
    static int tab = -1;

    static void init() {
        tab = -1;
    }

    static void setTab(int index) {
        tab = index;
    }

    static void reset() {
        tab = 0;
    }
}
