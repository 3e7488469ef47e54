/*
 * Handles the result of NewAddActivity.bindSns. It shows a loading indicator during the request
 * and offers a retry dialog on a 409 conflict. On success it adds an SNS entry to the activity's
 * account, saves it, and for TYPE_ALT goes on to fetch the WeChat profile. The bind arguments are
 * kept so ModifyConflictListener can repeat the call with replace=true.
 */
package com.telvito.birthdayplus;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.SnsEntity;
import com.telvito.birthdayplus.utils.PreferenceUtils;
import com.telvito.birthdayplus.utils.DialogUtils;

import callback.ApiCallback;

class NewAddSnsBindCallback implements ApiCallback<BaseResp> {
    final NewAddActivity activity;
    final int snsType;
    final String openId;
    final String accessToken;

    NewAddSnsBindCallback(NewAddActivity activity, int snsType, String openId, String accessToken) {
        this.activity = activity;
        this.snsType = snsType;
        this.openId = openId;
        this.accessToken = accessToken;
    }

    @Override
    public void onPreExecute() {
        activity.showLoading("请稍候...");
    }

    @Override
    public void onException(final BirthdayPlusException exception) {
        activity.dismissLoading();
        // Only 409 opens the dialog. Any other exception closes the loading indicator and shows
        // its message.
        if (exception.getCode() == 409) {
            DialogUtils.showTitledDialog(activity, "", exception.getMessage(), "修改", new ModifyConflictListener(this), "取消", null);
        } else {
            activity.showToast(exception.getMessage());
        }
    }

    @Override
    public void onComplete(int statusCode, final BaseResp data) {
        activity.dismissLoading();
        final SnsEntity entity = new SnsEntity();
        entity.setType(snsType);
        entity.setUrl("" + openId);
        entity.setNickname(accessToken);
        // Depends on activity.account, which handleWeixinCode loads before any bind starts.
        activity.account.addSnsEntity(entity);

        PreferenceUtils.saveUserInfo(activity, activity.account);

        if (snsType == SnsEntity.TYPE_ALT) {
            activity.fetchWeixinInfo(accessToken, openId);
        }
    }
}
