/*
 * Connects NewPerfectUserActivity's annotated fields and click methods to its layout. The
 * constructor finds each view by id in source, casts it, and stores it in the activity, so a
 * missing or wrongly typed view fails right away. The avatar and tv_birth views get debounced
 * click listeners that call chooseAvatar and setBirth, and are kept so unbind can detach them. The
 * iv_back and avatar ids come from the imported R class, while the other ids use the app's own R.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.view.HintTextView;

public class NewPerfectUserActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings are gone.
   */
  private NewPerfectUserActivity target;

  private View avatarView;

  private View tvBirthView;

  /**
   * Must run on the UI thread with a view tree that holds every listed id; each description string
   * only labels the error if a lookup fails.
   */
  @UiThread
  public NewPerfectUserActivity_ViewBinding(final NewPerfectUserActivity activity, View source) {
    target = activity;

    View view;
    activity.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    activity.tvSave = Utils.findRequiredViewAsType(source, com.telvito.birthdayplus.R.id.tv_save, "field 'tvSave'", TextView.class);
    // findRequiredView is used, not the typed variant, because this view is needed both as a field
    // and as the target of a click listener.
    view = Utils.findRequiredView(source, R.id.avatar, "field 'avatar' and method 'chooseAvatar'");
    activity.avatar = Utils.castView(view, R.id.avatar, "field 'avatar'", ImageView.class);
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.chooseAvatar();
      }
    });
    activity.etName = Utils.findRequiredViewAsType(source, com.telvito.birthdayplus.R.id.et_name, "field 'etName'", EditText.class);
    activity.maleRadio = Utils.findRequiredViewAsType(source, com.telvito.birthdayplus.R.id.male_radio, "field 'maleRadio'", RadioButton.class);
    activity.femaleRadio = Utils.findRequiredViewAsType(source, com.telvito.birthdayplus.R.id.female_radio, "field 'femaleRadio'", RadioButton.class);
    activity.genderGroup = Utils.findRequiredViewAsType(source, com.telvito.birthdayplus.R.id.gender_group, "field 'genderGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, com.telvito.birthdayplus.R.id.tv_birth, "field 'tvBirth' and method 'setBirth'");
    activity.tvBirth = Utils.castView(view, com.telvito.birthdayplus.R.id.tv_birth, "field 'tvBirth'", HintTextView.class);
    tvBirthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.setBirth();
      }
    });
    activity.infoLayout = Utils.findRequiredViewAsType(source, com.telvito.birthdayplus.R.id.info_layout, "field 'infoLayout'", LinearLayout.class);
    activity.ivCertifyState = Utils.findRequiredViewAsType(source, com.telvito.birthdayplus.R.id.iv_certify_state, "field 'ivCertifyState'", ImageView.class);
    activity.natantView = Utils.findRequiredView(source, com.telvito.birthdayplus.R.id.natant_view, "field 'natantView'");
  }

  /**
   * Can run only once: it nulls every bound field, then removes the two click listeners so the
   * views no longer call into the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    NewPerfectUserActivity target = this.target;
    // A second call finds target already null and throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvSave = null;
    target.avatar = null;
    target.etName = null;
    target.maleRadio = null;
    target.femaleRadio = null;
    target.genderGroup = null;
    target.tvBirth = null;
    target.infoLayout = null;
    target.ivCertifyState = null;
    target.natantView = null;

    avatarView.setOnClickListener(null);
    avatarView = null;
    tvBirthView.setOnClickListener(null);
    tvBirthView = null;
  }
}
