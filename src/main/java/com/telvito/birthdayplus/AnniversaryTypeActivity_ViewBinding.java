/*
 * Binds AnniversaryTypeActivity's grid and list fields from a source view and clears them again.
 * The constructor throws if either view is missing or has the wrong type, and unbind can succeed
 * only once.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.telvito.birthdayplus.view.MyListView;

import butterknife.internal.Utils;

public class AnniversaryTypeActivity_ViewBinding implements Unbinder {
    private AnniversaryTypeActivity target;

    @UiThread
    public AnniversaryTypeActivity_ViewBinding(AnniversaryTypeActivity target, View source) {
        this.target = target;

        target.gridAnni = Utils.findRequiredViewAsType(source, R.id.grid_anni, "field 'gridAnni'", GridView.class);
        target.listType = Utils.findRequiredViewAsType(source, R.id.list_type, "field 'listType'", MyListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AnniversaryTypeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is nulled before the fields, so any second unbind call hits the exception
        // above.
        this.target = null;

        target.gridAnni = null;
        target.listType = null;
    }
}
