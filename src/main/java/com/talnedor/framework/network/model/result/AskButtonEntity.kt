/*
 * Button data with a read-only title but reassignable name and uri, all nullable.
 */
package com.talnedor.framework.network.model.result

data class AskButtonEntity(@JvmField val title: String? = null,@JvmField var name: String? = null, @JvmField var uri: String? = null)
