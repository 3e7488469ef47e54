package com.telvito.birthdayplus;

import android.os.Bundle;

import com.telvito.birthdayplus.fragement.LocalCardFragment;

/**
 * The greeting-card screen ("贺卡"), opened from a person's detail page with the "from" extra: it
 * shows the card grid (LocalCardFragment), which reads that extra from this activity's intent.
 */
public class CardActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_host);
        initTitle("贺卡");
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new LocalCardFragment()).commit();
    }
}
