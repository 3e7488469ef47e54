/*
 * Connects NetTestActivity's annotated fields and its click handler to views in the inflated
 * layout, and later undoes that link. The constructor fills img, imgArrow, msg and btnSend from
 * source and routes btnSend clicks to sendReport. unbind may be called only once; it clears each
 * of those fields and removes the click listener.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NetTestActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private NetTestActivity target;

    private View sendButtonView;

    @UiThread
    public NetTestActivity_ViewBinding(final NetTestActivity target, View source) {
        this.target = target;

        View view;
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
        target.imgArrow = Utils.findRequiredViewAsType(source, R.id.imgArrow, "field 'imgArrow'", ImageView.class);
        target.msg = Utils.findRequiredViewAsType(source, R.id.msg, "field 'msg'", TextView.class);
        // The description names both the field and the click method, so the error raised for a
        // missing view identifies what needed it.
        view = Utils.findRequiredView(source, R.id.btnSend, "field 'btnSend' and method 'sendReport'");
        target.btnSend = Utils.castView(view, R.id.btnSend, "field 'btnSend'", Button.class);
        // Kept so unbind can detach the click listener.
        sendButtonView = view;
        // DebouncingOnClickListener ignores rapid repeat clicks; the clicked view is cast to
        // Button because sendReport takes a Button.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendReport(Utils.castParam(p0, "doClick", 0, "sendReport", 0, Button.class));
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NetTestActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields are, so any later call fails straight away.
        this.target = null;

        target.img = null;
        target.imgArrow = null;
        target.msg = null;
        target.btnSend = null;

        sendButtonView.setOnClickListener(null);
        sendButtonView = null;
    }
}
