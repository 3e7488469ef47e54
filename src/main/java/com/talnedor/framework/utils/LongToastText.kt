/*
 * Wraps a fixed message as a function of Context that shows it as a long toast centered on screen;
 * any exception while building or showing it is logged, not thrown.
 */
package com.talnedor.framework.utils

import android.content.Context
import android.view.Gravity
import android.widget.Toast
import app.device.Logger
import toast.ToastFactory

internal class LongToastText(private val message: CharSequence) : (Context) -> Unit {

    fun showLongToast( ctx: Context) {
        try {
            ToastFactory.makeText(ctx, message.toString(), Toast.LENGTH_LONG)
                .withGravity(Gravity.CENTER, 0, 0)
                .show()
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    override fun invoke(ctx: Context) = showLongToast(ctx)
}
