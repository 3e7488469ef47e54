/*
 * Result data whose show_recharge defaults to 1 while status and time default to 0; both lists
 * default to null.
 */
package com.talnedor.framework.network.model.result

data class BalanceInfoResult(
    @JvmField val msg: String = "",
    @JvmField val recharge_config: List<RechargeConfig>? = null,
    @JvmField val status: Int = 0,
    @JvmField val time: Int = 0,
    @JvmField val show_recharge: Int = 1,
    @JvmField val tips: List<String>? = null
)
