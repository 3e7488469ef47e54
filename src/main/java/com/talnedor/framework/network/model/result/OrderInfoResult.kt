/*
 * Holds an order's id with Int status and orderType codes, all defaulted.
 */
package com.talnedor.framework.network.model.result

data class OrderInfoResult(
    val status: Int = 0,
    val id: String = "",
    val orderType: Int = 0
)
