/*
 * Record kept by @Keep through code shrinking; fields default to zero, empty string or null.
 */
package com.talnedor.framework.network.model.result

import androidx.annotation.Keep

@Keep
data class WalletResult(
    val balance: Double = 0.0,
    val cashNotice: String = "",
    val hasBindPhone: Int = 0,
    val hasPayPassword: Int = 0,
    val tips: Tip? = null,
    val userBalance: Int = 0
)
