/*
 * Connects the income screen's views to the fields of a MasterIncomActivity and routes clicks on
 * the back icon and the top-right text to its back and gotoDate methods. The constructor does
 * every lookup and listener setup. unbind, called once afterwards, clears the fields and detaches
 * both click listeners. The two clickable views are kept in this binding's fields only so that
 * unbind can reach them.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.aspsine.irecyclerview.IRecyclerView;
import com.netease.nim.uikit.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MasterIncomActivity_ViewBinding implements Unbinder {
  private MasterIncomActivity target;

  private View backView;
  private View gotoDateView;

  @UiThread
  public MasterIncomActivity_ViewBinding(MasterIncomActivity target, View source) {
    this.target = target;

    View back_view;
    // The view is found once and then cast, so one lookup serves both the field and the click
    // listener. A missing id or wrong type throws with the quoted description.
    back_view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'back'");
    target.ivBack = Utils.castView(back_view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = back_view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap does
    // not run back twice.
    back_view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_title, "field 'tvActionTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_action_right, "field 'tvActionRight' and method 'gotoDate'");
    target.tvActionRight = Utils.castView(view, R.id.tv_action_right, "field 'tvActionRight'", TextView.class);
    gotoDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoDate();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tvIncome'", TextView.class);
    target.tvIncomeCount = Utils.findRequiredViewAsType(source, R.id.tv_income_count, "field 'tvIncomeCount'", TextView.class);
    target.ircyvIncomeDetail = Utils.findRequiredViewAsType(source, R.id.ircyv_income_detail, "field 'ircyvIncomeDetail'", IRecyclerView.class);
    target.tvNothing = Utils.findRequiredViewAsType(source, R.id.tv_nothing, "field 'tvNothing'", TextView.class);
    target.tvNothingDate = Utils.findRequiredViewAsType(source, R.id.tv_nothing_date, "field 'tvNothingDate'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MasterIncomActivity target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvActionTitle = null;
    target.tvActionRight = null;
    target.toolbar = null;
    target.tvIncome = null;
    target.tvIncomeCount = null;
    target.ircyvIncomeDetail = null;
    target.tvNothing = null;
    target.tvNothingDate = null;
    target.tvTip = null;

    // Detaching the listeners means the views no longer hold callbacks into the activity after
    // unbinding.
    backView.setOnClickListener(null);
    backView = null;
    gotoDateView.setOnClickListener(null);
    gotoDateView = null;
  }
}
