package app.view;

import android.view.View;

import androidx.annotation.CheckResult;

import reactive.TimerObservable;

import kotlin.Unit;

/**
 * Static entry point that forwards to ViewClicksKt, so Java callers get the click stream without
 * touching the Kotlin file-level function.
 */
public final class ViewClicks {

    /**
     * Create an observable of click events on {@code view}.
     *
     * @param view the view to observe
     */
    @CheckResult
    public static TimerObservable<Unit> viewClicks(View view) {
        return ViewClicksKt.clicks(view);
    }
}
