// Stand-in for com.unity3d.services.ads.token.InMemoryTokenStorage (Unity Ads): keeps the last token in memory.
package com.unity3d.services.ads.token

object InMemoryTokenStorage {
    @Volatile
    var token: String? = null
        private set

    fun a(token: String) {
        this.token = token
    }
}
