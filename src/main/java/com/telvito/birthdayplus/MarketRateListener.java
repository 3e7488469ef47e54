package com.telvito.birthdayplus;

import com.telvito.birthdayplus.utils.AlertDialogs;

/** "去市场给我们评分" in the up-to-date dialog. */
class MarketRateListener implements AlertDialogs.ButtonClickListener {
    final AboutActivity activity;

    MarketRateListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int which) {
        AboutRateListener.openMarket(activity);
    }
}
