/*
 * Connects the video-capture screen's layout to TakeVideoActivity: the constructor looks up each
 * required view in source, casts it and stores it in the activity's field, and attaches click
 * handlers to delLast, complete and thumb. A missing id or a view of the wrong type makes the
 * constructor throw, with a message naming the field. unbind reverses both steps and can succeed
 * only once.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import de.hdodenhof.circleimageview.CircleImageView;
import com.telvito.birthdayplus.view.FocusIndicator;
import com.telvito.birthdayplus.view.SectionProgressBar;
import com.telvito.birthdayplus.view.SquareGLSurfaceView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TakeVideoActivity_ViewBinding implements Unbinder {
  /**
   * target is non-null from construction until unbind; null means the bindings are already
   * cleared.
   */
  private TakeVideoActivity target;

  /**
   * The clickable view is kept here as well as in the activity's field, because unbind nulls that
   * field before it detaches the listener.
   */
  private View viewDelLast;

  private View viewComplete;

  private View viewThumb;

  @UiThread
  public TakeVideoActivity_ViewBinding(final TakeVideoActivity target, View source) {
    this.target = target;

    View view;
    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", SquareGLSurfaceView.class);
    target.focusIndicator = Utils.findRequiredViewAsType(source, R.id.focus_indicator, "field 'focusIndicator'", FocusIndicator.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageView.class);
    target.beauty = Utils.findRequiredViewAsType(source, R.id.beauty, "field 'beauty'", ImageView.class);
    target.flash = Utils.findRequiredViewAsType(source, R.id.flash, "field 'flash'", ImageView.class);
    // The untyped View is fetched first and then cast, because the same View is also stored for
    // unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.delLast, "field 'delLast' and method 'delLast'");
    target.delLast = Utils.castView(view, R.id.delLast, "field 'delLast'", ImageView.class);
    viewDelLast = view;
    // Butter Knife's debouncing listener ignores a second tap that arrives before the first has
    // been handled, so a quick double tap runs delLast once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This calls the final constructor parameter, not this.target, so clearing this.target
        // does not stop it; removing the listener in unbind is what stops it.
        target.delLast();
      }
    });
    view = Utils.findRequiredView(source, R.id.complete, "field 'complete' and method 'saveVideoAndFinish'");
    target.complete = Utils.castView(view, R.id.complete, "field 'complete'", ImageView.class);
    viewComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveVideoAndFinish();
      }
    });
    target.record = Utils.findRequiredViewAsType(source, R.id.record, "field 'record'", ImageView.class);
    target.changeCamera = Utils.findRequiredViewAsType(source, R.id.change_camera, "field 'changeCamera'", ImageView.class);
    target.bottomConfigLayout = Utils.findRequiredViewAsType(source, R.id.bottom_config_layout, "field 'bottomConfigLayout'", RelativeLayout.class);
    target.recordProgressbar = Utils.findRequiredViewAsType(source, R.id.record_progressbar, "field 'recordProgressbar'", SectionProgressBar.class);
    view = Utils.findRequiredView(source, R.id.thumb, "field 'thumb' and method 'gotoPickVideo'");
    target.thumb = Utils.castView(view, R.id.thumb, "field 'thumb'", CircleImageView.class);
    viewThumb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoPickVideo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TakeVideoActivity target = this.target;
    // The field is checked and cleared before anything else, so a second unbind call throws
    // instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preview = null;
    target.focusIndicator = null;
    target.close = null;
    target.beauty = null;
    target.flash = null;
    target.delLast = null;
    target.complete = null;
    target.record = null;
    target.changeCamera = null;
    target.bottomConfigLayout = null;
    target.recordProgressbar = null;
    target.thumb = null;

    // Removing the listeners means the views no longer hold the anonymous handlers, which
    // reference the activity.
    viewDelLast.setOnClickListener(null);
    viewDelLast = null;
    viewComplete.setOnClickListener(null);
    viewComplete = null;
    viewThumb.setOnClickListener(null);
    viewThumb = null;
  }
}
