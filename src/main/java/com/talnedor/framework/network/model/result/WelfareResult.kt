/*
 * Serializable record of a flag, three integers and an optional TipButton, defaulting to false,
 * zero or null.
 */
package com.talnedor.framework.network.model.result

import java.io.Serializable

data class WelfareResult(
    @JvmField val is_show: Boolean = false,
    @JvmField val time: Int = 0,
    @JvmField val give_time: Int = 0,
    @JvmField val is_chat: Int = 0,
    @JvmField val tip_button: TipButton? = null,
) : Serializable
