/*
 * Splits a number into its decimal digits and lays out one DigitView per digit in a horizontal
 * row, most significant digit first. setNum rebuilds the row and posts ExchangeTask on the main
 * handler 100 ms later.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.TimerTask;

public class ExchangeTextView extends LinearLayout {

    private int num = 0;
    /**
     * Holds the digit views in the order they were added. setNum appends to it without clearing
     * it.
     */
    ArrayList digitViews = new ArrayList();

    Handler handler = new Handler();
    TimerTask timerTask = new ExchangeTask(this);

    Context context;

    public ExchangeTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    public void setNum(int num) {
        removeAllViews();
        setOrientation(LinearLayout.HORIZONTAL);
        this.num = num;
        addDigitViews();

        // A TimerTask is a Runnable, so the handler runs it on the main thread. Each setNum call
        // posts it once more.
        handler.postDelayed(timerTask, 100);
    }

    private void addDigitViews() {
        int[] co = getCo();
        int i = 0;
        while (i < co.length) {
            DigitView digitView = new DigitView(this, context);
            digitView.setIndex(i);
            digitView.setDigit(co[i]);
            addView(digitView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            digitViews.add(digitView);
            i++;
        }
    }

    public int[] getCo() {
        int i = num;
        // The digit count comes from the decimal string. For 407, the loop then fills indexes 2, 1
        // and 0 with 7, 0 and 4, giving [4,0,7].
        int numDigits = ("" + i).length();
        int[] array = new int[numDigits];
        int pos = 0;
        // The loop only runs for positive values. 0 gives [0], and -5 gives [0,0], because "-5"
        // has length 2.
        while (i > 0) {
            int answer = i % 10;
            i /= 10;
            int index = (numDigits - 1) - pos;
            array[index] = answer;
            pos++;
        }
        return array;
    }

}
