// Stand-in for com.ironsource.x6_2, an obfuscated class of the ironSource SDK that hands a view event to its listener,
// when one is set.
package com.ironsource

class x6_2 {
    var i: Listener? = null

    class b_2

    interface Listener {
        fun a(view: b_2)
    }
}
