package com.talnedor.framework.network.model.result

/**
 * 描述:支付结果包
 */

data class PayListResult(
        val items: List<PayItemResult>? = null
)
