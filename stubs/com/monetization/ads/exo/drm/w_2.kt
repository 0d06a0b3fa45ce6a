// Stand-in for com.monetization.ads.exo.drm.w_2, an obfuscated class of the Yandex Mobile Ads SDK (its repackaged ExoPlayer DRM code).
// Called only as the body of MultiplexListener.release(); with no player there is nothing to release.
package com.monetization.ads.exo.drm

object w_2 {
    fun a() {}
}
