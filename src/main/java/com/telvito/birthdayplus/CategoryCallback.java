package com.telvito.birthdayplus;

import android.widget.GridView;

import com.telvito.birthdayplus.entity.CakeMainHotResp;

import callback.ApiCallback;

/**
 * The gift categories of the store front, filled the way the best-seller list is: the grid shows
 * only with categories, a tap opens the category's link.
 */
// ApiCallback is named again so that the facade finds the answer type on this class too.
class CategoryCallback extends TopItemsCallback implements ApiCallback<CakeMainHotResp> {

    CategoryCallback(StoreCategoryActivity activity, GridView grid) {
        super(activity, grid);
    }
}
