/*
 * Attaches a debounced click listener to the back icon that calls dofinish on FunsListActivity,
 * and removes it on unbind. The icon's id comes from the imported uikit R class, the same id
 * FunsListActivity looks up.
 */
package com.telvito.birthdayplus;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.netease.nim.uikit.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FunsListActivity_ViewBinding implements Unbinder {

    private FunsListActivity target;

    private View backView;

    @UiThread
    public FunsListActivity_ViewBinding(FunsListActivity target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.iv_back, "method 'dofinish'");
        this.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.dofinish();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // A second unbind throws because target is already null; removing the listener drops the
        // view's reference to the activity.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
    }
}
