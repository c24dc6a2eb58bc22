/*
 * Lazy value whose initializer may run on several threads at once, but only the first result to be
 * stored is kept. Both fields are volatile, so a value stored by one thread is seen by the others.
 */
package core

import java.io.Serializable
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

internal class SafeLazyImpl<out T>(initializer: () -> T) : Lazy<T>, Serializable {
    @Volatile private var initializer: (() -> T)? = initializer
    @Volatile private var _value: Any? = UNINITIALIZED_VALUE
    private val initialValue: Any = UNINITIALIZED_VALUE

    override val value: T
        get() {
            val value = _value
            if (value !== UNINITIALIZED_VALUE) {
                @Suppress("UNCHECKED_CAST")
                return value as T
            }

            // A null initializer means another thread already stored the value, so it is read from
            // _value.
            val initializerValue = initializer
            if (initializerValue != null) {
                val newValue = initializerValue()
                // Only the thread that swaps UNINITIALIZED_VALUE for its result keeps it and drops
                // the initializer. A thread that loses throws its own newValue away and falls
                // through to read the winner's.
                if (updater.compareAndSet(this, UNINITIALIZED_VALUE, newValue)) {
                    initializer = null
                    return newValue
                }
            }
            @Suppress("UNCHECKED_CAST")
            return _value as T
        }

    override fun isInitialized(): Boolean = _value !== UNINITIALIZED_VALUE

    /**
     * Reports the uninitialized state instead of running the initializer.
     */
    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."

    companion object {
        @Suppress("ObjectPropertyName")
        private val updater = AtomicReferenceFieldUpdater.newUpdater<SafeLazyImpl<*>, Any?>(
            SafeLazyImpl::class.java,
            Any::class.java,
            "_value"
        )
    }
}
