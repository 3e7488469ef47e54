package com.telvito.birthdayplus;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.telvito.birthdayplus.entity.ChatMessage;

/** A tap on a chat message's text copies the text (the message is the view's tag). */
class MessageClickListener implements View.OnClickListener {
    final ChatActivity activity;

    MessageClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChatMessage message = (ChatMessage) v.getTag();
        if (message == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("chat", message.getContent()));
        activity.showToast("已复制");
    }
}
