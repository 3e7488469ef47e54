/*
 * Binds the views of the post comment screen into PostCommentActivity's fields using Butter Knife.
 * The constructor looks up each view by its id in the given root view, checks its type and stores
 * it in the matching field of the activity. unbind clears every one of those fields and drops the
 * activity reference. A binding can be undone only once.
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

import com.telvito.birthdayplus.view.MyListView;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.Utils;

public class PostCommentActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, and that is how a second unbind
   * call is detected.
   */
  private PostCommentActivity target;

  /**
   * Must run on the UI thread after the layout holding every id below is inside source. Each
   * lookup throws, naming the quoted field, if the id is absent or the view has another type, so
   * one missing view stops the whole binding.
   */
  @UiThread
  public PostCommentActivity_ViewBinding(PostCommentActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivAction = Utils.findRequiredViewAsType(source, R.id.iv_action, "field 'ivAction'", ImageView.class);
    target.tvReply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tvReply'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.tvOwner = Utils.findRequiredViewAsType(source, R.id.tv_owner, "field 'tvOwner'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'ivLike'", ImageView.class);
    target.tvLikeCnt = Utils.findRequiredViewAsType(source, R.id.tv_like_cnt, "field 'tvLikeCnt'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.replyLayout = Utils.findRequiredViewAsType(source, R.id.reply_layout, "field 'replyLayout'", LinearLayout.class);
    target.listReply = Utils.findRequiredViewAsType(source, R.id.list_reply, "field 'listReply'", MyListView.class);
    target.userLayout = Utils.findRequiredViewAsType(source, R.id.user_layout, "field 'userLayout'", RelativeLayout.class);
    target.likeLayout = Utils.findRequiredViewAsType(source, R.id.like_layout, "field 'likeLayout'", LinearLayout.class);
    target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
    target.audioLayout = Utils.findRequiredViewAsType(source, R.id.audio_layout, "field 'audioLayout'", LinearLayout.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    target.ivPrivate = Utils.findRequiredViewAsType(source, R.id.iv_private, "field 'ivPrivate'", ImageView.class);
    // playProgress is fetched without a type check, so any kind of View under that id is accepted.
    target.playProgress = Utils.findRequiredView(source, R.id.play_progress, "field 'playProgress'");
    target.ivAudio = Utils.findRequiredViewAsType(source, R.id.iv_audio, "field 'ivAudio'", ImageView.class);
    target.actionView = Utils.findRequiredViewAsType(source, R.id.action_view, "field 'actionView'", LinearLayout.class);
    target.ivV = Utils.findRequiredViewAsType(source, R.id.iv_v, "field 'ivV'", ImageView.class);
  }

  /**
   * Subclasses that override this must call super.unbind. Because target is cleared before the
   * fields, a second call hits the null check and throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    PostCommentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled here, so the activity keeps no references to
    // views from the layout it has released.
    target.ivBack = null;
    target.tvTitle = null;
    target.ivAction = null;
    target.tvReply = null;
    target.avatar = null;
    target.tvName = null;
    target.ivSex = null;
    target.tvOwner = null;
    target.tvDate = null;
    target.ivLike = null;
    target.tvLikeCnt = null;
    target.tvComment = null;
    target.replyLayout = null;
    target.listReply = null;
    target.userLayout = null;
    target.likeLayout = null;
    target.tvAction = null;
    target.audioLayout = null;
    target.tvDuration = null;
    target.ivPrivate = null;
    target.playProgress = null;
    target.ivAudio = null;
    target.actionView = null;
    target.ivV = null;
  }
}
