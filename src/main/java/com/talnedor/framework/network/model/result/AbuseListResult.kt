/*
 * Wraps a list of AbuseItem that defaults to null, so callers must handle a null list.
 */
package com.talnedor.framework.network.model.result

data class AbuseListResult(
    @JvmField val items: List<AbuseItem>? = null
)
