package com.telvito.birthdayplus;

/**
 * The "more" screen SupportUsActivity opens (single top, without the system transition). Its
 * callers need nothing of it beyond the base activity.
 */
public class MoreActivity extends BaseActivity {
}
