package com.telvito.birthdayplus.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One tab of a NewsPageIndicator. It is never wider than the indicator's tab width (when that is
 * set), and remembers its page.
 */
class IndicatorTabView extends TextView {

    private final NewsPageIndicator indicator;
    int position;

    IndicatorTabView(NewsPageIndicator indicator, Context context) {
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
