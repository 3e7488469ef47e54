package com.telvito.birthdayplus;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.netease.nim.uikit.R;

import binding.ViewFinder;

/**
 * Copies the views of OpenAudioPActivity into its fields; unbind clears them.
 */
public class OpenAudioPActivity_ViewBinding implements Unbinder {
    private OpenAudioPActivity target;

    @UiThread
    public OpenAudioPActivity_ViewBinding(OpenAudioPActivity target, View source) {
        this.target = target;

        target.ivBackgroundBlue = ViewFinder.findRequiredViewAsType(source, R.id.iv_background_blue, "field 'ivBackgroundBlue'", ImageView.class);
        target.tvClose = ViewFinder.findRequiredViewAsType(source, 2131300208, "field 'tvClose'", ImageView.class);
        target.tvHint = ViewFinder.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
        target.tvTime = ViewFinder.findRequiredViewAsType(source, 2131300751, "field 'tvTime'", TextView.class);
        target.tvCancel = ViewFinder.findRequiredViewAsType(source, 2131300171, "field 'tvCancel'", TextView.class);
        target.tvGo = ViewFinder.findRequiredViewAsType(source, 2131300364, "field 'tvGo'", TextView.class);
        target.rlRedbagLayout = ViewFinder.findRequiredViewAsType(source, 2131299371, "field 'rlRedbagLayout'", RelativeLayout.class);
        target.rlBg = ViewFinder.findRequiredViewAsType(source, 2131299323, "field 'rlBg'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OpenAudioPActivity target = this.target;
        // A second unbind throws because target is already null.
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
