package app.random

import java.util.concurrent.ThreadLocalRandom
import kotlin.random.Random

/**
 * Random numbers from the calling thread's own generator (ThreadLocalRandom), so threads never
 * share or lock one generator.
 */
class FallbackRandom : Random() {

    private val impl: java.util.Random
        get() = ThreadLocalRandom.current()

    override fun nextBits(bitCount: Int): Int {
        // The top bitCount bits of a random int; 0 for bitCount 0.
        return impl.nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)
    }

    override fun nextInt(): Int = impl.nextInt()

    override fun nextInt(until: Int): Int = impl.nextInt(until)

    override fun nextLong(): Long = impl.nextLong()

    override fun nextBoolean(): Boolean = impl.nextBoolean()

    override fun nextDouble(): Double = impl.nextDouble()

    override fun nextFloat(): Float = impl.nextFloat()

    override fun nextBytes(array: ByteArray): ByteArray {
        impl.nextBytes(array)
        return array
    }
}
