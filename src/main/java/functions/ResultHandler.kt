package functions

/**
 * A 2-arguments function.
 *
 * @param P1 Parameter1 type of the function.
 * @param P2 Parameter2 type of the function.
 * @param R Return type of the function.
 */
fun interface ResultHandler<in P1, in P2, out R> : Function<R> {
    /**
     * Invokes the function.
     */
    operator fun invoke(p1: P1, p2: P2): R
}
