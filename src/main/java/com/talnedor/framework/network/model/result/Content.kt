/*
 * Serializable record whose text fields default to empty, its colour fields to null and cnt to
 * zero.
 */
package com.talnedor.framework.network.model.result

import java.io.Serializable

data class Content(
    val background_color: String? = null,
    val cnt: Int = 0,
    val content: String = "",
    val content_color: String? = null,
    val price: String = "",
    val time: String = ""
):Serializable
