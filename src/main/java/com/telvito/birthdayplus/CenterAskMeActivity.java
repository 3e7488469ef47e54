package com.telvito.birthdayplus;

import android.os.Bundle;
import android.view.View;

import com.telvito.birthdayplus.adapter.CenterMyAskedAdapter;
import com.telvito.birthdayplus.fragement.CenterListFragment;
import com.telvito.birthdayplus.fragement.CenterMyAskedPager;

/**
 * The questions other users asked this user (the "my_answers" list), in two tabs: still to answer
 * ("asking") and finished ("finish"). Each tab is a CenterListFragment paged by
 * CenterMyAskedPager; the first page loads when the list is shown.
 */
public class CenterAskMeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_ask);
        setTitleText("问我的");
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
        new CenterMyAskedPager(type, fragment, adapter).setListeners();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
