/*
 * Assigns the @BindView fields of a DiceGameActivity from a source view by resource id, and clears them on
 * unbind.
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
import butterknife.internal.Utils;

public class DiceGameActivity_ViewBinding implements Unbinder {
  private DiceGameActivity target;

  @UiThread
  public DiceGameActivity_ViewBinding(DiceGameActivity target, View source) {
    this.target = target;

    target.diceLayout = Utils.findRequiredViewAsType(source, R.id.dice_layout, "field 'diceLayout'", RelativeLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivFrame1 = Utils.findRequiredViewAsType(source, R.id.iv_frame1, "field 'ivFrame1'", ImageView.class);
    target.ivFrame2 = Utils.findRequiredViewAsType(source, R.id.iv_frame2, "field 'ivFrame2'", ImageView.class);
    target.ivFrame3 = Utils.findRequiredViewAsType(source, R.id.iv_frame3, "field 'ivFrame3'", ImageView.class);
    target.playLayout = Utils.findRequiredViewAsType(source, R.id.play_layout, "field 'playLayout'", LinearLayout.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.askLayout = Utils.findRequiredViewAsType(source, R.id.ask_layout, "field 'askLayout'", RelativeLayout.class);
    target.ivAsk = Utils.findRequiredViewAsType(source, R.id.iv_ask, "field 'ivAsk'", ImageView.class);
    target.tvAsk = Utils.findRequiredViewAsType(source, R.id.tv_ask, "field 'tvAsk'", TextView.class);
    target.ivSmallBall2 = Utils.findRequiredViewAsType(source, R.id.iv_small_ball2, "field 'ivSmallBall2'", ImageView.class);
    target.ivSmallBall1 = Utils.findRequiredViewAsType(source, R.id.iv_small_ball1, "field 'ivSmallBall1'", ImageView.class);
    target.ivSmallBall3 = Utils.findRequiredViewAsType(source, R.id.iv_small_ball3, "field 'ivSmallBall3'", ImageView.class);
    target.ivMeteor = Utils.findRequiredViewAsType(source, R.id.iv_meteor, "field 'ivMeteor'", ImageView.class);
    target.explainLayout = Utils.findRequiredViewAsType(source, R.id.explain_layout, "field 'explainLayout'", LinearLayout.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    target.ivExplain = Utils.findRequiredViewAsType(source, R.id.iv_explain, "field 'ivExplain'", ImageView.class);
    target.ivBigBall = Utils.findRequiredViewAsType(source, R.id.iv_big_ball, "field 'ivBigBall'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiceGameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.diceLayout = null;
    target.ivBack = null;
    target.ivFrame1 = null;
    target.ivFrame2 = null;
    target.ivFrame3 = null;
    target.playLayout = null;
    target.ivPlay = null;
    target.tvContent = null;
    target.askLayout = null;
    target.ivAsk = null;
    target.tvAsk = null;
    target.ivSmallBall2 = null;
    target.ivSmallBall1 = null;
    target.ivSmallBall3 = null;
    target.ivMeteor = null;
    target.explainLayout = null;
    target.tvResult = null;
    target.ivExplain = null;
    target.ivBigBall = null;
    target.tvTitle = null;
  }
}
