// Stand-in for com.applovin.exoplayer2.am, an obfuscated class of the AppLovin SDK (its repackaged ExoPlayer); only passed around.
package com.applovin.exoplayer2

class am
