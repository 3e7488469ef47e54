/*
 * Turns a View's clicks into a throttled Observable, with a static wrapper for Java.
 */
package app.rxutil

import android.view.View
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit

/**
 * View 点击事件扩展
 */

/**
 * 点击事件防抖 500ms
 */
fun View.throttledClicks(): Observable<Unit> = throttledClicksWithin(500L)

/**
 * throttleFirst passes a click, then drops others for timeout ms: with 500, clicks at 0 and 300 ms
 * give one event.
 */
fun View.throttledClicksWithin(timeout: Long): Observable<Unit> =
        this.clicks()
                .throttleFirst(timeout, TimeUnit.MILLISECONDS)

/**
 * The same for callers that write ViewClicks.throttledClicks(view).
 */
object ViewClicks {
    @JvmStatic
    fun throttledClicks(view: View): Observable<Unit> = view.throttledClicks()
}
