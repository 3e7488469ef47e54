/*
 * Serializable wrapper around an optional Recommend, null when constructed without arguments.
 */
package com.talnedor.framework.network.model.result

import java.io.Serializable

data class SplashResult(
    @JvmField val recommend: Recommend? = null
) : Serializable
