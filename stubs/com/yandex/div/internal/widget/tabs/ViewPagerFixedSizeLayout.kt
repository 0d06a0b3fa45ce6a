// Stand-in for com.yandex.div.internal.widget.tabs.ViewPagerFixedSizeLayout (Yandex DivKit tabs); only its nested type is used.
package com.yandex.div.internal.widget.tabs

class ViewPagerFixedSizeLayout {
    interface HeightCalculator
}
