/*
 * Binds the six views that CenterListFragment declares with @BindView into its fields and nulls
 * them again in unbind. None of them gets a click handler, so unbind has no listeners to remove,
 * and a second call throws because target is already null.
 */
package com.telvito.birthdayplus.fragement;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.aspsine.irecyclerview.IRecyclerView;

import butterknife.internal.Utils;

public class CenterListFragment_ViewBinding implements Unbinder {
    private CenterListFragment target;

    @UiThread
    public CenterListFragment_ViewBinding(CenterListFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is not found under source or the view has another type, and
        // the quoted text names the field in that error.
        target.recyclerView = Utils.findRequiredViewAsType(source, 2131299196, "field 'recyclerView'", IRecyclerView.class);
        target.tvNointernet = Utils.findRequiredViewAsType(source, 2131300526, "field 'tvNointernet'", TextView.class);
        target.noInternetLayout = Utils.findRequiredViewAsType(source, 2131298834, "field 'noInternetLayout'", LinearLayout.class);
        target.topLayout = Utils.findRequiredViewAsType(source, 2131299919, "field 'topLayout'", LinearLayout.class);
        target.btnRefresh = Utils.findRequiredViewAsType(source, 2131296750, "field 'btnRefresh'", Button.class);
        target.rlNothing = Utils.findRequiredViewAsType(source, 2131299361, "field 'rlNothing'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CenterListFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so any later unbind sees null and fails at once.
        this.target = null;

        target.recyclerView = null;
        target.tvNointernet = null;
        target.noInternetLayout = null;
        target.topLayout = null;
        target.btnRefresh = null;
        target.rlNothing = null;
    }
}
