/*
 * Lazy value using double-checked locking. A volatile read serves the stored value without a lock.
 * Otherwise the value is checked again under the lock, so the initializer runs at most once per
 * successful store.
 */
package core

import java.io.Serializable

internal class SynchronizedLazyImpl<out T>(initializer: () -> T, lock: Any? = null) : Lazy<T>, Serializable {
    private var initializer: (() -> T)? = initializer
    @Volatile private var _value: Any? = UNINITIALIZED_VALUE
    /**
     * Without a given lock the instance itself is the monitor.
     */
    private val lock = lock ?: this

    override val value: T
        get() {
            val stored = _value
            if (stored !== UNINITIALIZED_VALUE) {
                @Suppress("UNCHECKED_CAST")
                return stored as T
            }

            return synchronized(lock) {
                val storedUnderLock = _value
                if (storedUnderLock !== UNINITIALIZED_VALUE) {
                    @Suppress("UNCHECKED_CAST") (storedUnderLock as T)
                } else {
                    // If the initializer throws, _value stays uninitialized and the initializer is
                    // kept, so the next access tries again.
                    val typedValue = initializer!!()
                    _value = typedValue
                    initializer = null
                    typedValue
                }
            }
        }

    override fun isInitialized(): Boolean = _value !== UNINITIALIZED_VALUE

    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."

}
