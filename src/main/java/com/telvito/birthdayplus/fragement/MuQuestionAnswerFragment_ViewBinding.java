/*
 * Assigns MuQuestionAnswerFragment's four view fields from views found by id under the source
 * view, and sets them back to null on unbind. The lookup fails if a view is missing or is not of
 * the expected type.
 */
package com.telvito.birthdayplus.fragement;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.telvito.birthdayplus.R;

public class MuQuestionAnswerFragment_ViewBinding implements Unbinder {
    private MuQuestionAnswerFragment target;

    public MuQuestionAnswerFragment_ViewBinding(MuQuestionAnswerFragment target, View source) {
        this.target = target;
        // Each lookup throws if the id is absent or the view cannot be cast; the quoted field name
        // is used in that error message.
        target.irvCommon = Utils.findRequiredViewAsType(source, R.id.irv_common, "field 'irvCommon'", IRecyclerView.class);
        target.noInternetLayout = Utils.findRequiredViewAsType(source, R.id.noInternetLayout, "field 'noInternetLayout'", LinearLayout.class);
        target.rlNothing = Utils.findRequiredViewAsType(source, R.id.rl_nothing, "field 'rlNothing'", RelativeLayout.class);
        target.btnNothingImgRefresh = Utils.findRequiredViewAsType(source, R.id.btn_nothing_img_refresh, "field 'btnNothingImgRefresh'", Button.class);
    }

    @Override
    public void unbind() {
        MuQuestionAnswerFragment target = this.target;
        // The target reference is dropped on the first unbind, so a second call throws instead of
        // clearing the fields twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.irvCommon = null;
            target.noInternetLayout = null;
            target.rlNothing = null;
            target.btnNothingImgRefresh = null;
        }
    }
}
