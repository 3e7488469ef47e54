/*
 * Wraps a fixed message as a function of Context that shows it as a short toast centered on
 * screen, logging rather than throwing any failure from ToastFactory.
 */
package com.talnedor.framework.utils

import android.content.Context
import android.view.Gravity
import android.widget.Toast
import app.device.Logger
import toast.ToastFactory

internal class ShortToastText(private val message: CharSequence) : (Context) -> Unit {

    fun showShortToast( ctx: Context) {
        try {
            ToastFactory.makeText(ctx, message.toString(), Toast.LENGTH_SHORT)
                .withGravity(Gravity.CENTER, 0, 0)
                .show()
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    override fun invoke(ctx: Context) = showShortToast(ctx)
}
