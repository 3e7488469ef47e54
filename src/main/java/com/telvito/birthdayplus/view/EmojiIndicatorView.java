/*
 * A LinearLayout holding a dot count and a dot size in dp. Its constructors pass both values to
 * BirthdayUtils.dipToPx.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.telvito.birthdayplus.utils.BirthdayUtils;

public class EmojiIndicatorView extends LinearLayout {
    private int dotCount = 6;

    private int dotSize = 15;

    public EmojiIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        BirthdayUtils.dipToPx(context, dotCount);
        BirthdayUtils.dipToPx(context, dotSize);
    }
}
