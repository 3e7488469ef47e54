package com.telvito.birthdayplus;

import android.view.View;

import com.telvito.birthdayplus.entity.ChatMessage;

/** A tap on ChatActivity's new-message notice scrolls the list to that message. */
class NewMessageClickListener implements View.OnClickListener {
    final ChatActivity activity;
    final ChatMessage message;

    NewMessageClickListener(ChatActivity activity, ChatMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        int index = activity.messages.indexOf(message);
        if (index >= 0) {
            activity.listView.setSelection(index + activity.listView.getHeaderViewsCount());
        }
    }
}
