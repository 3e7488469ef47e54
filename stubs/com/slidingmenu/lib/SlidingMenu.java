// Stand-in for SlidingMenu (jfeinstein): a side menu view laid over the activity content. showMenu/toggle show it
// (no drag gesture and no sliding animation here); the sizes, shadow and fade settings are kept.
package com.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private int mode = LEFT;
    private int shadowWidth;
    private int shadowDrawable;
    private int behindOffset;
    private boolean fadeEnabled;
    private float fadeDegree;
    private float behindScrollScale;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private View menu;

    public SlidingMenu(Context context) {
        super(context);
    }

    public void setMenu(View v) {
        if (menu != null) {
            removeView(menu);
        }
        menu = v;
        addView(v, layoutParams());
        v.setVisibility(GONE);
    }

    public View getMenu() {
        return menu;
    }

    private LayoutParams layoutParams() {
        int width = getResources().getDisplayMetrics().widthPixels - behindOffset;
        return new LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, mode == RIGHT ? Gravity.END : Gravity.START);
    }

    public void setMode(int mode) {
        this.mode = mode;
        if (menu != null) menu.setLayoutParams(layoutParams());
    }

    public void setShadowWidth(int width) {
        shadowWidth = width;
    }

    public void setShadowDrawable(int resId) {
        shadowDrawable = resId;
    }

    public void setBehindOffset(int offset) {
        behindOffset = offset;
        if (menu != null) menu.setLayoutParams(layoutParams());
    }

    public void setFadeEnabled(boolean enabled) {
        fadeEnabled = enabled;
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    public void setBehindScrollScale(float scale) {
        behindScrollScale = scale;
    }

    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    public boolean isMenuShowing() {
        return menu != null && menu.getVisibility() == VISIBLE;
    }

    public void showMenu() {
        if (menu != null) {
            menu.setVisibility(VISIBLE);
            menu.bringToFront();
        }
    }

    public void showContent() {
        if (menu != null) menu.setVisibility(GONE);
    }

    public void toggle() {
        if (isMenuShowing()) showContent(); else showMenu();
    }
}
