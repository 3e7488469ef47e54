/*
 * A vertical alphabet index bar: the view's height is split into equal cells, one per entry of
 * letters, and a finger's y position picks a cell. dispatchTouchEvent maps each down or move to an
 * index, reports a changed letter to the registered listener and stores it in selectedIndex.
 * onDraw then paints that cell in blue and, while touching is set, shades the bar with translucent
 * black. Lifting or cancelling clears the selection.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MyLetterListView extends View {
    OnTouchingLetterChangedListener listener;
    /**
     * Index 0 is a blank cell that is drawn but never reported, since the touch code accepts only
     * indexes above 0.
     */
    String[] letters = {" ", "#", "★", "A", "B",
            "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z"};
    /**
     * -1 means no cell is highlighted; because a new touch is compared with it, the first in-range
     * cell of each gesture counts as a change.
     */
    int selectedIndex = -1;
    Paint paint = new Paint();
    boolean touching = false;

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLetterListView(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 点击动作触发字母变换监听器
        int action = event.getAction();
        float y = event.getY();
        int oldSelected = selectedIndex;
        OnTouchingLetterChangedListener listener = MyLetterListView.this.listener;
        // 实时定位
        final int c = (int) (y / getHeight() * letters.length);
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (oldSelected != c && listener != null) {
                    if (c > 0 && c < letters.length) {
                        listener.onTouchingLetterChanged(letters[c]);
                        selectedIndex = c;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                touching = true;
                if (oldSelected != c && listener != null) {

                    if (c > 0 && c < letters.length) {
                        listener.onTouchingLetterChanged(letters[c]);
                        selectedIndex = c;
                        invalidate();
                    }

                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touching = false;
                selectedIndex = -1;
                invalidate();
                break;
        }


        // Returning true keeps this view receiving the rest of each gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (touching) {
            canvas.drawColor(Color.parseColor("#40000000"));
        }
        canvas.drawColor(Color.parseColor("#00000000"));
        int height = getHeight();
        int width = getWidth();
        // Integer division: at 580 px each of the 29 cells is 20 px, and letter i's baseline sits
        // at 20 * (i + 1), so A (i = 3) is drawn at y = 80.
        int singleHeight = height / letters.length;

        for (int i = 0; i < letters.length; i++) {
            paint.setColor(Color.BLACK);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setFakeBoldText(true);
            }
            // 文字水平居中，基线位于每格底部
            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], xPos, yPos, paint);
            // Resetting clears the highlight color and fake-bold so they do not carry into the
            // next letter.
            paint.reset();
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);

    }

    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public interface OnTouchingLetterChangedListener {
        public void onTouchingLetterChanged(String s);
    }

}
