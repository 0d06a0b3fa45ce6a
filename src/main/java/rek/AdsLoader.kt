package rek

// Told by the ad manager when the ads SDK is ready and when an ad is loaded or dismissed.
interface AdsLoader {
    fun onSdkInitialized()
    fun onAdLoaded()
    fun onAdDismissed()
}
