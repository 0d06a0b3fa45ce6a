// Stand-in for com.yandex.div.core.DivPreloader (Yandex DivKit): nothing is preloaded, so a finished preload has nothing to hand on.
package com.yandex.div.core

class DivPreloader {
    interface Callback {
        fun finish(p0: Boolean)
    }

    companion object {
        @JvmStatic
        fun a(hasErrors: Boolean) {}
    }
}
