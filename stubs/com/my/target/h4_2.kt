// Stand-in for com.my.target.h4_2, an obfuscated class of VK myTarget: a click handler of its ad views. No ad view is
// ever shown here, so the click has nothing to act on.
package com.my.target

import android.view.View

class h4_2 {
    companion object {
        @JvmStatic
        fun b(owner: h4_2, item: w3_2, view: View) {}
    }
}
