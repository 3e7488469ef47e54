/*
 * Two toast helpers that return quietly on a null context or an empty message. One posts a
 * platform Toast to the UI thread; the other shows a centered ToastFactory toast on the calling
 * thread and returns it.
 */
package com.talnedor.framework.utils

import android.content.Context
import android.view.Gravity
import android.widget.Toast
import app.device.Logger
import org.jetbrains.anko.runOnUiThread
import toast.CompatToast
import toast.ToastFactory

fun safetyToasty(context: Context?, message: String, isLong: Boolean = true, fill: Boolean = true) {
    if (context == null || message.isEmpty()) return
    context.runOnUiThread {
        try {
            println("runOnUiThread${Thread.currentThread().name}")
            if (isLong) {
                // The duration is set after creation from isLong, so true gives LENGTH_LONG and
                // false gives LENGTH_SHORT.
                Toast.makeText(this, message.toString(), Toast.LENGTH_SHORT).apply { duration = Toast.LENGTH_LONG }.show()
            } else {
                Toast.makeText(this, message.toString(), Toast.LENGTH_SHORT).apply { duration = Toast.LENGTH_SHORT }.show()
            }
            println("runOnUiThread${Thread.currentThread().name}")
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }
}

fun showSafeShortToast(context: Context?, message: CharSequence): CompatToast? {
    if (context == null || message.isEmpty()) return null
    val toast = ToastFactory.makeText(context, message.toString(), Toast.LENGTH_SHORT).withGravity(Gravity.CENTER, 0, 0)
    try {
        toast.show()
    } catch (e: Exception) {
        Logger.logException(e)
    }
    // The toast is returned even if show threw, so the caller gets it even when showing failed.
    return toast
}
