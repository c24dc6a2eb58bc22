/*
 * Tracks rewarded-ad events only to learn when a load attempt has ended. Every other event, the
 * reward included, has an empty body, so this listener passes nothing on when a reward is granted.
 */
package com.veltetec.magicball

import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.rewarded.Reward
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener

/**
 * onDone fires when loading finishes, whether it succeeded or failed, not on
 * dismissal.
 */
class RewardedLoadListener(
    private val onDone: () -> Unit
) : RewardedAdEventListener {
    override fun onAdFailedToLoad(error: AdRequestError) {
        onDone()
    }

    override fun onAdLoaded() {
        onDone()
    }

    override fun onAdClicked() {
    }

    override fun onLeftApplication() {
    }

    override fun onReturnedToApplication() {
    }

    override fun onAdShown() {
    }

    override fun onAdDismissed() {
    }

    override fun onRewarded(reward: Reward) {
    }

    override fun onImpression(impressionData: ImpressionData?) {
    }
}
