// Stand-in for Anko's (org.jetbrains.anko:anko-commons) Dimensions.kt: dip values to pixels.
package org.jetbrains.anko

import android.content.Context
import android.view.View

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

fun View.dip(value: Int): Int = context.dip(value)
