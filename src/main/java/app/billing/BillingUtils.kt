/*
 * Helpers that find a purchase by SKU and acknowledge it through the billing client, skipping
 * purchases that need no acknowledgement.
 */
package app.billing

import androidx.activity.result.AcknowledgeResponseForwarder
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

fun findPurchaseBySku(sku: String, purchases: List<Purchase>): Purchase? {
    // Returns the first purchase whose SKU list contains the SKU, or null when none does or the
    // list is empty.
    return purchases.firstOrNull { purchase ->
        sku in purchase.skus
    }
}

fun acknowledgePurchase(
    billingClient: BillingClient,
    purchase: Purchase,
    onComplete: (BillingResult?) -> Unit
) {
    // Purchases that are not in the PURCHASED state, and ones already acknowledged, end early with
    // null and no client call, so null marks a skipped acknowledgement.
    if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
        onComplete.invoke(null)
        return
    }

    if (purchase.isAcknowledged) {
        onComplete.invoke(null)
        return
    }

    val params = AcknowledgePurchaseParams.newBuilder()
        .setPurchaseToken(purchase.purchaseToken)
        .build()

    billingClient.acknowledgePurchase(
        params,
        AcknowledgeResponseForwarder(onComplete)
    )
}
