/*
 * Wraps a fixed list: resolving returns it unchanged and the callback overload never calls back.
 */
package com.yandex.mobile.ads.impl

internal class ll<out T : Any>(
    valuesList: List<T>,
) : qc0<T> {

    private val values: List<T> = valuesList

    override fun a(resolver: mc0): List<T> = values

    override fun a(resolver: mc0, callback: Function1<List<T>, Unit>): rq = rq.a

    override fun equals(other: Any?): Boolean =
        other is ll<*> && values == other.values
}
