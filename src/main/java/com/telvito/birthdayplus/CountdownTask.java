/*
 * Locks the end-chat dialog's button for a few seconds. Each run lowers the activity's
 * countdownSeconds, shows the remaining seconds on the button and chains the next run one second
 * later through scheduleCountdownTick. At zero it restyles the button and attaches a
 * FinishOrderClickListener for the same order.
 */
package com.telvito.birthdayplus;

import com.netease.nim.uikit.R;

final class CountdownTask implements Runnable {
    final IMChatActivity activity;
    final String orderId;

    CountdownTask( IMChatActivity activity,  String orderId) {
        this.activity = activity;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        activity.countdownSeconds--;
        if (activity.countdownSeconds > 0) {
            activity.endChatButton.setText("结束并评价(" + activity.countdownSeconds + "s)");
            activity.scheduleCountdownTick(orderId);
            return;
        }

        activity.endChatButton.setText("结束并评价");
        activity.endChatButton.setTextColor(activity.getResources().getColor(R.color.white));
        activity.endChatButton.setBackgroundResource(com.telvito.birthdayplus.R.drawable.bg_btn_press2);
        activity.endChatButton.setOnClickListener(new FinishOrderClickListener(this));
    }
}
