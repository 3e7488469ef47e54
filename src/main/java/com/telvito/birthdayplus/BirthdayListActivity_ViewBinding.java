/*
 * Assigns the activity's list field from the required IRecyclerView view with id list when
 * constructed, and clears that field again on unbind.
 */
package com.telvito.birthdayplus;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.aspsine.irecyclerview.IRecyclerView;

import butterknife.internal.Utils;

public class BirthdayListActivity_ViewBinding implements Unbinder {
    private BirthdayListActivity target;

    @UiThread
    public BirthdayListActivity_ViewBinding(BirthdayListActivity birthdayListActivity, View view) {
        this.target = birthdayListActivity;
        birthdayListActivity.list = Utils.findRequiredViewAsType(view, R.id.list, "field 'list'", IRecyclerView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        BirthdayListActivity birthdayListActivity = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (birthdayListActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        birthdayListActivity.list = null;
    }
}
