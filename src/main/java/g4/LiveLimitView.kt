package g4

import com.telvito.birthdayplus.api.BirthdayPlusException

/**
 * The live ban list screen as its presenter drives it. The type of the load callbacks is 0 for a
 * list load; onLoadResult takes 1 to ask for a fresh first page.
 */
interface LiveLimitView {
    fun onLoadStart(type: Int)

    fun onLoadResult(type: Int)

    fun onLoadFailed(e: BirthdayPlusException?, type: Int)

    /** Asks whether to lift the ban of this type from the user. */
    fun openNotLimitDialog(userId: Int, limitType: Int)
}
