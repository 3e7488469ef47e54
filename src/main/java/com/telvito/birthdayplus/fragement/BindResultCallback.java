/*
 * Handles the server's reply to a social-account bind made by a BaseJSFragment. On success it adds
 * the account to the current user and saves the user, then either fetches more data for TYPE_ALT
 * or notifies the page. On failure it reports a status to the page's "thirdBound" callback; for
 * code 409 it instead asks the user what to do, and ModifyClickListener and CancelClickListener
 * keep this object to reach its fields.
 */
package com.telvito.birthdayplus.fragement;

import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.SnsEntity;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.DialogUtils;

import callback.ApiCallback;

import app.forum.SnsAccountInfo;

class BindResultCallback implements ApiCallback<BaseResp> {
    final int type;
    final String url;
    final String nickname;
    final BaseJSFragment jsFragment;

    BindResultCallback(BaseJSFragment jsFragment, int type, String url, String nickname) {
        this.jsFragment = jsFragment;
        this.type = type;
        this.url = url;
        this.nickname = nickname;
    }

    @Override
    public void onComplete(int id, BaseResp status) {
        // The loading dialog shown in onPreExecute is closed first on both outcomes; the response
        // status is not read.
        jsFragment.dismissLoading();
        SnsEntity entity = new SnsEntity();
        entity.setType(type);
        // Concatenating with "" turns a null url into the text "null" rather than leaving the
        // field null.
        entity.setUrl("" + url);
        entity.setNickname(nickname);
        SnsAccountInfo user = MyApplication.getInstance().getCurrentUser();
        user.addSnsEntity(entity);
        AppUtils2.saveUserInfo(MyApplication.getInstance().getApplicationContext(), user);
        if (type == SnsEntity.TYPE_ALT) {
            jsFragment.fetchWeixinInfo(nickname, url);
        } else {
            jsFragment.notifyThirdBound(entity);
        }
    }

    @Override
    public void onPreExecute() {
        jsFragment.showLoading("请稍候...");
    }

    @Override
    public void onException(BirthdayPlusException ex) {
        jsFragment.dismissLoading();
        if (ex.getCode() == 409) {
            DialogUtils.showConfirmDialog(jsFragment.getActivity(),
                    "", ex.getMessage(), "修改", new ModifyClickListener(this), "取消", new CancelClickListener(this));
        } else if (ex.getCode() == 408) {
            jsFragment.callJs(jsFragment.getCallback("thirdBound"), null, -2);
        } else {
            jsFragment.callJs(jsFragment.getCallback("thirdBound"), null, -1);
        }
    }
}
