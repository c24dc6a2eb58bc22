// Stand-in for the Yandex Mobile Ads SDK's ImpressionData (used as a type only; stand-in ads report none).
package com.yandex.mobile.ads.common;

public final class ImpressionData {
    private ImpressionData() {
    }
}
