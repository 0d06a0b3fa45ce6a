// Stand-in for com.yandex.div2.BoolVariableTemplate (Yandex DivKit): its validators check that a variable name is not empty.
package com.yandex.div2

class BoolVariableTemplate {
    companion object {
        @JvmStatic
        fun b(name: String): Boolean = name.isNotEmpty()
    }
}
