// Stand-in for com.yandex.div2.DivAbsoluteEdgeInsets (Yandex DivKit): its validators check that an edge inset is not negative.
package com.yandex.div2

class DivAbsoluteEdgeInsets {
    companion object {
        @JvmStatic
        fun a(inset: Long): Boolean = inset >= 0
        @JvmStatic
        fun b(inset: Long): Boolean = inset >= 0
        @JvmStatic
        fun c(inset: Long): Boolean = inset >= 0
        @JvmStatic
        fun d(inset: Long): Boolean = inset >= 0
    }
}
