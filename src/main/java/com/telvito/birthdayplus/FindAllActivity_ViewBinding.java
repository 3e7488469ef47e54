/*
 * Binds FindAllActivity's root and ivBack fields to views found under the source view, through
 * ButterKnife's required lookups, which throw when a view is missing or of the wrong type. unbind
 * clears both fields and drops the target, so it can be called only once.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.netease.nim.uikit.R;

import butterknife.internal.Utils;

public class FindAllActivity_ViewBinding implements Unbinder {
    private FindAllActivity target;

    @UiThread
    public FindAllActivity_ViewBinding(FindAllActivity target, View source) {
        this.target = target;
        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FindAllActivity target = this.target;
        // The target is nulled on the first unbind, so a second call reaches this throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.root = null;
        target.ivBack = null;
    }
}
