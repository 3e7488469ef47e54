/*
 * Looks up the tip text view in the fragment's inflated layout and assigns it to
 * FindBirthdayFragment.tvTip, failing with IllegalStateException if the layout lacks it; no
 * reference to the fragment is kept.
 */
package com.telvito.birthdayplus.fragement;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.netease.nim.uikit.R;

import butterknife.internal.Utils;

public class FindBirthdayFragment_ViewBinding implements Unbinder {
    @UiThread
    public FindBirthdayFragment_ViewBinding(FindBirthdayFragment findBirthdayFragment, View view) {
        findBirthdayFragment.tvTip = Utils.findRequiredViewAsType(view, R.id.tv_tip, "field 'tvTip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
