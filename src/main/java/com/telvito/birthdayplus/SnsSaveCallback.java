/*
 * API callback for saving a social-account binding; a loading dialog is shown before the request
 * and hidden on either outcome. On success it adds the account to the current user, saves the user
 * info, then fetches WeChat info or reports the binding to the page. On a 409 error it opens a
 * dialog whose buttons lead to ConfirmEditListener or CancelBindListener, and both read this
 * object's fields.
 */
package com.telvito.birthdayplus;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.SnsEntity;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.DialogUtils2;

import callback.ApiCallback;

import app.forum.SnsAccountInfo;

class SnsSaveCallback implements ApiCallback<BaseResp> {
    final BaseJSActivity activity;
    final int type;
    final String url;
    final String nickname;

    SnsSaveCallback(BaseJSActivity activity, int type, String url, String nickname) {
        this.activity = activity;
        this.type = type;
        this.url = url;
        this.nickname = nickname;
    }

    @Override
    public void onComplete(int status, BaseResp resp) {
        activity.hideLoading();
        SnsEntity entity = new SnsEntity();
        entity.setType(type);
        StringBuilder sb = new StringBuilder();
        // Appending to an empty builder turns a null url into the string "null" instead of null.
        sb.append("").append(url);
        entity.setUrl(sb.toString());
        entity.setNickname(nickname);
        MyApplication app = MyApplication.getInstance();
        SnsAccountInfo accountInfo = app.getCurrentUser();
        // The user record is updated and saved before the branch below, whichever follow-up step
        // then runs.
        accountInfo.addSnsEntity(entity);
        AppUtils2.saveUserInfo(activity.getApplicationContext(), accountInfo);
        if (type == SnsEntity.TYPE_WEIXIN) {
            activity.fetchWeixinInfo(nickname, url);
        } else {
            activity.sendThirdBound(entity);
        }
    }

    @Override
    public void onException(BirthdayPlusException exception) {
        activity.hideLoading();
        int code = exception.getCode();
        // 409 asks whether to change the binding. 408 reports status -2 and any other code reports
        // -1, both to the "thirdBound" callback.
        if (code == 409) {
            DialogUtils2.showConfirmDialog(activity, "", exception.getMessage(), "修改", new ConfirmEditListener(this), "取消", new CancelBindListener(this));
        } else if (code == 408) {
            String callbackName = activity.getCallbackName("thirdBound");
            activity.invokeCallback(callbackName, null, -2);
        } else {
            String callbackName = activity.getCallbackName("thirdBound");
            activity.invokeCallback(callbackName, null, -1);
        }
    }

    @Override
    public void onPreExecute() {
        activity.showLoading("请稍候...");
    }
}
