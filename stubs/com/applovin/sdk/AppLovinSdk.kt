// Stand-in for com.applovin.sdk.AppLovinSdk (the AppLovin SDK); no SDK runs here, only its initialization listener type is used.
package com.applovin.sdk

class AppLovinSdk {
    interface SdkInitializationListener {
        fun onSdkInitialized(configuration: AppLovinSdkConfiguration)
    }
}
