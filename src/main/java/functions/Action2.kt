package functions

/**
 * A zero-arguments function.
 *
 * @param R Return type of the function.
 */
fun interface Action2<out R> : Function<R> {
    /**
     * Invokes the function.
     */
    public operator fun invoke(): R
}
