// Stand-in for com.yandex.mobile.ads.mediation.base.AppLovinMaxSdkProvider (Yandex Mobile Ads mediation adapter for AppLovin MAX): hands the initialized SDK to the waiting callback.
package com.yandex.mobile.ads.mediation.base

import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration

class AppLovinMaxSdkProvider {
    companion object {
        @JvmStatic
        fun a(onInitialized: Function1<*, *>, sdk: AppLovinSdk, configuration: AppLovinSdkConfiguration) {
            @Suppress("UNCHECKED_CAST")
            (onInitialized as (AppLovinSdk) -> Any?).invoke(sdk)
        }
    }
}
