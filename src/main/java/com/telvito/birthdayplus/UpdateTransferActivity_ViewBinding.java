/*
 * Binds UpdateTransferActivity's hint text, progress bar and retry button from a source view, and
 * routes retry taps to target.retry() through a debouncing listener. unbind() clears the three
 * fields and the retry listener. It can run only once; a second call throws.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UpdateTransferActivity_ViewBinding implements Unbinder {
  private UpdateTransferActivity target;

  private View retryView;

  @UiThread
  public UpdateTransferActivity_ViewBinding(final UpdateTransferActivity target, View source) {
    this.target = target;

    View view;
    target.hint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'hint'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    // The retry view is looked up once and kept in retryView so that unbind() can later detach its
    // click listener.
    view = Utils.findRequiredView(source, R.id.retry, "field 'retry' and method 'retry'");
    target.retry = Utils.castView(view, R.id.retry, "field 'retry'", Button.class);
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retry();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateTransferActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hint = null;
    target.progress = null;
    target.retry = null;

    retryView.setOnClickListener(null);
    retryView = null;
  }
}
