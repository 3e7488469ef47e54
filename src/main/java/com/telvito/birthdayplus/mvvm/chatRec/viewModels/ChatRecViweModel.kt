/*
 * Loads recommended chat partners and live rooms over the network and publishes them as LiveData.
 * Each backing MutableLiveData is lazy and starts its request the first time it is read, so r,
 * source and postId must be set before that. Later calls to fetchRecommends repeat the
 * recommendations request, and the result replaces the value of recommends. On failure, a default
 * object is posted instead of leaving the value unset, so observers are still called and can react
 * to an empty result.
 */
package com.telvito.birthdayplus.mvvm.chatRec.viewModels

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.telvito.birthdayplus.api.BirthdayApi
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.api.LiveListEntity
import com.telvito.birthdayplus.volley.RequestManager
import com.telvito.birthdayplus.volley.RequestParams
import callback.ApiCallback
import app.api.parsers.ChatRecommParser
import com.telvito.birthdayplus.mvvm.ObservableViewModel

class ChatRecViweModel : ObservableViewModel() {
    var r: String = ""
    var source: String = ""
    var postId: String = ""

    /**
     * Reading recommends for the first time creates this and sends the request. The callback later
     * writes the response into it.
     */
    private val _beanChatRecomm: MutableLiveData<List<ChatRecommItemsBean>?> by lazy {
        val data = MutableLiveData<List<ChatRecommItemsBean>?>()
        requestRecommends()
        data
    }

    val recommends: LiveData<List<ChatRecommItemsBean>?>
        get() = _beanChatRecomm

    // The response is delivered to recommends; the returned LiveData stays empty.
    fun fetchRecommends(): MutableLiveData<List<ChatRecommItemsBean>?> {
        val recLiveData = MutableLiveData<List<ChatRecommItemsBean>?>()
        requestRecommends()
        return recLiveData
    }

    private val _liveListEntity: MutableLiveData<LiveListEntity> by lazy {
        val data = MutableLiveData<LiveListEntity>()
        requestLiveList()
        data
    }

    val liveList: LiveData<LiveListEntity>
        get() = _liveListEntity

    private fun requestRecommends() {
        val params = RequestParams()
        params.addStringParam("r", r)
        params.addStringParam("source", source)
        // Only the "msg" source asks for a limit. The chat screen sends "chat", so it gets the
        // server default.
        if ("msg" == source) {
            params.addStringParam("limit", "30")
        }
        // post_id is left out entirely when empty rather than sent as a blank value.
        if (!TextUtils.isEmpty(postId)) {
            params.addStringParam("post_id", postId)
        }
        RequestManager.getInstance().getWithTag("https://api.app-service.example/ask/chat/recommends_v2", params, ChatRecommParser(), object : ApiCallback<ChatRecommBean> {
            override fun onPreExecute() {}
            override fun onComplete(status: Int, result: ChatRecommBean?) {

                // A null result publishes null, and observers must treat that as empty.
                _beanChatRecomm.value = result?.items
            }

            override fun onException(e: BirthdayPlusException) {
                // On failure this posts the default items of a new ChatRecommBean, so the screen
                // still gets an update.
                _beanChatRecomm.value = ChatRecommBean().items
            }
        })
    }

    private fun requestLiveList() {
        BirthdayApi.getLiveList(r, "", "post_info", postId, 0, 10, object : ApiCallback<LiveListEntity> {
            override fun onException(e: BirthdayPlusException) {
                // On failure an empty entity is posted, so the observer still runs and can close
                // the screen when nothing is available.
                _liveListEntity.value = LiveListEntity()
            }

            override fun onComplete(statusCode: Int, result: LiveListEntity?) {
                _liveListEntity.value = result
            }

            override fun onPreExecute() {
            }
        })
    }

}
