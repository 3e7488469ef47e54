package com.telvito.birthdayplus;

public class BaseFragmentActivity extends BaseActivity {
}
