package com.telvito.birthdayplus;

import android.view.View;

import com.telvito.birthdayplus.adapter.SquareDetailAdapter;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.LuckyApi;
import com.telvito.birthdayplus.entity.Comment;
import com.telvito.birthdayplus.util.VoteRecord;
import com.telvito.birthdayplus.util.VoteType;
import com.telvito.birthdayplus.view.CommentPopup;

import callback.ApiCallback;

/**
 * The items of a comment's popup: 0 up and 1 down (one vote per comment), 2 delete (own comments)
 * and 3 reply, which shows the reply bar and keeps what the reply needs as its tags.
 */
class CommentMenuListener implements CommentPopup.OnItemClickListener {
    final SquareDetailActivity activity;
    final Comment comment;
    final SquareDetailAdapter adapter;
    final CommentPopup popup;
    final String contentId;

    CommentMenuListener(SquareDetailActivity activity, Comment comment, SquareDetailAdapter adapter,
            CommentPopup popup, String contentId) {
        this.activity = activity;
        this.comment = comment;
        this.adapter = adapter;
        this.popup = popup;
        this.contentId = contentId;
    }

    @Override
    public void onItemClick(int id) {
        popup.dismiss();
        switch (id) {
            case 0:
                vote(VoteType.TYPE_DING);
                break;
            case 1:
                vote(VoteType.TYPE_CAI);
                break;
            case 2:
                activity.confirmDeleteComment(contentId, String.valueOf(comment.getId()));
                break;
            case 3:
                activity.replyBar.setTag(R.id.square_detail_activity_view, String.valueOf(comment.getId()));
                activity.replyBar.setTag(R.id.square_detail_activity_view_000e, comment.getNickname());
                activity.replyBar.setTag(R.id.square_detail_activity_view_000f, String.valueOf(comment.getId()));
                activity.replyBar.setTag(R.id.square_detail_activity_view_0010, adapter);
                activity.replyTarget.setText("回复 " + comment.getNickname());
                activity.replyBar.setVisibility(View.VISIBLE);
                activity.inputEdit.requestFocus();
                activity.inputMethodManager.showSoftInput(activity.inputEdit, 0);
                break;
        }
    }

    private void vote(final VoteType vote) {
        if (VoteRecord.getCommentVote(comment.getId()) != VoteType.TYPE_NONE) {
            activity.showMessage("你已经投过票了");
            return;
        }
        LuckyApi.voteComment(contentId, comment.getId(), vote, new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int statusCode, BaseResp data) {
                VoteRecord.setCommentVote(comment.getId(), vote);
                if (vote == VoteType.TYPE_DING) {
                    comment.setUpCount(comment.getUpCount() + 1);
                } else {
                    comment.setDownCount(comment.getDownCount() + 1);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onException(BirthdayPlusException e) {
                if (e != null) {
                    activity.showMessage(e.getMessage());
                }
            }
        });
    }
}
