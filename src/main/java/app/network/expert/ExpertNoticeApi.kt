/*
 * Wraps three calls on the expert notice endpoint through the shared RequestManager: a GET and a
 * DELETE that put the expert id in the path, and a POST that sends start_at and content as form
 * params. Each call parses the reply with a new BaseRespParser and hands the result to the given
 * ApiCallback; none of them returns anything.
 */
package app.network.expert

import com.telvito.birthdayplus.api.BaseResp
import com.telvito.birthdayplus.api.parser.BaseRespParser
import com.telvito.birthdayplus.volley.RequestManager
import com.telvito.birthdayplus.volley.RequestParams
import callback.ApiCallback

class ExpertNoticeApi {

    fun fetchExpertNotice(expertId: Int, listener: ApiCallback<BaseResp>) {
        val url = "https://api.service.example/ask/live/expert_notice/${expertId}"
        RequestManager.getInstance().get(
            url,
            BaseRespParser(),
            listener,
        )
    }

    fun postExpertNotice(startAt: Long, content: String, listener: ApiCallback<BaseResp>) {
        val url = "https://api.service.example/ask/live/expert_notice"
        val params = RequestParams()
        // startAt is sent as its decimal digits in a string.
        params.put("start_at", "${startAt}")
        params.put("content", "${content}")
        RequestManager.getInstance().post(
            url,
            params,
            BaseRespParser(),
            listener,
        )
    }

    fun deleteExpertNotice(expertId: Int, listener: ApiCallback<BaseResp>) {
        val url = "https://api.service.example/ask/live/expert_notice/${expertId}"
        RequestManager.getInstance().delete(
            url,
            BaseRespParser(),
            listener
        )
    }
}
