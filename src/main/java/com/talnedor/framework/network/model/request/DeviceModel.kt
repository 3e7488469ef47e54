/*
 * Device details; product key, channel id and version name default to empty and version code to
 * zero, while every other field may stay null.
 */
package com.talnedor.framework.network.model.request

data class DeviceModel(
    var udid: String? = null,
    var product_key: String = "",
    var channel_id: String = "",
    var version_code: Int = 0,
    var version_name: String = "",
    var os_version: String? = null,
    var device_name: String? = null,
    var model_name: String? = null,
    var imei: String? = null,
    var imsi: String? = null,
    var wifi_mac: String? = null,
    var device_token: String? = null,
    var afid: String? = null
)
