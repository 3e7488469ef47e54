/*
 * Receives the result of BirthdayApi.bindSnsAccount for CenterFragment and keeps the type, openId
 * and token so BindRetryListener can resend the same binding. The loading indicator shown in
 * onPreExecute is dismissed on either outcome. On success a new SnsEntity is appended to the
 * current user's list and saved, and a WEIXIN-type binding goes on to bindWeixinAccount.
 */
package com.telvito.birthdayplus.fragement;

import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.SnsEntity;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.DialogUtils2;

import app.forum.SnsAccountInfo;

import callback.ApiCallback;

import android.widget.Toast;

import java.util.ArrayList;

class SnsBindCallback implements ApiCallback<BaseResp> {

    /**
     * Read by BindRetryListener to rebuild the same request with overwrites true.
     */
    final CenterFragment fragment;
    final int type;
    final String openId;
    final String token;

    SnsBindCallback(CenterFragment centerFragment, int type, String openId, String token) {
        this.fragment = centerFragment;
        this.type = type;
        this.openId = openId;
        this.token = token;
    }

    @Override
    public void onComplete(int status, BaseResp data) {
        fragment.dismissLoading();
        // The new entry stores openId as its url and token as its nickname; it is appended to the
        // current user's list and the user is saved.
        SnsEntity se = new SnsEntity();
        se.setType(type);
        se.setUrl(openId + "");
        se.setNickname(token);
        SnsAccountInfo u = MyApplication.getInstance().getCurrentUser();
        ArrayList<SnsEntity> ses = u.getSnsEntities();
        ses.add(se);
        u.setSnsEntities(ses);
        AppPrefs.saveUserInfo(fragment.getActivity(), u);
        if (type == SnsEntity.TYPE_WEIXIN) {// 获取微信名称，头像
            fragment.bindWeixinAccount(token, openId);
        }
    }

    @Override
    public void onException(BirthdayPlusException ex) {
        fragment.dismissLoading();
        // 409 means the account is already bound. Confirming in the dialog retries with overwrites
        // set to true; any other error is shown to the user.
        if (ex.getCode() == 409) {
            DialogUtils2.showConfirmDialog(fragment.getActivity(), "", ex.getMessage(), "修改",
               new BindRetryListener(this), "取消", null);
            return;
        }
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPreExecute() {
        fragment.showLoading("请稍候...");
    }

}
