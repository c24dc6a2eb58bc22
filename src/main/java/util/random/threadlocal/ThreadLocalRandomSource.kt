/*
 * Backs RandomSource with the calling thread's ThreadLocalRandom, fetched again on each call.
 */
package util.random.threadlocal

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import util.random.RandomSource

internal class ThreadLocalRandomSource : RandomSource() {
    override fun javaRandom(): Random = ThreadLocalRandom.current()
}
