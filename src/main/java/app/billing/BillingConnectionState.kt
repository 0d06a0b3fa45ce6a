/*
 * Holds the shared state of one billing connection and reports the purchase outcome to onResult
 * through sendFinishEvent.
 */
package app.billing

import android.util.Log
import com.android.billingclient.api.BillingClient

class BillingConnectionState (
    var onResult: ((Boolean) -> Unit)? = null,
    var purchased: Boolean = false,
    var billingClient: BillingClient? = null,
    var finished: Boolean = false
) {

    fun sendFinishEvent() {
        Log.d("BILL_REK", "sendFinishEvent")
        // While finished stays true, later calls return without invoking onResult again.
        if (!finished) {
            finished = true
            this.onResult?.invoke(purchased)
        }
    }
}
