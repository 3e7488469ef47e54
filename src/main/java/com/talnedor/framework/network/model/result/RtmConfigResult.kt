/*
 * Data holder in which only need_switch is a var, so it can change after construction.
 */
package com.talnedor.framework.network.model.result

data class RtmConfigResult(
        val period: Long = 0,
        var need_switch: Int = 0
)
