// Stand-in for com.yandex.div.internal.widget.tabs.HeightCalculatorFactory (Yandex DivKit tabs).
package com.yandex.div.internal.widget.tabs

import android.view.ViewGroup

interface HeightCalculatorFactory {
    fun getCardHeightCalculator(
        p0: ViewGroup,
        p1: MeasureTabHeightFn,
        p2: GetTabCountFn
    ): ViewPagerFixedSizeLayout.HeightCalculator

    /**
     * Empty in this stub, unlike DivKit's, which declares a method that measures a tab's height.
     */
    interface MeasureTabHeightFn

    interface GetTabCountFn
}
