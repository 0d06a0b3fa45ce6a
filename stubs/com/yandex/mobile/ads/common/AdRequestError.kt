// Stand-in for com.yandex.mobile.ads.common.AdRequestError (Yandex Mobile Ads SDK): why an ad request got no ad.
package com.yandex.mobile.ads.common

class AdRequestError(val code: Int, val description: String) {
    override fun toString(): String = "AdRequestError(code=$code, description=$description)"
}
