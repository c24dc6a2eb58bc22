/*
 * Each get call builds a j62 from reporterProvider's current value.
 */
package com.yandex.mobile.ads.impl

internal class o00(
    private val reporterProvider: m9.a_2<im>,
) : fd0 {
    override fun get(): Any {
        return j62(reporterProvider.get())
    }
}
