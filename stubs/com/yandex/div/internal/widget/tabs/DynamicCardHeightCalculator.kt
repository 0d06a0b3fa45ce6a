// Stand-in for com.yandex.div.internal.widget.tabs.DynamicCardHeightCalculator (Yandex DivKit tabs): holds what it measures with.
package com.yandex.div.internal.widget.tabs

import android.view.ViewGroup

class DynamicCardHeightCalculator(
    val tabs: ViewGroup,
    val measureTabHeight: HeightCalculatorFactory.MeasureTabHeightFn,
    val getTabCount: HeightCalculatorFactory.GetTabCountFn
) : ViewPagerFixedSizeLayout.HeightCalculator
