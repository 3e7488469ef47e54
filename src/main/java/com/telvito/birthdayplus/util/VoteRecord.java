package com.telvito.birthdayplus.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvito.birthdayplus.MyApplication;

/**
 * The votes the user has cast on square posts and comments, kept in the "vote_record"
 * preferences by id. An id without a vote gives TYPE_NONE.
 */
public class VoteRecord {
    private static final String NAME = "vote_record";

    private static SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static VoteType read(String key) {
        String name = prefs().getString(key, null);
        if (name == null) {
            return VoteType.TYPE_NONE;
        }
        try {
            return VoteType.valueOf(name);
        } catch (IllegalArgumentException e) {
            return VoteType.TYPE_NONE;
        }
    }

    public static VoteType getContentVote(String contentId) {
        return read("content_" + contentId);
    }

    public static VoteType getCommentVote(int commentId) {
        return read("comment_" + commentId);
    }

    public static void setContentVote(String contentId, VoteType vote) {
        prefs().edit().putString("content_" + contentId, vote.name()).apply();
    }

    public static void setCommentVote(int commentId, VoteType vote) {
        prefs().edit().putString("comment_" + commentId, vote.name()).apply();
    }
}
