package com.telvito.birthdayplus.fragement;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.SnsEntity;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.DialogUtils;

import callback.ApiCallback;

/**
 * Result of bindSnsAccount. On success the account is appended to snsStore and saved; for TYPE_ALT
 * the WeChat profile is fetched next.
 */
class HappyBirthdaySnsBindCallback implements ApiCallback<BaseResp> {
    final int type;
    final String id;
    final HappyBirthdayFragment fragment;
    final String nickName;

    HappyBirthdaySnsBindCallback(HappyBirthdayFragment happyBirthdayFragment, int type, String id, String nickName) {
        this.fragment = happyBirthdayFragment;
        this.type = type;
        this.id = id;
        this.nickName = nickName;
    }

    @Override
    public void onPreExecute() {
        this.fragment.showLoading("请稍候...");
    }

    @Override
    public void onException(BirthdayPlusException e) {
        // Only 409 offers a retry. Other errors show their message.
        if (e.getCode() == 409) {
            DialogUtils.showTwoButtonDialog(this.fragment.getActivity(), "",
                    e.getMessage(), "修改", new HappyBirthdayBindRetryListener(this), "取消", null);
        } else {
            this.fragment.showToast(e.getMessage());
        }
    }

    @Override
    public void onComplete(int kind, BaseResp bean) {
        SnsEntity snsEntity = new SnsEntity();
        snsEntity.setType(this.type);
        // The concatenation turns the id into a string; a null id becomes "null".
        snsEntity.setUrl("" + this.id);
        snsEntity.setNickname(this.nickName);
        this.fragment.snsStore.addSnsEntity(snsEntity);
        AppUtils2.saveUserInfo(this.fragment.getActivity(), this.fragment.snsStore);
        if (this.type == SnsEntity.TYPE_ALT) {
            // handleWeixinCode filled nickName and id from the access_token and openid headers.
            // They go here in fetchWeixinInfo's parameter order.
            this.fragment.fetchWeixinInfo(this.nickName, this.id);
        }
    }
}
