/*
 * Butter Knife binding for HongbaoFragment. The constructor looks up five fields by id and
 * attaches click listeners that call confirm, close and displayRule. unbind nulls those fields,
 * detaches the listeners and can run only once.
 */
package com.telvito.birthdayplus.fragement;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.view.MyGridView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HongbaoFragment_ViewBinding implements Unbinder {
  private HongbaoFragment target;

  /**
   * Clicked views are kept only so that unbind can remove their listeners.
   */
  private View confirmView;

  private View closeView;

  private View displayRuleView;

  @UiThread
  public HongbaoFragment_ViewBinding(final HongbaoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has a
    // different type.
    target.input = Utils.findRequiredViewAsType(source, R.id.v_input, "field 'input'", EditText.class);
    target.gv = Utils.findRequiredViewAsType(source, R.id.gv, "field 'gv'", MyGridView.class);
    View view;
    // btn_confirm both fills the confirm field and triggers the confirm method, so one lookup
    // serves both.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'confirm' and method 'confirm'");
    target.confirm = Utils.castView(view, R.id.btn_confirm, "field 'confirm'", Button.class);
    confirmView = view;
    // A debouncing listener ignores a rapid repeat click until the previous click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm();
      }
    });
    target.words = Utils.findRequiredViewAsType(source, R.id.tv_words, "field 'words'", TextView.class);
    target.hongbaoLayout = Utils.findRequiredViewAsType(source, R.id.layout_hongbao, "field 'hongbaoLayout'", LinearLayout.class);
    // The close and rule views are not stored on the target; they are found only to attach their
    // click handlers.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_getrule, "method 'displayRule'");
    displayRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.displayRule();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HongbaoFragment target = this.target;
    // A cleared target marks the binding as already released, so a second call throws instead of
    // touching freed views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.input = null;
    target.gv = null;
    target.confirm = null;
    target.words = null;
    target.hongbaoLayout = null;

    // Listeners are removed before the stored views are dropped, so the views no longer hold
    // references back to the fragment.
    confirmView.setOnClickListener(null);
	confirmView = null;
    closeView.setOnClickListener(null);
	closeView = null;
    displayRuleView.setOnClickListener(null);
	displayRuleView = null;
  }
}
