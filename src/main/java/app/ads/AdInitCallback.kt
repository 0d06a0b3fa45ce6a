/*
 * Runs when the ads SDK reports that it has initialized: it notifies the owner's optional
 * listener, applies the stored consent flag, then has the owner load an ad.
 */
package app.ads

import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.yandex.mobile.ads.common.InitializationListener
import com.yandex.mobile.ads.common.MobileAds
import rek.ads.YandexRekManager

internal class AdInitCallback(
    private val owner: YandexRekManager, private val consent: Boolean, private val activity: FragmentActivity
) : InitializationListener {
    override fun onInitializationCompleted() {
        Log.d("BILL_REK", "SDK initialized")

        owner.rekListener?.onSdkInitialized()

        // Consent is applied before owner.loadAd runs.
        MobileAds.setUserConsent(consent)

        owner.loadAd(activity = activity)
    }
}
