/*
 * Groups nested objects, strings and lists; every property defaults to null, and only
 * rational_consume_notice can be reassigned.
 */
package com.talnedor.framework.network.model.result

data class VoiceCallResult(
    @JvmField val button: Button? = null,
    @JvmField val known: String? = null,
    @JvmField val tip: String? = null,
    @JvmField val tips: List<String>? = null,
    @JvmField val user: User? = null,
    @JvmField val recommends: List<Recommend2>? = null,
    @JvmField var rational_consume_notice: RationalConsumeNotice? = null
)
