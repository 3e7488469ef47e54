/*
 * Reports the result of a social-account bind request to the order-list fragment. While the
 * request runs it shows a loading message. A 409 reply opens a dialog whose confirm button
 * re-sends the same bind through RebindClickListener. Success adds an SnsEntity with this type and
 * openId to the fragment's account, saves it, fetches the Weixin profile and re-runs the
 * fragment's onResume so the bind prompt gives way to the order list.
 */
package com.telvito.birthdayplus.fragement;

import android.widget.Toast;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.SnsEntity;
import com.telvito.birthdayplus.utils.AppUtils;
import com.telvito.birthdayplus.utils.DialogUtils;

import callback.ApiCallback;

class BindCallback implements ApiCallback<BaseResp> {
    final WeixinOrderReceiveListFragment fragment;
    final int type;
    final String openId;
    final String accessToken;


    BindCallback(WeixinOrderReceiveListFragment fragment, int type, String openId, String accessToken) {
        this.fragment = fragment;
        this.type = type;
        this.openId = openId;
        this.accessToken = accessToken;
    }

    @Override
    public void onPreExecute() {
        fragment.showLoading("请稍候...");
    }

    @Override
    public void onException(BirthdayPlusException exception) {
        fragment.dismissLoading();
        // A 409 reply means the account is bound elsewhere and the user may choose to move it;
        // other failures only show a toast, and only while the fragment is still attached.
        if (exception.getCode() == 409) {
            DialogUtils.showTitledDialog(fragment.getActivity(), "", exception.getMessage(), "修改", new RebindClickListener(this), "取消", null);
        } else if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), exception.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onComplete(int status, BaseResp result) {
        fragment.dismissLoading();
        SnsEntity entity = new SnsEntity();
        entity.setType(type);
        entity.setOpenId("" + openId);
        fragment.account.addSnsEntity(entity);
        AppUtils.saveUserInfo(fragment.getActivity(), fragment.account);
        // The profile request uses the same token and openId that were just bound, so the nickname
        // lands on the entity added above.
        fragment.updateWeixinInfo(accessToken, openId);
        // Calling onResume re-checks isWeixinBound against the updated account, and while needLoad
        // is still true it loads the first page.
        fragment.onResume();
    }
}
