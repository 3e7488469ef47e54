package com.telvito.birthdayplus;

import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.DnaCategoryList;
import com.telvito.birthdayplus.entity.Person;

import callback.ApiCallback;

/**
 * The DNA categories for the user's gender: kept by the screen, whose summary names the profile
 * they are for; then the user's saved answers are fetched from the first step.
 */
class DnaProfileCallback implements ApiCallback<DnaCategoryList> {
    final DNAActivity activity;
    final Person profile;

    DnaProfileCallback(DNAActivity activity, Person profile) {
        this.activity = activity;
        this.profile = profile;
    }

    @Override
    public void onPreExecute() {
        activity.showProgress("请稍候...");
    }

    @Override
    public void onComplete(int statusCode, DnaCategoryList data) {
        activity.hideProgress();
        if (data == null || data.getCategories() == null || data.getCategories().isEmpty()) {
            activity.showToast("暂无数据");
            return;
        }
        activity.dnaCategories = data;
        activity.selectedIndex = 0;
        activity.summaryText.setText(profile.getGenderText()
                + (profile.hasBirthday() && !profile.isYearUnknown() ? " · " + profile.getAge() + "岁" : ""));
        activity.progressView.setMax(data.getCategories().size());
        activity.progressView.setProgress(0);
        activity.fetchDnaItem(0);
    }

    @Override
    public void onException(BirthdayPlusException e) {
        activity.hideProgress();
        activity.showToast(e.getMessage());
    }
}
