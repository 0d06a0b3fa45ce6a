/*
 * Once the billing client connects, queries in-app purchases for one fixed product and passes the
 * result to a callback that holds the shared state. Failed setup or a disconnect ends the flow
 * through sendFinishEvent.
 */
package app.billing

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.applovin.exoplayer2.a.t_2

class PurchaseRestoreListener(
    private val state: BillingConnectionState
) : BillingClientStateListener {

    private val productId = "notepad_extra"

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        Log.i("BILL_REK", Thread.currentThread().name)
        // Any non-OK setup result reports the state's purchased flag, which stays false unless
        // other code sets it.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // If the state holds no client, no query runs and onResult is never called from here.
            state.billingClient?.queryPurchasesAsync(
                BillingClient.SkuType.INAPP,
                t_2(7, productId, state)
            )
        } else {
            state.sendFinishEvent()
        }

    }

    /**
     * A disconnect after onResult has already fired changes nothing.
     */
    override fun onBillingServiceDisconnected() {
        state.sendFinishEvent()
    }

    object NoOpBillingResultListener : (BillingResult?) -> Unit {
        override fun invoke(result: BillingResult?) {}
    }
}
