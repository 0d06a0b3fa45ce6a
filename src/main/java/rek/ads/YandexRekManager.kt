/*
 * Manages one interstitial ad at a time with the Yandex Mobile Ads SDK, together with the user's
 * ad consent. Once a stored consent choice exists, initializeAds either initializes the SDK or
 * passes consent on and calls loadAd. loadAd keeps the loaded ad in interstitialAd and attaches a
 * YandexAdEventListener to it. checkRekState tells the host whether to show the consent dialog, an
 * ad or nothing, and show() mutes music before displaying the ad. The event listener clears the ad
 * state after each ad, and destroy() clears all of it.
 */
package rek.ads

import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.ads.AdInitCallback
import com.fendarix.x.notepad.ui.activity.main.ActivityMainRekListener
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.MobileAds
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader
import utils.CommonUtils
import consent.ConsentDialog
import rek.AdsLoader
import rek.RekManager
import rek.RekState

class YandexRekManager : RekManager {
    /**
     * Set to null by destroy(); after that checkRekState never returns the consent dialog state
     * and initializeAds does nothing.
     */
    var consentStore: ConsentDialog? = ConsentDialog()

    @Volatile
    var rekListener: AdsLoader? = null
    var adLoader: InterstitialAdLoader? = null
    var adLoadListener: InterstitialAdLoadListener? = null
    var interstitialAd: InterstitialAd? = null
    var adEventListener: InterstitialAdEventListener? = null

