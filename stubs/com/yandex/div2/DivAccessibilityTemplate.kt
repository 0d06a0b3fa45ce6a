// Stand-in for com.yandex.div2.DivAccessibilityTemplate (Yandex DivKit): its validators check that an accessibility text is not empty.
package com.yandex.div2

class DivAccessibilityTemplate {
    companion object {
        @JvmStatic
        fun c(text: String): Boolean = text.isNotEmpty()
    }
}
