/*
 * Connects AuthCodeActivity's three view fields to the inflated layout and sends clicks on the
 * get_code view to requestCode. unbind undoes both the field assignments and the click listener.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvito.birthdayplus.view.CountDownViewForCode;
import com.telvito.birthdayplus.view.InputCodeView;

public class AuthCodeActivity_ViewBinding implements Unbinder {
    private AuthCodeActivity target;
    private View getCodeClickView;

    @UiThread
    public AuthCodeActivity_ViewBinding(final AuthCodeActivity target, View source) {
        this.target = target;

        target.phoneTv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'phoneTv'", TextView.class);
        // One view serves as both the getCodeView field and the click target. It is kept in
        // getCodeClickView so unbind can remove its listener.
        View view = Utils.findRequiredView(source, R.id.get_code, "field 'getCodeView' and method 'requestCode'");
        target.getCodeView = Utils.castView(view, R.id.get_code, "field 'getCodeView'", CountDownViewForCode.class);
        getCodeClickView = view;
        // ButterKnife's debouncing listener ignores rapid repeat taps, so a double tap triggers
        // requestCode once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.requestCode();
            }
        });
        target.inputCodeView = Utils.findRequiredViewAsType(source, R.id.inputCodeView, "field 'inputCodeView'", InputCodeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        final AuthCodeActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.phoneTv = null;
        target.getCodeView = null;
        target.inputCodeView = null;

        getCodeClickView.setOnClickListener(null);
        getCodeClickView = null;
    }
}
