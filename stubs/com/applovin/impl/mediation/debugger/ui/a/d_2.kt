// Stand-in for com.applovin.impl.mediation.debugger.ui.a.d_2, an obfuscated class of the AppLovin SDK that fills the mediation debugger screen, which is never started here.
package com.applovin.impl.mediation.debugger.ui.a

import com.applovin.impl.mediation.debugger.b.a.a_2
import com.applovin.impl.sdk.n_2
import com.applovin.mediation.MaxDebuggerAdUnitWaterfallsListActivity

class d_2 {
    companion object {
        @JvmStatic
        fun b(adUnit: a_2, sdk: n_2, activity: MaxDebuggerAdUnitWaterfallsListActivity) {}
    }
}
