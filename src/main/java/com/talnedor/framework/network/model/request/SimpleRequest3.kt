/*
 * Body whose one field, to_accid, is a nullable string defaulting to null.
 */
package com.talnedor.framework.network.model.request

data class SimpleRequest3(
    var to_accid: String? = null
) : BaseRequestModel()
