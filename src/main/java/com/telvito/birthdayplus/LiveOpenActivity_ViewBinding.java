/*
 * Finds each required view of a LiveOpenActivity inside a given root view and stores it in the
 * activity's matching field, and clears those fields again on unbind. The constructor does every
 * lookup at once, so it must run on the UI thread after the layout holding these ids exists.
 * unbind may run only once, after which the binding no longer refers to the activity.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Returned to the caller as a Butter Knife Unbinder so the view references can be released when
 * the activity no longer needs them.
 */
public class LiveOpenActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null is what marks the binding as already
   * cleared.
   */
  private LiveOpenActivity target;

  @UiThread
  public LiveOpenActivity_ViewBinding(LiveOpenActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type,
    // so one bad view stops construction with the fields before it already assigned. The quoted
    // string is only the field description used in that error message.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.editKeyword = Utils.findRequiredViewAsType(source, R.id.edit_keyword, "field 'editKeyword'", EditText.class);
    target.anonymousToggle = Utils.findRequiredViewAsType(source, R.id.anonymous_toggle, "field 'anonymousToggle'", CheckBox.class);
    // The layout must declare a FlexboxLayout at fl_tag and a CircleImageView at civ_avatar, since
    // the lookup checks the exact view class.
    target.flTag = Utils.findRequiredViewAsType(source, R.id.fl_tag, "field 'flTag'", FlexboxLayout.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.tvLiveTxt = Utils.findRequiredViewAsType(source, R.id.tv_live_txt, "field 'tvLiveTxt'", TextView.class);
    target.tvLiveCount = Utils.findRequiredViewAsType(source, R.id.tv_live_count, "field 'tvLiveCount'", TextView.class);
    target.llLiveCount = Utils.findRequiredViewAsType(source, R.id.ll_live_count, "field 'llLiveCount'", LinearLayout.class);
    target.tvLiveTitle = Utils.findRequiredViewAsType(source, R.id.tv_live_title, "field 'tvLiveTitle'", TextView.class);
    target.civAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'civAvatar'", CircleImageView.class);
    target.tvLiveName = Utils.findRequiredViewAsType(source, R.id.tv_live_name, "field 'tvLiveName'", TextView.class);
    target.ivLiveType = Utils.findRequiredViewAsType(source, R.id.iv_live_type, "field 'ivLiveType'", ImageView.class);
    target.rlAvatarInfo = Utils.findRequiredViewAsType(source, R.id.rl_avatar_info, "field 'rlAvatarInfo'", RelativeLayout.class);
    target.btnGo = Utils.findRequiredViewAsType(source, R.id.btn_go, "field 'btnGo'", Button.class);
    target.tvAccept = Utils.findRequiredViewAsType(source, R.id.tv_accept, "field 'tvAccept'", TextView.class);
    target.rlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rlVideo'", RelativeLayout.class);
    target.tvManager = Utils.findRequiredViewAsType(source, R.id.tv_manager, "field 'tvManager'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field nulled before any view is cleared, so a second
    // unbind call hits the guard and throws instead of clearing twice.
    LiveOpenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity's view fields read null, so code touching them after
    // unbind must check first.
    target.ivBack = null;
    target.tvTitle = null;
    target.titleLayout = null;
    target.editKeyword = null;
    target.anonymousToggle = null;
    target.flTag = null;
    target.ivBg = null;
    target.tvLiveTxt = null;
    target.tvLiveCount = null;
    target.llLiveCount = null;
    target.tvLiveTitle = null;
    target.civAvatar = null;
    target.tvLiveName = null;
    target.ivLiveType = null;
    target.rlAvatarInfo = null;
    target.btnGo = null;
    target.tvAccept = null;
    target.rlVideo = null;
    target.tvManager = null;
  }
}
