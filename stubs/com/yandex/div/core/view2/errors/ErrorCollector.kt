// Stand-in for com.yandex.div.core.view2.errors.ErrorCollector (Yandex DivKit): collects the errors met while evaluating.
package com.yandex.div.core.view2.errors

class ErrorCollector {
    val errors = mutableListOf<Throwable>()
}
