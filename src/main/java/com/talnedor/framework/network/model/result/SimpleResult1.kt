/*
 * Wraps one Int remain_time, exposed to Java as a field, default zero.
 */
package com.talnedor.framework.network.model.result

data class SimpleResult1(
    @JvmField val remain_time: Int = 0
)
