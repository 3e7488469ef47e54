/*
 * Declares the events a care-update flow reports: load start, empty, error, warning, message, type
 * change, handed-list result, submit, cancel, reset, retry and completion.
 */
package app.updatecare.api

import com.telvito.birthdayplus.entity.vip.UpdateCareHandedListBean

interface UpdateCareCallback {
    fun onReset()

    fun onMessage(msg: String)

    fun onSubmit()

    fun onCancel()

    fun onHandedListLoaded(type: String, bean: UpdateCareHandedListBean)

    fun onComplete()

    fun onRetry()

    fun onEmpty()

    fun onWarning(text: String?)

    fun onError(err: String?)

    fun onTypeChanged(type: String)

    fun onLoadStart()
}
