/*
 * Lists the birthdays passed in the "data" extra. onCreate applies the theme, reads the calendar
 * mode into isLunar, and hands the list to a DisplayBirthdaysAdapter on the list view.
 */
package com.telvito.birthdayplus;

import android.os.Bundle;
import android.widget.ListView;

import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.birthdayplus.util.UserManager;

import java.util.ArrayList;

public class DisplayBirthdaysActivity extends BaseActivity {

	boolean isLunar;
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(ThemeUtils.getThemeId(getApplicationContext()));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_display_birthdays);
		getSupportActionBar().setTitle("搜索的生日");
		isLunar = UserManager.isLunarMode(MyApplication.getInstance().getApplicationContext());
		// The extra is read as a serialized ArrayList.
		ArrayList list = (ArrayList)getIntent().getSerializableExtra("data");
		if (list == null) {
			finish();
		}
		((ListView)findViewById(R.id.list)).setAdapter(new DisplayBirthdaysAdapter(this, list));
	}
	

}
