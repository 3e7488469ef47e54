/*
 * Pairs nullable Tips and Content lists with a type; both lists default to null.
 */
package com.talnedor.framework.network.model.result

import java.io.Serializable

data class ServicePacks (
    val desc: List<Tips>? = null,
    val items: List<Content>? = null,
    val type: Int = 0
) : Serializable
