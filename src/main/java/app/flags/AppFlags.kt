/*
 * Holds one process-wide mutable boolean, false until some code sets it.
 */
package app.flags

object AppFlags {
    @JvmField
    var enabled = false
}
