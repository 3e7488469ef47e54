/*
 * Singleton (Int) -> Unit that ignores its count and does nothing.
 */
package com.telvito.birthdayplus.fragement

internal object DoFinishIntNoOp : (Int) -> Unit {
    override fun invoke(count: Int) {}
}
