/*
 * Handles events for an interstitial ad shown by YandexRekManager. When the ad is dismissed, or
 * fails to show, it unmutes the music stream that show() may have muted. It then clears the
 * manager's ad and listener, so no ad counts as loaded until loadAd runs again, and finally tells
 * the host through rekListener.
 */
package rek.ads

import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener

class YandexAdEventListener(
    val owner: YandexRekManager, val activity: FragmentActivity,
) : InterstitialAdEventListener {

    override fun onAdShown() {}
    // An ad that fails to show ends as a dismissed one, so the host leaves the note it locked.
    override fun onAdFailedToShow(adError: AdError) = onAdDismissed()
    override fun onAdDismissed() {
        Log.d("BILL_REK", "onYandexAdDismissed")
        val mAudioManager = activity.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mAudioManager?.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0)
        } else {
            @Suppress("DEPRECATION")
            mAudioManager?.setStreamMute(AudioManager.STREAM_MUSIC, false)
        }

        // The listener is detached before the ad is dropped, so the spent ad no longer holds this
        // object.
        owner.run {
            interstitialAd?.setAdEventListener(null)
            adEventListener = null
            interstitialAd = null
            rekListener?.onAdDismissed()
        }

    }

    override fun onAdClicked() {}
    override fun onAdImpression(impressionData: ImpressionData?) {}
}
