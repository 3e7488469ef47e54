/*
 * Binds every view field of WalletPayActivity. The constructor looks up fourteen views by id in
 * the source view, checks each one's type and assigns it to the activity's field. unbind later
 * nulls those fields and drops the activity reference. The constructor has to run before the
 * activity uses any bound view, and unbind can succeed only once.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.telvito.birthdayplus.view.PayPsdInputView;

import butterknife.internal.Utils;

public class WalletPayActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind. That null marks the bindings as cleared and makes a second unbind
     * throw.
     */
    private WalletPayActivity activity;

    @UiThread
    public WalletPayActivity_ViewBinding(WalletPayActivity target, View source) {
        this.activity = target;
        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // quoted field description appears in that error.
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
        target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", TextView.class);
        target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
        target.passLayout = Utils.findRequiredViewAsType(source, R.id.pass_layout, "field 'passLayout'", LinearLayout.class);
        target.tvForget = Utils.findRequiredViewAsType(source, R.id.tv_forget, "field 'tvForget'", TextView.class);
        target.btnAction = Utils.findRequiredViewAsType(source, R.id.btnAction, "field 'btnAction'", Button.class);
        target.payLayout = Utils.findRequiredViewAsType(source, R.id.pay_layout, "field 'payLayout'", RelativeLayout.class);
        target.inputPwd = Utils.findRequiredViewAsType(source, R.id.inputPwd, "field 'inputPwd'", PayPsdInputView.class);
        target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", TextView.class);
        target.tvLess = Utils.findRequiredViewAsType(source, R.id.tv_less, "field 'tvLess'", TextView.class);
        target.pwdLayout = Utils.findRequiredViewAsType(source, R.id.pwd_layout, "field 'pwdLayout'", RelativeLayout.class);
        target.lessPayLayout = Utils.findRequiredViewAsType(source, R.id.less_pay_layout, "field 'lessPayLayout'", LinearLayout.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tvCancel, "field 'tvCancel'", TextView.class);
        target.tvOpen = Utils.findRequiredViewAsType(source, R.id.tvOpen, "field 'tvOpen'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WalletPayActivity target = this.activity;
        if (target != null) {
            // The reference is cleared first, so any later unbind finds null and throws.
            this.activity = null;
            target.ivClose = null;
            target.tvValue = null;
            target.tvBalance = null;
            target.passLayout = null;
            target.tvForget = null;
            target.btnAction = null;
            target.payLayout = null;
            target.inputPwd = null;
            target.tvInfo = null;
            target.tvLess = null;
            target.pwdLayout = null;
            target.lessPayLayout = null;
            target.tvCancel = null;
            target.tvOpen = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
