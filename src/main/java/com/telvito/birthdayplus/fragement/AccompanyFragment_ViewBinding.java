/*
 * Binds five view fields of an AccompanyFragment to views found under a given root view, with no
 * click handling. Each lookup is required and type-checked, so a missing or wrongly typed view
 * fails during construction. unbind() nulls those same five fields and then the target, after
 * which a further call throws.
 */
package com.telvito.birthdayplus.fragement;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.telvito.birthdayplus.R;

public class AccompanyFragment_ViewBinding<T extends AccompanyFragment> implements Unbinder {
    protected T target;

    @UiThread
    public AccompanyFragment_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType both looks up the view and casts it to the given class, and fails
        // with the field name if the view is absent.
        target.listRecomm = Utils.findRequiredViewAsType(source, R.id.list_recomm, "field 'listRecomm'", IRecyclerView.class);
        target.openChatLayout = Utils.findRequiredViewAsType(source, R.id.openChatLayout, "field 'openChatLayout'", RelativeLayout.class);
        target.ivChatBG = Utils.findRequiredViewAsType(source, R.id.iv_chatBG, "field 'ivChatBG'", ImageView.class);
        target.ivCall = Utils.findRequiredViewAsType(source, R.id.iv_call, "field 'ivCall'", ImageView.class);
        target.tvOpenChat = Utils.findRequiredViewAsType(source, R.id.tv_openChat, "field 'tvOpenChat'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The null check on the stored target makes a second unbind throw rather than run again.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.listRecomm = null;
        target.openChatLayout = null;
        target.ivChatBG = null;
        target.ivCall = null;
        target.tvOpenChat = null;
        this.target = null;
    }
}
