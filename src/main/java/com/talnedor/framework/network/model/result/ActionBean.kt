/*
 * Immutable name and uri pair, both nullable but defaulting to empty strings.
 */
package com.talnedor.framework.network.model.result

data class ActionBean(val name: String? = "", val uri: String? = "")
