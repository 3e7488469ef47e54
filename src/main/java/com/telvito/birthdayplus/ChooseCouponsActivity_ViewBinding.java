/*
 * Connects two views of ChooseCouponsActivity's layout, looked up by resource id, to its close and
 * doOver methods through Butter Knife debouncing click listeners, which drop a rapid second tap.
 * unbind detaches both listeners and releases the activity, and a second unbind throws.
 */
package com.telvito.birthdayplus;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChooseCouponsActivity_ViewBinding implements Unbinder {
    private ChooseCouponsActivity target;
    private View view2131296984;
    private View view2131297007;

    @UiThread
    public ChooseCouponsActivity_ViewBinding(final ChooseCouponsActivity target, View view) {
        this.target = target;
        // findRequiredView fails when the id is missing from the layout; the string names the
        // bound method for that error.
        View closeView = Utils.findRequiredView(view, 2131296984, "method 'close'");
        this.view2131296984 = closeView;
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });
        View doOverView = Utils.findRequiredView(view, 2131297007, "method 'doOver'");
        this.view2131297007 = doOverView;
        doOverView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doOver();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target doubles as the bound flag: null means unbind already ran.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            this.view2131296984.setOnClickListener(null);
            this.view2131296984 = null;
            this.view2131297007.setOnClickListener(null);
            this.view2131297007 = null;
        }
    }
}
