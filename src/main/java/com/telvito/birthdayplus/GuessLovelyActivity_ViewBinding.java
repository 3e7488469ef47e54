/*
 * Connects GuessLovelyActivity to its layout. The constructor finds the swipe view, the action row
 * and four icon buttons and assigns them to the activity's fields. Each button's clicks go through
 * a debouncing listener to goBack, doShare, delateShop or loveShop. The clicked views are kept in
 * fields so that unbind, which may run only once, can detach their listeners and release every
 * reference.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.telvito.birthdayplus.view.SwipeFlingAdapterView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GuessLovelyActivity_ViewBinding implements Unbinder {
  private GuessLovelyActivity target;

  /**
   * Views whose click listeners unbind must detach; the activity's own fields are cleared
   * separately.
   */
  private View backView;

  private View shareView;

  private View delateView;

  private View loveView;

  @UiThread
  public GuessLovelyActivity_ViewBinding(final GuessLovelyActivity target, View source) {
    this.target = target;

    View view;
    target.swipeView = Utils.findRequiredViewAsType(source, R.id.swipeView, "field 'swipeView'", SwipeFlingAdapterView.class);
    // Lookup and cast are split so that the same view both fills the field and receives the click
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'goBack'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener ignores clicks that follow a handled one too quickly, so a fast
    // double tap does not call goBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'iv_share' and method 'doShare'");
    target.iv_share = Utils.castView(view, R.id.iv_share, "field 'iv_share'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delate, "field 'iv_delate' and method 'delateShop'");
    target.iv_delate = Utils.castView(view, R.id.iv_delate, "field 'iv_delate'", ImageView.class);
    delateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delateShop();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_love, "field 'iv_love' and method 'loveShop'");
    target.iv_love = Utils.castView(view, R.id.iv_love, "field 'iv_love'", ImageView.class);
    loveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loveShop();
      }
    });
    target.ll_action = Utils.findRequiredViewAsType(source, R.id.ll_action, "field 'll_action'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuessLovelyActivity target = this.target;
    // Throws on a second call, because target is set to null just below.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.swipeView = null;
    target.iv_back = null;
    target.iv_share = null;
    target.iv_delate = null;
    target.iv_love = null;
    target.ll_action = null;

    backView.setOnClickListener(null);
    backView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    delateView.setOnClickListener(null);
    delateView = null;
    loveView.setOnClickListener(null);
    loveView = null;
  }
}
