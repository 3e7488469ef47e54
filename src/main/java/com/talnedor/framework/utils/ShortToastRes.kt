/*
 * Wraps a string resource id as a function of Context that resolves the text on each call and
 * shows it as a short centered toast, logging rather than throwing any failure.
 */
package com.talnedor.framework.utils

import android.content.Context
import android.view.Gravity
import android.widget.Toast
import app.device.Logger
import toast.ToastFactory

internal class ShortToastRes(private val messageRes: Int) : (Context) -> Unit {

    fun showShortToast( ctx: Context) {
        try {
            ToastFactory.makeText(ctx, ctx.getString(messageRes), Toast.LENGTH_SHORT)
                .withGravity(Gravity.CENTER, 0, 0)
                .show()
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    override fun invoke(ctx: Context) = showShortToast(ctx)
}
