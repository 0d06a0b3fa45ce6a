// Stand-in for com.applovin.impl.mediation.debugger.ui.f.a_2, an obfuscated class of the AppLovin SDK (a mediation debugger screen, never shown here); a click on its cells has nothing to open.
package com.applovin.impl.mediation.debugger.ui.f

import com.applovin.impl.sdk.n_2

class a_2 {
    companion object {
        @JvmStatic
        fun a(
            screen: a_2,
            sdk: n_2,
            item: com.applovin.impl.mediation.debugger.ui.d.a_2,
            cell: com.applovin.impl.mediation.debugger.ui.d.c_2
        ) {}
    }
}
