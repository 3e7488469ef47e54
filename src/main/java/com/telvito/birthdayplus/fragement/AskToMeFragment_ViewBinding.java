/*
 * Connects AskToMeFragment's four bound view fields to views found in the given root view, and
 * releases them again. Each lookup uses findRequiredViewAsType with the field name as its failure
 * description. A missing id or a view of another type in the layout therefore fails at bind time
 * rather than on first use. unbind clears the target reference first and then nulls each field, so
 * later use of those fields after unbinding sees null.
 */
package com.telvito.birthdayplus.fragement;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.telvito.birthdayplus.R;

public class AskToMeFragment_ViewBinding implements Unbinder {
    private AskToMeFragment target;

    @UiThread
    public AskToMeFragment_ViewBinding(AskToMeFragment target, View source) {
        this.target = target;
        target.irvCommon = Utils.findRequiredViewAsType(source, R.id.irvCommon,
                "field 'irvCommon'", IRecyclerView.class);
        target.noInternetLayout = Utils.findRequiredViewAsType(source, R
                .id.noInternetLayout, "field 'noInternetLayout'",
                LinearLayout.class);
        target.rlNothing = Utils.findRequiredViewAsType(source, R.id.rlNothing,
                "field 'rlNothing'", RelativeLayout.class);
        target.btnNothingImgRefresh = Utils.findRequiredViewAsType(source, R
                .id.btnNothingImgRefresh, "field 'btnNothingImgRefresh'",
                Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AskToMeFragment target = this.target;
        // Because target is cleared on the first call, calling unbind twice throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.irvCommon = null;
        target.noInternetLayout = null;
        target.rlNothing = null;
        target.btnNothingImgRefresh = null;
    }
}
