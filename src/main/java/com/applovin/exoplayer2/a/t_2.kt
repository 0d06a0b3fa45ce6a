package com.applovin.exoplayer2.a

import app.billing.BillingConnectionState
import app.billing.BillingSession
import app.billing.PurchaseRestoreListener
import app.billing.acknowledgePurchase
import app.billing.findPurchaseBySku
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener

// Billing response listener; caseId selects what target and arg are.
class t_2(val caseId: Int, val target: Any?, val arg: Any?) : PurchasesResponseListener,
    SkuDetailsResponseListener {

    /**
     * Case 6: target is the BillingSession, arg the (SkuDetails) -> Unit that gets the session
     * SKU's details.
     */
    override fun onSkuDetailsResponse(result: BillingResult, list: List<SkuDetails>?) {
        if (caseId != 6) return
        val session = target as BillingSession
        val callback = arg as (SkuDetails) -> Unit
        val details = list?.firstOrNull { it.sku == session.sku } ?: return
        session.skuDetails = details
        callback(details)
    }

    /**
     * Case 7: target is the product id, arg the BillingConnectionState. Only a purchased (not
     * pending) product sets the flag; it is acknowledged if it is not yet, then the flow ends.
     */
    override fun onQueryPurchasesResponse(result: BillingResult, list: List<Purchase>) {
        if (caseId != 7) return
        val state = arg as BillingConnectionState
        val purchase = findPurchaseBySku(target as String, list)
        if (purchase != null && purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            state.purchased = true
            state.billingClient?.let {
                acknowledgePurchase(it, purchase, PurchaseRestoreListener.NoOpBillingResultListener)
            }
        }
        state.sendFinishEvent()
    }
}
