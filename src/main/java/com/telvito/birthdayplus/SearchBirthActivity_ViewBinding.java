/*
 * Binds the views of SearchBirthActivity by id onto its fields, and clears them again. The
 * constructor requires each view to be present with the expected type; unbind sets every field to
 * null and throws when it is called a second time.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.telvito.birthdayplus.view.mTagView;

import butterknife.internal.Utils;

public class SearchBirthActivity_ViewBinding implements Unbinder {
    private SearchBirthActivity target;

    @UiThread
    public SearchBirthActivity_ViewBinding(SearchBirthActivity target, View source) {
        this.target = target;

        target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", EditText.class);
        target.cancelTv = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancelTv'", TextView.class);
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
        target.tags = Utils.findRequiredViewAsType(source, R.id.tags, "field 'tags'", mTagView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchBirthActivity target = this.target;
        // A second unbind call fails here, since target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.input = null;
        target.cancelTv = null;
        target.list = null;
        target.tvEmpty = null;
        target.tags = null;
    }
}
