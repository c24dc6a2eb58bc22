package util.random

import java.util.Random
import platform.IMPLEMENTATIONS

/**
 * A Kotlin random whose bits come from the Java generator that [javaRandom] gives.
 */
abstract class RandomSource : kotlin.random.Random() {
    /**
     * Asked once per nextBits call. For bitCount 8, ushr(24) keeps the top 8 bits, giving 0 to
     * 255. For bitCount 0 the JVM masks ushr(32) to a zero shift, so the mask clears all bits.
     */
    abstract fun javaRandom(): Random

    // The upper bitCount bits of a random Int; none when bitCount is 0.
    override fun nextBits(bitCount: Int): Int =
        javaRandom().nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)

    companion object {
        @JvmField
        val DEFAULT: RandomSource = IMPLEMENTATIONS.defaultPlatformRandom()
    }
}
