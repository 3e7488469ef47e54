package com.telvito.birthdayplus;

/**
 * The base of the activities that host fragment pages. They use the same helpers as every other
 * activity (toasts, loading dialog, login check, page name), so it adds nothing to BaseActivity.
 */
public class BaseFragmentActivity extends BaseActivity {
}
