/*
 * Binds eight view fields of OpenAudioPActivity to views in a layout by id, and clears them again
 * in unbind. Each lookup throws IllegalStateException naming the field when the view is missing or
 * of another type. tvClose is bound as an ImageView, so the layout view with that id must be one.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.netease.nim.uikit.R;

import butterknife.internal.Utils;

public class OpenAudioPActivity_ViewBinding implements Unbinder {
    private OpenAudioPActivity target;

    @UiThread
    public OpenAudioPActivity_ViewBinding(OpenAudioPActivity target, View source) {
        this.target = target;

        target.ivBackgroundBlue = Utils.findRequiredViewAsType(source, R.id.iv_background_blue, "field 'ivBackgroundBlue'", ImageView.class);
        target.tvClose = Utils.findRequiredViewAsType(source, 2131300208, "field 'tvClose'", ImageView.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, 2131300751, "field 'tvTime'", TextView.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, 2131300171, "field 'tvCancel'", TextView.class);
        target.tvGo = Utils.findRequiredViewAsType(source, 2131300364, "field 'tvGo'", TextView.class);
        target.rlRedbagLayout = Utils.findRequiredViewAsType(source, 2131299371, "field 'rlRedbagLayout'", RelativeLayout.class);
        target.rlBg = Utils.findRequiredViewAsType(source, 2131299323, "field 'rlBg'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OpenAudioPActivity target = this.target;
        // Because target is cleared before the fields are nulled, calling unbind a second time
        // throws instead of repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBackgroundBlue = null;
        target.tvClose = null;
        target.tvHint = null;
        target.tvTime = null;
        target.tvCancel = null;
        target.tvGo = null;
        target.rlRedbagLayout = null;
        target.rlBg = null;
    }
}
