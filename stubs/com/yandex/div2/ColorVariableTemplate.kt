// Stand-in for com.yandex.div2.ColorVariableTemplate (Yandex DivKit): its validators check that a variable name is not empty.
package com.yandex.div2

class ColorVariableTemplate {
    companion object {
        @JvmStatic
        fun b(name: String): Boolean = name.isNotEmpty()
    }
}
