/*
 * Record of nullable strings and integers, exposed as Java fields, defaulting to null or zero.
 */
package com.talnedor.framework.network.model.result

data class User(
    @JvmField val avatar: String? = null,
    @JvmField val nickname: String? = null,
    @JvmField val price: Int = 0,
    @JvmField val status: Int = 0,
    @JvmField val uri: String? = null,
    @JvmField val user_id: Int = 0
)
