package com.telvito.birthdayplus;

import com.telvito.birthdayplus.sns.SnsServiceFactory;
import com.telvito.birthdayplus.utils.AlertDialogs;

/** "关注我们的新浪微博" in the up-to-date dialog: signs in with Weibo (platform 0) to follow the app's account. */
class FollowWeiboListener implements AlertDialogs.ButtonClickListener {
    final AboutActivity activity;

    FollowWeiboListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int which) {
        activity.snsHelper = SnsServiceFactory.getService(activity, 0);
        activity.snsHelper.authorize(activity, activity.snsCallback);
    }
}
