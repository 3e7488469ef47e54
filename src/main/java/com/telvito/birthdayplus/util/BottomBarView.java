package com.telvito.birthdayplus.util;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The address footer under a wall picture or note: shows the place name and the address detail
 * in the given footer layout until released.
 */
public class BottomBarView {
    private final LinearLayout layout;
    private TextView addressView;

    public BottomBarView(LinearLayout layout, String address, String addressDetail) {
        this.layout = layout;
        addressView = new TextView(layout.getContext());
        addressView.setText(address == null ? addressDetail : address + " " + addressDetail);
        layout.addView(addressView);
    }

    /** Takes the address off the footer. */
    public void release() {
        if (addressView != null) {
            layout.removeView(addressView);
            addressView = null;
        }
    }
}
