// Stand-in for com.monetization.ads.exo.drm.f, an obfuscated class of the Yandex Mobile Ads SDK; its nested a_2 is what MultiplexListener.accept runs.
// With no DRM session, b() has nothing to do.
package com.monetization.ads.exo.drm

class f {
    class a_2 {
        fun b() {}
    }
}
