// Stand-in for com.monetization.ads.exo.drm.g_2, an obfuscated class of the Yandex Mobile Ads SDK; only its nested callback type is used.
package com.monetization.ads.exo.drm

class g_2 {
    interface b_2<T> {
        fun accept(p0: T)
    }
}
