package com.telvito.birthdayplus;

import android.os.Bundle;
import android.view.WindowManager;

/**
 * Base of the full-screen video players: the screen stays on while a video screen is shown.
 */
public class VideoPlayerBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
