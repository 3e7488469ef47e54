/*
 * ButterKnife binder that assigns ChatMessageActivity's three annotated view fields from the
 * source view and clears them again on unbind.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class ChatMessageActivity_ViewBinding implements Unbinder {
  private ChatMessageActivity target;

  @UiThread
  public ChatMessageActivity_ViewBinding(ChatMessageActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of another type, and names
    // the field in the message.
    target.historyLayout = Utils.findRequiredViewAsType(source, R.id.history, "field 'historyLayout'", LinearLayout.class);
    target.avatarLayout = Utils.findRequiredViewAsType(source, R.id.avatarLayout, "field 'avatarLayout'", LinearLayout.class);
    target.tvChatTitle = Utils.findRequiredViewAsType(source, R.id.tvChatTitle, "field 'tvChatTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatMessageActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.historyLayout = null;
    target.avatarLayout = null;
    target.tvChatTitle = null;
  }
}
