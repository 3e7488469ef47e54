package com.telvito.birthdayplus.utils;

import android.os.Handler;

/**
 * Countdown for the birthday surprise: sleeps in one-second steps for COUNTDOWN_SECONDS and then
 * sends one empty message to the handler. setRunning(false) stops it early, and then no message
 * is sent.
 */
public class TimerThread extends Thread {
    public static final int COUNTDOWN_SECONDS = 10;

    private final Handler handler;
    private volatile boolean running = true;

    public TimerThread(Handler handler) {
        this.handler = handler;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void run() {
        int left = COUNTDOWN_SECONDS;
        while (running && left > 0) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
            left--;
        }
        if (running) {
            handler.sendEmptyMessage(0);
        }
    }
}
