/*
 * Wires the views and clicks of an AnniversaryListActivity from a source view. The list and the
 * add layout are found by id and stored. The add button is stored in a field and given a debounced
 * click that calls goToAdd, while the go_add view only gets a click that calls goAdd. unbind nulls
 * the fields, removes both listeners and drops the views, and throws if called twice.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AnniversaryListActivity_ViewBinding implements Unbinder {

    private AnniversaryListActivity target;

    /**
     * These views are kept only so unbind can remove the listeners set in the constructor; the
     * target's own view fields are cleared separately.
     */
    private View btnAddView;

    private View goAddView;

    @UiThread
    public AnniversaryListActivity_ViewBinding(final AnniversaryListActivity target,
                                               View source) {
        this.target = target;

        View view;
        target.listAnni = Utils.findRequiredViewAsType(source, R.id.anni_list, "field 'listAnni'", RecyclerView.class);
        target.addLayout = Utils.findRequiredViewAsType(source, R.id.add_layout, "field 'addLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'goToAdd'");
        target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", Button.class);
        btnAddView = view;
        // DebouncingOnClickListener ignores repeated clicks in quick succession, so rapid taps on
        // the add button run goToAdd once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goToAdd();
            }
        });
        view = Utils.findRequiredView(source, R.id.go_add, "method 'goAdd'");
        goAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goAdd();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AnniversaryListActivity target = this.target;
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        target.listAnni = null;
        target.addLayout = null;
        target.btnAdd = null;

        btnAddView.setOnClickListener(null);
        btnAddView = null;

        goAddView.setOnClickListener(null);
        goAddView = null;
    }
}
