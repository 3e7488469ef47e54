/*
 * Connects AccompanyMarkFragment's recyclerView and emptyLayout fields to views found in the given
 * root view, and clears them again. Each lookup uses findRequiredViewAsType, which fails at bind
 * time when the id is missing or the view has a different type. unbind clears the target before
 * the fields.
 */
package com.telvito.birthdayplus.fragement;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.telvito.birthdayplus.R;

public class AccompanyMarkFragment_ViewBinding implements Unbinder {
    private AccompanyMarkFragment target;

    @UiThread
    public AccompanyMarkFragment_ViewBinding(AccompanyMarkFragment
                                                     target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R
                .id.recyclerView, "field 'recyclerView'", IRecyclerView.class);
        target.emptyLayout = Utils
                .findRequiredViewAsType(source, R.id.emptyLayout,
                        "field 'emptyLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AccompanyMarkFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.recyclerView = null;
        target.emptyLayout = null;
    }
}
