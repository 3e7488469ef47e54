/*
 * Only runs the base onCreate; it sets no layout or views.
 */
package com.telvito.birthdayplus;

import android.os.Bundle;

public class SelectCityActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
