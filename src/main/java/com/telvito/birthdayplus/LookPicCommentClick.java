package com.telvito.birthdayplus;

import android.content.Intent;
import android.view.View;

/**
 * The comment count of LookPicActivity opens the paper's comments (PicReviewActivity); its result
 * comes back under request code 1.
 */
class LookPicCommentClick implements View.OnClickListener {
    final LookPicActivity activity;

    LookPicCommentClick(LookPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PicReviewActivity.class);
        intent.putExtra("entity", activity.entity);
        intent.putExtra("wall_id", activity.wallId);
        intent.putExtra("owner", activity.owner);
        activity.startActivityForResult(intent, 1);
    }
}
