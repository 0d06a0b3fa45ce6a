// Stand-in for com.my.target.ads.MyTargetView (VK myTarget banner view). It never shows an ad, so a response has nothing to show.
package com.my.target.ads

import com.my.target.m_2
import com.my.target.o5_2
import com.my.target.q9

class MyTargetView {
    companion object {
        @JvmStatic
        fun b(view: MyTargetView, request: o5_2.a_2, response: q9, reason: m_2) {}
    }
}
