/*
 * Wraps four recommend and care requests so that each one first gets a token from TokenManager
 * and then calls BirthdayApi. Each public method builds a TokenListener that holds the caller's
 * ApiCallback and any arguments, and passes it to requestToken. When the token arrives, onSuccess
 * hands token and refreshToken to the matching BirthdayApi call, which reports to that same
 * callback. onPre and onError forward to onPreExecute and onException, so the caller follows the
 * whole chain through a single callback.
 */
package app.api.recommend

import com.telvito.birthdayplus.api.BaseResp
import com.telvito.birthdayplus.api.BirthdayApi
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.api.CommonArrayResp
import com.telvito.birthdayplus.entity.vip.RecommendListBean

import callback.ApiCallback

import app.buddies.TokenManager

import app.forum.TokenInfo

class RecommendRequests {

    /**
     * Fetches the care list through getCareList once a token is available.
     */
    fun requestRecommendList(apiRequestListener: ApiCallback<CommonArrayResp<RecommendListBean>>) {
        TokenManager.getInstance()
            .requestToken(RecommendListCallback(apiRequestListener))
    }

    /**
     * recommend_id goes to addCare unchanged after the token step.
     */
    fun requestRecommendById(recommend_id: String, apiRequestListener: ApiCallback<BaseResp>) {
        TokenManager.getInstance()
            .requestToken(RecommendIdCallback(apiRequestListener, recommend_id))
    }

    /**
     * Calls addAllCare; its listener sends no onPreExecute and ignores null errors.
     */
    fun requestBaseResult(apiRequestListener: ApiCallback<BaseResp>) {
        TokenManager.getInstance()
            .requestToken(BaseRespCallback(apiRequestListener))
    }

    /**
     * page and pageSize are kept in the listener until the token arrives, then passed to
     * getRecommendList.
     */
    fun requestRecommendListPage(
        page: Int,
        pageSize: Int,
        apiRequestListener: ApiCallback<CommonArrayResp<RecommendListBean>>
    ) {
        TokenManager.getInstance()
            .requestToken(RecommendListPageCallback(apiRequestListener, page, pageSize))
    }


    /**
     * Holds recommendId until token retrieval succeeds, then adds that single care entry.
     */
    class RecommendIdCallback(
        private val apiRequestListener: ApiCallback<BaseResp>,
        private val recommendId: String
    ) : TokenManager.TokenListener {
        override fun onSuccess(tokenInfo: TokenInfo?) {
            // With a null tokenInfo no request is made and apiRequestListener gets no further
            // call.
            if (tokenInfo != null) {
                BirthdayApi.addCare(
                    tokenInfo.token,
                    tokenInfo.refreshToken,
                    recommendId,
                    apiRequestListener
                )
            }
        }

        override fun onError(e: BirthdayPlusException?) {
            apiRequestListener.onException(e)
        }

        override fun onPre() {
            apiRequestListener.onPreExecute()
        }
    }

    class RecommendListCallback(
        private val apiRequestListener: ApiCallback<CommonArrayResp<RecommendListBean>>
    ) : TokenManager.TokenListener {
        override fun onSuccess(tokenInfo: TokenInfo?) {
            if (tokenInfo != null) {
                BirthdayApi.getCareList(
                    tokenInfo.token,
                    tokenInfo.refreshToken,
                    apiRequestListener
                )
            }
        }

        override fun onError(e: BirthdayPlusException?) {
            apiRequestListener.onException(e)
        }

        override fun onPre() {
            apiRequestListener.onPreExecute()
        }
    }

    class RecommendListPageCallback(
        private val apiRequestListener: ApiCallback<CommonArrayResp<RecommendListBean>>,
        private val page: Int,
        private val pageSize: Int
    ) : TokenManager.TokenListener {
        override fun onSuccess(tokenInfo: TokenInfo?) {
            if (tokenInfo != null) {
                // page and pageSize come before the two token values in this call's argument
                // order.
                BirthdayApi.getRecommendList(page, pageSize,
                    tokenInfo.token,
                    tokenInfo.refreshToken,
                    apiRequestListener
                )
            }
        }

        override fun onError(e: BirthdayPlusException?) {
            apiRequestListener.onException(e)
        }

        override fun onPre() {
            apiRequestListener.onPreExecute()
        }
    }


    /**
     * Unlike the other listeners, onPre does nothing here and a null error is dropped instead of
     * forwarded.
     */
    class BaseRespCallback(
        private val apiRequestListener: ApiCallback<BaseResp>
    ) : TokenManager.TokenListener {
        override fun onSuccess(tokenInfo: TokenInfo?) {
            if (tokenInfo != null) {
                BirthdayApi.addAllCare(
                    tokenInfo.token,
                    tokenInfo.refreshToken,
                    apiRequestListener
                )
            }
        }

        override fun onError(e: BirthdayPlusException?) {
            // Only a non-null exception reaches onException.
            if (e == null) {
                return
            }

            apiRequestListener.onException(e)
        }

        override fun onPre() {}
    }


}
