// Stand-ins for Yandex Mobile Ads SDK internals (named as their callers, ll and o00, name them):
// a value source read with an expression resolver, its observation handle, a provider, and the
// error reporter that o00 wraps.
package com.yandex.mobile.ads.impl

/** Resolves the expressions a value source may depend on. */
interface mc0

/** A source of a list of values that can be read and observed. */
interface qc0<out T : Any> {
    fun a(resolver: mc0): List<T>

    fun a(resolver: mc0, callback: Function1<List<T>, Unit>): rq
}

/** Handle of an observation; closing it ends the observation. */
fun interface rq : AutoCloseable {
    override fun close()

    companion object {
        /** The handle of an observation that never reports anything: there is nothing to end. */
        val a: rq = rq {}
    }
}

/** Provides an object on each call. */
interface fd0 {
    fun get(): Any
}

/** Holder of the SDK's lazy providers. */
class m9 {
    /** A provider of one T, fetched on each call. */
    fun interface a_2<T> {
        fun get(): T
    }
}

/** The SDK's reporter of internal errors. */
interface im

/** What one component reports its errors through. */
class j62(val reporter: im)
