package com.telvito.birthdayplus.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.CommonArrayResp;
import com.telvito.birthdayplus.entity.ChatMessage;

import java.util.LinkedHashSet;
import java.util.Set;

import callback.ApiCallback;

/**
 * App-wide manager of the chat threads ChatActivity shows, held by MyApplication. It keeps the
 * current thread, the screen's callback and the threads marked read until flush sends them; the
 * messages themselves travel through BirthdayApi.
 */
public class ChatManager {

    /** Receives the messages connect finds waiting in the current thread. */
    public interface Callback {
        void onMessage(ChatMessage message);
    }

    private static final String PREFS = "chat_threads";
    private static final String KEY_LAST_THREAD = "last_thread_id";

    private final Context context;
    private int threadId;
    private Callback callback;
    private final Set<Integer> readThreads = new LinkedHashSet<>();

    public ChatManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setThread(int threadId) {
        this.threadId = threadId;
    }

    /**
     * Opens a new thread with the next local id (kept in preferences, starting at 1) and makes it
     * the current one.
     */
    public int createThread() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int id = prefs.getInt(KEY_LAST_THREAD, 0) + 1;
        prefs.edit().putInt(KEY_LAST_THREAD, id).apply();
        threadId = id;
        return id;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Fetches the current thread's unread messages and hands each to the callback. */
    public void connect() {
        BirthdayApi.getUnreadChatMessages(threadId, new ApiCallback<CommonArrayResp<ChatMessage>>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int statusCode, CommonArrayResp<ChatMessage> data) {
                if (data == null || data.getItems() == null || callback == null) {
                    return;
                }
                for (ChatMessage message : data.getItems()) {
                    callback.onMessage(message);
                }
            }

            @Override
            public void onException(BirthdayPlusException e) {
            }
        });
    }

    public void sendMessage(int threadId, String content, ApiCallback<BaseResp> callback) {
        BirthdayApi.sendChatMessage(threadId, content, callback);
    }

    public void loadMessages(int threadId, int page, ApiCallback<CommonArrayResp<ChatMessage>> callback) {
        BirthdayApi.getChatMessages(threadId, page, callback);
    }

    /** Remembered until the next flush. */
    public void markRead(int threadId) {
        readThreads.add(threadId);
    }

    /** Sends the read marks gathered by markRead. */
    public void flush() {
        for (Integer id : readThreads) {
            BirthdayApi.markChatRead(id, null);
        }
        readThreads.clear();
    }

    public void report(int threadId, ApiCallback<BaseResp> callback) {
        BirthdayApi.reportChat(threadId, callback);
    }

    public void deleteThread(int threadId, ApiCallback<BaseResp> callback) {
        BirthdayApi.deleteChatThread(threadId, callback);
    }
}
