/*
 * Binds a LiveListActivity's view fields to views found under a given root view and sends clicks
 * on two of them to the activity's back() and gotoOpenLive() methods. The constructor must run on
 * the UI thread after the layout exists. Every lookup is required, so a missing or wrongly typed
 * view fails during construction. unbind() undoes this: it nulls the fields, removes both click
 * listeners and clears the target, so calling it a second time throws.
 */
package com.telvito.birthdayplus;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;

public class LiveListActivity_ViewBinding<T extends LiveListActivity> implements Unbinder {
    protected T target;
    /**
     * Holds the view that got a listener so that unbind can remove the listener from that same
     * view.
     */
    private View ivBackView;
    private View tvActionOpenView;

    @UiThread
    public LiveListActivity_ViewBinding(final T target, View source) {
        this.target = target;
        // The back button and title ids come from the uikit library's R class; the other ids come
        // from this app's R. The description string only appears in the error raised when the view
        // is missing.
        View view = Utils.findRequiredView(source, com.netease.nim.uikit.R.id.iv_back, "field 'ivBack' and method 'back'");
        target.ivBack = Utils.castView(view, com.netease.nim.uikit.R.id.iv_back, "field 'ivBack'", ImageView.class);
        this.ivBackView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls back() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.back();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, com.netease.nim.uikit.R.id.tv_title, "field 'tvTitle'", TextView.class);
        // One lookup feeds both the tvActionOpen field and its click handler, so the field and the
        // listener are on the same view.
        View view2 = Utils.findRequiredView(source, R.id.tv_action_open, "field 'tvActionOpen' and method 'gotoOpenLive'");
        target.tvActionOpen = Utils.castView(view2, R.id.tv_action_open, "field 'tvActionOpen'", TextView.class);
        this.tvActionOpenView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.gotoOpenLive();
            }
        });
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", RelativeLayout.class);
        target.icv = Utils.findRequiredViewAsType(source, R.id.icv, "field 'icv'", IRecyclerView.class);
        target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
        target.tvNointernet = Utils.findRequiredViewAsType(source, R.id.tv_nointernet, "field 'tvNointernet'", TextView.class);
        target.llNoInternet = Utils.findRequiredViewAsType(source, R.id.ll_noInternet, "field 'llNoInternet'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying the target to a local and checking it for null makes unbind work only once; a
        // second call throws instead of quietly doing nothing.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.ivBack = null;
        target.tvTitle = null;
        target.tvActionOpen = null;
        target.titleLayout = null;
        target.icv = null;
        target.llNoData = null;
        target.tvNointernet = null;
        target.llNoInternet = null;
        // The anonymous listeners capture target, so removing them stops the views from holding on
        // to the activity after unbinding.
        this.ivBackView.setOnClickListener(null);
        this.ivBackView = null;
        this.tvActionOpenView.setOnClickListener(null);
        this.tvActionOpenView = null;
        this.target = null;
    }
}
