package com.telvito.birthdayplus.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wheel of the address picker (province, city, district), which also gives the name of the
 * selected place.
 */
public class AddressWheelView extends WheelView {

    public AddressWheelView(Context context) {
        super(context);
    }

    public AddressWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddressWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The selected item's text, or "" when the wheel is empty. */
    public String getCurrentString() {
        if (getAdapter() == null || getCount() == 0) {
            return "";
        }
        String item = getAdapter().getItem(getCurrentItem());
        return item == null ? "" : item;
    }
}
