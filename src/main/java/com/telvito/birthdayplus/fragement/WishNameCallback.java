package com.telvito.birthdayplus.fragement;

/**
 * Reopens the wish dialog for the same tapped item once the name update succeeds.
 */
class WishNameCallback implements HappyBirthdayFragment.SuccessCallback {
    final WishClickListener listener;

    WishNameCallback(WishClickListener wishClickListener) {
        listener = wishClickListener;
    }

    @Override
    public void onSuccess() {
        listener.fragment.showWishDialog(listener.wish);
    }
}
