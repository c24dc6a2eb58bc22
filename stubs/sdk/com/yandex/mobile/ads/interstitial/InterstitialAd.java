// Stand-in for the Yandex Mobile Ads SDK's InterstitialAd: loads at once; when shown, reports shown
// and dismissed.
package com.yandex.mobile.ads.interstitial;

import android.content.Context;

import com.yandex.mobile.ads.common.FullscreenAd;

public class InterstitialAd extends FullscreenAd {
    private InterstitialAdEventListener listener;

    public InterstitialAd(Context context) {
        super(context);
    }

    public void setInterstitialAdEventListener(InterstitialAdEventListener listener) {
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
            listener.onAdDismissed();
        }
    }
}
