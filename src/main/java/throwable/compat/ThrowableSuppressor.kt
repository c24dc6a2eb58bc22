/*
 * Looks up Throwable's addSuppressed method once, by reflection, in a private object that is set
 * up on first use, and calls it through an overridable method. If no matching method is found, the
 * call does nothing. The class also supplies a thread-local random source.
 */
package throwable.compat

import java.lang.reflect.Method
import util.random.RandomSource
import util.random.threadlocal.ThreadLocalRandomSource

open class ThrowableSuppressor {

    open fun addSuppressedSafely(cause: Throwable, exception: Throwable) {
        SuppressMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    private object SuppressMethods {
        /**
         * Matched by name and a single Throwable parameter.
         */
        val addSuppressedMethod: Method? = Throwable::class.java.methods
            .find { method -> method.name == "addSuppressed" && method.parameterTypes.single() == Throwable::class.java }

        val getSuppressedMethod: Method? = Throwable::class.java.methods
            .find { method -> method.name == "getSuppressed" }
    }

    open fun defaultPlatformRandom(): RandomSource = ThreadLocalRandomSource()
}
