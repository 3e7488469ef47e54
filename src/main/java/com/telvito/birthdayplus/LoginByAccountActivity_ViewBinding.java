/*
 * Binds LoginByAccountActivity's views with ButterKnife. The constructor looks up each required
 * view by id in the source hierarchy and assigns it to the activity's field of the same name,
 * including the account, password and switch controls. unbind releases them, and it may run only
 * once per binding.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.netease.nim.uikit.R;

import butterknife.internal.Utils;

public class LoginByAccountActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind. Null means the bindings have already been cleared.
     */
    private LoginByAccountActivity target;

    @UiThread
    public LoginByAccountActivity_ViewBinding(LoginByAccountActivity target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
        target.ivSwitch = Utils.findRequiredViewAsType(source, R.id.iv_switch, "field 'ivSwitch'", ImageView.class);
        target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
        target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
        target.tvOther = Utils.findRequiredViewAsType(source, R.id.tv_other, "field 'tvOther'", TextView.class);
        target.ivAgreement = Utils.findRequiredViewAsType(source, R.id.iv_agreement, "field 'ivAgreement'", ImageView.class);
        target.tvAgreementPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_agreement_privacy, "field 'tvAgreementPrivacy'", TextView.class);
        target.agreementLayout = Utils.findRequiredViewAsType(source, R.id.agreement_layout, "field 'agreementLayout'", LinearLayout.class);
        target.ivWeixin = Utils.findRequiredViewAsType(source, R.id.iv_weixin, "field 'ivWeixin'", ImageView.class);
        target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginByAccountActivity target = this.target;
        // Clearing target first turns a repeated unbind into an IllegalStateException. The
        // following lines drop every view reference the constructor set.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.etAccount = null;
        target.etPassword = null;
        target.ivSwitch = null;
        target.btnLogin = null;
        target.tvAgreement = null;
        target.tvOther = null;
        target.ivAgreement = null;
        target.tvAgreementPrivacy = null;
        target.agreementLayout = null;
        target.ivWeixin = null;
        target.ivMore = null;
    }
}
