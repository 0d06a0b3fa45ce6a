// Stand-in for com.yandex.mobile.ads.common.AdError (Yandex Mobile Ads SDK): why an ad could not be shown.
package com.yandex.mobile.ads.common

class AdError(val description: String)
