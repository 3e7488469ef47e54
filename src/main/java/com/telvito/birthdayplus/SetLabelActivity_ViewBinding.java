/*
 * Binds SetLabelActivity's back arrow, save button, count badge and group container from the
 * source view, and unbind clears them. The id for ivBack comes from the uikit library's R class;
 * the rest come from this package's R.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class SetLabelActivity_ViewBinding implements Unbinder {
    private SetLabelActivity target;

    @UiThread
    public SetLabelActivity_ViewBinding(SetLabelActivity target, View source) {
        this.target = target;
        target.ivBack = Utils.findRequiredViewAsType(source,
                com.netease.nim.uikit.R.id.iv_back,
                "field 'ivBack'",
                ImageView.class);
        target.tvSave = Utils.findRequiredViewAsType(source,
                R.id.tv_save,
                "field 'tvSave'",
                TextView.class);
        target.tvCnt = Utils.findRequiredViewAsType(source,
                R.id.tv_cnt,
                "field 'tvCnt'",
                TextView.class);
        target.labelLayout = Utils.findRequiredViewAsType(source,
                R.id.label_layout,
                "field 'labelLayout'",
                LinearLayout.class);
    }

    /**
     * The target is cleared first, so a second unbind throws IllegalStateException instead of
     * nulling the fields twice.
     */
    @Override
    @CallSuper
    public void unbind() {
        SetLabelActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.ivBack = null;
        target.tvSave = null;
        target.tvCnt = null;
        target.labelLayout = null;
    }
}
