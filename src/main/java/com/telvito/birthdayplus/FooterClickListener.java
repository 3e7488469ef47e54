package com.telvito.birthdayplus;

import android.view.View;

/** The footer of the cloud screen: also lists the cloud birthdays already on this device. */
class FooterClickListener implements View.OnClickListener {
    final CloudActivity activity;

    FooterClickListener(CloudActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.adapterItems.addAll(activity.fallbackList);
        activity.adapter.notifyDataSetChanged();
        activity.footerLayout.setVisibility(View.GONE);
        activity.footerDivider.setVisibility(View.GONE);
    }
}
