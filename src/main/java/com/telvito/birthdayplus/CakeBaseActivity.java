/*
 * Base for screens with a sliding menu on the right: it inflates menu_frame as the view behind the
 * content and sizes the shadow and the menu offset from the screen width. Subclasses call
 * super.onCreate first and then work with the protected slidingMenu field.
 */
package com.telvito.birthdayplus;

import android.os.Bundle;

import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

public class CakeBaseActivity extends SlidingFragmentActivity {
    protected SlidingMenu slidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBehindContentView(getLayoutInflater().inflate(R.layout.menu_frame, null));
        slidingMenu = getSlidingMenu();
        slidingMenu.setMode(SlidingMenu.RIGHT);
        // Integer division truncates. On a 1080-pixel-wide display the shadow is 1080/40 = 27 px
        // and the behind offset is 1080/5 = 216 px, so the open menu covers 864 px.
        slidingMenu.setShadowWidth(getWindowManager().getDefaultDisplay().getWidth() / 40);
        slidingMenu.setShadowDrawable(R.drawable.shadow);
        slidingMenu.showContent();
        slidingMenu.setBehindOffset(getWindowManager().getDefaultDisplay().getWidth() / 5);
        slidingMenu.setFadeEnabled(true);
        slidingMenu.setFadeDegree(0.4f);
        slidingMenu.setBehindScrollScale(0f);
        // Full-screen touch mode lets a swipe anywhere over the content drag the menu open.
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
    }
}
