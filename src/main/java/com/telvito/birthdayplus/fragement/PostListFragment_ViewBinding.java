/*
 * Binds the two PostListFragment view fields for ButterKnife. Each is looked up by its id from
 * com.telvito.birthdayplus.R and must exist with the given type. unbind sets them to null and
 * detaches from the fragment, and calling it a second time throws.
 */
package com.telvito.birthdayplus.fragement;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.telvito.birthdayplus.R;

public class PostListFragment_ViewBinding implements Unbinder {
  private PostListFragment target;

  @UiThread
  public PostListFragment_ViewBinding(PostListFragment target, View source) {
    this.target = target;

    // listHistory must be an IRecyclerView, because PostListFragment uses its refresh, footer and
    // load-more methods.
    target.listHistory = Utils.findRequiredViewAsType(source, R.id.list_history, "field 'listHistory'", com.aspsine.irecyclerview.IRecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listHistory = null;
    target.emptyLayout = null;
  }
}
