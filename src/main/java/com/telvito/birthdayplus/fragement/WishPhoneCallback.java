package com.telvito.birthdayplus.fragement;

/**
 * Reopens the wish dialog for the same tapped item once the phone update succeeds.
 */
class WishPhoneCallback implements HappyBirthdayFragment.SuccessCallback {
    final WishClickListener listener;

    WishPhoneCallback(WishClickListener wishClickListener) {
        listener = wishClickListener;
    }

    @Override
    public void onSuccess() {
        listener.fragment.showWishDialog(listener.wish);
    }
}
