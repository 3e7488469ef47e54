/*
 * Wires RecommendActivity's view fields and three click handlers to views in the given root: the
 * select-all row calls setSelectAll, the batch button calls batchAdd and the invite view calls
 * invite. Each clickable view is also kept here so unbind can remove its listener, and unbind
 * clears every bound field and nulls target, which makes a second call throw
 * IllegalStateException.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;

public class RecommendActivity_ViewBinding implements Unbinder {
    private RecommendActivity target;
    /**
     * Clickable views kept only so unbind can detach their listeners; invite has no field on the
     * activity, so this is its only reference.
     */
    private View batchAddView;
    private View inviteView;
    private View selectAllView;

    @UiThread
    public RecommendActivity_ViewBinding(final RecommendActivity recommendActivity, View view) {
        this.target = recommendActivity;
        // findRequiredViewAsType throws IllegalStateException naming the field when an id is
        // missing or the view has another type, so a layout change fails here at bind time.
        recommendActivity.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", IRecyclerView.class);
        recommendActivity.gameLayout = Utils.findRequiredViewAsType(view, R.id.gameLayout, "field 'gameLayout'", LinearLayout.class);
        recommendActivity.viewpager = Utils.findRequiredViewAsType(view, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        recommendActivity.indicator = Utils.findRequiredViewAsType(view, R.id.indicator, "field 'indicator'", LinearLayout.class);
        recommendActivity.recommLayout = Utils.findRequiredViewAsType(view, R.id.recommLayout, "field 'recommLayout'", LinearLayout.class);
        // One lookup serves both the field and the click target; the description names both uses
        // so a missing view reports each.
        View selectAllTarget = Utils.findRequiredView(view, R.id.selectAllLayout, "field 'selectAllLayout' and method 'setSelectAll'");
        recommendActivity.selectAllLayout = Utils.castView(selectAllTarget, R.id.selectAllLayout, "field 'selectAllLayout'", LinearLayout.class);
        this.selectAllView = selectAllTarget;
        // ButterKnife's DebouncingOnClickListener ignores further clicks until a re-enable posted
        // to the main thread runs, so near-simultaneous taps on any bound view reach only one
        // handler.
        selectAllTarget.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                recommendActivity.setSelectAll();
            }
        });
        recommendActivity.selectAll = Utils.findRequiredViewAsType(view, R.id.selectAll, "field 'selectAll'", ImageView.class);
        View batchAddTarget = Utils.findRequiredView(view, R.id.batchAdd, "field 'batchAdd' and method 'batchAdd'");
        recommendActivity.batchAdd = Utils.castView(batchAddTarget, R.id.batchAdd, "field 'batchAdd'", Button.class);
        this.batchAddView = batchAddTarget;
        batchAddTarget.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                recommendActivity.batchAdd();
            }
        });
        View inviteTarget = Utils.findRequiredView(view, R.id.invite, "method 'invite'");
        this.inviteView = inviteTarget;
        inviteTarget.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                recommendActivity.invite();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RecommendActivity recommendActivity = this.target;
        if (recommendActivity != null) {
            // target is nulled first; a later call then fails the null check and throws.
            this.target = null;
            recommendActivity.recyclerView = null;
            recommendActivity.gameLayout = null;
            recommendActivity.viewpager = null;
            recommendActivity.indicator = null;
            recommendActivity.recommLayout = null;
            recommendActivity.selectAllLayout = null;
            recommendActivity.selectAll = null;
            recommendActivity.batchAdd = null;
            // Removing the listeners drops the references they hold to the activity.
            this.selectAllView.setOnClickListener(null);
            this.selectAllView = null;
            this.batchAddView.setOnClickListener(null);
            this.batchAddView = null;
            this.inviteView.setOnClickListener(null);
            this.inviteView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
