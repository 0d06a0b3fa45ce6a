// Stand-in for com.my.target.v_2, an obfuscated class of VK myTarget: a click handler of its own views. None of its views is ever shown
// here, so the click has nothing to act on.
package com.my.target

import android.view.View

class v_2 {
    companion object {
        @JvmStatic
        fun a(owner: v_2, view: View) {}
    }
}
