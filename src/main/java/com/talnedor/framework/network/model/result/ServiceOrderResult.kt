/*
 * Order result with zero defaults; recharge_type and cnt stay mutable after construction.
 */
package com.talnedor.framework.network.model.result

import java.io.Serializable

data class ServiceOrderResult (
    val order_id : Int = 0,  //订单编号
    var recharge_type: Int = 0 ,  //充值方式
    var cnt: Double = 0.0
) : Serializable
