package com.telvito.birthdayplus;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.telvito.birthdayplus.fragement.HappyBirthdayFragment;

/**
 * Birthday wishes screen for one birthday person, shown by HappyBirthdayFragment. The person comes
 * from the "shouxing" extra or the "shouxing" query parameter of the opening URI; "src" tells where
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
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, HappyBirthdayFragment.newInstance(shouxing), TAG_WISHES)
                    .commit();
        }
    }

    public void setShareVisibility(int visibility) {
        shareVisibility = visibility;
    }
}
