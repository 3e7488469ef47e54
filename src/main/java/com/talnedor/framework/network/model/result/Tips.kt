/*
 * Serializable holder of two strings, both defaulting to empty.
 */
package com.talnedor.framework.network.model.result

import java.io.Serializable

data class Tips(
    val tip_content: String = "",
    val uri: String = ""
) : Serializable
