/*
 * Shows a digit from 0 to 9, or a disabled image for -1, as the background drawable that matches
 * the stored number.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.telvito.birthdayplus.R;

public class AdditionNumImg extends ImageView {

    /**
     * Starts at -1, but no background is set until setNum is called.
     */
    private int num=-1;

    public AdditionNumImg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
        // A number outside -1 to 9 is stored, but the background stays as it was. getNum still
        // returns the stored number.
        switch (num) {
            case -1:
                setBackgroundResource(R.drawable.ic_addition_disable);
                break;
            case 0:
                setBackgroundResource(R.drawable.ic_addition_0);
                break;
            case 1:
                setBackgroundResource(R.drawable.ic_addition_1);
                break;
            case 2:
                setBackgroundResource(R.drawable.ic_addition_2);
                break;
            case 3:
                setBackgroundResource(R.drawable.ic_addition_3);
                break;
            case 4:
                setBackgroundResource(R.drawable.ic_addition_4);
                break;
            case 5:
                setBackgroundResource(R.drawable.ic_addition_5);
                break;
            case 6:
                setBackgroundResource(R.drawable.ic_addition_6);
                break;
            case 7:
                setBackgroundResource(R.drawable.ic_addition_7);
                break;
            case 8:
                setBackgroundResource(R.drawable.ic_addition_8);
                break;
            case 9:
                setBackgroundResource(R.drawable.ic_addition_9);
                break;
        }
    }
}
