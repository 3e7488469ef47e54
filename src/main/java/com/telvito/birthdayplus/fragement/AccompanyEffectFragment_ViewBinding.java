/*
 * Fills AccompanyEffectFragment's recycler and empty-view fields from an inflated view and clears
 * them again on unbind.
 */
package com.telvito.birthdayplus.fragement;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.aspsine.irecyclerview.IRecyclerView;
import com.telvito.birthdayplus.R;

public class AccompanyEffectFragment_ViewBinding implements Unbinder {
    private AccompanyEffectFragment target;

    @UiThread
    public AccompanyEffectFragment_ViewBinding(AccompanyEffectFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", IRecyclerView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.rlEmptyView, "field 'emptyLayout'", RelativeLayout.class);
    }

    /**
     * unbind can run only once: target is cleared on the first call, so a second call throws
     * IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        AccompanyEffectFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.emptyLayout = null;
    }
}
