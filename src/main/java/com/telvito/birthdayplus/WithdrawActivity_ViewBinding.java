/*
 * Connects WithdrawActivity's two text fields and two click targets to views found by id in the
 * given root, and unbind reverses this. Clicks pass through DebouncingOnClickListener, so a fast
 * repeated tap calls next or kouling only once. The views are required, so a missing id fails at
 * bind time.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WithdrawActivity_ViewBinding implements Unbinder {
    private WithdrawActivity target;
    private View nextView;
    private View koulingView;

    @UiThread
    public WithdrawActivity_ViewBinding(WithdrawActivity target, View source) {
        this.target = target;
        target.hintTv = (TextView) Utils.findRequiredViewAsType(source, 2131297638, "field 'hintTv'", TextView.class);
        target.descTv = (TextView) Utils.findRequiredViewAsType(source, 2131297152, "field 'descTv'", TextView.class);
        View viewnext = Utils.findRequiredView(source, 2131298824, "method 'next'");
        this.nextView = viewnext;
        viewnext.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.next();
            }
        });
        viewnext = Utils.findRequiredView(source, 2131298192, "method 'kouling'");
        this.koulingView = viewnext;
        viewnext.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.kouling();
            }
        });
    }

    /**
     * May run only once, and a second call throws. It clears the activity's fields and both
     * listeners, so the views no longer refer to the activity.
     */
    @Override
    @CallSuper
    public void unbind() {
        WithdrawActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.hintTv = null;
        target.descTv = null;
        this.nextView.setOnClickListener(null);
        this.nextView = null;
        this.koulingView.setOnClickListener(null);
        this.koulingView = null;
    }
}
