/*
 * Sets and clears the recycler view field of the badge title screen when that screen is bound and
 * unbound, and unbind may run only once.
 */
package com.telvito.birthdayplus;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.aspsine.irecyclerview.IRecyclerView;

import butterknife.internal.Utils;

public class PapalNameActivity_ViewBinding implements Unbinder {
    private PapalNameActivity target;

    @UiThread
    public PapalNameActivity_ViewBinding(PapalNameActivity target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerList, "field 'recyclerView'", IRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PapalNameActivity target = this.target;
        // A second unbind throws, because the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
