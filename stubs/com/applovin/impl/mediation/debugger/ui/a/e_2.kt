// Stand-in for com.applovin.impl.mediation.debugger.ui.a.e_2, an obfuscated class of the AppLovin SDK (mediation debugger): a click handler of its own views. None of its views is ever shown
// here, so the click has nothing to act on.
package com.applovin.impl.mediation.debugger.ui.a

import android.view.View

class e_2 {
    companion object {
        @JvmStatic
        fun b(owner: e_2, view: View) {}
    }
}
