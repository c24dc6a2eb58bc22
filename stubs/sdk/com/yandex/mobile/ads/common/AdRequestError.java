// Stand-in for the Yandex Mobile Ads SDK's AdRequestError (used as a type only: stand-in ads always load).
package com.yandex.mobile.ads.common;

public final class AdRequestError {
    private AdRequestError() {
    }
}
