package app.rxutil

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.trello.lifecycle4.android.lifecycle.AndroidLifecycle
import io.reactivex.rxjava3.core.Observable

/**
 * RxJava + AndroidLifecycle 绑定扩展
 */

fun <T : Any> Observable<T>.bindUntilDestroy(owner: LifecycleOwner?): Observable<T> {
    // With no owner the stream is returned unbound and lives until it completes or is disposed.
    if (owner == null) return this
    // Disposes the stream when the owner reaches ON_DESTROY.
    return this.compose(AndroidLifecycle.createLifecycleProvider(owner).bindUntilEvent<T>(Lifecycle.Event.ON_DESTROY))
}

/**
 * The same for callers that pass the observable as an argument.
 */
object LifecycleBinder {
    @JvmStatic
    fun <T : Any> bindUntilDestroy(observable: Observable<T>, owner: LifecycleOwner?): Observable<T> =
            observable.bindUntilDestroy(owner)
}
