/*
 * Immutable type code and string payload, defaulting to zero and empty.
 */
package com.talnedor.framework.network.model.request

data class DeviceRequest(val type: Int = 0, val data: String = "")