    /**
     * Music is muted only when nothing is already playing, so audio the user is playing stays
     * audible; YandexAdEventListener unmutes the stream when the ad closes. With no ad loaded,
     * nothing is shown.
     */
    override fun show(activity: FragmentActivity) {
        Log.d("BILL_REK", "show rek")
        val mAudioManager =
            activity.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        if (mAudioManager != null && !mAudioManager.isMusicActive) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0)
            } else {
                @Suppress("DEPRECATION")
                mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, true)
            }
        }
        interstitialAd?.show(activity)
    }

    /**
     * Any exception thrown while opening the consent dialog is dropped, so the caller never sees
     * it.
     */
    override fun prepareConsent(activity: FragmentActivity) {
        try {
            consentStore?.show(activity, false)
        } catch (ignore: Exception) {}
    }

    /**
     * For an unbilled user, a missing consent choice outranks everything else. Otherwise an ad is
     * allowed only when the user is unbilled, CommonUtils.canShowRek accepts lastRekTime and an ad
     * is loaded; isBilled = true gives NOTHING even with an ad loaded.
     */
    override fun checkRekState(activity: FragmentActivity, isBilled: Boolean, lastRekTime: Long, requireBackStackEntry: Boolean): RekState {
        if (!isBilled) {
            // Reads the stored consent once and caches it in the consent store
            val shouldShowConsentDialog = consentStore?.let { store ->
                if (store.consent == null) {
                    var prefs = store.prefs
                    if (prefs == null) {
                        prefs = activity.getSharedPreferences("com.fendarix.rek.consent", Context.MODE_PRIVATE)
                        store.prefs = prefs
                    }
                    // A missing key reads as consent_unknown, so on a first run this returns
                    // SHOULD_SHOW_CONSENT_DIALOG.
                    store.consent = prefs?.getString("consent", "consent_unknown")
                }
                store.consent == "consent_unknown"
            } == true
            if (shouldShowConsentDialog) {
                return RekState.SHOULD_SHOW_CONSENT_DIALOG
            }
        }
        return if (!isBilled && CommonUtils.canShowRek(lastRekTime)) {
            if (interstitialAd != null) {
                // With requireBackStackEntry set, an ad is allowed only while a fragment is on the
                // back stack.
                if (!requireBackStackEntry || activity.supportFragmentManager.backStackEntryCount > 0) {
                    RekState.CAN_SHOW_REK
                } else RekState.NOTHING
            } else {
                RekState.NOTHING
            }
        } else RekState.NOTHING
    }

    override fun setRekListener(rekListener: ActivityMainRekListener?) {
        this.rekListener = rekListener
        Log.d("BILL_REK_LISTENER", "RekListener: $rekListener")
    }

    /**
     * Listeners are detached from the loader and the ad before the references are dropped, so
     * neither SDK object keeps a listener that points back to this manager.
     */
    override fun destroy() {
        Log.d("BILL_REK", "destroy")
        consentStore?.prefs = null
        consentStore = null

        setRekListener(null)

        adLoader?.setAdLoadListener(null)
        adLoadListener = null
        adLoader = null

        interstitialAd?.setAdEventListener(null)
        adEventListener = null
        interstitialAd = null
    }

    /**
     * Nothing happens while no consent choice is stored or after destroy(), because both leave
     * shouldShowConsentDialog other than false. Any stored value except consent_yes counts as
     * refused: consent_no gives isConsent = false, and that is what the SDK receives.
     */
    override fun initializeAds(activity: FragmentActivity, isSdkInitialized: Boolean) {
        val shouldShowConsentDialog = consentStore?.let { store ->
            if (store.consent == null) {
                var prefs = store.prefs
                if (prefs == null) {
                    prefs = activity.getSharedPreferences("com.fendarix.rek.consent", Context.MODE_PRIVATE)
                    store.prefs = prefs
                }
                store.consent = prefs?.getString("consent", "consent_unknown")
            }
            store.consent == "consent_unknown"
        }

        Log.d("BILL_REK", "shouldShowConsentDialog == $shouldShowConsentDialog")

        val isConsent = consentStore?.run {
            if (consent == null) {
                var storedPrefs = prefs
                if (storedPrefs == null) {
                    storedPrefs = activity.getSharedPreferences("com.fendarix.rek.consent", Context.MODE_PRIVATE)
                    prefs = storedPrefs
                }
                consent = storedPrefs?.getString("consent", "consent_unknown")
            }
            val currentConsent = consent
            Log.d("BILL_REK", "currentConsent = $currentConsent")
            currentConsent == "consent_yes"
        } == true

        Log.d("BILL_REK", "isConsent() == $isConsent")

        if (shouldShowConsentDialog == false) {
            if (!isSdkInitialized) {
                Log.d("BILL_REK", "SDK start initialize")
                // AdInitCallback is given this manager, the consent flag and the activity, and is
                // passed as the SDK's initialization listener.
                MobileAds.initialize(
                    activity.applicationContext,
                    AdInitCallback(this@YandexRekManager, isConsent, activity)
                )
            } else {
                // With isSdkInitialized set, the SDK is not initialized here. Consent is passed
                // straight in and an ad is requested.
                MobileAds.setUserConsent(isConsent)
                loadAd(activity)
            }
        }
    }

    /**
     * Requests an ad only when none is held. The loader and its listener are built once and reused
     * for later requests, and the loader gets the application context.
     */
    fun loadAd(activity: FragmentActivity) {
        Log.d("BILL_REK", "loadYandexRek")
        if (interstitialAd == null) {
            if (adLoader == null) {
                adLoadListener = object : InterstitialAdLoadListener {
                    // Storing the ad here is what lets checkRekState return CAN_SHOW_REK. The
                    // event listener gets the activity so it can reach the audio service when the
                    // ad is dismissed.
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        Log.d("BILL_REK", "onYandexAdLoaded")
                        this@YandexRekManager.interstitialAd = interstitialAd
                        adEventListener = YandexAdEventListener(this@YandexRekManager, activity)
                        interstitialAd.setAdEventListener(adEventListener)
                        rekListener?.onAdLoaded()
                    }

                    // This only logs. interstitialAd stays null, so checkRekState returns NOTHING
                    // until loadAd is called again.
                    override fun onAdFailedToLoad(adRequestError: AdRequestError) {
                        Log.d("BILL_REK", "onYandexAdFailedToLoad - $adRequestError")
                    }
                }
                adLoader = InterstitialAdLoader(activity.applicationContext).apply { setAdLoadListener(adLoadListener) }
            }
            val adRequestConfiguration = AdRequestConfiguration.Builder("YOUR_YANDEX_AD_UNIT_ID").build()
            adLoader?.loadAd(adRequestConfiguration)
        }
    }

}
