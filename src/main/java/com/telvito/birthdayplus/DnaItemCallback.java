package com.telvito.birthdayplus;

import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.DnaCategory;
import com.telvito.birthdayplus.entity.DnaData;

import callback.ApiCallback;

/**
 * The user's saved DNA answers: marked on the categories, then the current category is shown in
 * the grid (also when nothing was saved).
 */
class DnaItemCallback implements ApiCallback<DnaData> {
    final DNAActivity activity;

    DnaItemCallback(DNAActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onComplete(int statusCode, DnaData data) {
        activity.dnaData = data;
        activity.markSelectedItems();
        showCategory(activity);
    }

    @Override
    public void onException(BirthdayPlusException e) {
        showCategory(activity);
    }

    /** Puts the category at selectedIndex into the grid, its name on the action bar. */
    static void showCategory(DNAActivity activity) {
        DnaCategory category = activity.dnaCategories.getCategories().get(activity.selectedIndex);
        activity.getSupportActionBar().setTitle(category.getName());
        activity.dnaAdapter = new DnaAdapter(activity, category);
        activity.gridView.setAdapter(activity.dnaAdapter);
        activity.gridView.startLayoutAnimation();
        activity.progressView.setProgress(activity.selectedIndex);
    }
}
