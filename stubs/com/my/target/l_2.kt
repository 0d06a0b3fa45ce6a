// Stand-in for com.my.target.l_2, an obfuscated class of VK myTarget; its nested b_2 is told the result of an ad request.
package com.my.target

class l_2 {
    interface b_2 {
        fun a(response: q_2, reason: m_2)
    }
}
