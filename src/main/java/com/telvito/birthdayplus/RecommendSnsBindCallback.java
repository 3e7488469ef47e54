package com.telvito.birthdayplus;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.SnsEntity;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.DialogUtils2;

import callback.ApiCallback;

import app.forum.SnsAccountInfo;

/**
 * Handles the bind-account result. Type, openId and token are kept so a 409 response can repeat
 * the same bind.
 */
class RecommendSnsBindCallback implements ApiCallback<BaseResp> {
    final RecommendActivity activity;
    final String openId;
    final String token;
    final int type;

    RecommendSnsBindCallback(RecommendActivity recommendActivity, int type, String openId, String token) {
        this.activity = recommendActivity;
        this.type = type;
        this.openId = openId;
        this.token = token;
    }

    @Override
    public void onPreExecute() {
        this.activity.showProgressDialog("请稍候...");
    }

    @Override
    public void onComplete(int i, BaseResp baseResp) {
        this.activity.dismissProgress();
        // On success the new entity is added to the current user and saved before the WeChat
        // profile is fetched.
        SnsEntity snsEntity = new SnsEntity();
        snsEntity.setType(this.type);
        snsEntity.setUrl("" + this.openId);
        snsEntity.setNickname(this.token);
        SnsAccountInfo currentUser = MyApplication.getInstance().getCurrentUser();
        currentUser.addSnsEntity(snsEntity);
        AppUtils2.saveUserInfo(this.activity.getApplicationContext(), currentUser);
        this.activity.bindWeixin(this.token, this.openId);
    }

    @Override
    public void onException(BirthdayPlusException birthdayPlusException) {
        this.activity.dismissProgress();
        // 409: the account is already bound; the user may confirm to bind it anyway
        if (birthdayPlusException.getCode() == 409) {
            // Other error codes show their message. The cancel button has no listener.
            DialogUtils2.showAlert(this.activity, "", birthdayPlusException.getMessage(), "修改", new RetryBindListener(this), "取消", null);
        } else {
            this.activity.showToast(birthdayPlusException.getMessage());
        }
    }
}
