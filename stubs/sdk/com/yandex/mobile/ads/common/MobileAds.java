// Stand-in for the Yandex Mobile Ads SDK's MobileAds: no ad network is reached here, so the SDK is
// ready at once and reports so on the main thread.
package com.yandex.mobile.ads.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MobileAds {
    public interface InitializationListener {
        void onInitializationCompleted();
    }

    private MobileAds() {
    }

    public static void initialize(Context context, InitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onInitializationCompleted);
    }
}
