/*
 * Listener for a Yandex interstitial that starts Unity Ads through the loader when loading fails,
 * and releases the loader when the ad is dismissed; the other events do nothing.
 */
package com.fendarix.x.notepad.z

import com.unity3d.ads.UnityAds
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import e.a.a.a.j.RekLoader
import e.a.a.a.j.UnityAdsListener

class AlternativeYandexRekListener(private val loader: RekLoader) :
    InterstitialAdEventListener {
    override fun onAdLoaded() {

    }

    override fun onAdFailedToLoad(adRequestError: AdRequestError) {
        // Falls back to Unity Ads when the Yandex interstitial fails to load
        loader.apply {
            // When the loader has no activity, no fallback is started.
            activity?.let {
                unityAdsListener = UnityAdsListener()
                UnityAds.initialize(
                    it.applicationContext,
                    "YOUR_UNITY_GAME_ID",
                    false,
                    true,
                    unityAdsListener
                )
            }
        }
    }

    override fun onAdShown() {

    }

    override fun onAdDismissed() {
        // The loader is released before its listener is told of the dismissal.
        RekLoader.release(loader)
        loader.listener?.onDismissed()
    }

    override fun onLeftApplication() {

    }

    override fun onReturnedToApplication() {

    }
}
