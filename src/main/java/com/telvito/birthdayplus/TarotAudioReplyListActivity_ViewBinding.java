/*
 * Assigns the activity's tab layout, pager and race button from the inflated layout, throwing if
 * any id is missing or has another type, and nulls them again on unbind. Clearing target first
 * makes a second unbind call throw.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;

import butterknife.internal.Utils;

public class TarotAudioReplyListActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which marks the bindings as cleared.
     */
    private TarotAudioReplyListActivity target;

    @UiThread
    public TarotAudioReplyListActivity_ViewBinding(TarotAudioReplyListActivity target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.tv_race = Utils.findRequiredViewAsType(source, R.id.tv_race, "field 'tv_race'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TarotAudioReplyListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
        target.tv_race = null;
    }
}
