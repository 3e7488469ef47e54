/*
 * Singleton no-argument function object whose invocation does nothing at all.
 */
package com.telvito.birthdayplus.fragement

internal object DoFinishNoOp : () -> Unit {
    override fun invoke() {}
}
