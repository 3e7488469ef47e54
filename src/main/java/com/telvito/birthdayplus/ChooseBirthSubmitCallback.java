package com.telvito.birthdayplus;

import android.content.Intent;
import android.widget.Toast;

import java.util.ArrayList;

import app.buddies.BuddiesHelper;
import com.telvito.birthdayplus.api.BirthdayPlusException;

/**
 * Upload of the picker's selection: on success the returned ids go back to the caller and the
 * screen closes; a failure is shown.
 */
class ChooseBirthSubmitCallback implements BuddiesHelper.StringListCallback {
    final ChooseBirthActivity activity;

    ChooseBirthSubmitCallback(ChooseBirthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPre() {
    }

    @Override
    public void onSuccess(ArrayList<String> arrayList) {
        Intent intent = new Intent();
        intent.putExtra("data", arrayList);
        activity.setResult(ChooseBirthActivity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onError(BirthdayPlusException e) {
        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
