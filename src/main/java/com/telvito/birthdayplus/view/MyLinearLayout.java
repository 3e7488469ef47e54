/*
 * A LinearLayout whose height grows in steps toward a ceiling read from the maxHeight attribute.
 * The handler built in initHandler reacts to a message whose what is 1 by adding step dp to
 * currentHeight, converting it to pixels and applying it as new full-width layout params with a 1
 * dp top margin.
 */
package com.telvito.birthdayplus.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.telvito.birthdayplus.R;

public class MyLinearLayout extends LinearLayout {
    /**
     * Held in pixels, since getDimension converts the attribute; the default 20 is used as given.
     */
    private int maxHeight = 20;
    private int step = 9;
    private int currentHeight = 0;
    private Context context;
    private boolean expanding;

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.MyLinearLayout);
        maxHeight = (int) array.getDimension(R.styleable.MyLinearLayout_myLinearLayout_maxHeight, maxHeight);
        array.recycle();
        initHandler();
    }

    public int dpToPx(float value) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics()));
    }

    @SuppressLint("HandlerLeak")
    public void initHandler() {
        // 创建的Handler未被保存
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    // Height is tracked in dp but compared in px: with step 9 and density 2, the
                    // third message gives 27 dp = 54 px, which a 40 px ceiling clamps to 40.
                    currentHeight = currentHeight + step;
                    int al = dpToPx(currentHeight);
                    if (al > maxHeight) {
                        expanding = false;
                        al = maxHeight;
                    }
                    LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, al);
                    lp.topMargin = dpToPx(1);
                    setLayoutParams(lp);
                }
            }
        };
    }


    public void setStep(int step) {
        this.step = step;
    }
}
