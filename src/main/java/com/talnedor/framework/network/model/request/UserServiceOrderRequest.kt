/*
 * Mutable request extending BaseRequestModel; type stays null unless set, while time defaults to
 * 0.
 */
package com.talnedor.framework.network.model.request

data class UserServiceOrderRequest(@JvmField var touid: String? = null, @JvmField var time: Int = 0, @JvmField var type: Int? = null) :
    BaseRequestModel()
