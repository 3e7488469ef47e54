/*
 * Serializable name and uri pair exposed as mutable Java fields, empty by default.
 */
package com.talnedor.framework.network.model.result

import java.io.Serializable

data class TipButton(
    @JvmField var name: String = "",
    @JvmField var uri: String = ""
):Serializable
