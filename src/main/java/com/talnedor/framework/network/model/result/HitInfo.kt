/*
 * Pairs a string value with its list of Position entries; both are required and non-null.
 */
package com.talnedor.framework.network.model.result

data class HitInfo(
    val positions: List<Position>,
    val value: String
)
