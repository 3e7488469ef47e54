/*
 * Connects BirthHomeFragment to its layout. The constructor finds each bound view by id in source
 * and assigns it to the matching field on target. unbind nulls those fields and drops target, so
 * the fragment no longer holds references to the views.
 */
package com.telvito.birthdayplus.fragement;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvito.birthdayplus.R;

public class BirthHomeFragment_ViewBinding implements Unbinder {
    private BirthHomeFragment target;

    @UiThread
    public BirthHomeFragment_ViewBinding(BirthHomeFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if a view with this id is missing or has a different type,
        // and the field name in the message identifies which one.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", com.google.android.material.tabs.TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", androidx.viewpager.widget.ViewPager.class);
        target.manager = Utils.findRequiredViewAsType(source, R.id.manager, "field 'manager'", android.widget.LinearLayout.class);
        target.ivAdd = Utils.findRequiredViewAsType(source, R.id.add, "field 'ivAdd'", android.widget.ImageView.class);
        target.dotAdd = Utils.findRequiredViewAsType(source, R.id.dot_add, "field 'dotAdd'", android.widget.ImageView.class);
        target.floatingIcon = Utils.findRequiredViewAsType(source, R.id.floating_icon, "field 'floatingIcon'", android.widget.ImageView.class);
        target.centerActionLayout = Utils.findRequiredViewAsType(source, R.id.center_action_layout, "field 'centerActionLayout'", android.widget.LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BirthHomeFragment target = this.target;
        // A second unbind throws, because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
        target.manager = null;
        target.ivAdd = null;
        target.dotAdd = null;
        target.floatingIcon = null;
        target.centerActionLayout = null;
    }
}
