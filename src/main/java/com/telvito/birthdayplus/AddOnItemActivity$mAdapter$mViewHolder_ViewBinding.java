/*
 * Copies the seven row views of an add-on list item into the matching fields of a row holder,
 * looking up each id under the given source view, and clears them all again on unbind. The
 * holder's fields are written directly, so they cannot be private.
 */
package com.telvito.birthdayplus;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AddOnItemActivity$mAdapter$mViewHolder_ViewBinding<T extends AddOnItemActivity.mAdapter.mViewHolder> implements Unbinder {
    /**
     * Kept so unbind can clear the holder's fields. It is set to null once unbound, which is how a
     * repeat unbind is detected.
     */
    protected T target;

    @UiThread
    public AddOnItemActivity$mAdapter$mViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTv'", TextView.class);
        target.priceTv = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceTv'", TextView.class);
        target.skuDesc = Utils.findRequiredViewAsType(source, R.id.skuName, "field 'skuDesc'", TextView.class);
        target.labelTv = Utils.findRequiredViewAsType(source, R.id.label, "field 'labelTv'", TextView.class);
        target.addToMarket = Utils.findRequiredViewAsType(source, R.id.addToMarket, "field 'addToMarket'", ImageView.class);
        target.priceOri = Utils.findRequiredViewAsType(source, R.id.priceOri, "field 'priceOri'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.img = null;
        target.nameTv = null;
        target.priceTv = null;
        target.skuDesc = null;
        target.labelTv = null;
        target.addToMarket = null;
        target.priceOri = null;

        this.target = null;
    }
}
