// Stand-in for com.unity3d.services.core.webview.bridge.SharedInstances (Unity Ads web bridge).
// There is no web view bridge here, so an invocation's callback goes nowhere.
package com.unity3d.services.core.webview.bridge

object SharedInstances {
    fun a(invocation: Invocation) {}
}
