/*
 * Assigns the @BindView fields of a DiceGameNewActivity from a source view by resource id, wires
 * the dice and start buttons to dice() and start(), and clears both on unbind.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.telvito.birthdayplus.view.MyListView;
import com.telvito.birthdayplus.view.MyScrollView;
import com.telvito.birthdayplus.view.threeDTagCloud.TagCloudView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DiceGameNewActivity_ViewBinding implements Unbinder {
  private DiceGameNewActivity target;

  private View diceButton;

  private View startButton;

  @UiThread
  public DiceGameNewActivity_ViewBinding(final DiceGameNewActivity target, View source) {
    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_title, "field 'tvActionTitle'", TextView.class);
    target.tvActionRight = Utils.findRequiredViewAsType(source, R.id.tv_action_right, "field 'tvActionRight'", TextView.class);
    target.floatImage = Utils.findRequiredViewAsType(source, R.id.float_image, "field 'floatImage'", ImageView.class);
    target.tagCloud = Utils.findRequiredViewAsType(source, R.id.tag_cloud, "field 'tagCloud'", TagCloudView.class);
    target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", EditText.class);
    target.positionView = Utils.findRequiredView(source, R.id.position_view, "field 'positionView'");
    target.ivDice1 = Utils.findRequiredViewAsType(source, R.id.iv_dice1, "field 'ivDice1'", ImageView.class);
    target.ivDice2 = Utils.findRequiredViewAsType(source, R.id.iv_dice2, "field 'ivDice2'", ImageView.class);
    target.ivDice3 = Utils.findRequiredViewAsType(source, R.id.iv_dice3, "field 'ivDice3'", ImageView.class);
    target.explainLayout = Utils.findRequiredViewAsType(source, R.id.explain_layout, "field 'explainLayout'", LinearLayout.class);
    target.btnConsult = Utils.findRequiredViewAsType(source, R.id.btn_consult, "field 'btnConsult'", Button.class);
    target.llEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'llEdit'", LinearLayout.class);
    target.llStart = Utils.findRequiredViewAsType(source, R.id.ll_start, "field 'llStart'", LinearLayout.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'btnStart'", Button.class);
    target.btnDice = Utils.findRequiredViewAsType(source, R.id.btn_dice, "field 'btnDice'", Button.class);
    target.listExp = Utils.findRequiredViewAsType(source, R.id.list_exp, "field 'listExp'", MyListView.class);
    target.scrollLayout = Utils.findRequiredViewAsType(source, R.id.scroll_layout, "field 'scrollLayout'", MyScrollView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    target.progressSeek = Utils.findRequiredViewAsType(source, R.id.progress_seek, "field 'progressSeek'", SeekBar.class);
    diceButton = target.btnDice;
    diceButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dice();
      }
    });
    startButton = target.btnStart;
    startButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.start();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiceGameNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.ivBack = null;
    target.tvActionTitle = null;
    target.tvActionRight = null;
    target.floatImage = null;
    target.tagCloud = null;
    target.editContent = null;
    target.positionView = null;
    target.ivDice1 = null;
    target.ivDice2 = null;
    target.ivDice3 = null;
    target.explainLayout = null;
    target.btnConsult = null;
    target.llEdit = null;
    target.llStart = null;
    target.btnStart = null;
    target.btnDice = null;
    target.listExp = null;
    target.scrollLayout = null;
    target.rootLayout = null;
    target.progressSeek = null;

    diceButton.setOnClickListener(null);
    diceButton = null;
    startButton.setOnClickListener(null);
    startButton = null;
  }
}
