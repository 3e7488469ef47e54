/*
 * Declares request-flow callbacks: lifecycle hooks, message and toast text, cancellation, errors,
 * and BaseResp payloads for success, result and failure.
 */
package app.callback

import com.telvito.birthdayplus.api.BaseResp

interface RequestCallback2 {

    fun onPre()

    fun onMessage(msg: String)

    fun onToast(msg: String)

    fun onComplete()

    fun onSuccess(response: BaseResp)

    fun onResult(response: BaseResp)

    fun onFailure(response: BaseResp)

    fun onCancel()

    fun onError(msg: String)
}
