/*
 * Pack id defaulting to zero, paired with a nullable unique_key string.
 */
package com.talnedor.framework.network.model.request

data class SimpleRequest2(
    var pack_id: Int = 0,
    var unique_key: String? = null
) : BaseRequestModel()
