// Stand-in for com.yandex.div.internal.parser.ValueValidator (Yandex DivKit).
package com.yandex.div.internal.parser

interface ValueValidator<T> {
    fun isValid(p0: T): Boolean
}
