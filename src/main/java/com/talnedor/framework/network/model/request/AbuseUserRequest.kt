/*
 * Abuse report body, with numeric fields defaulting to zero and the rest to null.
 */
package com.talnedor.framework.network.model.request

data class AbuseUserRequest(
    var reason: Int = 0,
    var content: String? = null,
    var imgs: List<String>? = null,
    var position: Int = 0,
    var related_id: String? = null
) : BaseRequestModel()
