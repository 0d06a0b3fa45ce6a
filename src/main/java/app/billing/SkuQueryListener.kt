/*
 * After the billing client connects, requests in-app details for the session's single SKU and
 * routes the response through a SkuDetailsCallback.
 */
package app.billing

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetailsParams
import com.applovin.exoplayer2.a.t_2

class SkuQueryListener(
    private val session: BillingSession
) : BillingClientStateListener {

    override fun onBillingSetupFinished(result: BillingResult) {
        Log.i("BILL_REK", "onBillingSetupFinished: ${Thread.currentThread().name}")

        val callback = SkuDetailsCallback(session)
        val skuList = listOf(session.sku)
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(skuList)
            .setType(BillingClient.SkuType.INAPP)

        // With no client in the session, no query runs and the session's listeners are never
        // called.
        session.billingClient?.querySkuDetailsAsync(
            params.build(),
            t_2(6, session, callback)
        )
    }

    /**
     * A disconnect is ignored, leaving the session's client and callbacks in place.
     */
    override fun onBillingServiceDisconnected() {}
}
