package com.telvito.birthdayplus;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The flower-gift panel of SquareDetailActivity: the views the activity looks up, the number of
 * flowers chosen (count, 0 to 9999, set digit by digit with the plus and minus buttons) and
 * whether a gift goes with the comment.
 */
public class GiftPanel {
    static final int MAX_COUNT = 9999;

    final SquareDetailActivity activity;

    View panel;
    CheckBox checkBox;
    TextView descText;
    ImageView thousandPlus;
    ImageView hundredPlus;
    ImageView tenPlus;
    ImageView onePlus;
    ImageView thousandMinus;
    ImageView hundredMinus;
    ImageView tenMinus;
    ImageView oneMinus;
    Button sendButton;
    TextView totalText;
    TextView thousandText;
    TextView hundredText;
    TextView tenText;
    TextView oneText;
    RelativeLayout statusLayout;
    TextView statusText;

    int count;
    boolean giftEnabled;

    GiftPanel(SquareDetailActivity activity) {
        this.activity = activity;
    }

    /** No flowers chosen and no gift. */
    void reset() {
        count = 0;
        giftEnabled = false;
    }
}
