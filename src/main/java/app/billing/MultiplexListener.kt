/*
 * Implements many unrelated callback interfaces in one class, with each method forwarding its
 * arguments to a single static call on another class. One integer fixed at construction picks the
 * target for purchase updates and for value validation, and the other methods ignore it. A caller
 * must construct it with the mode that matches the interface it hands the instance to, because
 * isValid casts its argument according to the mode and a mismatch throws ClassCastException.
 */
package app.billing

import android.view.ViewGroup
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.monetization.ads.exo.drm.w_2
import com.my.tracker.obfuscated.t_2
import com.unity3d.services.ads.token.INativeTokenGeneratorListener
import com.unity3d.services.ads.token.InMemoryTokenStorage
import com.unity3d.services.core.webview.bridge.IInvocationCallbackInvoker
import com.unity3d.services.core.webview.bridge.Invocation
import com.unity3d.services.core.webview.bridge.SharedInstances
import com.yandex.div.core.DivPreloader
import com.yandex.div.histogram.HistogramFilter
import com.yandex.div.internal.parser.ValueValidator
import com.yandex.div.internal.widget.tabs.DynamicCardHeightCalculator
import com.yandex.div.internal.widget.tabs.HeightCalculatorFactory
import com.yandex.div.internal.widget.tabs.ViewPagerFixedSizeLayout
import com.yandex.div.json.TemplateParsingEnvironment
import com.yandex.div2.ArrayVariable
import com.yandex.div2.ArrayVariableTemplate
import com.yandex.div2.BoolVariable
import com.yandex.div2.BoolVariableTemplate
import com.yandex.div2.ColorVariable
import com.yandex.div2.ColorVariableTemplate
import com.yandex.div2.DictVariable
import com.yandex.div2.DictVariableTemplate
import com.yandex.div2.DivAbsoluteEdgeInsets
import com.yandex.div2.DivAbsoluteEdgeInsetsTemplate
import com.yandex.div2.DivAccessibility
import com.yandex.div2.DivAccessibilityTemplate
import com.yandex.mobile.ads.impl.cn

// mode selects the behaviour of onPurchasesUpdated and isValid
class MultiplexListener(private val mode: Int) : PurchasesUpdatedListener, cn,
    com.monetization.ads.exo.drm.g_2.b_2<Any>, INativeTokenGeneratorListener, IInvocationCallbackInvoker,
    DivPreloader.Callback, HeightCalculatorFactory, TemplateParsingEnvironment.TemplateFactory<Any>,
    HistogramFilter, ValueValidator<Any> {

    /**
     * Mode 0 drops purchase updates, and any other mode passes the result and the possibly null
     * purchase list on unchanged.
     */
    override fun onPurchasesUpdated(p0: BillingResult, p1: List<Purchase>?) = when(mode) {
        0 -> { /* do nothing */ }
        else -> { t_2.e(p0,p1) }
    }

    /**
     * release, finish, invokeCallback, onReady and report ignore mode and return whatever the
     * forwarded call returns.
     */
    override fun release() = w_2.a()
    override fun finish(p0: Boolean) = DivPreloader.a(p0)

    /**
     * Builds a new DynamicCardHeightCalculator on each call, so layouts never share a calculator.
     */
    override fun getCardHeightCalculator(p0: ViewGroup, p1: HeightCalculatorFactory.MeasureTabHeightFn, p2: HeightCalculatorFactory.GetTabCountFn): ViewPagerFixedSizeLayout.HeightCalculator = DynamicCardHeightCalculator(p0, p1, p2)
    override fun invokeCallback(p0: Invocation) = SharedInstances.a(p0)
    /**
     * The unchecked cast throws ClassCastException for an argument of any other type.
     */
    override fun accept(p0: Any) = (p0 as com.monetization.ads.exo.drm.f.a_2).b()
    /**
     * Modes 10 to 17 and 26 to 28 treat the value as a String, and 18 to 25 as a Long. Any mode
     * outside 10 to 28, including 0, falls to the last branch and also needs a String.
     */
    override fun isValid(p0: Any): Boolean = when(mode) {
        10 -> { ArrayVariable.a(p0 as String) }
        11 -> { ArrayVariableTemplate.b(p0 as String) }
        12 -> { BoolVariable.a(p0 as String) }
        13 -> { BoolVariableTemplate.b(p0 as String) }
        14 -> { ColorVariable.a(p0 as String) }
        15 -> { ColorVariableTemplate.b(p0 as String) }
        16 -> { DictVariable.a(p0 as String) }
        17 -> { DictVariableTemplate.a(p0 as String) }
        // Modes 18 to 21 call four different methods of one class, as do 22 to 25 on another; a
        // boxed Int fails the Long cast.
        18 -> { DivAbsoluteEdgeInsets.d(p0 as Long) }
        19 -> { DivAbsoluteEdgeInsets.a(p0 as Long) }
        20 -> { DivAbsoluteEdgeInsets.c(p0 as Long) }
        21 -> { DivAbsoluteEdgeInsets.b(p0 as Long) }
        22 -> { DivAbsoluteEdgeInsetsTemplate.g(p0 as Long) }
        23 -> { DivAbsoluteEdgeInsetsTemplate.e(p0 as Long) }
        24 -> { DivAbsoluteEdgeInsetsTemplate.b(p0 as Long) }
        25 -> { DivAbsoluteEdgeInsetsTemplate.c(p0 as Long) }
        26 -> { DivAccessibility.a(p0 as String) }
        27 -> { DivAccessibility.b(p0 as String) }
        28 -> { DivAccessibility.c(p0 as String) }
        else -> { DivAccessibilityTemplate.c(p0 as String) }
    }
    /**
     * report hands back the forwarded call's Boolean unchanged as the filter's answer.
     */
    override fun onReady(p0: String) = InMemoryTokenStorage.a(p0)
    override fun report(p0: String): Boolean = HistogramFilter.Companion.a(p0)
}
