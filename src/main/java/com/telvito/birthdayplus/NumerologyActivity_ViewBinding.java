/*
 * Assigns NumerologyActivity's six bound views by id, with each view checked against its expected
 * type by Utils. unbind nulls those fields. The stored target acts as a flag, so the bindings
 * can be cleared only once.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.telvito.birthdayplus.view.MyListView;

import butterknife.internal.Utils;

public class NumerologyActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind. A null value means the bindings were already released.
     */
    private NumerologyActivity target;

    @UiThread
    public NumerologyActivity_ViewBinding(NumerologyActivity target, View view) {
        this.target = target;
        target.ivQRCode = Utils.findRequiredViewAsType(view, 2131298107, "field 'ivQRCode'", ImageView.class);
        target.ivBg = Utils.findRequiredViewAsType(view, 2131297916, "field 'ivBg'", ImageView.class);
        target.btnLifeTest = Utils.findRequiredViewAsType(view, 2131296733, "field 'btnLifeTest'", Button.class);
        target.tvEmpty = Utils.findRequiredViewAsType(view, 2131300275, "field 'tvEmpty'", TextView.class);
        target.listTest = Utils.findRequiredViewAsType(view, 2131298339, "field 'listTest'", MyListView.class);
        target.ivExplain = Utils.findRequiredViewAsType(view, 2131297975, "field 'ivExplain'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NumerologyActivity target = this.target;
        if (target == null) {
            // A second unbind call throws instead of clearing the fields again.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is dropped before the fields are cleared, which marks this binding as spent.
        this.target = null;
        target.ivQRCode = null;
        target.ivBg = null;
        target.btnLifeTest = null;
        target.tvEmpty = null;
        target.listTest = null;
        target.ivExplain = null;
    }
}
