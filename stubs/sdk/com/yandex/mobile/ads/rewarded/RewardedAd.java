// Stand-in for the Yandex Mobile Ads SDK's RewardedAd: loads at once; when shown, reports shown,
// the reward, and dismissed.
package com.yandex.mobile.ads.rewarded;

import android.content.Context;

import com.yandex.mobile.ads.common.FullscreenAd;

public class RewardedAd extends FullscreenAd {
    private RewardedAdEventListener listener;

    public RewardedAd(Context context) {
        super(context);
    }

    public void setRewardedAdEventListener(RewardedAdEventListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoaded() {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    @Override
    protected void onPlayed() {
        if (listener != null) {
            listener.onAdShown();
            listener.onImpression(null);
            listener.onRewarded(new Reward());
            listener.onAdDismissed();
        }
    }
}
