// Stand-in for com.yandex.mobile.ads.interstitial.InterstitialAd (Yandex Mobile Ads SDK). The stand-in loader never
// makes one, so no ad is ever shown.
package com.yandex.mobile.ads.interstitial

import android.app.Activity

interface InterstitialAd {
    fun show(activity: Activity)
    fun setAdEventListener(listener: InterstitialAdEventListener?)
}
