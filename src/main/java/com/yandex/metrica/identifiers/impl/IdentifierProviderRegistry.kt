/*
 * Maps provider names google, huawei and yandex to identifier providers; loadIdentifiers fetches
 * the named one's identifiers as a Bundle, or null for unknown names or null results.
 */
package com.yandex.metrica.identifiers.impl

import android.content.Context
import android.os.Bundle

class IdentifierProviderRegistry(
    private val providers: Map<String?, IdentifierProvider?> = mapOf<String?, IdentifierProvider?>(
        "google" to GoogleIdentifierProvider(),
        "huawei" to HuaweiIdentifierProvider(),
        "yandex" to YandexIdentifierProvider(),
    )
) {
    fun loadIdentifiers(context: Context, provider: String?): Bundle? {
        return providers.get(provider)?.fetch(context)?.toBundle()
    }
}
