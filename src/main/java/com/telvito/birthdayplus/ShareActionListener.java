package com.telvito.birthdayplus;

import com.telvito.birthdayplus.utils.ShareHelper;

/**
 * The share panel of a square post: the post's own actions are 6 report, 7 edit and 8 delete (the
 * last two only for its poster); every other choice shares the post through that channel.
 */
class ShareActionListener implements ShareHelper.ShareResultListener {
    final SquareDetailActivity activity;

    ShareActionListener(SquareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ShareHelper.ShareResult result) {
        switch (result.getChannel()) {
            case 6:
                activity.confirmReport();
                break;
            case 7:
                activity.editContent();
                break;
            case 8:
                activity.confirmDeleteContent();
                break;
            default:
                activity.shareHelper.share(result, activity.shareData, activity);
                break;
        }
    }
}
