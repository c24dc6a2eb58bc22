/*
 * Maps rewarded-ad events onto three callbacks. A successful load and a failed load both call
 * onLoadResult, so the caller cannot tell them apart from this signal alone. Dismissal and reward
 * each go to their own callback, and every other event has an empty body.
 */
package com.veltetec.magicball

import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.rewarded.Reward
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener

class RewardedCallbacks(
    private val onRewarded: () -> Unit,
    private val onDismissed: () -> Unit,
    private val onLoadResult: () -> Unit
) : RewardedAdEventListener {
    override fun onAdFailedToLoad(error: AdRequestError) {
        onLoadResult()
    }

    override fun onAdLoaded() {
        onLoadResult()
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
        onDismissed()
    }

    /**
     * The Reward details are dropped, and only the fact that a reward was earned is passed on.
     */
    override fun onRewarded(reward: Reward) {
        onRewarded()
    }

    override fun onImpression(impressionData: ImpressionData?) {
    }
}
