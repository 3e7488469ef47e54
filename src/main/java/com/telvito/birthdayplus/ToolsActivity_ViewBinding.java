/*
 * Binds a ToolsActivity to its layout: each required view is found under the source view and
 * assigned to the activity's field, and the remember, sms, numerology and name entries also get a
 * debouncing click listener calling setupRemember, setupSms, setupNumerology and setupNamePK.
 * Views with listeners are also kept here so unbind can detach them. unbind nulls the activity's
 * fields and these references and may run only once.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ToolsActivity_ViewBinding implements Unbinder {
  private ToolsActivity target;

  /**
   * Together with the next three fields, holds the clickable views in binding order (remember,
   * sms, numerology, name) so unbind can remove their listeners.
   */
  private View view2131299229;

  private View view2131299614;

  private View view2131298893;

  private View view2131298788;

  /**
   * Runs on the UI thread and stores the target for unbind.
   */
  @UiThread
  public ToolsActivity_ViewBinding(final ToolsActivity target, View source) {
    this.target = target;

    View view;
    target.baikeLayout = Utils.findRequiredViewAsType(source, R.id.baike_layout, "field 'baikeLayout'", RelativeLayout.class);
    target.tvBaikeTitle = Utils.findRequiredViewAsType(source, R.id.tv_baike_title, "field 'tvBaikeTitle'", TextView.class);
    target.tvBaikeText = Utils.findRequiredViewAsType(source, R.id.tv_baike_text, "field 'tvBaikeText'", TextView.class);
    target.characterLayout = Utils.findRequiredViewAsType(source, R.id.character_layout, "field 'characterLayout'", RelativeLayout.class);
    target.tvCharacterText = Utils.findRequiredViewAsType(source, R.id.tv_character_text, "field 'tvCharacterText'", TextView.class);
    target.luckyLayout = Utils.findRequiredViewAsType(source, R.id.lucky_layout, "field 'luckyLayout'", RelativeLayout.class);
    target.luckyLayoutLine = Utils.findRequiredView(source, R.id.lucky_layout_line, "field 'luckyLayoutLine'");
    // A view that is both a field and a click target is looked up once, cast to RelativeLayout for
    // the field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.remember_layout, "field 'rememberLayout' and method 'setupRemember'");
    target.rememberLayout = Utils.castView(view, R.id.remember_layout, "field 'rememberLayout'", RelativeLayout.class);
    view2131299229 = view;
    // The listener calls back into the target captured by this constructor, not through the target
    // field.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setupRemember();
      }
    });
    view = Utils.findRequiredView(source, R.id.sms_layout, "field 'smsLayout' and method 'setupSms'");
    target.smsLayout = Utils.castView(view, R.id.sms_layout, "field 'smsLayout'", RelativeLayout.class);
    view2131299614 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setupSms();
      }
    });
    view = Utils.findRequiredView(source, R.id.numerology_layout, "field 'numerologyLayout' and method 'setupNumerology'");
    target.numerologyLayout = Utils.castView(view, R.id.numerology_layout, "field 'numerologyLayout'", RelativeLayout.class);
    view2131298893 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setupNumerology();
      }
    });
    view = Utils.findRequiredView(source, R.id.name_layout, "field 'nameLayout' and method 'setupNamePK'");
    target.nameLayout = Utils.castView(view, R.id.name_layout, "field 'nameLayout'", RelativeLayout.class);
    view2131298788 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setupNamePK();
      }
    });
  }

  /**
   * Throws when already unbound; otherwise clears the target first so a second call fails, then
   * releases every view field and listener.
   */
  @Override
  @CallSuper
  public void unbind() {
    ToolsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baikeLayout = null;
    target.tvBaikeTitle = null;
    target.tvBaikeText = null;
    target.characterLayout = null;
    target.tvCharacterText = null;
    target.luckyLayout = null;
    target.luckyLayoutLine = null;
    target.rememberLayout = null;
    target.smsLayout = null;
    target.numerologyLayout = null;
    target.nameLayout = null;

    // Listeners are removed before the references are dropped, so the views stop holding the
    // target through the anonymous listeners.
    view2131299229.setOnClickListener(null);
    view2131299229 = null;
    view2131299614.setOnClickListener(null);
    view2131299614 = null;
    view2131298893.setOnClickListener(null);
    view2131298893 = null;
    view2131298788.setOnClickListener(null);
    view2131298788 = null;
  }
}
