/*
 * Hosts a LiveFragment in activity_container's container view. The fragment is added only on first
 * creation, because after recreation the fragment manager restores the existing one.
 */
package com.telvito.birthdayplus

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.telvito.birthdayplus.fragement.LiveFragment

class LiveActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.container,LiveFragment())
                    .commitAllowingStateLoss()
        }
    }
}
