/*
 * After an account is bound, calls the forum initialization endpoint and acts on its reply. It
 * stores the supervise_uids list, opens any returned uri in the activity, and turns on the
 * app-wide gift flag when gift is "1". Instances come only from create.
 */
package com.telvito.birthdayplus.utils

import android.app.Activity
import com.telvito.birthdayplus.MyApplication
import com.telvito.birthdayplus.api.BaseResp
import com.telvito.birthdayplus.api.BirthdayApi
import com.telvito.birthdayplus.api.BirthdayPlusException
import callback.ApiCallback
import org.json.JSONArray

class SuperviseManager private constructor(val activity: Activity) {
    /**
     * Counts requests sent; only 0 and 1 occur, so each instance makes at most one request, even
     * when that request fails.
     */
    private var requested = 0

    fun loadSuperviseUids() {
        if (!MyApplication.getInstance().isAccountBound()) {
            return
        }
        if (requested == 0) {
            requested += 1
            BirthdayApi.initializeForum(object : ApiCallback<BaseResp> {
                override fun onComplete(code: Int, resp: BaseResp?) {
                    if (activity.isFinishing || resp == null) return
                    // A missing or malformed supervise_uids saves no list; the uri and gift fields
                    // are still read.
                    val arr = try {
                        JSONArray(resp.get("supervise_uids"))
                    } catch (e: Exception) {
                        null
                    }
                    if (arr != null) {
                        val len = arr.length()
                        val list = ArrayList<String>(len)
                        for (i in 0 until len) {
                            // Entries are read as strings in array order, so the saved list has
                            // the same length as the array.
                            val uid = arr.optString(i)
                            list.add(uid)
                        }
                        AppUtils2.saveSuperviseList(list)
                    }
                    val uri = resp.get("uri")
                    if (!uri.isNullOrEmpty()) {
                        // Opens any server-supplied URI right after the uid list is handled.
                        AppConfig.openUri(activity, resp.get("uri"))
                    }
                    // Only the exact string "1" sets the flag; any other value leaves giftEnabled
                    // as it was rather than clearing it.
                    if ("1" == resp.get("gift")) {
                        MyApplication.getInstance().giftEnabled = true
                    }
                }

                override fun onPreExecute() {}
                // A failure does nothing further, and the same instance never retries.
                override fun onException(e: BirthdayPlusException?) {
                    if (activity.isFinishing) return
                }
            })
        }
    }

    companion object {
        fun create(ctx: Activity): SuperviseManager {
            return SuperviseManager(ctx)
        }
    }

}
