/*
 * Chooses a Lazy implementation from the mode; without a mode, the locking one is used.
 */
package core

fun <T> lazy(mode: LazyMode, initializer: () -> T): Lazy<T> = when (mode) {
    LazyMode.SYNCHRONIZED -> SynchronizedLazyImpl(initializer)
    LazyMode.PUBLICATION -> SafeLazyImpl(initializer)
    LazyMode.NONE -> UnsafeLazyImpl(initializer)
}

fun <T> lazy(initializer: () -> T): Lazy<T> = SynchronizedLazyImpl(initializer)
