// Stand-in for com.applovin.impl.privacy.listeners.c_2, an obfuscated class of the AppLovin SDK: hands the result of its consent flow to a listener.
package com.applovin.impl.privacy.listeners

class c_2 {
    interface a_2 {
        fun onFlowCompleted(flowResult: com.applovin.impl.privacy.a.a_2)
    }

    companion object {
        @JvmStatic
        fun e(owner: c_2, listener: a_2, flowResult: com.applovin.impl.privacy.a.a_2) {
            listener.onFlowCompleted(flowResult)
        }
    }
}
