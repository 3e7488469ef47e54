/*
 * Connects UserQuestionActivity's view fields to views in its inflated layout and disconnects them
 * again. The constructor looks up each required view by id and expected type and stores it in the
 * matching field. unbind nulls the same fields so the views are no longer held after teardown.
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

import butterknife.internal.Utils;

public class UserQuestionActivity_ViewBinding implements Unbinder {
	/**
	 * Non-null while bound. unbind sets it to null to mark the binding as cleared.
	 */
	private UserQuestionActivity target;

	@UiThread
	public UserQuestionActivity_ViewBinding(UserQuestionActivity target, View view) {
		this.target = target;

		// Unlike the other ids, this one is taken from com.netease.nim.uikit's R class rather than
		// the app's own.
		target.ivBack = Utils.findRequiredViewAsType(view, com.netease.nim.uikit.R.id.iv_back, "field 'ivBack'", ImageView.class);
		target.tvMyQuestion = Utils.findRequiredViewAsType(view, R.id.tv_my_question, "field 'tvMyQuestion'", TextView.class);
		target.titleLayout = Utils.findRequiredViewAsType(view, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
		target.ivBackMaster = Utils.findRequiredViewAsType(view, R.id.iv_back_master, "field 'ivBackMaster'", ImageView.class);
		target.tvTomeQuestionMaster = Utils.findRequiredViewAsType(view, R.id.tv_tome_question_master, "field 'tvTomeQuestionMaster'", TextView.class);
		target.tabTomePostLine = Utils.findRequiredViewAsType(view, R.id.tab_tome_post_line, "field 'tabTomePostLine'", ImageView.class);
		target.tvMyQuestionMaster = Utils.findRequiredViewAsType(view, R.id.tv_my_question_master, "field 'tvMyQuestionMaster'", TextView.class);
		target.tabMyPostLine = Utils.findRequiredViewAsType(view, R.id.tab_my_post_line, "field 'tabMyPostLine'", ImageView.class);
		target.rlTitleLayoutMaster = Utils.findRequiredViewAsType(view, R.id.rl_title_layout_master, "field 'rlTitleLayoutMaster'", RelativeLayout.class);
		target.llContent = Utils.findRequiredViewAsType(view, R.id.ll_content, "field 'llContent'", LinearLayout.class);
		target.tvFilter = Utils.findRequiredViewAsType(view, R.id.tv_filter, "field 'tvFilter'", TextView.class);
		target.ivFilter = Utils.findRequiredViewAsType(view, R.id.iv_filter, "field 'ivFilter'", ImageView.class);
		target.llPop = Utils.findRequiredViewAsType(view, R.id.ll_pop, "field 'llPop'", LinearLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		UserQuestionActivity target = this.target;
		// A second unbind throws here. The field is cleared before the views are nulled, so a
		// repeat call cannot redo the work.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.ivBack = null;
		target.tvMyQuestion = null;
		target.titleLayout = null;
		target.ivBackMaster = null;
		target.tvTomeQuestionMaster = null;
		target.tabTomePostLine = null;
		target.tvMyQuestionMaster = null;
		target.tabMyPostLine = null;
		target.rlTitleLayoutMaster = null;
		target.llContent = null;
		target.tvFilter = null;
		target.ivFilter = null;
		target.llPop = null;
	}
}
