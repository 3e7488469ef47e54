/*
 * A plain class rather than a data class, so equality compares identity; filter_content defaults
 * to null.
 */
package com.talnedor.framework.network.model.result

class FilterMessageResult(
    @JvmField val filter_content: String?=null
)
