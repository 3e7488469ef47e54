/*
 * Hosts a single CakeFragment inside the sliding-menu base screen, with the menu closed at start.
 */
package com.telvito.birthdayplus;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import com.telvito.birthdayplus.fragment.CakeFragment;
import com.telvito.birthdayplus.util.ThemeHelper;

public class CakeOrderActivity extends CakeBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeHelper.getThemeId(getApplicationContext()));
        super.onCreate(savedInstanceState);
        // The content view has to be set before the transaction, because it supplies the
        // row_fragment_container that the fragment is placed into.
        setContentView(R.layout.row_container);
        androidx.fragment.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        CakeFragment cakeFragment = new CakeFragment();
        slidingMenu.showContent();
        // replace removes whatever fragment already sits in the container before adding the new
        // CakeFragment.
        fragmentTransaction.replace(R.id.row_fragment_container, cakeFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
