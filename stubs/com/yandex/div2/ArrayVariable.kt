// Stand-in for com.yandex.div2.ArrayVariable (Yandex DivKit): its validators check that a variable name is not empty.
package com.yandex.div2

class ArrayVariable {
    companion object {
        @JvmStatic
        fun a(name: String): Boolean = name.isNotEmpty()
    }
}
