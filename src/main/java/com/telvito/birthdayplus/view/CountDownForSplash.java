/*
 * Shows a seconds countdown with a skip label and calls a listener when the time runs out.
 * startCountDown shows the first value and posts a message, and each message takes 1000 ms off,
 * refreshes the label and posts the next one until nothing is left, then calls onFinish.
 * cancelCountDown drops the pending message, so onFinish is not called.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.telvito.birthdayplus.R;

public class CountDownForSplash extends TextView {
    private long remainingTime = 3000;
    CountDownFinishListener listener;

    public CountDownForSplash(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setBackgroundResource(R.drawable.countdown_bg);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(13);
    }
     /**
      * Shows whole seconds left, rounded down; under one second it returns early and the previous
      * label stays on screen.
      */
     private void updateText(){
        long s = remainingTime / 1000;
        if (s == 0) {
            return;
        }
        setText(s + "S\n跳过");
     }
     /**
      * Trace with 2500 ms: the label starts at 2S; after 1000 ms it is 1500 and shows 1S; after
      * another 1000 ms it is 500, so the label stays 1S and the next wait is 500 ms; then -500
      * ends it, 2500 ms in all.
      */
     private Handler countDownHandler = new Handler() {
         @Override
         public void handleMessage(Message msg) {
             super.handleMessage(msg);
             remainingTime -= 1000;
             if (remainingTime <= 0) {
                 if (listener != null) {
                     listener.onFinish();
                 }
                 return;
             }
             long delay = 1000;
             if (remainingTime < 1000) {
                 delay = remainingTime;
             }
             updateText();
             countDownHandler.sendEmptyMessageDelayed(0, delay);
         }
     };

    public void cancelCountDown() {
        countDownHandler.removeMessages(0);
    }
    public void startCountDown(long millis, CountDownFinishListener listener) {
        this.listener=listener;
        remainingTime = millis;
        // Clearing a pending tick first stops a restart from running two chains of messages at
        // once.
        countDownHandler.removeMessages(0);
        updateText();
        countDownHandler.sendEmptyMessageDelayed(0, 1000);
    }

    public long getCurrentTime() {
        return remainingTime;
    }

    public void setOnCountDownListener(CountDownFinishListener listener) {
        this.listener = listener;
    }

    public interface CountDownFinishListener {
        void onFinish();
    }

}
