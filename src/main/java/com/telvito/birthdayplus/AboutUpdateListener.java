package com.telvito.birthdayplus;

import android.view.View;

import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.UpdateInfo;
import com.telvito.birthdayplus.api.VersionUpdateResp;

import app.device.DeviceInfo;
import callback.ApiCallback;

/**
 * The about screen's update row: asks the server for the newest version. The same version code
 * as this build shows the up-to-date dialog, any other opens the update screen.
 */
class AboutUpdateListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutUpdateListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BirthdayApi.checkVersionUpdate(true, new ApiCallback<VersionUpdateResp>() {
            @Override
            public void onPreExecute() {
                activity.showProgress("");
            }

            @Override
            public void onComplete(int statusCode, VersionUpdateResp resp) {
                activity.dismissProgress();
                if (activity.isFinishing() || resp == null) {
                    return;
                }
                if (resp.getVersionCode() == DeviceInfo.getVersionCode(activity.getApplicationContext())) {
                    activity.showVersionDialog();
                } else {
                    activity.openUpdateActivity(new UpdateInfo(resp.getVersionName(), resp.getDownloadUrl(), resp.getChangeLogs()));
                }
            }

            @Override
            public void onException(BirthdayPlusException e) {
                activity.dismissProgress();
                activity.showToast(e.getMessage());
            }
        });
    }
}
