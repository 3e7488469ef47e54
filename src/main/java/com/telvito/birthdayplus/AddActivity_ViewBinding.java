/*
 * Connects AddActivity's annotated view fields to views found by id under a source view, and wires
 * the addAni view to the activity's addAni method. Each lookup is a required one, whose
 * description string names the field or method when the view is missing or of the wrong type. The
 * binding keeps the target until unbind, which reverses every assignment.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.telvito.birthdayplus.view.LetterListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddActivity_ViewBinding implements Unbinder {
  private AddActivity target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View addAniView;

  @UiThread
  public AddActivity_ViewBinding(final AddActivity target, View source) {
    this.target = target;

    View view;
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.importContactLetter = Utils.findRequiredViewAsType(source, R.id.addLetter, "field 'importContactLetter'", LetterListView.class);
    target.hintIndex = Utils.findRequiredViewAsType(source, R.id.centerHint, "field 'hintIndex'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, com.netease.nim.uikit.R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, com.netease.nim.uikit.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivAction = Utils.findRequiredViewAsType(source, com.netease.nim.uikit.R.id.iv_action, "field 'ivAction'", ImageView.class);
    target.noFind = Utils.findRequiredViewAsType(source, R.id.noFind, "field 'noFind'", LinearLayout.class);
    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btnAdd, "field 'btnAdd'", Button.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", RelativeLayout.class);
    target.noPermission = Utils.findRequiredViewAsType(source, R.id.noPermission, "field 'noPermission'", RelativeLayout.class);
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a burst of taps calls addAni
    // once.
    view = Utils.findRequiredView(source, R.id.addAni, "method 'addAni'");
    addAniView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addAni();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddActivity target = this.target;
    // Clearing target first makes a second unbind throw here. The fields are nulled so the
    // activity drops its references to the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.importContactLetter = null;
    target.hintIndex = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.ivAction = null;
    target.noFind = null;
    target.btnAdd = null;
    target.emptyLayout = null;
    target.noPermission = null;

    // Removing the listener drops its reference to the activity held through target.
    addAniView.setOnClickListener(null);
    addAniView = null;
  }
}
