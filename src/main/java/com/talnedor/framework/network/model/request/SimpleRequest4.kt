/*
 * Mutable request data whose reason defaults to 3 and error_code to null.
 */
package com.talnedor.framework.network.model.request

data class SimpleRequest4(
    @JvmField var reason: Int = 3,
    @JvmField var error_code: String? = null,
)
