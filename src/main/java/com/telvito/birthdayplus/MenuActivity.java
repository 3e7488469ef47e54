package com.telvito.birthdayplus;

/**
 * The base of the birthday list screen (BirthdayActivity), which draws its own top bar, search
 * field and bars; it uses the same helpers as every other activity.
 */
public class MenuActivity extends BaseActivity {
}
