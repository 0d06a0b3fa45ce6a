/*
 * Logs the current thread and passes the fetched SKU details to the session's listener, doing
 * nothing once ConnectionCloser has cleared it.
 */
package app.billing

import android.util.Log
import com.android.billingclient.api.SkuDetails

class SkuDetailsCallback(
    private val session: BillingSession
) : (SkuDetails) -> Unit {

    override fun invoke(skuDetails: SkuDetails) {
        Log.i("BILL_REK", "onSkuDetailsResponse: ${Thread.currentThread().name}")

        session.onSkuDetails?.invoke(skuDetails)
    }
}
