/*
 * Singleton click listener that does nothing, so clicks on its views have no effect.
 */
package com.telvito.birthdayplus.MVP.newguide.View

import android.view.View

internal object NoOpClickListenerB : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
