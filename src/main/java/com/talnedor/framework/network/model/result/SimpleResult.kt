/*
 * Plain result with string and int defaults; unlike its neighbours it is not Serializable.
 */
package com.talnedor.framework.network.model.result

data class SimpleResult(
    val accid: String = "",
    val pack_id: Int = 0,
    var type : Int = 0,
    @JvmField var buttonUri: String = ""
)
