package app.billing

import com.android.billingclient.api.BillingClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PurchaseRestoreListenerTest {
    @Test
    fun purchaseCheckWithNoStoreAnswersUnpaidOnce() {
        // Built as MainFragment.checkPurchase builds it.
        val results = mutableListOf<Boolean>()
        val state = BillingConnectionState()
        state.billingClient = BillingClient.newBuilder(RuntimeEnvironment.getApplication())
            .enablePendingPurchases()
            .setListener(MultiplexListener(0))
            .build()
        state.onResult = { results.add(it) }
        state.billingClient?.startConnection(PurchaseRestoreListener(state))
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(false), results)
    }
}
