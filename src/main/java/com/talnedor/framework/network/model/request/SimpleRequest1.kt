/*
 * Body carrying only a nullable user_id; equality compares that field alone.
 */
package com.talnedor.framework.network.model.request

data class SimpleRequest1(
    var user_id: String? = null
) : BaseRequestModel()
