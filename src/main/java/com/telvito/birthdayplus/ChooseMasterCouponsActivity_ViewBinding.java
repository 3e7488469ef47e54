/*
 * Connects the activity's close and doOver handlers to the views with ids R.id.cancel and
 * R.id.action_confirm, and removes those listeners again in unbind.
 */
package com.telvito.birthdayplus;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChooseMasterCouponsActivity_ViewBinding implements Unbinder {
    private ChooseMasterCouponsActivity target;
    /**
     * The clicked views are kept so that unbind can detach their listeners.
     */
    private View closeButton;
    private View doOverButton;

    @UiThread
    public ChooseMasterCouponsActivity_ViewBinding(final ChooseMasterCouponsActivity activity, View view) {
        this.target = activity;
        View closeView = Utils.findRequiredView(view, R.id.cancel, "method 'close'");
        this.closeButton = closeView;
        // The listener's b method forwards the click to the activity.
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.close();
            }
        });
        View confirmView = Utils.findRequiredView(view, R.id.action_confirm, "method 'doOver'");
        this.doOverButton = confirmView;
        confirmView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.doOver();
            }
        });
    }

    /**
     * Clears target first, so a second call finds it null and throws IllegalStateException.
     */
    @CallSuper
    @Override
    public void unbind() {
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            this.closeButton.setOnClickListener(null);
            this.closeButton = null;
            this.doOverButton.setOnClickListener(null);
            this.doOverButton = null;
        }
    }
}
