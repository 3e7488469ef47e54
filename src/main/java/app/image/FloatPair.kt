package app.image

class FloatPair {
    val first: Float
    val second: Float

    // The third value is accepted but not stored.
    constructor(first: Float, second: Float, third: Float) {
        // Only the first two constructor arguments are kept; the third is ignored.
        this.first = first
        this.second = second
    }
}
