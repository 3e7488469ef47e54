package functions

/**
 * A 3-arguments function.
 *
 * @param P1 Parameter1 type of the function.
 * @param P2 Parameter2 type of the function.
 * @param P3 Parameter3 type of the function.
 * @param R Return type of the function.
 */
fun interface Function3<in P1, in P2, in P3, out R> : Function<R> {
    /**
     * Invokes the function.
     */
    @JvmSuppressWildcards
    operator fun invoke(p1: P1, p2: P2, p3: P3): R
}
