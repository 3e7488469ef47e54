/*
 * Shows a GroupFragment inside activityFrameLayout under a group management title; the fragment
 * holds all the behaviour.
 */
package com.telvito.birthdayplus;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telvito.birthdayplus.fragement.GroupFragment;

public class GroupActivity extends BaseFragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_group);
		this.setTitle("分组管理");
		if (savedInstanceState != null) {
			return;
		}
		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		GroupFragment f = new GroupFragment();
		ft.add(R.id.activityFrameLayout, f);
		// commitAllowingStateLoss avoids the exception commit throws once the activity state has
		// been saved.
		ft.commitAllowingStateLoss();
	}

}
