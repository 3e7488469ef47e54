package com.telvito.birthdayplus;

import com.telvito.birthdayplus.chat.ChatManager;
import com.telvito.birthdayplus.entity.ChatMessage;

/**
 * A message the ChatManager finds waiting for ChatActivity: its sender names the conversation, it
 * joins the list and a notice shows it.
 */
class ChatCallback implements ChatManager.Callback {
    final ChatActivity activity;

    ChatCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(ChatMessage message) {
        ChatActivity.updatePeerName(activity, message.getSenderName());
        activity.messages.add(message);
        activity.messageHandler.sendMessage(activity.messageHandler.obtainMessage());
        ChatActivity.showNewMessageNotice(activity, message);
    }
}
