package functions

/**
 * A 5-arguments function.
 *
 * @param P1 Parameter1 type of the function.
 * @param P2 Parameter2 type of the function.
 * @param P3 Parameter3 type of the function.
 * @param P4 Parameter4 type of the function.
 * @param P5 Parameter5 type of the function.
 * @param R Return type of the function.
 */
fun interface Function5<in P1, in P2, in P3, in P4, in P5, out R> : Function<R> {
    /**
     * Invokes the function.
     */
    @JvmSuppressWildcards
    operator fun invoke(p1: P1, p2: P2, p3: P3, p4: P4, p5: P5): R
}
