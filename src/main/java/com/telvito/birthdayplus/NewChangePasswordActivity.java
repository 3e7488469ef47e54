/*
 * Password-change menu with three routes: the old password, the bound phone, or the bound email.
 * Each route logs an analytics event labelled with its name, opens the matching screen and
 * finishes this one. account is read once in onCreate, after view binding. The phone and email
 * routes therefore use the user as of screen creation, and they show a toast and stay put when
 * their precondition fails.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvito.birthdayplus.utils.AppConfig;

import app.forum.SnsAccountInfo;

public class NewChangePasswordActivity extends BaseActivity {
    private SnsAccountInfo account;

    @OnClick(R.id.change_pwd_former)
    public void changePwdForFormer() {
        AppConfig.logUmengEventWithLabel(this, "password_modify", "oldpassword");
        Intent intent = new Intent();
        intent.setClass(this, ChangePasswordActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // This route needs no account check and passes passwordStatus=true to
        // ChangePasswordActivity.
        intent.putExtra("passwordStatus", true);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.change_pwd_phone)
    public void changePwdForPhone() {
        // A null account, meaning no signed-in user, gets the same toast as an unverified one.
        if (account == null || !account.isVerified()) {
            showToast("您还未绑定手机号");
            return;
        }
        AppConfig.logUmengEventWithLabel(this, "password_modify", "phone");
        Intent intent = new Intent();
        intent.setClass(this, FindPasswordActivity.class);
        intent.putExtra("phone", account.getEmail());
        // The phone and email routes start the next screen in a new task, while the old-password
        // route uses SINGLE_TOP and NO_USER_ACTION.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.change_pwd_email)
    public void changePwdForEmail() {
        if (account == null || TextUtils.isEmpty(account.getNickname()) || account.getAge() != 1) {
            showToast("您还未绑定邮箱");
            return;
        }
        AppConfig.logUmengEventWithLabel(this, "password_modify", "email");
        Intent intent = new Intent();
        intent.setClass(this, FindPasswordByEmailActivity.class);
        intent.putExtra("email", account.getNickname());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newchangepassword);
        initTitleBar("修改密码");
        ButterKnife.bind(this);
        // Stays null when no user is signed in, and then the phone and email clicks only show
        // their toasts.
        account = MyApplication.getInstance().getCurrentUser();
    }

}
