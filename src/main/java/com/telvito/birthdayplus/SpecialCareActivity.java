/*
 * Shows the special-care screen by setting its layout and the title 特别关心.
 */
package com.telvito.birthdayplus;

import android.os.Bundle;

public class SpecialCareActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_care);
		setTitle("特别关心");
	}
}
