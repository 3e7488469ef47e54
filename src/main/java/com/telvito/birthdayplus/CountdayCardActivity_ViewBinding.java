/*
 * Binds four views of a CountdayCardActivity into its fields when it is constructed, and clears
 * them again in unbind. The constructor looks up each view by id under the source view. Butter
 * Knife's findRequiredViewAsType fails if a view is missing or has the wrong type. unbind may run
 * only once per binding.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.view.MyAutoSwitchPager;

import butterknife.internal.Utils;

public class CountdayCardActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second unbind call can be detected.
     */
    private CountdayCardActivity target;

    @UiThread
    public CountdayCardActivity_ViewBinding(CountdayCardActivity target, View source) {
        this.target = target;
        target.ivBack = Utils.findRequiredViewAsType(
            source,
            R.id.iv_back,
            "field 'ivBack'",
            ImageView.class
        );
        target.ivShare = Utils.findRequiredViewAsType(
            source,
            R.id.iv_share,
            "field 'ivShare'",
            ImageView.class
        );
        target.indicator = Utils.findRequiredViewAsType(
            source,
            R.id.indicator,
            "field 'indicator'",
            LinearLayout.class
        );
        target.cardPager = Utils.findRequiredViewAsType(
            source,
            R.id.card_pager,
            "field 'cardPager'",
            MyAutoSwitchPager.class
        );
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying the field first lets the method null the field and still clear the activity's
        // view fields.
        CountdayCardActivity target = this.target;
        // A second unbind call throws instead of quietly doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // Clearing these references keeps the activity from holding views after its layout is
            // gone.
            target.ivBack = null;
            target.ivShare = null;
            target.indicator = null;
            target.cardPager = null;
        }
    }
}
