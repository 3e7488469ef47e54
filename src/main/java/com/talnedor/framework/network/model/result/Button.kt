/*
 * Three nullable text fields, null by default, exposed to Java as plain fields.
 */
package com.talnedor.framework.network.model.result

data class Button(
    @JvmField val bgColor: String?=null,
    @JvmField val name: String?=null,
    @JvmField val uri: String?=null
)
