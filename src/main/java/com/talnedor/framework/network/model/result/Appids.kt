/*
 * Holds two identifier strings, agora and zego, each defaulting to empty.
 */
package com.talnedor.framework.network.model.result

data class Appids(
    @JvmField val agora: String = "",
    @JvmField val zego: String = ""
)
