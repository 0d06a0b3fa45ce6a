/*
 * Tests how purchase state reaches the screens, through App.isPurchase, a static flag that decides
 * whether the toolbar's buy item shows. One test lets the start-up check settle on false, then
 * gives the fragment's check processor a fake store that reports a bought product, and waits for
 * the item to hide. The other opens the buy screen while unpaid and delivers the purchase by
 * broadcast. PaidStore answers every asynchronous billing call at once, on the calling thread, so
 * each listener runs inside the call that starts it.
 */
package com.fendarix.x.notepad.ui_more.buy

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.billing.PurchaseRestoreListener
import com.android.billingclient.api.*
import com.fendarix.x.notepad.R
import com.fendarix.x.notepad.app.App
import com.fendarix.x.notepad.ui.main.MainScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Raw purchase JSON as the billing library's Purchase parses it; the same string feeds the fake
 * store and the broadcast, so both paths see the same product.
 */
private const val BOUGHT = """{"productId":"notepad_extra","purchaseState":0,"purchaseToken":"t","acknowledged":false}"""
private val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()

/** Test code only: a store that has the product bought. */
class PaidStore : BillingClient() {
    // Calls back with OK before returning, so any query started from onBillingSetupFinished also
    // runs inside startConnection.
    override fun startConnection(l: BillingClientStateListener) = l.onBillingSetupFinished(ok)
    override fun queryPurchasesAsync(t: String, l: PurchasesResponseListener) = l.onQueryPurchasesResponse(ok, listOf(Purchase(BOUGHT, "")))
    override fun acknowledgePurchase(p: AcknowledgePurchaseParams, l: AcknowledgePurchaseResponseListener) = l.onAcknowledgePurchaseResponse(ok)
    override fun isReady() = true
    override fun getConnectionState() = ConnectionState.CONNECTED
    override fun endConnection() {}
    override fun isFeatureSupported(f: String) = ok
    override fun launchBillingFlow(a: Activity, p: BillingFlowParams) = ok
    // Throws so that any use of the synchronous query fails the test instead of returning a
    // made-up answer.
    override fun queryPurchases(t: String) = throw UnsupportedOperationException()
    override fun consumeAsync(p: ConsumeParams, l: ConsumeResponseListener) {}
    override fun launchPriceChangeConfirmationFlow(a: Activity, p: PriceChangeFlowParams, l: PriceChangeConfirmationListener) {}
    override fun queryPurchaseHistoryAsync(t: String, l: PurchaseHistoryResponseListener) {}
    override fun querySkuDetailsAsync(p: SkuDetailsParams, l: SkuDetailsResponseListener) {}
}

@RunWith(RobolectricTestRunner::class)
class PurchaseTest {
    @After
    fun reset() { App.isPurchase = null }

    /**
     * Looks the item up again on each call, so visibility checks read the toolbar's current menu.
     */
    private fun MainScreen.buyItem() = fragment.requireView().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.i_buy)

    @Test
    fun startCheckFindsNoStoreSoTheBuyItemStaysUntilAPaidAnswerHidesIt() {
        val s = MainScreen()
        s.later()
        // Waits for the start-up check to settle on false; the buy item must still show at that
        // point.
        s.waitFor { App.isPurchase == false }
        assertTrue(s.buyItem().isVisible)

        // As MainFragment.checkPurchase connects, with the client swapped for the test's store.
        val state = s.fragment.checkPurchaseProcessor!!
        // Clears finished and swaps the client before connecting, so the restore listener's setup,
        // query and acknowledge steps all run against PaidStore.
        state.finished = false
        state.billingClient = PaidStore()
        state.billingClient!!.startConnection(PurchaseRestoreListener(state))
        // The item hides only once the restore path has set the paid state and the menu has been
        // updated.
        s.waitFor { !s.buyItem().isVisible }
        assertEquals(true, App.isPurchase)
    }

    @Test
    fun buyScreenUnpaidShowsNoPriceAndLaunchesNothingUntilTheStoreReportsThePurchase() {
        val s = MainScreen()
        s.later()
        s.waitFor { App.isPurchase == false }
        s.menu(R.id.i_buy)
        // The buy fragment is found by its class name as tag, and its views are read only once it
        // is resumed.
        s.waitFor { s.activity.supportFragmentManager.findFragmentByTag(FragmentBuy::class.java.name)?.isResumed == true }
        val buyView = s.activity.supportFragmentManager.findFragmentByTag(FragmentBuy::class.java.name)!!.requireView()
        val success = buyView.findViewById<TextView>(R.id.tvSuccessfully)
        // The price stays empty while no product details have arrived.
        assertEquals("", buyView.findViewById<TextView>(R.id.tvPrice).text.toString())
        buyView.findViewById<View>(R.id.btBuy).performClick()
        // A null answer means the buy click started no activity.
        assertNull(shadowOf(s.activity).nextStartedActivity)
        assertFalse(success.isShown)

        // The store reports a bought product to the listener that the screen registered.
        s.activity.sendBroadcast(Intent("com.android.vending.billing.PURCHASES_UPDATED")
            .putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", BOUGHT).putExtra("INAPP_DATA_SIGNATURE", ""))
        // The extras follow the store's broadcast format: response code 0 is OK, with the purchase
        // JSON and an empty signature.
        s.waitFor { success.isShown }
        assertEquals(true, App.isPurchase)
        // The purchase also reaches the main toolbar, whose buy item is hidden.
        assertFalse(s.buyItem().isVisible)
    }
}
