// Stand-in for com.yandex.div2.ColorVariable (Yandex DivKit): its validators check that a variable name is not empty.
package com.yandex.div2

class ColorVariable {
    companion object {
        @JvmStatic
        fun a(name: String): Boolean = name.isNotEmpty()
    }
}
