/*
 * Generated ButterKnife binder that looks up the five required views of CommentReplyActivity by
 * resource ID, assigns them to its fields and nulls them again on unbind.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.telvito.birthdayplus.view.NoHorizontalScrollerViewPager;

import butterknife.internal.Utils;

public class CommentReplyActivity_ViewBinding implements Unbinder {
  private CommentReplyActivity target;

  @UiThread
  public CommentReplyActivity_ViewBinding(CommentReplyActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the view is absent.
    target.etInput = Utils.findRequiredViewAsType(source, 2131297359, "field 'etInput'", EditText.class);
    target.tvSend = Utils.findRequiredViewAsType(source, 2131300678, "field 'tvSend'", TextView.class);
    target.ll_emotion_layout = Utils.findRequiredViewAsType(source, 2131298440, "field 'll_emotion_layout'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, 2131301001, "field 'viewPager'", NoHorizontalScrollerViewPager.class);
    target.ivEmoji = Utils.findRequiredViewAsType(source, 2131297970, "field 'ivEmoji'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentReplyActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInput = null;
    target.tvSend = null;
    target.ll_emotion_layout = null;
    target.viewPager = null;
    target.ivEmoji = null;
  }
}
