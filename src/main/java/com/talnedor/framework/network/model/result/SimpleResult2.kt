/*
 * Status code and message pair, both exposed to Java as direct fields.
 */
package com.talnedor.framework.network.model.result

data class SimpleResult2(
    @JvmField val status: Int = 0,
    @JvmField val msg: String = ""
)
