/*
 * Wires AddBirthActivity to its layout: the constructor looks up each required view by id inside
 * the source view, casts it to the type of the matching activity field and assigns it. For
 * clickable views it also attaches a debounced listener that calls the matching activity method.
 * Those clickable views are kept in this object's own fields so that unbind can later detach their
 * listeners. Bind only once the layout holding these ids is in place, and call unbind only once;
 * after it the activity's view fields are null.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.Button;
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

import com.telvito.birthdayplus.view.AutoCompleteNameEdit;
import com.telvito.birthdayplus.view.HintTextView;

public class AddBirthActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can reach the activity's fields; the first unbind call sets it to null, which
   * is how a second call is detected.
   */
  private AddBirthActivity target;

  /**
   * Each of these View fields keeps a clickable view only so that unbind can remove its listener;
   * views bound without a click handler are not stored here.
   */
  private View avatarView;

  private View tvBirthView;

  private View tvTimeView;

  private View tvRelationView;

  private View tvHomeView;

  private View tvNowCityView;

  private View setBirthRemindView;

  private View delView;

  private View tvAddTimeView;

  /**
   * This view and the next two have no field on the activity and are bound only for their click
   * handlers, so these fields are their only reference in this object.
   */
  private View chooseEmotionView;

  private View pickFromContactView;

  private View pickPhonesView;

  @UiThread
  public AddBirthActivity_ViewBinding(AddBirthActivity target, View source) {
    this.target = target;

    View view;
    // The avatar id comes from a different R class than every other id in this constructor, yet it
    // still has to resolve to a view inside this activity's layout.
    view = Utils.findRequiredView(source, com.netease.nim.uikit.R.id.avatar, "field 'avatar' and method 'chooseAvatar'");
    target.avatar = Utils.castView(view, com.netease.nim.uikit.R.id.avatar, "field 'avatar'", ImageView.class);
    avatarView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread has finished
    // handling the previous one, so a double tap calls chooseAvatar once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseAvatar();
      }
    });
    // Fields with no click handler use findRequiredViewAsType, which does the lookup and the cast
    // in one call; the local view variable is left untouched here.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", AutoCompleteNameEdit.class);
    target.male = Utils.findRequiredViewAsType(source, R.id.male, "field 'male'", RadioButton.class);
    target.female = Utils.findRequiredViewAsType(source, R.id.female, "field 'female'", RadioButton.class);
    target.genderGroup = Utils.findRequiredViewAsType(source, R.id.gender_group, "field 'genderGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.tv_birth, "field 'tvBirth' and method 'setBirth'");
    target.tvBirth = Utils.castView(view, R.id.tv_birth, "field 'tvBirth'", HintTextView.class);
    tvBirthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBirth();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'selectTime'");
    target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", HintTextView.class);
    tvTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTime();
      }
    });
    target.etPhone1 = Utils.findRequiredViewAsType(source, R.id.et_phone1, "field 'etPhone1'", EditText.class);
    target.etPhone2 = Utils.findRequiredViewAsType(source, R.id.et_phone2, "field 'etPhone2'", EditText.class);
    target.ivCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_relation, "field 'tvRelation' and method 'setRelation'");
    target.tvRelation = Utils.castView(view, R.id.tv_relation, "field 'tvRelation'", HintTextView.class);
    tvRelationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRelation();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_home, "field 'tvHome' and method 'chooseHome'");
    target.tvHome = Utils.castView(view, R.id.tv_home, "field 'tvHome'", HintTextView.class);
    tvHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseHome();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_now_city, "field 'tvNowCity' and method 'chooseNowCity'");
    target.tvNowCity = Utils.castView(view, R.id.tv_now_city, "field 'tvNowCity'", HintTextView.class);
    tvNowCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseNowCity();
      }
    });
    target.tvEmotion = Utils.findRequiredViewAsType(source, R.id.tv_emotion, "field 'tvEmotion'", HintTextView.class);
    target.etCompany = Utils.findRequiredViewAsType(source, R.id.et_company, "field 'etCompany'", EditText.class);
    target.etPosition = Utils.findRequiredViewAsType(source, R.id.et_position, "field 'etPosition'", EditText.class);
    target.etNote = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'etNote'", EditText.class);
    target.moreInfo = Utils.findRequiredViewAsType(source, R.id.more_info, "field 'moreInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.set_birth_remind, "field 'setBirthRemind' and method 'setRemind'");
    target.setBirthRemind = Utils.castView(view, R.id.set_birth_remind, "field 'setBirthRemind'", LinearLayout.class);
    setBirthRemindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRemind();
      }
    });
    view = Utils.findRequiredView(source, R.id.del, "field 'del' and method 'del'");
    target.del = Utils.castView(view, R.id.del, "field 'del'", Button.class);
    delView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.del();
      }
    });
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_add_time, "field 'tvAddTime' and method 'addTime'");
    target.tvAddTime = Utils.castView(view, R.id.tv_add_time, "field 'tvAddTime'", TextView.class);
    tvAddTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addTime();
      }
    });
    // The description names only a method, so the view is neither cast nor assigned to the
    // activity; it is looked up just to attach the listener.
    view = Utils.findRequiredView(source, R.id.choose_emotion, "method 'chooseEmotion'");
    chooseEmotionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseEmotion();
      }
    });
    view = Utils.findRequiredView(source, R.id.pick_from_contact, "method 'pickFromContact'");
    pickFromContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickFromContact();
      }
    });
    view = Utils.findRequiredView(source, R.id.pick_phones, "method 'pickPhones'");
    pickPhonesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickPhones();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddBirthActivity target = this.target;
    // A second unbind call finds target already null and throws, so callers must unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's view fields lets the views be collected even if the activity object
    // outlives its layout; activity code that reads these fields after unbind sees null.
    target.avatar = null;
    target.etName = null;
    target.male = null;
    target.female = null;
    target.genderGroup = null;
    target.tvBirth = null;
    target.tvTime = null;
    target.etPhone1 = null;
    target.etPhone2 = null;
    target.ivCancel = null;
    target.tvRelation = null;
    target.tvHome = null;
    target.tvNowCity = null;
    target.tvEmotion = null;
    target.etCompany = null;
    target.etPosition = null;
    target.etNote = null;
    target.moreInfo = null;
    target.setBirthRemind = null;
    target.del = null;
    target.rootView = null;
    target.tvAddTime = null;

    // Each anonymous listener captures the activity through the constructor's target parameter, so
    // removing the listeners also drops the views' path back to the activity; a later click does
    // nothing.
    avatarView.setOnClickListener(null);
    avatarView = null;
    tvBirthView.setOnClickListener(null);
    tvBirthView = null;
    tvTimeView.setOnClickListener(null);
    tvTimeView = null;
    tvRelationView.setOnClickListener(null);
    tvRelationView = null;
    tvHomeView.setOnClickListener(null);
    tvHomeView = null;
    tvNowCityView.setOnClickListener(null);
    tvNowCityView = null;
    setBirthRemindView.setOnClickListener(null);
    setBirthRemindView = null;
    delView.setOnClickListener(null);
    delView = null;
    tvAddTimeView.setOnClickListener(null);
    tvAddTimeView = null;
    chooseEmotionView.setOnClickListener(null);
    chooseEmotionView = null;
    pickFromContactView.setOnClickListener(null);
    pickFromContactView = null;
    pickPhonesView.setOnClickListener(null);
    pickPhonesView = null;
  }
}
