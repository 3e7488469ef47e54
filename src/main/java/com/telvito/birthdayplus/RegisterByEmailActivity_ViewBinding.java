/*
 * Connects the views in RegisterByEmailActivity's layout to its annotated fields and clears them
 * again. ButterKnife.bind in the activity's onCreate creates this binding through its (activity,
 * View) constructor, and unbind undoes it once.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class RegisterByEmailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses it to detect a second call.
     */
    private RegisterByEmailActivity activity;

    @UiThread
    public RegisterByEmailActivity_ViewBinding(RegisterByEmailActivity activity, View view) {
        this.activity = activity;

        // ivBack is looked up with the iv_back id from the uikit library's R class, while every
        // other field uses the app's own R ids.
        activity.ivBack = Utils.findRequiredViewAsType(view, com.netease.nim.uikit.R.id.iv_back, "field 'ivBack'", ImageView.class);
        activity.etEmail = Utils.findRequiredViewAsType(view, R.id.et_email, "field 'etEmail'", EditText.class);
        activity.etPassword = Utils.findRequiredViewAsType(view, R.id.et_password, "field 'etPassword'", EditText.class);
        activity.etCode = Utils.findRequiredViewAsType(view, R.id.et_code, "field 'etCode'", EditText.class);
        activity.ivSwitch = Utils.findRequiredViewAsType(view, R.id.iv_switch, "field 'ivSwitch'", ImageView.class);
        activity.ivCode = Utils.findRequiredViewAsType(view, R.id.iv_code, "field 'ivCode'", ImageView.class);
        activity.btnRegister = Utils.findRequiredViewAsType(view, R.id.btn_register, "field 'btnRegister'", Button.class);
        activity.tvAgreement = Utils.findRequiredViewAsType(view, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
        activity.ivAgreement = Utils.findRequiredViewAsType(view, R.id.iv_agreement, "field 'ivAgreement'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterByEmailActivity activity = this.activity;
        if (activity == null) {
            // A second unbind throws instead of silently doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is dropped before the fields are cleared, so the binding no longer holds
        // the activity.
        this.activity = null;

        activity.ivBack = null;
        activity.etEmail = null;
        activity.etPassword = null;
        activity.etCode = null;
        activity.ivSwitch = null;
        activity.ivCode = null;
        activity.btnRegister = null;
        activity.tvAgreement = null;
        activity.ivAgreement = null;
    }
}
