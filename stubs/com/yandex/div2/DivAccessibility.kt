// Stand-in for com.yandex.div2.DivAccessibility (Yandex DivKit): its validators check that an accessibility text is not empty.
package com.yandex.div2

class DivAccessibility {
    companion object {
        @JvmStatic
        fun a(text: String): Boolean = text.isNotEmpty()
        @JvmStatic
        fun b(text: String): Boolean = text.isNotEmpty()
        @JvmStatic
        fun c(text: String): Boolean = text.isNotEmpty()
    }
}
