/*
 * Handles the server's reply to bindSns for one provider and keeps that request's type, id and
 * token so a forced retry can reuse them. On success it adds a local entry to the activity's
 * userInfo, saves it, fetches WeChat profile data for TYPE_ALT, and calls onResume to redraw. On a
 * 409 failure it shows a dialog whose confirm button resends the bind through RebindClickListener.
 */
package com.telvito.birthdayplus;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.SnsEntity;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.DialogUtils;

import callback.ApiCallback;

class SnsBindCallback implements ApiCallback<BaseResp> {
    final int snsType;
    final String snsId;
    final String accessToken;
    final AccountManagerActivity activity;

    SnsBindCallback(AccountManagerActivity activity, int snsType, String snsId, String accessToken) {
        this.activity = activity;
        this.snsType = snsType;
        this.snsId = snsId;
        this.accessToken = accessToken;
    }

    @Override
    public void onComplete(int statusCode, BaseResp object) {

        activity.hideLoading();
        SnsEntity entity = new SnsEntity();
        entity.setType(snsType);
        // The id goes in url, the field that UnbindClickListener later sends back, and the token
        // goes in nickname.
        entity.setUrl("" + snsId);
        entity.setNickname(accessToken);
        // userInfo is already set, because bind buttons only exist after refreshBindingViews has
        // assigned it.
        activity.userInfo.addSnsEntity(entity);
        AppUtils2.saveUserInfo(activity.getApplicationContext(), activity.userInfo);
        // 获取微信相关信息
        if (snsType == SnsEntity.TYPE_ALT) {
            activity.fetchWeixinInfo(accessToken, snsId);
        }
        activity.onResume();
    }

    @Override
    public void onException(BirthdayPlusException arg0) {
        activity.hideLoading();
        // Only a 409 conflict offers a forced rebind. Other errors hide the loading indicator and
        // show the message.
        if (arg0.getCode() == 409) {
            DialogUtils.showTitledDialog(activity, "", arg0.getMessage(), "修改", new RebindClickListener(this), "取消", null);
        } else {
            activity.showToast(arg0.getMessage());
        }
    }

    @Override
    public void onPreExecute() {
        activity.showLoadingMessage("请稍候...");

    }
}
