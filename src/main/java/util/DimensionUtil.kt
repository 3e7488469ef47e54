package util

import androidx.fragment.app.Fragment

/** dp to pixels on the screen a fragment is shown on. */
object DimensionUtil {
    @JvmStatic
    fun dpToPx(fragment: Fragment, dp: Int): Int =
            (dp * fragment.resources.displayMetrics.density + 0.5f).toInt()
}
