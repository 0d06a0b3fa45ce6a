/*
 * Feeds JSON-built Purchase and SkuDetails objects to the purchase and SKU-details callbacks of
 * t_2 under Robolectric. check builds a BillingConnectionState whose onResult records every flag,
 * builds t_2 with 7 and the product id, and passes one purchase list. The second test builds it
 * with 6, a BillingSession and a SkuDetailsCallback, and reads the session afterwards.
 */
package com.applovin.exoplayer2.a

import app.billing.BillingConnectionState
import app.billing.BillingSession
import app.billing.SkuDetailsCallback
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class t_2Test {
    private val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()

    /**
     * Purchase state defaults to 1, and the signature is left empty.
     */
    private fun purchase(sku: String, state: Int = 1) =
        Purchase("""{"productId":"$sku","purchaseState":$state,"purchaseToken":"t","acknowledged":true}""", "")

    /**
     * Returns each flag reported for one response; exactly one is expected per call.
     */
    private fun check(vararg purchases: Purchase): List<Boolean> {
        val results = mutableListOf<Boolean>()
        val state = BillingConnectionState(onResult = { results.add(it) })
        t_2(7, "notepad_extra", state).onQueryPurchasesResponse(ok, purchases.toList())
        return results
    }

    @Test
    fun purchasesResponseSetsTheFlagOnlyForTheProductBought() {
        // A different product gives false, and so does the right product with state 4; a list
        // holding the right product anywhere gives true.
        assertEquals(listOf(false), check(purchase("other_item")))
        assertEquals(listOf(false), check(purchase("notepad_extra", state = 4)))
        assertEquals(listOf(true), check(purchase("other_item"), purchase("notepad_extra")))
    }

    @Test
    fun skuDetailsResponseHandsTheSessionSkuOn() {
        val session = BillingSession().apply { sku = "notepad_extra" }
        val shown = mutableListOf<String>()
        session.onSkuDetails = { shown.add(it.price) }
        fun details(sku: String, price: String) =
            SkuDetails("""{"productId":"$sku","type":"inapp","price":"$price"}""")
        val mine = details("notepad_extra", "1.00")
        // Of the two details, only the one whose productId equals the session sku is stored and
        // passed to onSkuDetails, so the 9.00 price is never shown.
        t_2(6, session, SkuDetailsCallback(session)).onSkuDetailsResponse(ok, listOf(details("x", "9.00"), mine))
        // assertSame requires the very object from the list, not an equal one.
        assertSame(mine, session.skuDetails)
        assertEquals(listOf("1.00"), shown)
    }
}
