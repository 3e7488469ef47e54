/*
 * Connects AddAnniversaryActivity's view fields to views found by id under a source view: the
 * title bar, the date, contact, note, media grid and address views, and the first and second
 * contact views with their delete views. A debounced click on setRemindLayout calls the activity's
 * setRemind. Every lookup is required, and the description string names the field or method when a
 * view is missing or of the wrong type. unbind nulls every field and removes the listener, and it
 * throws if called again.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.telvito.birthdayplus.view.AutoCompleteNameEdit;
import com.telvito.birthdayplus.view.MyGridView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddAnniversaryActivity_ViewBinding implements Unbinder {
  private AddAnniversaryActivity target;

  /**
   * Kept so that unbind can detach the setRemind click listener.
   */
  private View setRemindView;

  @UiThread
  public AddAnniversaryActivity_ViewBinding(final AddAnniversaryActivity target, View source) {
    this.target = target;

    View view;
    target.ivBack = Utils.findRequiredViewAsType(source, com.netease.nim.uikit.R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, com.netease.nim.uikit.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvContact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'tvContact'", TextView.class);
    // etNote must be an AutoCompleteNameEdit in the layout, or this lookup fails with the field's
    // name.
    target.etNote = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'etNote'", AutoCompleteNameEdit.class);
    target.gridMedia = Utils.findRequiredViewAsType(source, R.id.grid_media, "field 'gridMedia'", MyGridView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.ivAddImg = Utils.findRequiredViewAsType(source, R.id.iv_add_img, "field 'ivAddImg'", ImageView.class);
    // setRemindLayout is both a field and a click target, so one lookup serves both. castView then
    // checks the view is a LinearLayout and names the field in the error if it is not.
    view = Utils.findRequiredView(source, R.id.setRemindLayout, "field 'setRemindLayout' and method 'setRemind'");
    target.setRemindLayout = Utils.castView(view, R.id.setRemindLayout, "field 'setRemindLayout'", LinearLayout.class);
    setRemindView = view;
    // The debounced listener suppresses rapid repeat taps, so a burst starts setRemind once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRemind();
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    // The ids and fields are used as they are spelled, fristLayout and tvFristContact included.
    // Renaming either side means changing the id, the field and the unbind line together.
    target.fristLayout = Utils.findRequiredViewAsType(source, R.id.fristLayout, "field 'fristLayout'", RelativeLayout.class);
    target.tvFristContact = Utils.findRequiredViewAsType(source, R.id.tvFristContact, "field 'tvFristContact'", TextView.class);
    target.tvFirstDel = Utils.findRequiredViewAsType(source, R.id.tv_first_del, "field 'tvFirstDel'", TextView.class);
    target.secondLayout = Utils.findRequiredViewAsType(source, R.id.secondLayout, "field 'secondLayout'", RelativeLayout.class);
    target.tvSecondContact = Utils.findRequiredViewAsType(source, R.id.tv_second_contact, "field 'tvSecondContact'", TextView.class);
    target.tvSecondDel = Utils.findRequiredViewAsType(source, R.id.tv_second_del, "field 'tvSecondDel'", TextView.class);
    target.ivAddContact = Utils.findRequiredViewAsType(source, R.id.iv_add_contact, "field 'ivAddContact'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddAnniversaryActivity target = this.target;
    // Clearing target first makes a repeat unbind fail here instead of nulling already cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvSave = null;
    target.tvDate = null;
    target.tvContact = null;
    target.etNote = null;
    target.gridMedia = null;
    target.tvAddress = null;
    target.ivAddImg = null;
    target.setRemindLayout = null;
    target.etName = null;
    target.fristLayout = null;
    target.tvFristContact = null;
    target.tvFirstDel = null;
    target.secondLayout = null;
    target.tvSecondContact = null;
    target.tvSecondDel = null;
    target.ivAddContact = null;

    // Detaching the listener drops its reference to the activity held through target.
    setRemindView.setOnClickListener(null);
    setRemindView = null;
  }
}
