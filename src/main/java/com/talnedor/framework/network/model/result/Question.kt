/*
 * Value holder exposing public Java fields; every field defaults to zero, an empty string or
 * false.
 */
package com.talnedor.framework.network.model.result

/**
 * isChecked and isEditor are the only mutable fields, and they take part in equals and hashCode,
 * so changing them changes equality.
 */
data class Question(
        @JvmField val can_delete: Int = 0,
        @JvmField val circle_id: Int = 0,
        @JvmField val content: String = "",
        @JvmField val created_at_hm: String = "",
        @JvmField val from: String = "",
        @JvmField val image: String = "",
        @JvmField val no_listen_count: Int = 0,
        @JvmField val post_id: String = "",
        @JvmField val price: Int = 0,
        @JvmField val replyTimes: Int = 0,
        @JvmField val use_coupon: Int = 0,
        @JvmField var isChecked: Boolean = false,
        @JvmField var isEditor: Boolean = false
)
