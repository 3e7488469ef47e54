package com.telvito.birthdayplus;

import android.os.Bundle;

import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * Base for screens with a sliding menu; subclasses may use slidingMenu only after super.onCreate.
 */
public class CakeBaseActivity extends SlidingFragmentActivity {
    protected SlidingMenu slidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBehindContentView(getLayoutInflater().inflate(R.layout.menu_frame, null));
        slidingMenu = getSlidingMenu();
        slidingMenu.a(1);
        // Sizes scale with display width: on a 480-pixel display these give 12 and 96.
        slidingMenu.e(getWindowManager().getDefaultDisplay().getWidth() / 40);
        slidingMenu.d(R.drawable.shadow);
        slidingMenu.j();
        slidingMenu.b(getWindowManager().getDefaultDisplay().getWidth() / 5);
        slidingMenu.d(true);
        slidingMenu.b(0.4f);
        slidingMenu.a(0f);
        slidingMenu.c(1);
    }
}
