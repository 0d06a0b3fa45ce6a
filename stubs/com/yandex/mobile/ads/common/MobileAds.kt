// Stand-in for com.yandex.mobile.ads.common.MobileAds (Yandex Mobile Ads SDK). No SDK runs: initialize reports completion
// at once, and the consent choice is kept so that it can be read back.
package com.yandex.mobile.ads.common

import android.content.Context

object MobileAds {
    @Volatile
    var userConsent: Boolean? = null
        private set

    @JvmStatic
    fun initialize(context: Context, listener: InitializationListener) {
        listener.onInitializationCompleted()
    }

    @JvmStatic
    fun setUserConsent(consent: Boolean) {
        userConsent = consent
    }
}
