/*
 * Connects TarotDisabuseActivity's view fields to the views of its inflated layout for the
 * ButterKnife library, and releases them later. The constructor looks up each view by id under the
 * given root and writes it straight into the activity's fields, so those fields cannot be private.
 * unbind sets the same fields back to null. The ids come from the imported com.netease.nim.uikit R
 * class, so the layout must hold views with those ids.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.netease.nim.uikit.R;

import butterknife.internal.Utils;

public class TarotDisabuseActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind runs; null afterwards marks the bindings as cleared.
   */
  private TarotDisabuseActivity target;

  @UiThread
  public TarotDisabuseActivity_ViewBinding(TarotDisabuseActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call fails with an exception when the id is missing under source
    // or the view is not of the given class. The quoted field text names the field in that error.
    target.animCard = Utils.findRequiredViewAsType(source, R.id.anim_card, "field 'animCard'", LottieAnimationView.class);
    target.animAction = Utils.findRequiredViewAsType(source, R.id.anim_action, "field 'animAction'", LottieAnimationView.class);
    target.ivTarot = Utils.findRequiredViewAsType(source, R.id.iv_tarot, "field 'ivTarot'", ImageView.class);
    target.ivAction = Utils.findRequiredViewAsType(source, R.id.iv_action, "field 'ivAction'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvExplain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'tvExplain'", TextView.class);
    target.actionLayout = Utils.findRequiredViewAsType(source, R.id.actionLayout, "field 'actionLayout'", RelativeLayout.class);
    // Field names and ids do not pair by name here: cardLayout takes the id card, while the card
    // field below takes card1.
    target.cardLayout = Utils.findRequiredViewAsType(source, R.id.card, "field 'cardLayout'", RelativeLayout.class);
    target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
    target.resultLayout = Utils.findRequiredViewAsType(source, R.id.resultLayout, "field 'resultLayout'", LinearLayout.class);
    target.cardPosition1 = Utils.findRequiredViewAsType(source, R.id.card_position1, "field 'cardPosition1'", RelativeLayout.class);
    target.cardPosition2 = Utils.findRequiredViewAsType(source, R.id.card_position2, "field 'cardPosition2'", RelativeLayout.class);
    target.cardPosition3 = Utils.findRequiredViewAsType(source, R.id.card_position3, "field 'cardPosition3'", RelativeLayout.class);
    target.tvCardName1 = Utils.findRequiredViewAsType(source, R.id.tv_card_name1, "field 'tvCardName1'", TextView.class);
    target.tvCardName2 = Utils.findRequiredViewAsType(source, R.id.tv_card_name2, "field 'tvCardName2'", TextView.class);
    target.tvCardName3 = Utils.findRequiredViewAsType(source, R.id.tv_card_name3, "field 'tvCardName3'", TextView.class);
    target.card = Utils.findRequiredViewAsType(source, R.id.card1, "field 'card'", ImageView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.floatImage = Utils.findRequiredViewAsType(source, R.id.float_image, "field 'floatImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TarotDisabuseActivity target = this.target;
    // A second unbind call throws rather than silently doing nothing, because the first call
    // already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.animCard = null;
    target.animAction = null;
    target.ivTarot = null;
    target.ivAction = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvExplain = null;
    target.actionLayout = null;
    target.cardLayout = null;
    target.tvAction = null;
    target.resultLayout = null;
    target.cardPosition1 = null;
    target.cardPosition2 = null;
    target.cardPosition3 = null;
    target.tvCardName1 = null;
    target.tvCardName2 = null;
    target.tvCardName3 = null;
    target.card = null;
    target.ivBack = null;
    target.floatImage = null;
  }
}
