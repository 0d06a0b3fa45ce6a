// Stand-in for com.yandex.div.evaluable.StoredValueProvider (Yandex DivKit): gives a stored value by name.
package com.yandex.div.evaluable

interface StoredValueProvider {
    fun b(name: String): Any?
}
