/*
 * Serializable holder of three nullable lists, each null by default; serializing non-null lists
 * also needs their Tips and ServiceItem elements to be serializable.
 */
package com.talnedor.framework.network.model.result

import java.io.Serializable

data class PurchaseList(
    val desc: List<Tips>? = null,
    val purchase_voice: List<ServiceItem>? = null,
    val purchase_word: List<ServiceItem>? = null
) : Serializable
