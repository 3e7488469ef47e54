/*
 * Fills the fragment's five @BindView fields from the given root view and routes clicks on the
 * search view to enterSearch; unbind nulls those fields, removes the listener and can run only
 * once.
 */
package com.telvito.birthdayplus.fragement;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvito.birthdayplus.R;

public class ComponentsFragment_ViewBinding<T extends ComponentsFragment> implements Unbinder {
	protected T target;

	private View searchView;

	@UiThread
	public ComponentsFragment_ViewBinding(final T target, View source) {
		this.target = target;

		// Each lookup throws if the id is missing or its view has the wrong type, naming the field
		// in the message.
		target.checkIn = Utils.findRequiredViewAsType(source, R.id.checkIn, "field 'checkIn'", TextView.class);
		target.chooseCity = Utils.findRequiredViewAsType(source, R.id.chooseCity, "field 'chooseCity'", TextView.class);
		target.containerLayout = Utils.findRequiredViewAsType(source, R.id.container, "field 'containerLayout'", LinearLayout.class);
		target.searchHintTv = Utils.findRequiredViewAsType(source, R.id.searchHint, "field 'searchHintTv'", TextView.class);
		target.floatingImg = Utils.findRequiredViewAsType(source, R.id.floatingIcon, "field 'floatingImg'", ImageView.class);
		View view;
		view = Utils.findRequiredView(source, R.id.search, "method 'enterSearch'");
		// Kept so unbind can remove the click listener.
		searchView = view;
		// The debouncing listener drops repeat clicks that arrive in quick succession.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.enterSearch();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// target is nulled at the end, so a second unbind fails here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target.checkIn = null;
		target.chooseCity = null;
		target.containerLayout = null;
		target.searchHintTv = null;
		target.floatingImg = null;

		searchView.setOnClickListener(null);
		searchView = null;

		this.target = null;
	}
}
