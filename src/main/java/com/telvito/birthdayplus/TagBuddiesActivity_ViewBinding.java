/*
 * Binds and clears TagBuddiesActivity's listTag field: the constructor looks up the list_tag view
 * as a RecyclerView, and unbind sets the field back to null.
 */
package com.telvito.birthdayplus;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class TagBuddiesActivity_ViewBinding implements Unbinder {
    private TagBuddiesActivity target;

    @UiThread
    public TagBuddiesActivity_ViewBinding(TagBuddiesActivity target, View source) {
        this.target = target;
        // A required, typed lookup; the string names the field in the error raised when the view
        // is absent or of another type.
        target.listTag =  Utils.findRequiredViewAsType(source,R.id.list_tag, "field 'listTag'",RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TagBuddiesActivity target = this.target;
        // A second unbind throws, because the first unbind sets target to null.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");

        } else {
            this.target = null;
            target.listTag = null;
        }
    }
}
