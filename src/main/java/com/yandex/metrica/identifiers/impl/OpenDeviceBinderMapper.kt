package com.yandex.metrica.identifiers.impl

import android.os.IBinder

internal object OpenDeviceBinderMapper : Function1<IBinder, Any> {
    override fun invoke(binder: IBinder): OpenDeviceIdentifierService {
        // Use the local implementation when the service runs in this process, otherwise a remote proxy.
        val descriptor = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService"
        // Returns a non-null object only when the binder was created in this process.
        val local = binder.queryLocalInterface(descriptor)
        // A mismatched or absent local object falls back to a proxy that calls through the binder.
        return local as? OpenDeviceIdentifierService
            ?: OpenDeviceIdentifierProxy(binder)
    }
}
