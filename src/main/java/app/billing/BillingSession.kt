/*
 * Shared state for one SKU query: the client, the SKU, its fetched details and two callbacks,
 * which the listener classes read and ConnectionCloser clears.
 */
package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails

class BillingSession {

    var billingClient: BillingClient? = null
    var skuDetails: SkuDetails? = null
    var sku: String = ""

    /**
     * Defaults to a do-nothing object rather than null, so invoking it before assignment has no
     * effect.
     */
    var onSkuDetails: ((SkuDetails) -> Unit)? = NoOpSkuDetailsListener
    var onComplete: (() -> Unit)? = NoOpAction

    private object NoOpSkuDetailsListener : (SkuDetails) -> Unit {
        override fun invoke(skuDetails: SkuDetails) {}
    }

    private object NoOpAction : () -> Unit {
        override fun invoke() {}
    }
}
