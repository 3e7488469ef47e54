/*
 * Handles the unlocked end-chat button: it has the activity finish the order id the CountdownTask
 * carried, then dismisses the end-chat dialog.
 */
package com.telvito.birthdayplus;

import android.view.View;

final class FinishOrderClickListener implements View.OnClickListener {
     private final CountdownTask countdownTask;

    FinishOrderClickListener(CountdownTask countdownTask) {
        this.countdownTask = countdownTask;
    }

    @Override
    public void onClick(View v) {
        countdownTask.activity.finishOrder(countdownTask.orderId);
        countdownTask.activity.endChatDialog.dismiss();
    }
}
