/*
 * Turns an IBinder into a YandexAdvIdInterface via the AIDL Stub.asInterface helper.
 */
package com.yandex.metrica.identifiers.impl

import android.os.IBinder

internal object YandexAdvIdBinderMapper : Function1<IBinder, Any> {
    override operator fun invoke(binder: IBinder): YandexAdvIdInterface {
        return YandexAdvIdInterface.Stub.asInterface(binder)
    }
}
