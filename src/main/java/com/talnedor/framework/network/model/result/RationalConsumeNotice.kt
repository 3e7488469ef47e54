/*
 * Notice whose nullable content defaults to empty and whose time defaults to 3.
 */
package com.talnedor.framework.network.model.result

data class RationalConsumeNotice(
    @JvmField val content: String? = "",
    @JvmField val time: Int = 3
)
