/*
 * Assigns the activity's recyclerMindCard and btnConfirm fields from views with the given ids and
 * sets them back to null in unbind.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class ChooseMindcardActivity_ViewBinding implements Unbinder {
    private ChooseMindcardActivity target;

    @UiThread
    public ChooseMindcardActivity_ViewBinding(ChooseMindcardActivity target, View source) {
        this.target = target;

        // ButterKnife.bind in onCreate runs this, so setupCardList can use both fields afterwards.
        target.recyclerMindCard = Utils.findRequiredViewAsType(source, R.id.recycler_mindcard, "field 'recyclerMindCard'", RecyclerView.class);
        target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btnMindConfirm, "field 'btnConfirm'", Button.class);
    }

    /**
     * Clears target before the fields, so a second call throws IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        ChooseMindcardActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerMindCard = null;
        target.btnConfirm = null;
    }
}
