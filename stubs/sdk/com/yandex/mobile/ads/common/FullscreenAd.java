// Part of the Yandex Mobile Ads stand-in: what the interstitial and rewarded stand-ins share. An ad
// loads at once; when shown it plays at once and ends. Events reach the listener on the main
// thread, after the call that caused them returns, as with a real ad.
package com.yandex.mobile.ads.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class FullscreenAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private boolean loaded;

    protected FullscreenAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        if (adUnitId == null) {
            throw new IllegalStateException("Ad unit id is not set");
        }
        // Never fails here; the SDK can end a load in onAdFailedToLoad.
        loaded = true;
        main.post(this::onLoaded);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows a loaded ad once; an ad that is not loaded shows nothing. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        main.post(this::onPlayed);
    }

    /** Tells the listener that the ad loaded. */
    protected abstract void onLoaded();

    /** Tells the listener that the ad was shown, earned what it earns, and was closed. */
    protected abstract void onPlayed();
}
