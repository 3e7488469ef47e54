package com.telvito.birthdayplus;

import com.telvito.birthdayplus.utils.AlertDialogs;

/**
 * The delete button of the "delete this comment?" dialog: deletes the comment on the server.
 */
class DeleteCommentConfirmListener implements AlertDialogs.ButtonClickListener {
    final SquareDetailActivity activity;
    final String contentId;
    final String commentId;

    DeleteCommentConfirmListener(SquareDetailActivity activity, String contentId, String commentId) {
        this.activity = activity;
        this.contentId = contentId;
        this.commentId = commentId;
    }

    @Override
    public void onClick(int which) {
        activity.removeComment(commentId);
    }
}
