package com.telvito.birthdayplus.fragement;

import android.text.TextUtils;
import android.view.View;

import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.utils.AppConfig;

import com.telvito.birthdayplus.api.parser.WishBlessItem;

/**
 * Each wish tag gets its own listener that holds the tapped item. A tap records clickedType 1 and
 * logs an event, then checks the shown person's phone and the user's name. When one is missing, it
 * opens that dialog with WishPhoneCallback or WishNameCallback to resume, and otherwise it opens
 * the wish dialog. Unlike the card and red packet taps, there is no login check here.
 */
class WishClickListener implements View.OnClickListener {
    final WishBlessItem wish;
    final HappyBirthdayFragment fragment;

    WishClickListener(HappyBirthdayFragment happyBirthdayFragment, WishBlessItem blessItem) {
        fragment = happyBirthdayFragment;
        wish = blessItem;
    }

    @Override
    public void onClick(View view) {
        AppConfig.logUmengEvent(fragment.getActivity(), fragment.isSelf ? "happybirthday_clickwish_self" : "happybirthday_clickwish");
        fragment.clickedType = 1;
        // The type is recorded even when no detail is loaded yet and the tap ends here.
        if (fragment.wishDetail == null || fragment.wishDetail.getPerson() == null) {
            return;
        }
        if (TextUtils.isEmpty(fragment.wishDetail.getPerson().getFirstValidBirthPart())) {
            fragment.showPhoneDialog(new WishPhoneCallback(this));
        } else if (TextUtils.isEmpty(MyApplication.getInstance().getPerson().getName())) {
            fragment.showNameDialog(new WishNameCallback(this));
        } else {
            fragment.showWishDialog(wish);
        }
    }
}
