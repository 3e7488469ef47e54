package com.telvito.birthdayplus.util;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The address line at the foot of a picture: the place's name and its detail, shown in the given
 * layout until release.
 */
public class BottomBarView {
    private final LinearLayout layout;
    private final TextView textView;

    public BottomBarView(LinearLayout layout, String address, String addressDetail) {
        this.layout = layout;
        this.textView = new TextView(layout.getContext());
        textView.setText(address == null ? addressDetail : address + " " + addressDetail);
        layout.addView(textView);
    }

    public void release() {
        layout.removeView(textView);
    }
}
