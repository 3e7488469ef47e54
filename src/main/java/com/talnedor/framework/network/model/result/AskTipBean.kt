/*
 * Pairs an optional ActionBean button with tips text; button has no default, so every construction
 * must pass it.
 */
package com.talnedor.framework.network.model.result

data class AskTipBean(val button: ActionBean?, val tips: String? = "")
