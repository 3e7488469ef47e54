package com.telvito.birthdayplus;

import android.widget.ListView;

import com.telvito.birthdayplus.api.BirthdayApi;

/**
 * The new gifts of the gift store (the "type" extra names the shop kind, "gift") for the chosen
 * city, opened from the store front's new-gifts title; laid out as the best-seller screen.
 */
public class StoreNewActivity extends StoreTopActivity {
    {
        tag = "StoreNewActivity";
    }

    @Override
    void load(int cityId, String type, ListView list) {
        setTitle("新品上架");
        BirthdayApi.getNewItems("storeNew", cityId, type, new NewItemsCallback(this, list));
    }
}
