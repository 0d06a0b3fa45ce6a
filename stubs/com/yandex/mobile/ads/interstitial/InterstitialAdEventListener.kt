// Stand-in for com.yandex.mobile.ads.interstitial.InterstitialAdEventListener (Yandex Mobile Ads SDK): the callbacks of
// both SDK generations that the project implements, each with an empty default.
package com.yandex.mobile.ads.interstitial

import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData

interface InterstitialAdEventListener {
    fun onAdShown() {}
    fun onAdDismissed() {}
    fun onAdFailedToShow(adError: AdError) {}
    fun onAdClicked() {}
    fun onAdImpression(impressionData: ImpressionData?) {}
    fun onAdLoaded() {}
    fun onAdFailedToLoad(adRequestError: AdRequestError) {}
    fun onLeftApplication() {}
    fun onReturnedToApplication() {}
}
