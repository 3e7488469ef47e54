/*
 * Immutable record pairing a field name with integer start and end positions; none have defaults.
 */
package com.talnedor.framework.network.model.result

data class Position(
        val endPos: Int,
        val fieldName: String,
        val startPos: Int
)
