/*
 * Binds the home fragment's 21 view fields to views in the source view. Six of those views (add,
 * question, message, chat action, no-internet layout and bottom-tip button) also get click
 * listeners that call a method on the fragment. For those six, the binding keeps its own reference
 * to the raw View so unbind can detach the listener after the fragment's field has been cleared.
 * The constructor throws if any required view is missing or has the wrong type. unbind clears the
 * fields, removes the six listeners, and refuses to run a second time.
 */
package com.telvito.birthdayplus.fragement;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import org.litepal.R;

public class XinyuHomeFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; it becomes null after the first unbind.
   */
  private XinyuHomeFragment target;

  /**
   * The raw add view, kept only so unbind can remove its click listener. The other five View
   * fields below serve the same purpose for their views.
   */
  private View ivAdd;

  private View rlMq;

  private View message;

  private View chatAction;

  private View noInternetLayout;

  private View btXinyuBottomTipIm;

  @UiThread
  public XinyuHomeFragment_ViewBinding(XinyuHomeFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, 2131299736, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, 2131300960, "field 'viewPager'", ViewPager.class);
    // This local is reused for each clickable view, holding the result of the untyped lookup.
    View view;
    // The untyped lookup followed by castView gives one View instance both the typed field and the
    // click listener. The description names the field and the method for error messages.
    view = Utils.findRequiredView(source, R.id.add, "field 'ivAdd' and method 'showAction'");
    target.ivAdd = Utils.castView(view, R.id.add, "field 'ivAdd'", ImageView.class);
    ivAdd = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap
    // calls showAction only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The constructor parameter target is captured here, so the listener keeps calling the
        // fragment until unbind detaches it.
        target.showAction();
      }
    });
    target.msgHint = Utils.findRequiredViewAsType(source, 2131298753, "field 'msgHint'", TextView.class);
    view = Utils.findRequiredView(source, 2131299358, "field 'rlMq' and method 'gotoUserQuestion'");
    target.rlMq = Utils.castView(view, 2131299358, "field 'rlMq'", RelativeLayout.class);
    rlMq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoUserQuestion();
      }
    });
    target.tvMyQuestion = Utils.findRequiredViewAsType(source, 2131300498, "field 'tvMyQuestion'", TextView.class);
    // The id comes from the imported R class rather than a literal.
    view = Utils.findRequiredView(source, R.id.message, "field 'message' and method 'gotoMessage'");
    target.message = Utils.castView(view, R.id.message, "field 'message'", RelativeLayout.class);
    message = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoMessage();
      }
    });
    target.ivLingdang = Utils.findRequiredViewAsType(source, 2131298042, "field 'ivLingdang'", ImageView.class);
    target.tvReddot = Utils.findRequiredViewAsType(source, 2131300627, "field 'tvReddot'", TextView.class);
    // The field and the click method share the name chatAction. A tap calls the fragment's
    // chatAction method.
    view = Utils.findRequiredView(source, 2131296890, "field 'chatAction' and method 'chatAction'");
    target.chatAction = Utils.castView(view, 2131296890, "field 'chatAction'", ImageView.class);
    chatAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chatAction();
      }
    });
    view = Utils.findRequiredView(source, 2131298834, "field 'noInternetLayout' and method 'retryInternet'");
    target.noInternetLayout = Utils.castView(view, 2131298834, "field 'noInternetLayout'", LinearLayout.class);
    noInternetLayout = view;
    // A tap on the no-internet layout calls retryInternet on the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retryInternet();
      }
    });
    target.ivMessage = Utils.findRequiredViewAsType(source, 2131298063, "field 'ivMessage'", ImageView.class);
    target.floatAskImage = Utils.findRequiredViewAsType(source, 2131297458, "field 'floatAskImage'", ImageView.class);
    target.floatAdviceImage = Utils.findRequiredViewAsType(source, 2131297457, "field 'floatAdviceImage'", ImageView.class);
    target.centerActionLayout = Utils.findRequiredViewAsType(source, 2131296863, "field 'centerActionLayout'", LinearLayout.class);
    target.actionImage = Utils.findRequiredViewAsType(source, 2131298017, "field 'actionImage'", ImageView.class);
    target.actionClose = Utils.findRequiredViewAsType(source, 2131297940, "field 'actionClose'", ImageView.class);
    target.clXinyuBottomTip = Utils.findRequiredViewAsType(source, 2131296964, "field 'clXinyuBottomTip'", ConstraintLayout.class);
    target.ivXinyuBottomTipClose = Utils.findRequiredViewAsType(source, 2131298174, "field 'ivXinyuBottomTipClose'", ImageView.class);
    target.tvXinyuBottomTipContent = Utils.findRequiredViewAsType(source, 2131300823, "field 'tvXinyuBottomTipContent'", TextView.class);
    // The bottom-tip button is cast to QMUIRoundButton, and a tap calls gotoMatchTeacher.
    view = Utils.findRequiredView(source, 2131296670, "field 'btXinyuBottomTipIm' and method 'gotoMatchTeacher'");
    target.btXinyuBottomTipIm = Utils.castView(view, 2131296670, "field 'btXinyuBottomTipIm'", QMUIRoundButton.class);
    btXinyuBottomTipIm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoMatchTeacher();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    XinyuHomeFragment target = this.target;
    // Guards against a second unbind, which would otherwise fail on the listener views that have
    // already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields are cleared first. The listener views are still reachable afterwards
    // through this binding's own View fields.
    target.tabLayout = null;
    target.viewPager = null;
    target.ivAdd = null;
    target.msgHint = null;
    target.rlMq = null;
    target.tvMyQuestion = null;
    target.message = null;
    target.ivLingdang = null;
    target.tvReddot = null;
    target.chatAction = null;
    target.noInternetLayout = null;
    target.ivMessage = null;
    target.floatAskImage = null;
    target.floatAdviceImage = null;
    target.centerActionLayout = null;
    target.actionImage = null;
    target.actionClose = null;
    target.clXinyuBottomTip = null;
    target.ivXinyuBottomTipClose = null;
    target.tvXinyuBottomTipContent = null;
    target.btXinyuBottomTipIm = null;

    // Removing each listener drops the view's reference to the fragment, so a late click on a
    // released view calls nothing.
    ivAdd.setOnClickListener(null);
    ivAdd = null;
    rlMq.setOnClickListener(null);
    rlMq = null;
    message.setOnClickListener(null);
    message = null;
    chatAction.setOnClickListener(null);
    chatAction = null;
    noInternetLayout.setOnClickListener(null);
    noInternetLayout = null;
    btXinyuBottomTipIm.setOnClickListener(null);
    btXinyuBottomTipIm = null;
  }
}
