package com.telvito.birthdayplus;

/**
 * The delayed step of the cloud birthday guide: scrolls the service list through its entries.
 */
class DelayedTask implements Runnable {
    final FakeForFirstActivity activity;
    final int time;

    DelayedTask(FakeForFirstActivity activity, int time) {
        this.activity = activity;
        this.time = time;
    }

    @Override
    public void run() {
        if (!activity.serviceItems.isEmpty()) {
            activity.serviceList.smoothScrollToPosition(activity.serviceItems.size() - 1);
        }
    }
}
