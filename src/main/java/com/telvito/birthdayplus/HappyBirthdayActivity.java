package com.telvito.birthdayplus;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.BuddiesEntity;
import com.telvito.birthdayplus.fragement.HappyBirthdayFragment;

import app.buddies.TokenManager;
import app.forum.TokenInfo;
import callback.ApiCallback;

/**
 * Birthday wishes screen for one birthday person, shown by HappyBirthdayFragment. The person comes
 * from the "shouxing" extra or the "shouxing" query parameter of the opening URI (else from the buddy
 * reminders); "src" tells where
 * it was opened from ("force" from the start-up check, "push" from a deep link, "dynamic" from the
 * feed). The fragment shows or hides the share entry as its content loads or fails.
 */
public class HappyBirthdayActivity extends BaseActivity {

    private static final String TAG_WISHES = "happy_birthday";

    private int shareVisibility = View.GONE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment restored = getSupportFragmentManager().findFragmentByTag(TAG_WISHES);
        if (restored == null) {
            String shouxing = getIntent().getStringExtra("shouxing");
            Uri uri = getIntent().getData();
            if (TextUtils.isEmpty(shouxing) && uri != null && uri.isHierarchical()) {
                shouxing = uri.getQueryParameter("shouxing");
            }
            if (TextUtils.isEmpty(shouxing)) {
                showFirstReminded();
            } else {
                showWishes(shouxing);
            }
        }
    }

    private void showWishes(String shouxing) {
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, HappyBirthdayFragment.newInstance(shouxing), TAG_WISHES)
                .commitAllowingStateLoss(); // the reminders can answer after the screen was stopped
    }

    /**
     * The start-up check and the push open this screen with no person: it shows the first person
     * of the buddy reminders that made them open it.
     */
    private void showFirstReminded() {
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onSuccess(TokenInfo tokenInfo) {
                BirthdayApi.getBrapiReminds(tokenInfo.getToken(), tokenInfo.getRefreshToken(), new ApiCallback<BuddiesEntity>() {
                    @Override
                    public void onComplete(int code, BuddiesEntity entity) {
                        if (!isFinishing() && entity != null && entity.getPersons() != null && !entity.getPersons().isEmpty()) {
                            showWishes(entity.getPersons().get(0).getShouXing());
                        }
                    }

                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onException(BirthdayPlusException e) {
                    }
                });
            }

            @Override
            public void onError(BirthdayPlusException e) {
            }

            @Override
            public void onPre() {
            }
        });
    }

    public void setShareVisibility(int visibility) {
        shareVisibility = visibility;
    }
}
