/*
 * Generated-style ButterKnife binder: the constructor looks up the fragment's required views in
 * the inflated layout, assigns them to its fields and wires the auth button to auth() through a
 * debouncing listener. unbind() reverses all of this.
 */
package com.telvito.birthdayplus.fragement;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.nim.uikit.R;

public class ImportAllFragment_ViewBinding implements Unbinder {
  private ImportAllFragment target;

  private View authButtonView;

  @UiThread
  public ImportAllFragment_ViewBinding(final ImportAllFragment target, View source) {
    this.target = target;

    View view;
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    view = Utils.findRequiredView(source, R.id.auth_button, "field 'authButton' and method 'auth'");
    target.authButton = Utils.castView(view, R.id.auth_button, "field 'authButton'", Button.class);
    authButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.auth();
      }
    });
    target.noPermissionLayout = Utils.findRequiredViewAsType(source, R.id.no_permission_layout, "field 'noPermissionLayout'", LinearLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImportAllFragment target = this.target;
    // A second unbind throws, because the target reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.authButton = null;
    target.noPermissionLayout = null;
    target.tvEmpty = null;

    // Removing the listener drops the click handler's captured reference to the fragment.
    authButtonView.setOnClickListener(null);
    authButtonView = null;
  }
}
