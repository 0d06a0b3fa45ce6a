package androidx.activity.result

import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult

// Hands an acknowledge response on to a (BillingResult?) -> Unit callback.
class AcknowledgeResponseForwarder(private val onComplete: (BillingResult?) -> Unit) : AcknowledgePurchaseResponseListener {
    override fun onAcknowledgePurchaseResponse(result: BillingResult) {
        onComplete(result)
    }
}
