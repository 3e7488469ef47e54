/*
 * Keeps app-wide VIP and care-upgrade state in a lazily created singleton and fetches it from the
 * server through BirthdayApi callbacks, reporting results to small listener interfaces. checkVip
 * first requests a token and posts contact birthdays, then runs checkUpgradeStatus whether those
 * steps succeed or fail. checkVipItem sets hasUserId and isNotTrial from the server's vip item,
 * and isVip reads hasUserId. checkCareAllStatus, checkVipItem and checkUpgradeStatus return
 * without calling any listener when no account is bound.
 */
package com.telvito.birthdayplus.utils

import app.buddies.TokenManager
import app.forum.TokenInfo
import com.telvito.birthdayplus.MyApplication
import com.telvito.birthdayplus.api.BaseResp
import com.telvito.birthdayplus.api.BirthdayApi
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.entity.RecommModuleResp
import com.telvito.birthdayplus.service.ServiceHelper
import callback.ApiCallback
import org.json.JSONObject

class VipManager private constructor() {
    /**
     * Only clearVipCache sets this, always to true; nothing here sets it back to false.
     */
    var vipLoaded: Boolean = false
    var hasUserId: Boolean = false

    fun hasUserId(): Boolean = hasUserId
    /**
     * Shared by every checkUpgradeStatus call and never reset, so the single retry is used up once
     * for the lifetime of the singleton.
     */
    private var retryCount = 0
    /**
     * True when vip_is_try is 0, which includes a missing key, because optInt defaults to 0.
     */
    var isNotTrial: Boolean = false

    interface VipCheckListener {
        fun onUpgraded()
        fun onNotUpgraded()
        fun onException(e: String)
    }

    interface VipActionListener {
        fun onNoVip()
        fun onVip()
        fun onError2(e: BirthdayPlusException)
    }

    fun checkCareAllStatus(checkDoActionListener: CareAllListener) {
        if (!MyApplication.getInstance().isAccountBound()) return
        BirthdayApi.getCareUpgradeStatus(object : ApiCallback<BaseResp> {
            override fun onComplete(code: Int, resp: BaseResp?) {
                // A null response or a missing care_all_status ends without calling the listener.
                // Status "2" passes the server's msg, or a fixed fallback text when msg is absent.
                val status = resp?.get("care_all_status") ?: return
                when (status) {
                    "0" -> checkDoActionListener.onDisabled()
                    "1" -> checkDoActionListener.onEnabled()
                    "2" -> checkDoActionListener.onRejected(resp.get("msg") ?: "失败")
                    else -> checkDoActionListener.onUnknown()
                }
            }

            override fun onPreExecute() {
            }

            override fun onException(e: BirthdayPlusException?) {
                checkDoActionListener.onUnknown()
            }

        })
    }

    interface CareAllListener {
        fun onEnabled()
        fun onDisabled()
        fun onRejected(msg: String)
        fun onUnknown()
    }

    fun checkVip(b: VipCheckListener) {
        TokenManager.getInstance().requestToken(object : TokenManager.TokenListener {
            override fun onSuccess(tokenInfo: TokenInfo?) {
                BirthdayApi.addContactBirthdays(tokenInfo?.refreshToken, tokenInfo?.token,
                        object : ApiCallback<RecommModuleResp> {
                            override fun onComplete(code: Int, value: RecommModuleResp) {
                                checkUpgradeStatus(b)
                            }

                            override fun onException(e: BirthdayPlusException) {
                                checkUpgradeStatus(b)
                            }

                            override fun onPreExecute() {

                            }
                        })
            }

            override fun onError(e: BirthdayPlusException) {
                checkUpgradeStatus(b)
            }

            override fun onPre() {

            }

        })
    }

    fun checkVipItem(b: VipActionListener?) {
        if (!MyApplication.getInstance().isAccountBound()) return
        BirthdayApi.getVipUser(object : ApiCallback<BaseResp> {
            override fun onComplete(code: Int, resp: BaseResp?) {
                setLoadingState(true)
                if (resp != null) {
                    val json = resp.get("item")
                    if (json != null) {
                        val obj = JSONObject(json)
                        isNotTrial = obj.optInt("vip_is_try") == 0
                        // A non-zero user_id marks the user as VIP. With no response, no item or a
                        // zero id, onNoVip is called instead, and hasUserId is never set back to
                        // false here.
                        if (obj.optInt("user_id") != 0) {
                            hasUserId = true
                            b?.onVip()
                            return
                        }
                    }
                }
                b?.onNoVip()
            }

            override fun onPreExecute() {

            }

            override fun onException(e: BirthdayPlusException?) {
                setLoadingState(true)
                // A null exception reports nothing to the listener.
                e?.let { b?.onError2(it) }
            }
        })
    }

    fun checkUpgradeStatus(b: VipCheckListener) {
        if (!MyApplication.getInstance().isAccountBound()) return
        BirthdayApi.getCareUpgradeStatus(object : ApiCallback<BaseResp> {
            override fun onComplete(code: Int, resp: BaseResp?) {
                // With no status, the check retries once. After the retry is used, onException("")
                // is called and execution falls through, so the cache is also cleared and
                // onNotUpgraded is called.
                if (resp?.get("upgrade_status") == null) {
                    // retry once before reporting the failure
                    if (retryCount < 1) {
                        retryCount += 1
                        checkUpgradeStatus(b)
                        return
                    }
                    b.onException("")
                }
                setCheckingUpgrade(true)
                // Only "1" counts as upgraded; any other value clears the VIP cache and reports
                // not upgraded.
                if (resp?.get("upgrade_status") == "1") {
                    b.onUpgraded()
                    return
                }
                clearVipCache()
                b.onNotUpgraded()
            }

            override fun onPreExecute() {

            }

            override fun onException(e: BirthdayPlusException?) {
                if (retryCount < 1) {
                    retryCount += 1
                    checkUpgradeStatus(b)
                    return
                }
                clearVipCache()
                // A null exception or null message still clears the cache but notifies no
                // listener.
                e?.message?.let { b.onException(it) }
            }

        })
    }

    fun setLoadingState(value: Boolean) {

    }

    fun setCheckingUpgrade(value: Boolean) {

    }

    /**
     * Marks vipLoaded and asks ServiceHelper to refresh, using the application context.
     */
    fun clearVipCache() {
        vipLoaded = true
        ServiceHelper.refresh(MyApplication.getInstance().applicationContext)
    }

    companion object {

        private var instance: VipManager? = null

        /**
         * Creates the instance on first access; INSTANCE, getInstance and isVip all go through
         * here.
         */
        private val orCreateInstance: VipManager?
            get() {
                if (instance == null) {
                    instance = VipManager()
                }
                return instance
            }

        val INSTANCE: VipManager
            get() = orCreateInstance!!

        @JvmStatic
        fun getInstance(): VipManager = orCreateInstance!!

        /** True once the server reported a VIP item for this user (see checkVipItem). */
        @JvmStatic
        fun isVip(): Boolean = getInstance().hasUserId
    }
}
