/*
 * Sends a GET request for a user's contribution list through the shared RequestManager, with the
 * uid as a query parameter. FansContributionParser turns the response into a FansContributionList,
 * which is passed to the listener.
 */
package fans.contribution

import callback.ApiCallback
import com.telvito.birthdayplus.mvp.fansContributionList.model.FansContributionList
import com.telvito.birthdayplus.mvp.fansContributionList.model.FansContributionParser
import com.telvito.birthdayplus.volley.RequestManager

class FansContributionFetcher {
    fun fetchContributionList(uid: String, listener: ApiCallback<FansContributionList>) {
        RequestManager.getInstance().get(
            "https://api.app.example/ask/live/contribution_list?uid=$uid",
            FansContributionParser(),
            listener
        )
    }
}
