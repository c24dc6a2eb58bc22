package app.billing

import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.BillingClient

/** Keeps billing listeners and posts the client's release to the main handler once the last one is removed. */
class BillingListenerHub(
    private val billingClient: BillingClient,
    private val mainHandler: Handler = Handler(Looper.getMainLooper()),
) {
    /**
     * Set semantics mean adding the same listener twice keeps one entry, so a single removal can
     * empty the set.
     */
    private val listeners = mutableSetOf<Any>()

    fun addListener(listener: Any) {
        listeners += listener
    }

    fun removeListener(listener: Any) {
        listeners -= listener
        if (listeners.isEmpty()) {
            // The release is posted rather than run inline, so it happens on the main thread after
            // the current call returns.
            mainHandler.post(::releaseClient)
        }
    }

    private fun releaseClient() {
        billingClient.endConnection()
    }
}
