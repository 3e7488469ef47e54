/*
 * Connects ImportHasBirthFragment to its inflated layout: the constructor finds each required view
 * by id, casts it into the fragment's field and attaches click listeners that call batchAdd,
 * invite, manuAdd, auth and setSelectAll. The clickable views are also kept here so that unbind
 * can detach their listeners. unbind nulls every field it set and may be called only once.
 */
package com.telvito.birthdayplus.fragement;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.view.LetterListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ImportHasBirthFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private ImportHasBirthFragment target;

    /**
     * Kept only so unbind can remove their click listeners.
     */
    private View batchAddView;
    private View inviteView;
    private View manualAddView;
    private View authView;
    private View selectAllView;
    @UiThread
    public ImportHasBirthFragment_ViewBinding(final ImportHasBirthFragment target, View source) {
        this.target = target;
        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
        View batchAddButtonView = Utils.findRequiredView(source, R.id.batchAdd, "field 'batchAdd' and method 'batchAdd'");
        target.batchAdd = Utils.castView(batchAddButtonView, R.id.batchAdd, "field 'batchAdd'", Button.class);
        batchAddView = batchAddButtonView;
        // DebouncingOnClickListener ignores rapid repeated clicks before calling doClick, so a
        // double tap does not run batchAdd twice.
        batchAddButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.batchAdd();
            }
        });
        View inviteButtonView = Utils.findRequiredView(source, R.id.inviteButton, "field 'inviteButton' and method 'invite'");
        target.inviteButton = Utils.castView(inviteButtonView, R.id.inviteButton, "field 'inviteButton'", Button.class);
        inviteView = inviteButtonView;
        inviteButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.invite();
            }
        });
        View manualAddButtonView = Utils.findRequiredView(source, R.id.manuadd_button, "field 'manuaddButton' and method 'manuAdd'");
        target.manuaddButton = Utils.castView(manualAddButtonView, R.id.manuadd_button, "field 'manuaddButton'", Button.class);
        manualAddView = manualAddButtonView;
        manualAddButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.manuAdd();
            }
        });
        target.noBirthLayout = Utils.findRequiredViewAsType(source, R.id.no_birth_layout, "field 'noBirthLayout'", LinearLayout.class);
        target.a = Utils.findRequiredViewAsType(source, R.id.a, "field 'a'", LinearLayout.class);
        View authButtonView = Utils.findRequiredView(source, R.id.auth_button, "field 'authButton' and method 'auth'");
        target.authButton = Utils.castView(authButtonView, R.id.auth_button, "field 'authButton'", Button.class);
        authView = authButtonView;
        authButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.auth();
            }
        });
        target.noPermissionLayout = Utils.findRequiredViewAsType(source, R.id.no_permission_layout, "field 'noPermissionLayout'", LinearLayout.class);
        target.selectAll = Utils.findRequiredViewAsType(source, R.id.select_all, "field 'selectAll'", ImageView.class);
        target.letter = Utils.findRequiredViewAsType(source, R.id.letter, "field 'letter'", LetterListView.class);
        target.hintIndex = Utils.findRequiredViewAsType(source, R.id.hint_index, "field 'hintIndex'", TextView.class);
        target.birthLayout = Utils.findRequiredViewAsType(source, R.id.birth_layout, "field 'birthLayout'", LinearLayout.class);
        // select_all_button only gets a click handler and no field; the selectAll field is a
        // separate ImageView.
        View selectAllButtonView = Utils.findRequiredView(source, R.id.select_all_button, "method 'setSelectAll'");
        selectAllView = selectAllButtonView;
        selectAllButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setSelectAll();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ImportHasBirthFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a repeated call fails the null check above.
        this.target = null;

        // After this the fragment's bound fields are null, so fragment code that runs later, such
        // as the delayed hint hider, has to check for null.
        target.listview = null;
        target.batchAdd = null;
        target.inviteButton = null;
        target.manuaddButton = null;
        target.noBirthLayout = null;
        target.a = null;
        target.authButton = null;
        target.noPermissionLayout = null;
        target.selectAll = null;
        target.letter = null;
        target.hintIndex = null;
        target.birthLayout = null;
        // Removing the listeners drops the views' references to the fragment, which the anonymous
        // listeners hold through target.
        batchAddView.setOnClickListener(null);
        batchAddView = null;
        inviteView.setOnClickListener(null);
        inviteView = null;
        manualAddView.setOnClickListener(null);
        manualAddView = null;
        authView.setOnClickListener(null);
        authView = null;
        selectAllView.setOnClickListener(null);
        selectAllView = null;
    }
}
