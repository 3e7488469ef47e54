package com.telvito.birthdayplus;

import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.CommonArrayResp;
import com.telvito.birthdayplus.entity.ChatMessage;

import java.util.List;

import callback.ApiCallback;

/**
 * One page of older messages for ChatActivity: put above the ones shown, the next page asked for
 * next time; an empty page ends loading more. The pull header closes either way.
 */
class HistoryCallback implements ApiCallback<CommonArrayResp<ChatMessage>> {
    final ChatActivity activity;

    HistoryCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onComplete(int statusCode, CommonArrayResp<ChatMessage> data) {
        activity.listView.finishRefresh();
        List<ChatMessage> items = data == null ? null : data.getItems();
        if (items == null || items.isEmpty()) {
            ChatActivity.disableLoadMore(activity);
            return;
        }
        activity.messages.addAll(0, items);
        activity.pageIndex++;
        for (ChatMessage message : items) {
            if (message.getSenderId() != activity.userId) {
                ChatActivity.updatePeerName(activity, message.getSenderName());
            }
        }
        activity.chatAdapter.notifyDataSetChanged();
    }

    @Override
    public void onException(BirthdayPlusException e) {
        activity.listView.finishRefresh();
        activity.showToast(e.getMessage());
    }
}
