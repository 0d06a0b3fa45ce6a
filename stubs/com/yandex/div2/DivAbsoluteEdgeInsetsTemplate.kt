// Stand-in for com.yandex.div2.DivAbsoluteEdgeInsetsTemplate (Yandex DivKit): its validators check that an edge inset is not negative.
package com.yandex.div2

class DivAbsoluteEdgeInsetsTemplate {
    companion object {
        @JvmStatic
        fun b(inset: Long): Boolean = inset >= 0
        @JvmStatic
        fun c(inset: Long): Boolean = inset >= 0
        @JvmStatic
        fun e(inset: Long): Boolean = inset >= 0
        @JvmStatic
        fun g(inset: Long): Boolean = inset >= 0
    }
}
