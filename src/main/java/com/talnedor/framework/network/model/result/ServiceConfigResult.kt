/*
 * Immutable data holder that can go through Java serialization, with sizes, margins, ratios, an
 * image and a uri. Every property defaults to zero or an empty string.
 */
package com.talnedor.framework.network.model.result

import java.io.Serializable

data class ServiceConfigResult(
    val height: Int = 0,
    val image: String = "",
    val margin_bottom: Double = 0.0,
    val margin_right: Double = 0.0,
    val uri: String = "",
    val width: Int = 0,
    val width_rate: Double = 0.0,
    val aspect_ratio: Double = 0.0
) : Serializable
