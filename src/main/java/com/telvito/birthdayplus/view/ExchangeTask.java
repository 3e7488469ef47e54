package com.telvito.birthdayplus.view;

import java.util.TimerTask;

/** Rolls the digits of an ExchangeTextView one step each 100 ms until all show their digits. */
class ExchangeTask extends TimerTask {
    final ExchangeTextView view;

    ExchangeTask(ExchangeTextView view) {
        this.view = view;
    }

    @Override
    public void run() {
        boolean rolling = false;
        for (Object digitView : view.digitViews) {
            rolling |= ((DigitView) digitView).roll();
        }
        if (rolling) {
            view.handler.postDelayed(this, 100);
        }
    }
}
