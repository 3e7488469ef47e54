/*
 * Shows the shipping choice layout and has no other behaviour.
 */
package com.telvito.birthdayplus;

import android.os.Bundle;

public class ChooseShippingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_shipping);
	}

}
