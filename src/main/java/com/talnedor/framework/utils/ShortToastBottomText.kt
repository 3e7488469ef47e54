/*
 * Wraps a fixed message as a function of Context that shows it as a short toast at the bottom with
 * y offset 30, logging any exception raised while building or showing it.
 */
package com.talnedor.framework.utils

import android.content.Context
import android.view.Gravity
import android.widget.Toast
import app.device.Logger
import toast.ToastFactory

internal class ShortToastBottomText(private val message: CharSequence) : (Context) -> Unit {

    fun showShortToastBottom(ctx: Context) {
        try {
            ToastFactory.makeText(ctx, message.toString(), Toast.LENGTH_SHORT)
                .withGravity(Gravity.BOTTOM, 0, 30)
                .show()
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    override fun invoke(ctx: Context) = showShortToastBottom(ctx)
}
