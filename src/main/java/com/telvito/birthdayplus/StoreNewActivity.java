package com.telvito.birthdayplus;

import android.os.Bundle;
import android.widget.ListView;

import com.stats.agent.StatsAgent;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.util.UserManager;

/**
 * The new gifts of the gift store (the "type" extra names the shop kind, "gift") for the chosen
 * city, opened from the store front's new-gifts title.
 */
public class StoreNewActivity extends BaseActivity {
    String tag = "StoreNewActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_new_activity);
        setTitle("新品上架");
        String type = getIntent().getStringExtra("type");
        int cityId = UserManager.getCurrentCity(getApplicationContext()).getId();
        ListView list = (ListView) findViewById(R.id.list);
        BirthdayApi.getNewItems("storeNew", cityId, type, new NewItemsCallback(this, list));
    }

    @Override
    public void onPause() {
        super.onPause();
        StatsAgent.onPageEnd(tag);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatsAgent.onPageStart(tag);
    }
}
