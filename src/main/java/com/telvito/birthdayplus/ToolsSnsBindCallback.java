/*
 * Handles the result of binding an SNS account for ToolsActivity, showing loading before the
 * request and dismissing it on either outcome. On success a SnsEntity built from the type, openId
 * and token is added to the activity's snsManager and saved, and a TYPE_ALT bind goes on to fetch
 * Weixin info. A 409 failure opens a dialog whose edit button repeats the bind through
 * ConflictEditListener; other failures show their message.
 */
package com.telvito.birthdayplus;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.SnsEntity;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.DialogUtils2;

import callback.ApiCallback;

class ToolsSnsBindCallback implements ApiCallback<BaseResp> {
  final ToolsActivity activity;
  final int type;
  final String openId;
  final String token;

  ToolsSnsBindCallback(ToolsActivity activity, int type, String openId, String token) {
    this.activity = activity;
    this.type = type;
    this.openId = openId;
    this.token = token;
  }

  @Override
  public void onComplete(int status, BaseResp resp) {
    activity.dismissLoading();
    //成功
    SnsEntity se = new SnsEntity();
    se.setType(type);
    se.setUrl("" + openId);
    se.setNickname(token);
    // snsManager must already be set, as fetchWeixinToken does before binding.
    activity.snsManager.addSnsEntity(se);
    AppPrefs.saveUserInfo(activity, activity.snsManager);
    if(type == SnsEntity.TYPE_ALT) {
      activity.bindWeixinInfo(token, openId);
    }
  }

  @Override
  public void onPreExecute() {
    activity.showLoading("请稍候...");
  }

  @Override
  public void onException(final BirthdayPlusException ex) {
    activity.dismissLoading();
    if (ex.getCode() == 409) {
      DialogUtils2.showTitledDialog(activity, "", ex.getMessage(), "修改", new ConflictEditListener(this), "取消", null);
    } else {
      activity.showToast(ex.getMessage());
    }
  }
}
