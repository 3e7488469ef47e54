/*
 * Shows the activity_edit_mark layout and adds no behaviour beyond BaseActivity.
 */
package com.telvito.birthdayplus

import android.os.Bundle

class EditMarkActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_mark)
    }
}
