/*
 * Binds four view fields of a ForumInterlocutionFragment to views found under a given root view.
 * It has no listeners, so unbinding only has to null the fields. Each lookup is required, so a
 * missing view fails during construction. unbind() clears the fields and the target, and a second
 * call throws.
 */
package com.telvito.birthdayplus.fragement;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.telvito.birthdayplus.R;

public class ForumInterlocutionFragment_ViewBinding<T extends ForumInterlocutionFragment> implements Unbinder {
    protected T target;

    @UiThread
    public ForumInterlocutionFragment_ViewBinding(T target, View source) {
        this.target = target;
        target.listQuestion = Utils.findRequiredViewAsType(source, R.id.list_question, "field 'listQuestion'", IRecyclerView.class);
        // The tvCount field is bound to the view with id tv_live_number, so renaming that id
        // changes what this field refers to.
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_live_number, "field 'tvCount'", TextView.class);
        target.floatingImg = Utils.findRequiredViewAsType(source, R.id.floatingIcon, "field 'floatingImg'", ImageView.class);
        target.ivRecuritClose = Utils.findRequiredViewAsType(source, R.id.iv_recurit_close, "field 'ivRecuritClose'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The null check on the stored target turns a repeated unbind into an
        // IllegalStateException.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.listQuestion = null;
        target.tvCount = null;
        target.floatingImg = null;
        target.ivRecuritClose = null;
        this.target = null;
    }
}
