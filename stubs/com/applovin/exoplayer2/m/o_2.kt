// Stand-in for com.applovin.exoplayer2.m.o_2, an obfuscated class of the AppLovin SDK (its repackaged ExoPlayer); only passed around.
package com.applovin.exoplayer2.m

class o_2
