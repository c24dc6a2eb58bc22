package com.veltetec.magicball

import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener

/**
 * Only dismissal is forwarded; load failures and other events are ignored, so a failed load never
 * invokes onDismissed.
 */
class InterstitialListener(
    private val onDismissed: () -> Unit
) : InterstitialAdEventListener {
    override fun onAdFailedToLoad(error: AdRequestError) {
        // Called when an InterstitialAd failed to load.
    }

    override fun onAdLoaded() {
        // Called when an ad has loaded successfully.
    }

    override fun onAdShown() {
        // Called when an ad is shown on the screen.
    }

    override fun onAdDismissed() {
        // The sole hook here, invoked once per dismissal event the ad reports.
        onDismissed()
        // Called when an InterstitialAd has been dismissed.
    }

    override fun onAdClicked() {
        // Called when a click has been processed.
    }

    override  fun onLeftApplication() {
        // Called when the user left the application.
    }

    override  fun onReturnedToApplication() {
        // Called when the user has return to the application.
    }

    override  fun onImpression(impressionData: ImpressionData?) {
        // Called if impression level data of shown advertising becomes available.
    }
}
