package com.telvito.birthdayplus.onelogin;

import com.telvito.birthdayplus.api.LoginResp;

/**
 * 登录回调
 */
public abstract class LoginCallback {
    
    public void onStart() {
    }
    
    public void onResponse(LoginResp resp) {
    }
}
