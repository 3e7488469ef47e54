/*
 * Wraps a required, non-null list of HitInfo entries that has no default.
 */
package com.talnedor.framework.network.model.result

data class Details(
    val hitInfos: List<HitInfo>
)
