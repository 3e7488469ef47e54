/*
 * Sets AccompanyHistoryFragment's listHistory field from an inflated view and clears it again on
 * unbind.
 */
package com.telvito.birthdayplus.fragement;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.aspsine.irecyclerview.IRecyclerView;
import com.telvito.birthdayplus.R;

public class AccompanyHistoryFragment_ViewBinding implements Unbinder {
    private AccompanyHistoryFragment target;

    @UiThread
    public AccompanyHistoryFragment_ViewBinding(AccompanyHistoryFragment target, View source) {
        this.target = target;

        target.listHistory = Utils.findRequiredViewAsType(source, R.id.list_history, "field 'listHistory'", IRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AccompanyHistoryFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listHistory = null;
    }
}
