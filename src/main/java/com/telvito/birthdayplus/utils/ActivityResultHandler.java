package com.telvito.birthdayplus.utils;

import android.content.Intent;

/**
 * Takes the results a screen receives in its onActivityResult, for a helper that started the
 * other screen on the screen's behalf.
 */
public interface ActivityResultHandler {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
