/*
 * Handles the reply to one account-binding request sent by BirthdayDetailActivity.bindSns. On
 * success it adds the bound account to the activity's accountInfo and saves it. For TYPE_ALT it
 * then fetches that account's profile. A 409 error offers a forced retry through
 * RetryClickListener.
 */
package com.telvito.birthdayplus;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.SnsEntity;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.DialogUtils2;

import callback.ApiCallback;

class BindSnsCallback implements ApiCallback<BaseResp> {
    final BirthdayDetailActivity activity;
    final int type;
    final String openId;
    final String accessToken;

    BindSnsCallback(BirthdayDetailActivity activity, int type, String openId, String accessToken) {
        this.activity = activity;
        this.type = type;
        this.openId = openId;
        this.accessToken = accessToken;
    }

    @Override
    public void onPreExecute() {
        activity.showProgress("请稍候...");
    }

    @Override
    public void onException(BirthdayPlusException ex) {
        activity.dismissProgress();
        // Only code 409 gets a dialog; any other error just closes the progress indicator.
        if (ex.getCode() == 409) {
            DialogUtils2.showAlert(activity, "", ex.getMessage(), "修改", new RetryClickListener(this), "取消", null);
        }
    }

    @Override
    public void onComplete(int statusCode, BaseResp response) {
        activity.dismissProgress();
        SnsEntity bind = new SnsEntity();
        bind.setType(type);
        bind.setOpenId("" + openId);
        bind.setAccessToken(accessToken);
        // accountInfo must already be set; onWeixinCode fills it before reaching bindSns.
        activity.accountInfo.addSns(bind);
        AppPrefs.saveSnsAccountInfo(activity, activity.accountInfo);
        if (type == SnsEntity.TYPE_ALT) {
            activity.fetchWeixinInfo(accessToken, openId);
        }
    }
}
