// Stand-in for com.yandex.div.histogram.HistogramFilter (Yandex DivKit): decides whether a histogram is reported; a named one is.
package com.yandex.div.histogram

interface HistogramFilter {
    fun report(p0: String): Boolean

    companion object {
        fun a(histogramName: String): Boolean = histogramName.isNotEmpty()
    }
}
