/*
 * Attaches the four views of ReserveWishActivity by id when constructed and clears them in unbind,
 * which may succeed only once.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class ReserveWishActivity_ViewBinding implements Unbinder {
    private ReserveWishActivity target;

    @UiThread
    public ReserveWishActivity_ViewBinding(ReserveWishActivity reserveWishActivity, View view) {
        this.target = reserveWishActivity;
        // findRequiredViewAsType throws, naming the field, when the id is absent from the view or
        // the view has another type.
        reserveWishActivity.ivClose = Utils.findRequiredViewAsType(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        reserveWishActivity.listWish = Utils.findRequiredViewAsType(view, R.id.list_wish, "field 'listWish'", ListView.class);
        reserveWishActivity.btnWish = Utils.findRequiredViewAsType(view, R.id.btn_wish, "field 'btnWish'", Button.class);
        reserveWishActivity.tvInfo = Utils.findRequiredViewAsType(view, R.id.tv_info, "field 'tvInfo'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ReserveWishActivity reserveWishActivity = this.target;
        // Clearing target first makes a second unbind throw, and nulling the view fields stops the
        // activity from holding the views.
        if (reserveWishActivity != null) {
            this.target = null;
            reserveWishActivity.ivClose = null;
            reserveWishActivity.listWish = null;
            reserveWishActivity.btnWish = null;
            reserveWishActivity.tvInfo = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
