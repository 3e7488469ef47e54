/*
 * Handles the server reply to a social-account bind request that BirthgroupWeixinActivity starts.
 * On success it records the bound account on the current user, saves that user and refreshes the
 * screen. On a 409 it offers a retry through RebindListener.
 */
package com.telvito.birthdayplus;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.SnsEntity;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.DialogUtils2;

import callback.ApiCallback;

import app.forum.SnsAccountInfo;

/**
 * The type, openid and token are kept so RebindListener can send the same values again, this time
 * as an edit.
 */
class BindCallback implements ApiCallback<BaseResp> {
    final BirthgroupWeixinActivity activity;
    final int type;
    final String openid;
    final String access_token;
    public BindCallback(BirthgroupWeixinActivity activity,int type, String openid, String access_token){
        this.activity = activity;
        this.type = type;
        this.openid = openid;
        this.access_token = access_token;
    }
    @Override
    public void onComplete(int requestId, BaseResp resp) {
        activity.dismissLoading();
        SnsAccountInfo user = MyApplication.getInstance().getCurrentUser();
        SnsEntity entity = new SnsEntity();
        entity.setType(type);
        entity.setOpenId(openid + "");
        entity.setAccessToken(access_token);
        // The entity is added before saving and refreshing, so the findSnsEntity lookup in
        // refreshBindingView sees it and, for TYPE_ALT, switches the screen to the follow view;
        // checkSubscribed then closes the screen if the user already follows.
        user.addSnsEntity(entity);
        AppPrefs.saveUserInfo(activity.getApplicationContext(), user);
        activity.refreshBindingView();
        activity.checkSubscribed();
    }

    /**
     * Only a 409 gets a follow-up prompt. Every other error shows its message.
     */
    @Override
    public void onException(BirthdayPlusException tr) {
        activity.dismissLoading();

        // 409: account already bound elsewhere, offer to rebind
        if (tr.getCode() == 409) {
            DialogUtils2.showConfirmDialog(activity,
                    "", tr.getMessage(), "修改", new RebindListener(this),
                    "取消", null);
        } else {
            activity.showToast(tr.getMessage());
        }
    }

    @Override
    public void onPreExecute() {
        // Both outcome callbacks dismiss this loading message before doing anything else.
        activity.showLoadingMessage("请稍候...");
    }

};
