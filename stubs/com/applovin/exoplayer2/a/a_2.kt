// Stand-in for com.applovin.exoplayer2.a.a_2, an obfuscated class of the AppLovin SDK that passes player events to analytics listeners. No player runs here, so there is no event to pass.
package com.applovin.exoplayer2.a

import com.applovin.exoplayer2.ac
import com.applovin.exoplayer2.am
import com.applovin.exoplayer2.h.m_2
import com.applovin.exoplayer2.m.o_2

class a_2 {
    companion object {
        @JvmStatic
        fun W(time: b_2.a_2, event: ac, listener: b_2) {}
        @JvmStatic
        fun k(time: b_2.a_2, event: am, listener: b_2) {}
        @JvmStatic
        fun w(time: b_2.a_2, event: o_2, listener: b_2) {}
        @JvmStatic
        fun h0(time: b_2.a_2, event: m_2, listener: b_2) {}
    }
}
