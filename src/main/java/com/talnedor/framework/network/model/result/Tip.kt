/*
 * Title and uri string pair, both empty by default and read-only.
 */
package com.talnedor.framework.network.model.result

data class Tip(
    val title: String = "",
    val uri: String = ""
)
