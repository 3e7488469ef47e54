package com.telvito.birthdayplus;

import android.os.Handler;
import android.os.Message;

/** Shows ChatActivity's messages list anew and scrolls to its end, on the main thread. */
class MessageHandler extends Handler {
    final ChatActivity activity;

    MessageHandler(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.chatAdapter.notifyDataSetChanged();
        activity.listView.setSelection(activity.listView.getCount() - 1);
    }
}
