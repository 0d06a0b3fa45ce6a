// Stand-in for com.yandex.mobile.ads.interstitial.InterstitialAdLoader (Yandex Mobile Ads SDK). It never shows an ad:
// every load reports a failure (no fill) to its listener, so the app goes on as with no ad.
package com.yandex.mobile.ads.interstitial

import android.content.Context
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.common.AdRequestError

class InterstitialAdLoader(context: Context) {
    private var listener: InterstitialAdLoadListener? = null

    fun setAdLoadListener(listener: InterstitialAdLoadListener?) {
        this.listener = listener
    }

    fun loadAd(configuration: AdRequestConfiguration) {
        listener?.onAdFailedToLoad(AdRequestError(NO_FILL, "no ad for ${configuration.adUnitId}"))
    }

    companion object {
        const val NO_FILL = 4
    }
}
