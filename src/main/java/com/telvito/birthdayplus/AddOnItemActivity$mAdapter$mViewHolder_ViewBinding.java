package com.telvito.birthdayplus;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Looks up each holder view by its layout id and assigns it to the matching field. A layout
 * without one of these ids makes the lookup fail.
 */
public class AddOnItemActivity$mAdapter$mViewHolder_ViewBinding<T extends AddOnItemActivity.mAdapter.mViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public AddOnItemActivity$mAdapter$mViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.img = Utils.a(source, R.id.img, "field 'img'", ImageView.class);
        target.nameTv = Utils.a(source, R.id.name, "field 'nameTv'", TextView.class);
        target.priceTv = Utils.a(source, R.id.price, "field 'priceTv'", TextView.class);
        target.skuDesc = Utils.a(source, R.id.skuName, "field 'skuDesc'", TextView.class);
        target.labelTv = Utils.a(source, R.id.label, "field 'labelTv'", TextView.class);
        target.addToMarket = Utils.a(source, R.id.addToMarket, "field 'addToMarket'", ImageView.class);
        target.priceOri = Utils.a(source, R.id.priceOri, "field 'priceOri'", TextView.class);
    }
}
