/*
 * Order body with to_uid, cnt and time, all nullable strings.
 */
package com.talnedor.framework.network.model.request

data class ServiceOrderRequest(
    var to_uid: String? = null,
    var cnt: String? = null,
    var time: String? = null
) : BaseRequestModel()
