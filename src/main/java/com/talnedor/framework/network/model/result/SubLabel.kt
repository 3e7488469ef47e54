/*
 * Pairs Details with a label string; both are required, since neither has a default.
 */
package com.talnedor.framework.network.model.result

data class SubLabel(
    val details: Details,
    val subLabel: String
)
