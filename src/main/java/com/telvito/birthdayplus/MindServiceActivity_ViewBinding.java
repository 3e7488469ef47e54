package com.telvito.birthdayplus;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.aspsine.irecyclerview.IRecyclerView;
import com.netease.nim.uikit.R;

import butterknife.internal.Utils;

/**
 * Fills the four annotated fields of the activity from its view tree and clears them again on
 * unbind.
 */
public class MindServiceActivity_ViewBinding implements Unbinder {
    private MindServiceActivity target;

    /**
     * Each lookup fails if the id is missing or has the wrong view type, so the layout must
     * contain all four views before ButterKnife.bind runs.
     */
    @UiThread
    public MindServiceActivity_ViewBinding(MindServiceActivity target, View source) {
        this.target = target;

        target.recyclerGiftStyle = Utils.findRequiredViewAsType(source, com.telvito.birthdayplus.R.id.recycler_gift_style, "field 'recyclerGiftStyle'", IRecyclerView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, com.telvito.birthdayplus.R.id.tv_count, "field 'tvCount'", TextView.class);
        target.btnConfirm = Utils.findRequiredViewAsType(source, com.telvito.birthdayplus.R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    }

    /**
     * Can run only once; a second call throws because the target has already been cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        MindServiceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerGiftStyle = null;
        target.tvPrice = null;
        target.tvCount = null;
        target.btnConfirm = null;
    }
}
