// Stand-in for com.applovin.impl.mediation.debugger.ui.d.d_2, an obfuscated class of the AppLovin SDK; its nested a_2 is told of a click on a debugger list cell.
package com.applovin.impl.mediation.debugger.ui.d

class d_2 {
    interface a_2 {
        fun onClick(item: com.applovin.impl.mediation.debugger.ui.d.a_2, cell: c_2)
    }
}
