/*
 * Connects the advisory update fragment's five view fields to views found by id inside the source
 * view, and clears them again on unbind. Each lookup uses ButterKnife's findRequiredViewAsType,
 * which throws if the id is missing or the view has the wrong type. The constructor must run
 * before the fragment uses those fields. unbind can succeed only once, because it drops its own
 * target reference.
 */
package com.telvito.birthdayplus.fragement;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class XinYuAdvisoryUpdateFragment_ViewBinding implements Unbinder {
  private XinYuAdvisoryUpdateFragment target;

  @UiThread
  public XinYuAdvisoryUpdateFragment_ViewBinding(XinYuAdvisoryUpdateFragment target, View source) {
    this.target = target;

    // The quoted field description is used in the error message when this lookup fails.
    target.recyclerView = Utils.findRequiredViewAsType(source, 2131299196, "field 'recyclerView'", IRecyclerView.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, 2131297754, "field 'magicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, 2131300979, "field 'mViewPager'", ViewPager.class);
    target.tv_sift = Utils.findRequiredViewAsType(source, 2131300698, "field 'tv_sift'", TextView.class);
    target.tv_select_text = Utils.findRequiredViewAsType(source, 2131300676, "field 'tv_select_text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XinYuAdvisoryUpdateFragment target = this.target;
    // A second unbind finds target already null and throws, which makes unbinding single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the fragment from holding views after they are released.
    target.recyclerView = null;
    target.magicIndicator = null;
    target.mViewPager = null;
    target.tv_sift = null;
    target.tv_select_text = null;
  }
}
