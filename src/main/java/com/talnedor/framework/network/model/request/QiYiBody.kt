/*
 * Immutable single-field body whose is_qy flag defaults to 1, not zero.
 */
package com.talnedor.framework.network.model.request

data class QiYiBody(val is_qy: Int = 1)
