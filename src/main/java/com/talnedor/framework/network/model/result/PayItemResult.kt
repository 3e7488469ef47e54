/*
 * Immutable value holder; every field defaults to an empty string or zero.
 */
package com.talnedor.framework.network.model.result

data class PayItemResult(
        val name: String = "",
        val payType: Int = 0,
        val icon: String = "",
        val amount: Int = 0
)
