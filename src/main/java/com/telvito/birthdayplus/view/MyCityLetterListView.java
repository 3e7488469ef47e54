/*
 * An index bar that draws "#" and A to Z in equal vertical slots and reports the letter under the
 * finger. dispatchTouchEvent maps the touch height to a slot, tells the LetterChangedListener when
 * the slot changes and keeps it highlighted until the finger lifts; onDraw uses selectedIndex and
 * touched to paint the highlight and shaded background. dispatchTouchEvent returns true without
 * calling super, so onTouchEvent is not reached on this path.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MyCityLetterListView extends View {
    // 触摸事件
    LetterChangedListener listener;
    String[] letters = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W",
            "X", "Y", "Z"};
    // 选中
    int selectedIndex = -1;

    Paint paint = new Paint();
    boolean touched = false;

    public MyCityLetterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyCityLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldSelectedIndex = selectedIndex;
        final LetterChangedListener listener = MyCityLetterListView.this.listener;
        // Slot is y / height * 27, truncated; with height 1350 and y 210 that is 4.2, so slot 4,
        // "D". Touches above or below the view give indices out of range, and the checks below
        // skip them.
        final int newSelectedIndex = (int) (y / getHeight() * letters.length);

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (oldSelectedIndex != newSelectedIndex) {
                    // Move accepts any index in range, including 0 for "#", as the first touch does.
                    if (listener != null && (newSelectedIndex >= 0 && newSelectedIndex < letters.length)) {
                        listener.onLetterChanged(letters[newSelectedIndex]);
                        // The selection is stored only when a listener is set, so with no listener
                        // nothing is highlighted.
                        selectedIndex = newSelectedIndex;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                touched = true;
                if (oldSelectedIndex != newSelectedIndex) {
                    if (listener != null && (newSelectedIndex >= 0 && newSelectedIndex < letters.length)) {
                        listener.onLetterChanged(letters[newSelectedIndex]);
                        selectedIndex = newSelectedIndex;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touched = false;
                // Lifting the finger clears the highlight and the shaded background.
                selectedIndex = -1;
                invalidate();
                break;

        }
        return true;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (touched) {
            canvas.drawColor(Color.parseColor("#10000000"));
        }
        canvas.drawColor(Color.parseColor("#00000000"));
        int height = getHeight();
        int width = getWidth();
        // Integer division leaves any leftover pixels at the bottom; letter i sits on the baseline
        // at the bottom of its slot, (i + 1) * singleHeight.
        int singleHeight = height / letters.length;

        for (int i = 0; i < letters.length; i++) {
            paint.setColor(Color.parseColor("#000000"));
            paint.setAntiAlias(true);
            // 设置字体大小
            if (fontSize!= 0){
                paint.setTextSize(fontSize);
            }else {
                if (height > 1500) {
                    paint.setTextSize(42);
                } else if (height > 1000) {
                    paint.setTextSize(30);
                } else {
                    paint.setTextSize(16);
                }
            }
            // 选中的状态
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#f00000"));
                // The selected letter is always drawn at size 30, even when fontSize is set.
                paint.setTextSize(30);
                paint.setFakeBoldText(true);
            }
            // x坐标等于中间-字符串宽度的一半.
            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], xPos, yPos, paint);
            // Reset clears color, size and bold, which is why they are set again for every letter.
            paint.reset();// 重置画笔
        }

    }

    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * 设置监听器
     *
     * @param listener 返回被按下的字母
     */
    public void setOnTouchingLetterChangedListener(
            LetterChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 0 means the size is picked from the view height.
     */
    private int fontSize = 0;

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
        // postInvalidate schedules the redraw and also works off the UI thread.
        postInvalidate();
    }

    /**
     * 内部接口。监听器的内容。
     */
    public interface LetterChangedListener {
        void onLetterChanged(String s);
    }

}
