/*
 * Immutable result holding a status code plus optional content and uri strings.
 */
package com.talnedor.framework.network.model.result

data class AbuseConfigResult(
    @JvmField val status: Int = 0,
    @JvmField val content: String? = null,
    @JvmField val uri: String? = null
)
