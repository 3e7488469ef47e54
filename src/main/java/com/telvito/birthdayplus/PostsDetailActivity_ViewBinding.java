/*
 * Binds the views of the post detail screen into PostsDetailActivity's fields: the recycler list
 * of comments, the bottom input and like bar, the circle header and the title views. The
 * constructor resolves each id in the source view with a type check. unbind later nulls each of
 * them and forgets the activity, and it may be called only once.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.aspsine.irecyclerview.IRecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.Utils;

public class PostsDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. Setting it to null is what makes a repeated unbind throw.
   */
  private PostsDetailActivity target;

  /**
   * Call on the UI thread with a source that contains every id below. A missing view or a type
   * mismatch throws, naming the quoted field.
   */
  @UiThread
  public PostsDetailActivity_ViewBinding(PostsDetailActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvOwner = Utils.findRequiredViewAsType(source, R.id.tv_owner, "field 'tvOwner'", TextView.class);
    target.ivAction = Utils.findRequiredViewAsType(source, R.id.iv_action, "field 'ivAction'", ImageView.class);
    // list_detail must be an IRecyclerView. A plain RecyclerView in the layout would fail the type
    // check.
    target.listDetail = Utils.findRequiredViewAsType(source, R.id.list_detail, "field 'listDetail'", IRecyclerView.class);
    target.tvInput = Utils.findRequiredViewAsType(source, R.id.tv_input, "field 'tvInput'", TextView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    target.tvFavour = Utils.findRequiredViewAsType(source, R.id.tv_favour, "field 'tvFavour'", TextView.class);
    target.circleLayout = Utils.findRequiredViewAsType(source, R.id.circle_layout, "field 'circleLayout'", LinearLayout.class);
    target.commentLayout = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'commentLayout'", LinearLayout.class);
    target.circleAvatar = Utils.findRequiredViewAsType(source, R.id.circle_avatar, "field 'circleAvatar'", CircleImageView.class);
    target.tvCircleName = Utils.findRequiredViewAsType(source, R.id.tv_circle_name, "field 'tvCircleName'", TextView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", LinearLayout.class);
    target.ivEmoji = Utils.findRequiredViewAsType(source, R.id.iv_emoji, "field 'ivEmoji'", ImageView.class);
    target.postTitleLayout = Utils.findRequiredViewAsType(source, R.id.post_title_layout, "field 'postTitleLayout'", LinearLayout.class);
    target.tvPostTitle = Utils.findRequiredViewAsType(source, R.id.tv_post_title, "field 'tvPostTitle'", TextView.class);
    target.tvCommentCnt = Utils.findRequiredViewAsType(source, R.id.tv_comment_cnt, "field 'tvCommentCnt'", TextView.class);
  }

  /**
   * Overriding subclasses must call super.unbind. The target is cleared first, so a second call
   * throws instead of nulling fields again.
   */
  @Override
  @CallSuper
  public void unbind() {
    PostsDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the seventeen fields assigned in the constructor.
    target.ivBack = null;
    target.tvOwner = null;
    target.ivAction = null;
    target.listDetail = null;
    target.tvInput = null;
    target.tvLike = null;
    target.tvFavour = null;
    target.circleLayout = null;
    target.commentLayout = null;
    target.circleAvatar = null;
    target.tvCircleName = null;
    target.ivShare = null;
    target.topLayout = null;
    target.ivEmoji = null;
    target.postTitleLayout = null;
    target.tvPostTitle = null;
    target.tvCommentCnt = null;
  }
}
