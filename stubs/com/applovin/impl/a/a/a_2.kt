// Stand-in for com.applovin.impl.a.a.a_2, an obfuscated class of the AppLovin SDK: a click handler of its own views. None of its views is ever shown
// here, so the click has nothing to act on.
package com.applovin.impl.a.a

import android.view.View

class a_2 {
    companion object {
        @JvmStatic
        fun e(owner: a_2, view: View) {}
    }
}
