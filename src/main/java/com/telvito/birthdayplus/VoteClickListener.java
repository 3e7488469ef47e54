package com.telvito.birthdayplus;

import android.view.View;
import android.widget.TextView;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.LuckyApi;
import com.telvito.birthdayplus.entity.SquareItem;
import com.telvito.birthdayplus.util.VoteRecord;
import com.telvito.birthdayplus.util.VoteType;

import callback.ApiCallback;

/**
 * The up and down buttons of a square post (one listener for both; the down button is told apart
 * by its id). A post takes one vote per user: once the server has it, the vote is recorded, the
 * count goes up by one and the header is drawn again.
 */
class VoteClickListener implements View.OnClickListener {
    final SquareDetailActivity activity;
    final SquareItem item;
    final TextView upLabel;
    final TextView downLabel;

    VoteClickListener(SquareDetailActivity activity, SquareItem item, TextView upLabel, TextView downLabel) {
        this.activity = activity;
        this.item = item;
        this.upLabel = upLabel;
        this.downLabel = downLabel;
    }

    @Override
    public void onClick(View v) {
        if (VoteRecord.getContentVote(item.getId()) != VoteType.TYPE_NONE) {
            activity.showMessage("你已经投过票了");
            return;
        }
        final VoteType vote = v.getId() == R.id.square_detail_activity_down_btn ? VoteType.TYPE_CAI
                : VoteType.TYPE_DING;
        LuckyApi.voteContent(item.getId(), vote, new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int statusCode, BaseResp data) {
                VoteRecord.setContentVote(item.getId(), vote);
                if (vote == VoteType.TYPE_DING) {
                    item.setUpCount(Math.max(item.getUpCount(), 0) + 1);
                    upLabel.setText("已顶");
                } else {
                    item.setDownCount(Math.max(item.getDownCount(), 0) + 1);
                    downLabel.setText("已踩");
                }
                if (!activity.isFinishing()) {
                    activity.bindContent(item);
                }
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
