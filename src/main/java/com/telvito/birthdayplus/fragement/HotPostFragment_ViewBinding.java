/*
 * Connects HotPostFragment's two annotated fields to their views in the fragment layout when the
 * binding is built, and nulls them again on unbind.
 */
package com.telvito.birthdayplus.fragement;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.aspsine.irecyclerview.IRecyclerView;
import com.telvito.birthdayplus.R;

import butterknife.internal.Utils;

public class HotPostFragment_ViewBinding implements Unbinder {
    private HotPostFragment target;

    @UiThread
    public HotPostFragment_ViewBinding(HotPostFragment target, View source) {
        // The target is kept so unbind can later clear the same fields.
        this.target = target;
        // findRequiredViewAsType throws if the id is missing from the layout or the view is not of
        // the given type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'",
                IRecyclerView.class);
        target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'",
                LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HotPostFragment target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.recyclerView = null;
        target.topLayout = null;
    }
}
