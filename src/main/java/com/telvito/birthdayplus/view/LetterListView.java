/*
 * Side index bar that draws 26 letters and "#" in equal-height slots and maps the height of a
 * touch to one of them. On down and move, a change of slot reports the letter to the listener and
 * highlights it; on up the highlight and the pressed tint clear.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LetterListView extends View {
    String letters[] = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z", "#"};
    /**
     * Index of the highlighted letter, -1 for none; it changes on touch only while a listener is
     * set.
     */
    int touchIndex = -1;
    OnTouchingLetterChangedListener listener;
    Paint paint = new Paint();
    boolean pressed = false;
    private int fontSize;

    public LetterListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fontSize = 0;
    }

    /**
     * Returns true without calling super, so onTouchEvent and any OnTouchListener are never
     * reached through this path. The slot is y/height*27 truncated: on a 540px bar, y=100 gives 5,
     * "F"; indices outside 0 to 26 are ignored.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        int oldTouchIndex = touchIndex;
        OnTouchingLetterChangedListener listener = this.listener;
        int tempTouchIndex = (int) (y / getHeight() * letters.length);
        switch (action) {
            case MotionEvent.ACTION_UP:
                pressed = false;
                touchIndex = -1;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (oldTouchIndex != tempTouchIndex) {
                    if (listener != null) {
                        if (tempTouchIndex >= 0 && tempTouchIndex < letters.length) {
                            listener.onTouchingLetterChanged(letters[tempTouchIndex]);
                            touchIndex = tempTouchIndex;
                            invalidate();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                if (oldTouchIndex != tempTouchIndex) {
                    if (listener != null) {
                        if (tempTouchIndex >= 0 && tempTouchIndex < letters.length) {
                            listener.onTouchingLetterChanged(letters[tempTouchIndex]);
                            touchIndex = tempTouchIndex;
                            invalidate();
                        }
                    }
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pressed) {
            canvas.drawColor(Color.parseColor("#10000000"));
        }
        canvas.drawColor(Color.parseColor("#00000000"));
        int height = getHeight();
        int width = getWidth();
        // Integer slot height: 540/27 gives 20, so letter i has its baseline at 20*(i+1).
        int singleHeight = height / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(Color.parseColor("#000000"));
            paint.setAntiAlias(true);
            new StringBuilder().append("onDraw: ").append(fontSize);
            // A set fontSize wins; otherwise the size in pixels follows the view height: above
            // 1500 gives 42, above 800 gives 30, else 16.
            if (fontSize != 0) {
                paint.setTextSize(fontSize);
            } else {
                if (height > 1500) {
                    paint.setTextSize(42);
                } else if (height > 800) {
                    paint.setTextSize(30);
                } else {
                    paint.setTextSize(16);
                }
            }
            // The touched letter is drawn red and bold at 30px.
            if (i == touchIndex) {
                paint.setColor(Color.parseColor("#f00000"));
                paint.setTextSize(30);
                paint.setFakeBoldText(true);
            }
            // Centred by subtracting half the measured text width from the horizontal midpoint.
            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], xPos, yPos, paint);
            // reset clears colour, size, bold and anti-aliasing, which is why each letter sets its
            // paint again.
            paint.reset();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public LetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 0 returns to the height-based sizes; postInvalidate allows the call from a thread other than
     * the UI thread.
     */
    public void setFontSize(int size) {
        fontSize = size;
        postInvalidate();
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * 设置触摸监听者
     */
    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.listener = onTouchingLetterChangedListener;
    }
}
