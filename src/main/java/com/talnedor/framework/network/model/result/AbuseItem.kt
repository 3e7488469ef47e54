/*
 * One entry of AbuseListResult: numeric code and id with optional reason text.
 */
package com.talnedor.framework.network.model.result

data class AbuseItem(
    @JvmField val code: Int = 0,
    @JvmField val id: Int = 0,
    @JvmField val reason: String? = null
)
