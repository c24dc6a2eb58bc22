// Stand-ins for AppMetrica's advertising-identifier internals (named as their callers name them):
// the providers of the Google, Huawei and Yandex advertising ids and the binder interfaces of the
// Huawei and Yandex id services. None of those apps or services is on this machine, so every
// provider answers that its identifier is unavailable, saying why.
package com.yandex.metrica.identifiers.impl

import android.content.Context
import android.content.pm.PackageManager
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.IInterface

/** What a provider found: the id, or why there is none. */
class AdvIdResult(
    val provider: String,
    val status: String,
    val advId: String? = null,
    val errorExplanation: String? = null,
) {
    fun toBundle(): Bundle? = Bundle().apply {
        putString("provider", provider)
        putString("status", status)
        putString("advId", advId)
        putString("errorExplanation", errorExplanation)
    }
}

/** Fetches one advertising id. */
abstract class IdentifierProvider(private val provider: String, private val servicePackage: String) {
    /** Without the provider's app no id can be had; with it, its id service is still not reachable here. */
    fun fetch(context: Context): AdvIdResult {
        val installed = try {
            context.packageManager.getPackageInfo(servicePackage, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
        val why = if (installed) "$servicePackage gave no id service" else "$servicePackage is not installed"
        return AdvIdResult(provider, "IDENTIFIER_PROVIDER_UNAVAILABLE", errorExplanation = why)
    }
}

class GoogleIdentifierProvider : IdentifierProvider("google", "com.google.android.gms")

class HuaweiIdentifierProvider : IdentifierProvider("huawei", "com.huawei.hwid")

class YandexIdentifierProvider : IdentifierProvider("yandex", "com.yandex.android.advid")

/** The Huawei open device id service. */
interface OpenDeviceIdentifierService : IInterface

/** The Huawei id service in another process, reached through its binder. */
class OpenDeviceIdentifierProxy(private val remote: IBinder) : OpenDeviceIdentifierService {
    override fun asBinder(): IBinder = remote
}

/** The Yandex advertising id service. */
interface YandexAdvIdInterface : IInterface {
    /** Base of the service's own implementation, and the binder-to-interface mapping. */
    abstract class Stub : Binder(), YandexAdvIdInterface {
        init {
            attachInterface(this, DESCRIPTOR)
        }

        override fun asBinder(): IBinder = this

        companion object {
            const val DESCRIPTOR = "com.yandex.android.advid.service.YandexAdvIdInterface"

            /** The service itself when it lives in this process, else a proxy to it. */
            fun asInterface(binder: IBinder): YandexAdvIdInterface =
                binder.queryLocalInterface(DESCRIPTOR) as? YandexAdvIdInterface ?: Proxy(binder)
        }
    }

    /** The service in another process, reached through its binder. */
    class Proxy(private val remote: IBinder) : YandexAdvIdInterface {
        override fun asBinder(): IBinder = remote
    }
}
