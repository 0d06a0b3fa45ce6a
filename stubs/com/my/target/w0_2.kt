// Stand-in for com.my.target.w0_2, an obfuscated class of VK myTarget: a click handler of its own views. None of its views is ever shown
// here, so the click has nothing to act on.
package com.my.target

import android.view.View

class w0_2 {
    companion object {
        @JvmStatic
        fun a(owner: w0_2, view: View) {}
    }
}
