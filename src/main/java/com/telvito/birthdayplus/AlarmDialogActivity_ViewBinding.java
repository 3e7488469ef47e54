/*
 * Binds three views of an AlarmDialogActivity to its fields and clears them again. The constructor
 * finds each required view in the given source view by id and stores it on the target. unbind sets
 * those fields and the held target to null.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class AlarmDialogActivity_ViewBinding implements Unbinder {

    private AlarmDialogActivity target;

    @UiThread
    public AlarmDialogActivity_ViewBinding(AlarmDialogActivity target, View source) {
        this.target = target;

        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
        target.btnDetail = Utils.findRequiredViewAsType(source, R.id.btn_detail, "field 'btnDetail'", Button.class);
        target.tvBirthCount = Utils.findRequiredViewAsType(source, R.id.tv_birth_count, "field 'tvBirthCount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlarmDialogActivity target = this.target;
        // The first unbind nulls the target, so any later call throws here and each binding object
        // can be unbound only once.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        target.ivClose = null;
        target.btnDetail = null;
        target.tvBirthCount = null;
    }
}
