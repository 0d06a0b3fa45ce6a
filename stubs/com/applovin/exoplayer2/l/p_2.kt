// Stand-in for com.applovin.exoplayer2.l.p_2, an obfuscated class of the AppLovin SDK (its repackaged ExoPlayer); its nested a_2 is an event run on a listener.
package com.applovin.exoplayer2.l

class p_2 {
    interface a_2 {
        fun invoke(listener: Any?)
    }
}
