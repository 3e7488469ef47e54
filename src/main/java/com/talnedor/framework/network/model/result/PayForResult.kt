package com.talnedor.framework.network.model.result

import com.google.gson.annotations.SerializedName

/**
 * 描述:支付结果包
 */

data class PayForResult(
        @JvmField val appid: String = "",
        @JvmField val prepayid: String = "",
        @JvmField val schema: String = "",
        @JvmField val uri: String = "",
        @JvmField val param: Any? = null,
        @JvmField val request_id: String = "",
        @JvmField val partnerid: String = "",
        @JvmField val noncestr: String = "",
        @SerializedName(value="package")
        @JvmField val packages: String = "",
        @JvmField val timestamp: String = "",
        @JvmField val sign: String = ""
)
