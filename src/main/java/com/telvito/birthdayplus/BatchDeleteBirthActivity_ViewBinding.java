/*
 * Binds BatchDeleteBirthActivity's views: the constructor looks up five views in source by id,
 * assigns them to the activity's fields and wires the tv_set_remind view to setRemind through a
 * debouncing listener. unbind reverses this and may run only once, since it throws when the target
 * was already cleared.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvito.birthdayplus.view.LetterListView;
import com.telvito.birthdayplus.view.stickylistheaders.StickyListHeadersListView;

public class BatchDeleteBirthActivity_ViewBinding implements Unbinder {
	private BatchDeleteBirthActivity target;

	/**
	 * Holds the remind view so unbind can remove its click listener.
	 */
	private View view2131300638;

	@UiThread
	public BatchDeleteBirthActivity_ViewBinding(final BatchDeleteBirthActivity target, View source) {
		this.target = target;

		View view;
		// Each required lookup throws, naming the field, if the view is missing or of another
		// type.
		target.listPerson = Utils.findRequiredViewAsType(source, R.id.list_person, "field 'listPerson'", StickyListHeadersListView.class);
		target.letter = Utils.findRequiredViewAsType(source, R.id.letter, "field 'letter'", LetterListView.class);
		target.selectAll = Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'selectAll'", CheckBox.class);
		target.tvSelectCount = Utils.findRequiredViewAsType(source, R.id.tv_select_count, "field 'tvSelectCount'", TextView.class);
		target.tvDel = Utils.findRequiredViewAsType(source, R.id.tv_del, "field 'tvDel'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_set_remind, "method 'setRemind'");
		view2131300638 = view;
		// DebouncingOnClickListener drops clicks that come in quick succession, so a double tap
		// does not start setRemind twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.setRemind();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		BatchDeleteBirthActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target first makes a second unbind fail at the check above.
		this.target = null;

		target.listPerson = null;
		target.letter = null;
		target.selectAll = null;
		target.tvSelectCount = null;
		target.tvDel = null;

		view2131300638.setOnClickListener(null);
		view2131300638 = null;
	}
}
