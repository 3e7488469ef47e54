/*
 * Binds the activity's view pager field from the inflated layout and clears it again on unbind.
 * The constructor runs once before unbind, and unbind may run only once per binding.
 */
package com.telvito.birthdayplus;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FactImgViewActivity_ViewBinding implements Unbinder {
    private FactImgViewActivity target;

    @UiThread
    public FactImgViewActivity_ViewBinding(FactImgViewActivity factImgViewActivity, View view) {
        this.target = factImgViewActivity;
        // Fails at bind time if the layout has no view with this id, or if that view is not a
        // ViewPager.
        factImgViewActivity.viewPager = Utils.findRequiredViewAsType(view, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FactImgViewActivity factImgViewActivity = this.target;
        if (factImgViewActivity != null) {
            this.target = null;
            factImgViewActivity.viewPager = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
