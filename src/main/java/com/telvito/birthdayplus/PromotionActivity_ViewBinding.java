/*
 * Binds PromotionActivity's recyclerview for ButterKnife. The constructor finds the required view
 * in source and stores it on the target. unbind clears both references.
 */
package com.telvito.birthdayplus;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.aspsine.irecyclerview.IRecyclerView;

import butterknife.internal.Utils;

public class PromotionActivity_ViewBinding implements Unbinder {
    private PromotionActivity target;

    @UiThread
    public PromotionActivity_ViewBinding(PromotionActivity target, View source) {
        this.target = target;
        target.recyclerview = Utils.findRequiredViewAsType(source, 2131299208, "field 'recyclerview'", IRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PromotionActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.recyclerview = null;
        }
    }
}
