/*
 * Immutable data holder that can go through Java serialization. Every property has a default, so
 * an instance built with no arguments holds zeros, 0.0 or empty strings.
 */
package com.talnedor.framework.network.model.result

import java.io.Serializable

data class Recommend(
        val duration: Int = 0,
        val end: Int = 0,
        val expireAt: Int = 0,
        val id: Int = 0,
        val img: String = "",
        val img_ratio: Double = 0.0,
        val label2: String = "",
        val start: Int = 0,
        val times: Int = 0,
        val title: String = "",
        val uri: String = "",
        val width_ratio: Double = 0.0
): Serializable
