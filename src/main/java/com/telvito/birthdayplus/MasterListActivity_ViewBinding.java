/*
 * Connects MasterListActivity's view fields to views found by id under a given root, and
 * disconnects them in unbind. The constructor uses Utils.findRequiredViewAsType, or
 * findRequiredView for fields typed as plain View, and these fail when a view is missing or has
 * the wrong type, naming the quoted field in the error. unbind nulls the same fields in the same
 * order. The ids mix the app's R class with com.netease.nim.uikit.R exactly as the activity's
 * @BindView annotations do, so both must stay in step.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.aspsine.irecyclerview.IRecyclerView;

import butterknife.internal.Utils;

/**
 * Provides unbinding from the view objects of a {@link MasterListActivity}.
 */
public class MasterListActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled. unbind sets this to null, which is how a repeated unbind is
   * detected.
   */
  private MasterListActivity target;

  /**
   * The source view is the root searched for every id. Each lookup must succeed, or construction
   * stops with an error.
   */
  @UiThread
  public MasterListActivity_ViewBinding(MasterListActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, com.netease.nim.uikit.R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_title, "field 'tvActionTitle'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, com.netease.nim.uikit.R.id.tv_price, "field 'tvPrice'", TextView.class);
    // viewPrice, viewHuman and viewMark are plain View fields, so they need no type cast.
    target.viewPrice = Utils.findRequiredView(source, R.id.view_price, "field 'viewPrice'");
    target.tvHuman = Utils.findRequiredViewAsType(source, R.id.tv_human, "field 'tvHuman'", TextView.class);
    target.viewHuman = Utils.findRequiredView(source, R.id.view_human, "field 'viewHuman'");
    target.tvMark = Utils.findRequiredViewAsType(source, R.id.tv_mark, "field 'tvMark'", TextView.class);
    target.viewMark = Utils.findRequiredView(source, R.id.view_mark, "field 'viewMark'");
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", RelativeLayout.class);
    target.icyList = Utils.findRequiredViewAsType(source, R.id.icy_list, "field 'icyList'", IRecyclerView.class);
    target.tvNointernet = Utils.findRequiredViewAsType(source, R.id.tv_nointernet, "field 'tvNointernet'", TextView.class);
    target.noInternetLayout = Utils.findRequiredViewAsType(source, R.id.no_internet_layout, "field 'noInternetLayout'", LinearLayout.class);
    target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btnRefresh'", Button.class);
    target.rlNothing = Utils.findRequiredViewAsType(source, R.id.rl_nothing, "field 'rlNothing'", LinearLayout.class);
    target.ivArrowUp = Utils.findRequiredViewAsType(source, R.id.ivArrowUp, "field 'ivArrowUp'", ImageView.class);
    target.ivArrowDown = Utils.findRequiredViewAsType(source, R.id.ivArrowDown, "field 'ivArrowDown'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MasterListActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views once unbinding is done.
    target.ivBack = null;
    target.tvActionTitle = null;
    target.titleLayout = null;
    target.tvPrice = null;
    target.viewPrice = null;
    target.tvHuman = null;
    target.viewHuman = null;
    target.tvMark = null;
    target.viewMark = null;
    target.tabLayout = null;
    target.icyList = null;
    target.tvNointernet = null;
    target.noInternetLayout = null;
    target.btnRefresh = null;
    target.rlNothing = null;
    target.ivArrowUp = null;
    target.ivArrowDown = null;
  }
}
