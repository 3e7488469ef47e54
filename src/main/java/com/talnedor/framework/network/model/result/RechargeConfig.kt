/*
 * Immutable data holder in which every field defaults to an empty string or zero.
 */
package com.talnedor.framework.network.model.result

data class RechargeConfig(
        val background_url: String = "",
        val default: Int = 0,
        val num: Int = 0,
        val tip: String = "",
        val is_reward: Int = 0
)
