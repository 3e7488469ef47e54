package com.telvito.birthdayplus;

import android.os.Bundle;
import android.view.View;

import com.telvito.birthdayplus.adapter.CenterMyAskedAdapter;
import com.telvito.birthdayplus.fragement.CenterListFragment;
import com.telvito.birthdayplus.fragement.CenterMyAskedPagerV2;

/**
 * The questions the user asked experts (the "my_orders" list), in two tabs: still being answered
 * ("asking") and finished ("finish"). Each tab is a CenterListFragment paged by
 * CenterMyAskedPagerV2; the first page loads when the list is shown.
 */
public class CenterAskOtherActivity extends BaseActivity {

    private CenterListFragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_ask);
        setTitleText("我的提问");
        findViewById(R.id.tab_asking).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab("asking");
            }
        });
        findViewById(R.id.tab_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab("finish");
            }
        });
        showTab("asking");
    }

    private void showTab(String type) {
        findViewById(R.id.tab_asking).setSelected("asking".equals(type));
        findViewById(R.id.tab_finish).setSelected("finish".equals(type));
        CenterMyAskedAdapter adapter = new CenterMyAskedAdapter(this, type);
        CenterListFragment fragment = CenterListFragment.newInstance(adapter);
        new CenterMyAskedPagerV2(type, fragment, adapter).setListeners();
        currentFragment = fragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /** Loads the shown tab again from its first page (used when an order's countdown ends). */
    public void onRefresh() {
        if (currentFragment != null && currentFragment.refreshListener != null) {
            currentFragment.refreshListener.onRefresh();
        }
    }
}
