// Stand-in for com.unity3d.services.core.webview.bridge.Invocation (Unity Ads web bridge); only passed around.
package com.unity3d.services.core.webview.bridge

class Invocation
