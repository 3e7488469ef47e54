package presenter

import app.callback.RequestCallback2
import callback.ApiCallback
import com.telvito.birthdayplus.api.BaseResp
import com.telvito.birthdayplus.api.BirthdayApi
import com.telvito.birthdayplus.api.BirthdayPlusException

/**
 * The live preview (a live show announced ahead with its start time and text) of the live screens,
 * through BirthdayApi. Every request starts with onPre. A preview that is read (loadPreLive,
 * subscribe) comes to onFailure, whose handlers show it; a submitted preview's answer comes to
 * onSuccess, a deleted one's to onResult. A request that fails reports its message to onError
 * (reads), onToast (submit) or onMessage (delete).
 */
class PreLivePresenter(private val callback: RequestCallback2) {

    fun loadPreLive(uid: Int) {
        BirthdayApi.getLivePreview(uid, request({ callback.onFailure(it) }, { callback.onError(it) }))
    }

    /** startAt in seconds. */
    fun submitPreLive(startAt: Long, content: String) {
        BirthdayApi.addLivePreview(startAt, content, request({ callback.onSuccess(it) }, { callback.onToast(it) }))
    }

    fun deletePreLive(subscribeId: Int) {
        BirthdayApi.deleteLivePreview(subscribeId, request({ callback.onResult(it) }, { callback.onMessage(it) }))
    }

    /** Withdraws the preview the subscribe id names (the preview view's delete). */
    fun cancelSubscribe(subscribeId: Int) {
        deletePreLive(subscribeId)
    }

    /** Books the preview of a schedule; the answer is the preview with its booked state. */
    fun subscribe(scheduleId: Int) {
        BirthdayApi.addLivePreviewSubscribe(scheduleId, request({ callback.onFailure(it) }, { callback.onError(it) }))
    }

    private fun request(answer: (BaseResp) -> Unit, error: (String) -> Unit): ApiCallback<BaseResp> {
        return object : ApiCallback<BaseResp> {
            override fun onPreExecute() {
                callback.onPre()
            }

            override fun onComplete(statusCode: Int, data: BaseResp?) {
                data?.let(answer)
            }

            override fun onException(e: BirthdayPlusException) {
                error(e.message ?: "")
            }
        }
    }
}
