/*
 * Stateless singleton click listener whose onClick ignores every click it receives.
 */
package com.telvito.birthdayplus.MVP.newguide.View

import android.view.View

internal object NoOpClickListenerA : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
