/*
 * Converts dip to pixels by multiplying by the display density and truncating; for example, 10 dip
 * at density 2.75 gives 27.
 */
package ui.util

import android.content.Context
import androidx.fragment.app.Fragment

fun Context.dipToPx(dip: Int): Int {
    return (dip * resources.displayMetrics.density).toInt()
}

fun Fragment.dipToPx(dip: Int): Int {
    return context!!.dipToPx(dip);
}
