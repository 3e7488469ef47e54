/*
 * Binds the title text view and the list view of an AnniClassifyActivity from a source view, and
 * nulls both on unbind. A second unbind call throws. The tv_title id comes from the imported
 * library R class, not the app's own.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.netease.nim.uikit.R;

import butterknife.internal.Utils;

public class AnniClassifyActivity_ViewBinding implements Unbinder {

    private AnniClassifyActivity target;

    @UiThread
    public AnniClassifyActivity_ViewBinding(AnniClassifyActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.listType = Utils.findRequiredViewAsType(source, 2131298342, "field 'listType'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AnniClassifyActivity target = this.target;
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        target.tvTitle = null;
        target.listType = null;
    }
}
