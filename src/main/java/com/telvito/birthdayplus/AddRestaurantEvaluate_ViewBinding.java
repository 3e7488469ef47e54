/*
 * Assigns the @BindView fields of an AddRestaurantEvaluate from its content view by resource id, wires the
 * submit button to report(), and clears them on unbind.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvito.birthdayplus.view.ColoredRatingBar;
import com.telvito.birthdayplus.view.MyGridView;

public class AddRestaurantEvaluate_ViewBinding implements Unbinder {
  private AddRestaurantEvaluate target;

  private View submitView;

  @UiThread
  public AddRestaurantEvaluate_ViewBinding(final AddRestaurantEvaluate target, View source) {
    this.target = target;

    target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", EditText.class);
    target.inputHint = Utils.findRequiredViewAsType(source, R.id.input_hint, "field 'inputHint'", TextView.class);
    target.imgGv = Utils.findRequiredViewAsType(source, R.id.img_gv, "field 'imgGv'", MyGridView.class);
    target.allRating = Utils.findRequiredViewAsType(source, R.id.all_rating, "field 'allRating'", ColoredRatingBar.class);
    target.tasteRating = Utils.findRequiredViewAsType(source, R.id.taste_rating, "field 'tasteRating'", ColoredRatingBar.class);
    target.enviRating = Utils.findRequiredViewAsType(source, R.id.envi_rating, "field 'enviRating'", ColoredRatingBar.class);
    target.serRating = Utils.findRequiredViewAsType(source, R.id.ser_rating, "field 'serRating'", ColoredRatingBar.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", Button.class);
    target.hideName = Utils.findRequiredViewAsType(source, R.id.hide_name, "field 'hideName'", CheckBox.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    submitView = target.submit;
    submitView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.report();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddRestaurantEvaluate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.input = null;
    target.inputHint = null;
    target.imgGv = null;
    target.allRating = null;
    target.tasteRating = null;
    target.enviRating = null;
    target.serRating = null;
    target.submit = null;
    target.hideName = null;
    target.container = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
