/*
 * Butter Knife view binding for QuestionDetailActivity. The constructor finds the list, back
 * button and title layout under the given root and stores them in the activity's fields. It also
 * makes a back-button tap call the activity's close method. unbind clears those fields and the
 * click listener. It can run only once per binding, because it nulls target at the end.
 */
package com.telvito.birthdayplus;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;

public class QuestionDetailActivity_ViewBinding<T extends QuestionDetailActivity> implements Unbinder {
    protected T target;
    private View ivBackView;

    @UiThread
    public QuestionDetailActivity_ViewBinding(final T t, View view) {
        this.target = t;
        t.listDetail = Utils.findRequiredViewAsType(view, R.id.list_detail, "field 'listDetail'", IRecyclerView.class);
        // The back view is looked up once and kept in ivBackView, so unbind can remove its
        // listener after the activity's field is cleared.
        View ivBackTarget = Utils.findRequiredView(view, com.netease.nim.uikit.R.id.iv_back, "field 'ivBack' and method 'close'");
        t.ivBack = Utils.castView(ivBackTarget, com.netease.nim.uikit.R.id.iv_back, "field 'ivBack'", ImageView.class);
        this.ivBackView = ivBackTarget;
        // DebouncingOnClickListener drops taps that arrive while a previous tap is still being
        // handled, so close is not called twice for a double tap.
        ivBackTarget.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                t.close();
            }
        });
        t.titleLayout = Utils.findRequiredViewAsType(view, R.id.titleLayout, "field 'titleLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        // A second call finds target already null and throws instead of clearing fields again.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.listDetail = null;
        t.ivBack = null;
        t.titleLayout = null;
        this.ivBackView.setOnClickListener(null);
        this.ivBackView = null;
        this.target = null;
    }
}
