/*
 * Carries one service entry's strings and ints; every field has a default, so construction with no
 * arguments works.
 */
package com.talnedor.framework.network.model.result

import java.io.Serializable

data class ServiceItem(
    val avatar:String="",
    val nickname:String="",
    val uri:String="",
    val button_content:String="",
    val remain_time:String="",
    val button_uri:String="",
    var type:Int=0,
    @JvmField val time:Int=0,
    @JvmField val to_uid:Int=0,
    @JvmField var title:String=""
): Serializable
