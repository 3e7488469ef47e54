package com.telvito.birthdayplus;

import android.view.View;

import com.telvito.birthdayplus.adapter.SquareDetailAdapter;
import com.telvito.birthdayplus.entity.Comment;

/**
 * A tap on a comment of a square post opens its popup (vote, delete, reply).
 */
class CommentItemListener implements SquareDetailAdapter.CommentListener {
    final SquareDetailActivity activity;

    CommentItemListener(SquareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommentClick(View v, Comment comment, SquareDetailAdapter adapter) {
        activity.showCommentMenu(v, comment, adapter);
    }
}
