/*
 * Hands each abuse-list result from the HTTP subscription to the given callback; errors go only to
 * the base subscriber's handling.
 */
package com.telvito.birthdayplus.moudle.report

import com.talnedor.framework.network.model.result.AbuseListResult
import app.http.HttpSubscriber

class AbuseListObserver(private val callBack: (AbuseListResult) -> Unit) : HttpSubscriber<AbuseListResult>() {
    override fun onNext(t: AbuseListResult) {
        callBack(t)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
    }
}
