package ext

import android.view.View
import app.rxutil.throttledClicks

/** A click listener that takes one tap per 500 ms, so a quick double tap acts once. */
fun View.setOnSingleClickListener(action: (View) -> Unit) {
    throttledClicks().subscribe { action(this) }
}
