// Stand-in for com.yandex.mobile.ads.impl.cn, an obfuscated interface of the Yandex Mobile Ads SDK (something that can be released).
package com.yandex.mobile.ads.impl

interface cn {
    fun release()
}
