package com.telvito.birthdayplus;

import android.widget.ListView;

import com.telvito.birthdayplus.entity.CakeMainHotResp;

import callback.ApiCallback;

/**
 * Fills a list of new gifts, the same way the best-seller list is filled.
 */
// ApiCallback is named again so that the facade finds the answer type on this class too.
class NewItemsCallback extends TopItemsCallback implements ApiCallback<CakeMainHotResp> {

    NewItemsCallback(BaseActivity activity, ListView list) {
        super(activity, list);
    }
}
