// Stand-in for com.yandex.div2.BoolVariable (Yandex DivKit): its validators check that a variable name is not empty.
package com.yandex.div2

class BoolVariable {
    companion object {
        @JvmStatic
        fun a(name: String): Boolean = name.isNotEmpty()
    }
}
