/*
 * Robolectric tests for identifier and ad internals. The registry must answer only for the
 * provider named google. The binder mappers must return the local interface when the binder
 * carries one, and wrap the binder in a proxy otherwise. The last two tests fix the expected
 * results of calls on values built with ll and o00.
 */
package com.yandex

import android.os.Binder
import android.os.IBinder
import com.yandex.metrica.identifiers.impl.IdentifierProviderRegistry
import com.yandex.metrica.identifiers.impl.OpenDeviceBinderMapper
import com.yandex.metrica.identifiers.impl.OpenDeviceIdentifierProxy
import com.yandex.metrica.identifiers.impl.OpenDeviceIdentifierService
import com.yandex.metrica.identifiers.impl.YandexAdvIdBinderMapper
import com.yandex.metrica.identifiers.impl.YandexAdvIdInterface
import com.yandex.mobile.ads.impl.im
import com.yandex.mobile.ads.impl.j62
import com.yandex.mobile.ads.impl.ll
import com.yandex.mobile.ads.impl.m9
import com.yandex.mobile.ads.impl.mc0
import com.yandex.mobile.ads.impl.o00
import com.yandex.mobile.ads.impl.rq
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class YandexInternalsTest {
    @Test
    fun registryAsksTheNamedProviderOnly() {
        val registry = IdentifierProviderRegistry()
        // The google entry is expected even when its provider cannot be reached; it then carries
        // the status IDENTIFIER_PROVIDER_UNAVAILABLE rather than being null. Unknown and null
        // names give null.
        val google = registry.loadIdentifiers(RuntimeEnvironment.getApplication(), "google")!!
        assertEquals("google", google.getString("provider"))
        assertEquals("IDENTIFIER_PROVIDER_UNAVAILABLE", google.getString("status"))
        assertNull(registry.loadIdentifiers(RuntimeEnvironment.getApplication(), "other"))
        assertNull(registry.loadIdentifiers(RuntimeEnvironment.getApplication(), null))
    }

    @Test
    fun bindersMapToTheLocalServiceOrAProxy() {
        val local = object : Binder(), OpenDeviceIdentifierService {
            override fun asBinder(): IBinder = this
        }
        // attachInterface makes queryLocalInterface return local for this descriptor; in that case
        // the mapper is expected to return the same object. A bare Binder has nothing attached and
        // is expected to come back wrapped in a proxy.
        local.attachInterface(local, "com.uodis.opendevice.aidl.OpenDeviceIdentifierService")
        assertSame(local, OpenDeviceBinderMapper(local))
        assertTrue(OpenDeviceBinderMapper(Binder()) is OpenDeviceIdentifierProxy)

        val yandex = object : YandexAdvIdInterface.Stub() {}
        assertSame(yandex, YandexAdvIdBinderMapper(yandex))
        assertTrue(YandexAdvIdBinderMapper(Binder()) is YandexAdvIdInterface.Proxy)
    }

    @Test
    fun fixedValuesAreReadButNeverObserved() {
        val resolver = object : mc0 {}
        val values = ll(listOf(1, 2))
        assertEquals(listOf(1, 2), values.a(resolver))
        var called = false
        // The callback form is expected to return rq.a without ever invoking the callback, which
        // the called flag checks.
        assertSame(rq.a, values.a(resolver) { called = true })
        assertTrue(!called)
        assertEquals(values, ll(listOf(1, 2)))
        // Equality follows list content and order: [1, 2] matches a new [1, 2] but not [2, 1].
        assertNotEquals(values, ll(listOf(2, 1)))
    }

    @Test
    fun providerWrapsTheReporterOfTheMoment() {
        var reporter: im = object : im {}
        // The lambda reads the variable reporter each time it runs, so after reassignment the
        // second get must wrap the new object. Equal reporters would mean the first one was
        // cached.
        val provider = o00(m9.a_2 { reporter })
        val first = provider.get() as j62
        reporter = object : im {}
        val second = provider.get() as j62
        assertNotEquals(first.reporter, second.reporter)
        assertSame(reporter, second.reporter)
    }
}
