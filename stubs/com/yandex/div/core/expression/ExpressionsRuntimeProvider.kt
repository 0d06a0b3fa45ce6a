// Stand-in for com.yandex.div.core.expression.ExpressionsRuntimeProvider (Yandex DivKit): looks stored values up by name; it holds none, so a lookup finds nothing.
package com.yandex.div.core.expression

import com.yandex.div.core.view2.errors.ErrorCollector

class ExpressionsRuntimeProvider {
    val storedValues = mutableMapOf<String, Any>()

    companion object {
        @JvmStatic
        fun b(provider: ExpressionsRuntimeProvider, errors: ErrorCollector, name: String): Any? =
            provider.storedValues[name]
    }
}
