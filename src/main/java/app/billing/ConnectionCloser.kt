/*
 * Callback that ends the session's billing connection and drops its client and both callbacks,
 * ignoring the result it receives.
 */
package app.billing

import com.android.billingclient.api.BillingResult

class ConnectionCloser(
    private val session: BillingSession
) : (BillingResult?) -> Unit {

    override fun invoke(result: BillingResult?) {
        session.billingClient?.endConnection()
        session.billingClient = null
        session.onSkuDetails = null
        session.onComplete = null
    }
}
