/*
 * Connects the three password options in NewChangePasswordActivity to its click methods through
 * debouncing listeners, and stores no view in the activity. unbind nulls target first, so a second
 * call throws. It then removes each listener so the captured activity is released.
 */
package com.telvito.birthdayplus;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NewChangePasswordActivity_ViewBinding implements Unbinder {
    private NewChangePasswordActivity target;

    private View formerView;

    private View phoneView;

    private View emailView;

    /**
     * Each lookup names only a method in its description, since the activity has no field for
     * these views.
     */
    @UiThread
    public NewChangePasswordActivity_ViewBinding(final NewChangePasswordActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.change_pwd_former, "method 'changePwdForFormer'");
        formerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changePwdForFormer();
            }
        });

        view = Utils.findRequiredView(source, R.id.change_pwd_phone, "method 'changePwdForPhone'");
        phoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changePwdForPhone();
            }
        });

        view = Utils.findRequiredView(source, R.id.change_pwd_email, "method 'changePwdForEmail'");
        emailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changePwdForEmail();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // No activity fields are cleared here because this binding never assigns any.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        formerView.setOnClickListener(null);
        formerView = null;

        phoneView.setOnClickListener(null);
        phoneView = null;

        emailView.setOnClickListener(null);
        emailView = null;

    }
}
