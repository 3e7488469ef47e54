/*
 * All three fields are required; only label is exposed as a plain Java field.
 */
package com.talnedor.framework.network.model.result

data class LabelsResultItem(
    @JvmField val label: Int,
    val level: Int,
    val subLabels: List<SubLabel>
)
