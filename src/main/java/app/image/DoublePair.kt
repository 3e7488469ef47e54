package app.image

/**
 * Keeps only the last two values: [first] is the fourth argument, [second] the third.
 */
class DoublePair(
    unusedFirst: Double,
    unusedSecond: Double,
    aDouble: Double,
    aDouble1: Double
) {
    /**
     * Parameter order is swapped on purpose: first takes the fourth argument.
     */
    val first: Double = aDouble1
    val second: Double = aDouble
}
