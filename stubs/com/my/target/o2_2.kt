// Stand-in for com.my.target.o2_2, an obfuscated class of VK myTarget that takes an ad response. No ad is ever loaded here, so there is nothing to hand on.
package com.my.target

class o2_2 {
    companion object {
        @JvmStatic
        fun a(owner: o2_2, request: h3_2, response: s2_2, reason: m_2) {}
    }
}
