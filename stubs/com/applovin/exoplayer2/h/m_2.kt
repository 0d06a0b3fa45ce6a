// Stand-in for com.applovin.exoplayer2.h.m_2, an obfuscated class of the AppLovin SDK (its repackaged ExoPlayer); only passed around.
package com.applovin.exoplayer2.h

class m_2
