package com.telvito.birthdayplus;

/** Shown once, a second after the birthday list first gets focus: how to reach the bulk actions. */
class ShowHintRunnable implements Runnable {
    final BirthdayActivity activity;

    ShowHintRunnable(BirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.showToast("长按生日可以批量管理");
        }
    }
}
