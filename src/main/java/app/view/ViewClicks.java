package app.view;

import android.view.View;

import androidx.annotation.CheckResult;

import com.jakewharton.rxbinding4.view.RxView;

import io.reactivex.rxjava3.core.Observable;

import kotlin.Unit;

/**
 * Static entry point that forwards to RxBinding's RxView, so Java callers get the click stream without
 * touching the Kotlin file-level function.
 */
public final class ViewClicks {

    /**
     * Create an observable of click events on {@code view}.
     *
     * @param view the view to observe
     */
    @CheckResult
    public static Observable<Unit> viewClicks(View view) {
        return RxView.clicks(view);
    }
}
