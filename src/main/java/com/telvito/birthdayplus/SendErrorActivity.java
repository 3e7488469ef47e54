/*
 * Shows the senderror layout and adds no behaviour of its own beyond BaseActivity.
 */
package com.telvito.birthdayplus;

import android.os.Bundle;

public class SendErrorActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_senderror);
	}
	
}
