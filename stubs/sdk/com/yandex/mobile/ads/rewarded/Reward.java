// Stand-in for the Yandex Mobile Ads SDK's Reward: what watching a rewarded ad earned.
package com.yandex.mobile.ads.rewarded;

/**
 * Carries no amount or type, unlike the SDK's Reward.
 */
public final class Reward {
    Reward() {
    }
}
