package com.telvito.birthdayplus;

import android.view.View;
import android.widget.TextView;

import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.LuckyApi;
import com.telvito.birthdayplus.api.SignInInfo;

import callback.ApiCallback;

/**
 * The sign-in bar of the coins screen: signs the user in for today when not yet signed in, then
 * shows the new points and state.
 */
public class SignInClickListener implements View.OnClickListener {
    private final CoinsActivity activity;
    private final SignInInfo signInInfo;
    private final TextView signInView;
    private final TextView signInText;
    private final TextView pointsView;

    public SignInClickListener(CoinsActivity activity, SignInInfo signInInfo, TextView signInView,
                               TextView signInText, TextView pointsView) {
        this.activity = activity;
        this.signInInfo = signInInfo;
        this.signInView = signInView;
        this.signInText = signInText;
        this.pointsView = pointsView;
    }

    @Override
    public void onClick(View v) {
        if (signInInfo.isSignedIn()) {
            return;
        }
        LuckyApi.signIn(new ApiCallback<SignInInfo>() {
            @Override
            public void onPreExecute() {
                activity.showProgress();
            }

            @Override
            public void onComplete(int code, SignInInfo info) {
                activity.dismissProgress();
                if (activity.isFinishing()) {
                    return;
                }
                if (info != null) {
                    activity.bindSignInInfo(info);
                } else {
                    LuckyApi.fetchCoins(new CoinsLoadCallback(activity));
                }
            }

            @Override
            public void onException(BirthdayPlusException e) {
                activity.dismissProgress();
                if (!activity.isFinishing() && e != null) {
                    activity.showToast(e.getMessage());
                }
            }
        });
    }
}
