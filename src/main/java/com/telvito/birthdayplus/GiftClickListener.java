package com.telvito.birthdayplus;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

/**
 * The gift button of the festival reminder screen: asks flowers or gifts, then has the city picked
 * and kept as the user's city (request 1 flowers, request 2 gifts); the screen's onActivityResult
 * opens the shop of that city.
 */
class GiftClickListener implements View.OnClickListener {
    final AlarmFestivalActivity activity;

    GiftClickListener(AlarmFestivalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"鲜花", "礼品"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setClass(activity, ChooseCityActivity.class);
                        intent.putExtra("just", true);
                        intent.putExtra("save", true);
                        activity.startActivityForResult(intent, which == 0 ? 1 : 2);
                    }
                })
                .show();
    }
}
