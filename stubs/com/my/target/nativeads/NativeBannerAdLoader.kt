// Stand-in for com.my.target.nativeads.NativeBannerAdLoader (VK myTarget). It never shows an ad, so a response has nothing to show.
package com.my.target.nativeads

import com.my.target.l_2
import com.my.target.m_2
import com.my.target.q6_2

class NativeBannerAdLoader {
    companion object {
        @JvmStatic
        fun a(loader: NativeBannerAdLoader, request: l_2, response: q6_2, reason: m_2) {}
    }
}
