/*
 * Base activity that creates a SwipeBackHelper in onCreate and notifies it in onPostCreate. When
 * the normal view lookup returns null, findViewById falls back to the helper, so views the helper
 * holds can still be found by id.
 */
package com.telvito.birthdayplus;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class SwipeBackActivity extends Activity {

	private SwipeBackHelper swipeBackHelper;

	@Override
	public View findViewById(int id) {
		View v = super.findViewById(id);
		if (v == null && swipeBackHelper != null) {
			return swipeBackHelper.findViewById(id);
		}
		return v;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		swipeBackHelper = new SwipeBackHelper(SwipeBackActivity.this);
		swipeBackHelper.onActivityCreate();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		swipeBackHelper.onPostCreate();
	}
}
