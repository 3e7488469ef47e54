/*
 * Data holder in which every property except price is nullable and defaults to null; price
 * defaults to zero.
 */
package com.talnedor.framework.network.model.result

data class Recommend2 (
    val user_id:String? = null,
    val reason:String? = null,
    val price:Int = 0,
    val nickname:String? = null,
    val avatar:String? = null,
    val uri:String? = null,
    val button:Button? = null
)
