/*
 * Connects RecommFindActivity's tab layout, back button and pager fields to views found in the
 * given root, and unbind releases them.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class RecommFindActivity_ViewBinding implements Unbinder {
    private RecommFindActivity target;

    @UiThread
    public RecommFindActivity_ViewBinding(RecommFindActivity recommFindActivity, View view) {
        this.target = recommFindActivity;
        // findRequiredViewAsType throws IllegalStateException, naming the field, when the id is
        // absent or the view has another type.
        recommFindActivity.tabOption = Utils.findRequiredViewAsType(view, R.id.tab_option, "field 'tabOption'", TabLayout.class);
        recommFindActivity.ivBack = Utils.findRequiredViewAsType(view, com.netease.nim.uikit.R.id.iv_back, "field 'ivBack'", ImageView.class);
        recommFindActivity.pager = Utils.findRequiredViewAsType(view, R.id.pager, "field 'pager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecommFindActivity recommFindActivity = this.target;
        if (recommFindActivity != null) {
            // Nulled before the fields so that a later unbind fails the null check and throws.
            this.target = null;
            recommFindActivity.tabOption = null;
            recommFindActivity.ivBack = null;
            recommFindActivity.pager = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
