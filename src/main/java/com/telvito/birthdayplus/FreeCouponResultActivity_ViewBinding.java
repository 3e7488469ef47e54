/*
 * Binds the five view fields of FreeCouponResultActivity from a source view and clears them again.
 * The constructor looks up each id with findRequiredViewAsType, which reports the named field if
 * its view cannot be used, and unbind nulls the same fields.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class FreeCouponResultActivity_ViewBinding implements Unbinder {
    private FreeCouponResultActivity target;

    @UiThread
    public FreeCouponResultActivity_ViewBinding(FreeCouponResultActivity target, View source) {
        this.target = target;
        target.itemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'itemLayout'", RelativeLayout.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
        target.ivResult = Utils.findRequiredViewAsType(source, R.id.iv_result, "field 'ivResult'", ImageView.class);
        target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
        target.btnAsk = Utils.findRequiredViewAsType(source, R.id.btn_ask, "field 'btnAsk'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading target into a local before clearing it lets the fields still be nulled after
        // this.target is set to null.
        FreeCouponResultActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind call throw instead of clearing the fields a
        // second time.
        this.target = null;
        target.itemLayout = null;
        target.ivClose = null;
        target.ivResult = null;
        target.tvResult = null;
        target.btnAsk = null;
    }
}
