// Stand-in for com.unity3d.services.ads.token.INativeTokenGeneratorListener (Unity Ads): told when a token is ready.
package com.unity3d.services.ads.token

interface INativeTokenGeneratorListener {
    fun onReady(p0: String)
}
