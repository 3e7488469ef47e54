/*
 * Assigns the activity's view fields from the inflated layout and clears them again on unbind. The
 * constructor looks up each id and casts the view to the field's type, throwing when a view is
 * missing or has another type, so the layout must contain every one of them. unbind nulls the same
 * fields and can run once; a second call throws because target is already null.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;

import butterknife.internal.Utils;

public class TarotAskActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null marks the bindings as cleared.
     */
    private TarotAskActivity target;

    @UiThread
    public TarotAskActivity_ViewBinding(TarotAskActivity target, View source) {
        this.target = target;

        target.textViewFirst = Utils.findRequiredViewAsType(source, R.id.textview_first, "field 'textViewFirst'", TextView.class);
        target.textViewSecond = Utils.findRequiredViewAsType(source, R.id.textview_second, "field 'textViewSecond'", TextView.class);
        target.textViewThird = Utils.findRequiredViewAsType(source, R.id.textview_third, "field 'textViewThird'", TextView.class);

        target.imageViewFirst = Utils.findRequiredViewAsType(source, R.id.imageview_first, "field 'imageViewFirst'", ImageView.class);
        target.imageViewSecond = Utils.findRequiredViewAsType(source, R.id.imageview_second, "field 'imageViewSecond'", ImageView.class);
        target.imageViewThird = Utils.findRequiredViewAsType(source, R.id.imageview_third, "field 'imageViewThird'", ImageView.class);

        target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", EditText.class);
        target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);

        target.animAction = Utils.findRequiredViewAsType(source, R.id.anim_actionLayout, "field 'animAction'", LottieAnimationView.class);
        // Several ids come from a different R class, yet they must still resolve to views inside
        // this activity's layout, or the lookup throws.
        target.actionLayout = Utils.findRequiredViewAsType(source, com.netease.nim.uikit.R.id.actionLayout, "field 'actionLayout'", RelativeLayout.class);

        target.rootLayout = Utils.findRequiredViewAsType(source, com.netease.nim.uikit.R.id.rootLayout, "field 'rootLayout'", LinearLayout.class);
        target.tvHint = Utils.findRequiredViewAsType(source, com.netease.nim.uikit.R.id.tv_hint, "field 'tvHint'", TextView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, com.netease.nim.uikit.R.id.iv_back, "field 'ivBack'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TarotAskActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind call fail at the check above.
        this.target = null;

        target.textViewFirst = null;
        target.textViewSecond = null;
        target.textViewThird = null;

        target.imageViewFirst = null;
        target.imageViewSecond = null;
        target.imageViewThird = null;

        target.editContent = null;
        target.tvAction = null;
        target.animAction = null;
        target.actionLayout = null;
        target.rootLayout = null;
        target.tvHint = null;
        target.ivBack = null;
    }
}
