/*
 * Binds the container field of an AddRelationshipActivity to its required view in the constructor
 * and clears it on unbind. A second unbind throws IllegalStateException because target is nulled
 * after the first.
 */
package com.telvito.birthdayplus;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AddRelationshipActivity_ViewBinding<T extends AddRelationshipActivity> implements Unbinder {
    protected T target;

    @UiThread
    public AddRelationshipActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
    }
}
