/*
 * Connects eight BirthFragment fields to views found by id in the fragment's root layout, throwing
 * if a view is absent or of the wrong type. unbind clears those fields and the target reference; a
 * second unbind throws IllegalStateException because the target is already null. Views that
 * BirthFragment looks up in its header layout are not handled here.
 */
package com.telvito.birthdayplus.fragement;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.view.LetterListView;
import com.telvito.birthdayplus.view.stickylistheaders.StickyListHeadersListView;

public class BirthFragment_ViewBinding implements Unbinder {
  private BirthFragment target;

  @UiThread
  public BirthFragment_ViewBinding(BirthFragment target, View source) {
    this.target = target;

    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tvTag, "field 'tvTag'", TextView.class);
    target.tvManager = Utils.findRequiredViewAsType(source, R.id.tvManager, "field 'tvManager'", TextView.class);
    target.tvAnni = Utils.findRequiredViewAsType(source, R.id.tvAnni, "field 'tvAnni'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", StickyListHeadersListView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.rlEmpty, "field 'emptyLayout'", LinearLayout.class);
    target.listLayout = Utils.findRequiredViewAsType(source, R.id.flList, "field 'listLayout'", FrameLayout.class);
    target.letterView = Utils.findRequiredViewAsType(source, R.id.letterView, "field 'letterView'", LetterListView.class);
    target.tvRemind = Utils.findRequiredViewAsType(source, R.id.tvRemind, "field 'tvRemind'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BirthFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that any later unbind fails at the null check
    // above.
    this.target = null;

    target.tvTag = null;
    target.tvManager = null;
    target.tvAnni = null;
    target.listView = null;
    target.emptyLayout = null;
    target.listLayout = null;
    target.letterView = null;
    target.tvRemind = null;
  }
}
