/*
 * Wraps a string resource id as a function of Context that shows the text as a long, centered
 * toast, logging instead of throwing if the lookup or the toast fails.
 */
package com.talnedor.framework.utils

import android.content.Context
import android.view.Gravity
import android.widget.Toast
import app.device.Logger
import toast.ToastFactory

internal class LongToastRes(private val messageRes: Int) : (Context) -> Unit {

    fun showLongToast( ctx: Context) {
        try {
            ToastFactory.makeText(ctx, ctx.getString(messageRes), Toast.LENGTH_LONG)
                .withGravity(Gravity.CENTER, 0, 0)
                .show()
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    override fun invoke(ctx: Context) = showLongToast(ctx)
}
