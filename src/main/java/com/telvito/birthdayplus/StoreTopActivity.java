package com.telvito.birthdayplus;

import android.os.Bundle;
import android.widget.ListView;

import com.stats.agent.StatsAgent;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.util.UserManager;

/**
 * The best sellers of the gift store (the "type" extra names the shop kind, "gift") for the chosen
 * city, opened from the store front's best-seller title.
 */
public class StoreTopActivity extends BaseActivity {
    String tag = "StoreTopActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_top_activity);
        String type = getIntent().getStringExtra("type");
        int cityId = UserManager.getCurrentCity(getApplicationContext()).getId();
        load(cityId, type, (ListView) findViewById(R.id.list));
    }

    /** Titles the screen and loads its gifts into the list. */
    void load(int cityId, String type, ListView list) {
        setTitle("热销排行");
        BirthdayApi.getTopItems("storeTop", cityId, type, new TopItemsCallback(this, list));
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
