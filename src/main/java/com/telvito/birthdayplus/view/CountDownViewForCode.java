/*
 * A boxed label that runs a 30 second countdown. When the countdown ends or resetState is called,
 * the box and text turn red, the resend text shows and the view is clickable again. startCountDown
 * creates a timer only when none is held, and both onFinish and resetState clear that field, which
 * is what lets the next start go ahead.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telvito.birthdayplus.R;

public class CountDownViewForCode extends TextView {
    private Paint paint = new Paint();
    private int borderWidth = 3;
    CodeCountDownTimer countDownTimer;

    public CountDownViewForCode(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setTextSize(12);
        setGravity(Gravity.CENTER);
        setTextColor(getResources().getColor(R.color.bg22));
        setText("获取验证码");
        paint.setColor(getResources().getColor(R.color.bg22));
        paint.setStrokeWidth(borderWidth);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Cancelling first stops a running timer from later calling onTick or onFinish over the reset
     * state.
     */
    public void resetState() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        paint.setColor(getResources().getColor(R.color.red));
        setTextColor(getResources().getColor(R.color.red));
        setText("重新发送");
        postInvalidate();
        countDownTimer = null;
        setClickable(true);
    }

    public void startCountDown() {
        if (countDownTimer != null) {
            return;
        }
        // Clicks stay off until onFinish or resetState, so a second request cannot start during
        // the countdown.
        setClickable(false);
        countDownTimer = new CodeCountDownTimer(15000 * 2, 990);
        countDownTimer.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        RectF rectF = new RectF(0, 0, width, height);
        // drawRect with the stroke paint outlines the view's bounds in the same color as the text.
        canvas.drawRect(rectF, paint);
        super.onDraw(canvas);
    }


    class CodeCountDownTimer extends CountDownTimer {


        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            paint.setColor(getResources().getColor(R.color.bg22));
            setTextColor(getResources().getColor(R.color.bg22));
            // Adding 15 ms before dividing keeps a slightly late tick on the intended second:
            // 28995 ms left gives 29010 / 1000 = 29, shown as 29s.
            setText((millisUntilFinished + 15) / 1000 + "s");
        }

        @Override
        public void onFinish() {
            paint.setColor(getResources().getColor(R.color.red));
            setTextColor(getResources().getColor(R.color.red));
            setText("重新发送");
            postInvalidate();
            countDownTimer = null;
            setClickable(true);
        }

    }
}
