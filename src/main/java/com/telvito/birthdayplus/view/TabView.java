package com.telvito.birthdayplus.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One tab of a SquareIndicator. It is never wider than the indicator's tab width (when that is
 * set), and remembers its place in the strip.
 */
class TabView extends TextView {

    private final SquareIndicator indicator;
    int index;

    TabView(SquareIndicator indicator, Context context) {
        super(context);
        this.indicator = indicator;
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (indicator.tabWidth > 0 && getMeasuredWidth() > indicator.tabWidth) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(indicator.tabWidth, MeasureSpec.EXACTLY),
                    heightMeasureSpec);
        }
    }
}
