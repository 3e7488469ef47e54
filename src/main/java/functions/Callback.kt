package functions

/**
 * A one-argument function.
 *
 * @param P1 Parameter type of the function.
 * @param R Return type of the function.
 */
fun interface Callback<in P1, out R> : Function<R> {
    /**
     * Invokes the function.
     */
    operator fun invoke(p1: P1): R
}
