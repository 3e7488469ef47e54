/*
 * Binds SetBirthActivity's view fields. The constructor looks up each view by id under the source
 * view and writes it into the activity's package-visible fields, and unbind clears those fields
 * again. Each binding serves one target and can be unbound only once.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class SetBirthActivity_ViewBinding implements Unbinder {
    private SetBirthActivity target;

    @UiThread
    public SetBirthActivity_ViewBinding(SetBirthActivity target, View source) {
        this.target = target;
        target.ivBack = Utils.findRequiredViewAsType(source,
                com.netease.nim.uikit.R.id.iv_back,
                "field 'ivBack'",
                ImageView.class);
        target.tvSave = Utils.findRequiredViewAsType(source,
                R.id.tv_save,
                "field 'tvSave'",
                TextView.class);
        target.tvInfo = Utils.findRequiredViewAsType(source,
                R.id.tv_info,
                "field 'tvInfo'",
                TextView.class);
        target.tvBirth = Utils.findRequiredViewAsType(source,
                R.id.tv_birth,
                "field 'tvBirth'",
                TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source,
                R.id.tv_time,
                "field 'tvTime'",
                TextView.class);
        target.ageLayout = Utils.findRequiredViewAsType(source,
                R.id.age_layout,
                "field 'ageLayout'",
                LinearLayout.class);
        target.ageToggle = Utils.findRequiredViewAsType(source,
                R.id.age_toggle,
                "field 'ageToggle'",
                ToggleButton.class);
    }

    /**
     * Clears the target first, so a second call finds null and throws IllegalStateException. Then
     * it nulls every view field so the activity no longer holds the views.
     */
    @Override
    @CallSuper
    public void unbind() {
        SetBirthActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.ivBack = null;
        target.tvSave = null;
        target.tvInfo = null;
        target.tvBirth = null;
        target.tvTime = null;
        target.ageLayout = null;
        target.ageToggle = null;
    }
}
