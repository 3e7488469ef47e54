/*
 * Callback contract for a fans contribution load: start of loading, failure with a possibly null
 * error, and the loaded list.
 */
package app.fans

import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.mvp.fansContributionList.model.FansContributionList

interface FansContributionView {
    fun onLoading()

    fun onError(error: BirthdayPlusException?)

    fun onFansContributionLoaded(resp: FansContributionList)
}
