/*
 * Fills SetRelationActivity's view fields from the inflated layout and clears them again on
 * unbind. The constructor resolves each required view by id and checks its type. unbind nulls the
 * same fields and is allowed only once.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.view.MyExpandableListView;
import com.telvito.birthdayplus.view.MyGridView;

import butterknife.internal.Utils;

public class SetRelationActivity_ViewBinding implements Unbinder {
  private SetRelationActivity target;

  @UiThread
  public SetRelationActivity_ViewBinding(SetRelationActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type. The quoted
    // field name is used in that failure's message.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, com.telvito.birthdayplus.R.id.tv_save, "field 'tvSave'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.gridRelation = Utils.findRequiredViewAsType(source, com.telvito.birthdayplus.R.id.grid_relation, "field 'gridRelation'", MyGridView.class);
    target.relationList = Utils.findRequiredViewAsType(source, com.telvito.birthdayplus.R.id.relation_list, "field 'relationList'", MyExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetRelationActivity target = this.target;
    // Clearing target on the first call makes a second unbind throw, not null the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvSave = null;
    target.tvTitle = null;
    target.gridRelation = null;
    target.relationList = null;
  }
}
