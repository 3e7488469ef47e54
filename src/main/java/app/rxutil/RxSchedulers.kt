/*
 * Extension functions put an Observable's subscription on the IO scheduler and its emissions on
 * Android's main thread; the object exposes them statically.
 */
package app.rxutil

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * RxJava 调度器扩展
 */

fun <T : Any> Observable<T>.observeOnMainThread() = this.observeOn(AndroidSchedulers.mainThread())

fun <T : Any> Observable<T>.subscribeOnIo() = this.subscribeOn(Schedulers.io())

/**
 * Work starts on IO while results are delivered on the main thread, so subscribers can touch views
 * directly.
 */
fun <T : Any> Observable<T>.applySchedulers() =
        this.subscribeOnIo().observeOnMainThread()

/**
 * The same for callers that pass the observable as an argument.
 */
object RxSchedulers {
    @JvmStatic
    fun <T : Any> subscribeOnIo(observable: Observable<T>): Observable<T> = observable.subscribeOnIo()

    @JvmStatic
    fun <T : Any> applySchedulers(observable: Observable<T>): Observable<T> = observable.applySchedulers()
}
