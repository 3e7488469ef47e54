/*
 * Binds the views of the forum posting screen into PostingForumActivity's fields: title and
 * content editors, media pickers, the anonymous toggle, the emoji panel and the view-permission
 * row. The constructor resolves each id against the source view, checks its type and assigns it to
 * the activity. unbind nulls those same fields and drops the activity reference, so it works only
 * once per binding.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.telvito.birthdayplus.view.NoHorizontalScrollerViewPager;

import butterknife.internal.Utils;

public class PostingForumActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind. The null check in unbind relies on this to reject a repeated call.
   */
  private PostingForumActivity target;

  /**
   * Must run on the UI thread with a source view that contains all these ids. Any missing id or
   * wrong widget type throws, naming the quoted field, and leaves the binding incomplete.
   */
  @UiThread
  public PostingForumActivity_ViewBinding(PostingForumActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    // Both divider fields are looked up without a type, so they stay plain Views and any widget
    // kind is accepted.
    target.titleDivider = Utils.findRequiredView(source, R.id.title_divider, "field 'titleDivider'");
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.mediaLayout = Utils.findRequiredViewAsType(source, R.id.media_layout, "field 'mediaLayout'", LinearLayout.class);
    target.mediaDivider = Utils.findRequiredView(source, R.id.media_divider, "field 'mediaDivider'");
    target.chooseMediaLayout = Utils.findRequiredViewAsType(source, R.id.choose_media_layout, "field 'chooseMediaLayout'", LinearLayout.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.anonymousLayout = Utils.findRequiredViewAsType(source, R.id.anonymous_layout, "field 'anonymousLayout'", LinearLayout.class);
    target.anonymousToggle = Utils.findRequiredViewAsType(source, R.id.anonymous_toggle, "field 'anonymousToggle'", ToggleButton.class);
    target.ivEmoji = Utils.findRequiredViewAsType(source, R.id.iv_emoji, "field 'ivEmoji'", ImageView.class);
    // The field and its message text keep the underscore name ll_emotion_layout, matching the
    // activity field as it is declared.
    target.ll_emotion_layout = Utils.findRequiredViewAsType(source, R.id.ll_emotion_layout, "field 'll_emotion_layout'", LinearLayout.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
    // The view at view_pager must be a NoHorizontalScrollerViewPager, not just any pager, or the
    // type check fails.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", NoHorizontalScrollerViewPager.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", LinearLayout.class);
    target.setViewPermissionView = Utils.findRequiredViewAsType(source, R.id.set_view_permission_view, "field 'setViewPermissionView'", LinearLayout.class);
    target.tvHideName = Utils.findRequiredViewAsType(source, R.id.tv_hide_name, "field 'tvHideName'", TextView.class);
    target.tvPermissonHint = Utils.findRequiredViewAsType(source, R.id.tv_permisson_hint, "field 'tvPermissonHint'", TextView.class);
  }

  /**
   * Overriding subclasses must call super.unbind. The target is captured and cleared before the
   * fields are nulled, so calling this twice throws "Bindings already cleared."
   */
  @Override
  @CallSuper
  public void unbind() {
    PostingForumActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every reference assigned in the constructor, so the activity no longer holds views
    // after it has unbound.
    target.ivBack = null;
    target.tvNext = null;
    target.etTitle = null;
    target.titleDivider = null;
    target.etContent = null;
    target.mediaLayout = null;
    target.mediaDivider = null;
    target.chooseMediaLayout = null;
    target.ivImage = null;
    target.ivVideo = null;
    target.tvTitle = null;
    target.anonymousLayout = null;
    target.anonymousToggle = null;
    target.ivEmoji = null;
    target.ll_emotion_layout = null;
    target.contentLayout = null;
    target.viewPager = null;
    target.rootView = null;
    target.setViewPermissionView = null;
    target.tvHideName = null;
    target.tvPermissonHint = null;
  }
}
