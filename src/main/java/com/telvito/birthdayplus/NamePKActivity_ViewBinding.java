/*
 * Assigns NamePKActivity's four view fields from views found under a given root, failing at bind
 * time if any view is missing or of the wrong type, and clears them again on unbind.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.telvito.birthdayplus.view.MyListView;

import butterknife.internal.Utils;

public class NamePKActivity_ViewBinding implements Unbinder {
    private NamePKActivity target;

    @UiThread
    public NamePKActivity_ViewBinding(NamePKActivity target, View source) {
        this.target = target;
        // The description string names the field in the error raised when the view is absent.
        target.ivQRCode = Utils.findRequiredViewAsType(source, R.id.iv_QRCode, "field 'ivQRCode'", ImageView.class);
        target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
        target.listTest = Utils.findRequiredViewAsType(source, R.id.list_test, "field 'listTest'", MyListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NamePKActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.ivQRCode = null;
        target.ivShare = null;
        target.tvEmpty = null;
        target.listTest = null;
    }
}
