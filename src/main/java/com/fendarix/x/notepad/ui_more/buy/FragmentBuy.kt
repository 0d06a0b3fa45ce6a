/*
 * Shows a purchase screen for one product and drives its billing session. onViewCreated finds the
 * views, sets up the toolbar, then setPrice builds a billing client and starts its connection, and
 * the fetched product details fill in the price text later. A buy click uses those cached details
 * to launch the billing flow, and onComplete marks the app purchased and swaps the price and
 * button for the success text. onDestroy ends the connection and drops every callback.
 */
package com.fendarix.x.notepad.ui_more.buy

import android.util.Log
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.privacysandbox.ads.adservices.java.internal.CallbackDispatcher
import app.billing.SkuQueryListener
import app.billing.BillingSession
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.SkuDetails
import com.fendarix.x.notepad.app.App
import com.fendarix.x.notepad.ui.activity.main.ActivityMain
import com.fendarix.x.notepad.ui.base.BaseFragment
import com.ironsource.sdk.mediation.R
import utils.setupActivity

class FragmentBuy : BaseFragment() {
    private var toolbar: Toolbar? = null
    var tvPrice: TextView? = null
    internal var tvSuccessfully: TextView? = null
    internal var btBuy: Button? = null
    /**
     * Created eagerly with the fragment and nulled in onDestroy, so any later buy or setPrice call
     * skips its work.
     */
    private var buyPurchase: BillingSession? = BillingSession()
    /**
     * Kept as a field only so onDestroy can drop the reference.
     */
    private var skuDetailsListener: ((SkuDetails) -> Unit)? = null

    private fun findViews(view: View) {
        toolbar = view.findViewById(R.id.toolbar)
        tvPrice = view.findViewById(R.id.tvPrice)
        tvSuccessfully = view.findViewById(R.id.tvSuccessfully)
        btBuy = view.findViewById(R.id.btBuy)
    }

    private fun initToolbar() {
        toolbar?.let {
            it.setTitle(R.string.extra_dialog_title)
            it.setNavigationIcon(R.drawable.ic_back)
            it.setNavigationOnClickListener { activity?.onBackPressed() }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_buy, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findViews(view)
        initToolbar()
        // The connection starts here, so price and skuDetails arrive asynchronously, and a click
        // before they arrive does nothing.
        setPrice()
        setClicks()

        activity?.let { setupActivity(it) }
    }

    /**
     * Clearing the callbacks releases the activity and views they capture, so the session no
     * longer holds them after the fragment is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        skuDetailsListener = null
        buyPurchase?.let {
            it.billingClient?.endConnection()
            it.billingClient = null
            it.onSkuDetails = null
            it.onComplete = null
        }
        buyPurchase = null
    }

    private fun setClicks() {
        btBuy?.setOnClickListener { onBuyButtonClick(this, it) }
    }

    private fun buy() {
        // The label lets a missing activity leave just this block.
        run b@{
            val act = activity ?: return@b
            // onComplete is reassigned on every click and captures the activity current at that
            // click.
            buyPurchase?.let { b ->
                b.onComplete = {
                    Log.i("BILL_REK", "onPurchaseComplete: ${Thread.currentThread().name}")
                    App.isPurchase = true
                    (act as? ActivityMain)?.onPurchaseComplete()
                    tvPrice?.visibility = View.GONE
                    btBuy?.visibility = View.GONE
                    tvSuccessfully?.visibility = View.VISIBLE
                }
                // If the details have not loaded yet, the click has no effect.
                b.skuDetails?.let { details ->
                    try {
                        Log.i("BILL_REK", "launchBuyingProcess: ${Thread.currentThread().name}")
                        val billingFlowParams: BillingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(details).build()
                        b.billingClient?.launchBillingFlow(act, billingFlowParams)
                    } catch (ignore: Exception) {}
                }
            }
        }
    }

    private fun setPrice() {
        // Nothing is set up when the fragment has no activity, so the price never loads.
        activity?.let { activity ->
            skuDetailsListener = { details ->
                Log.i("BILL_REK", "setPrice: ${Thread.currentThread().name}")
                activity.runOnUiThread { tvPrice?.text = details.price.replace(".00", "") }
            }
            buyPurchase?.let { purchase ->
                val applicationContext = activity.applicationContext
                // The sku and the details callback are set before startConnection, so they are in
                // place when the connection listener receives the session.
                purchase.sku = "notepad_extra"
                purchase.onSkuDetails = skuDetailsListener
                // Purchase updates for this product are passed back to the session
                purchase.billingClient = BillingClient.newBuilder(applicationContext)
                    .enablePendingPurchases()
                    .setListener(CallbackDispatcher(12, purchase, "notepad_extra"))
                    .build()
                purchase.billingClient?.startConnection(SkuQueryListener(purchase))
            }
        }
    }

    companion object {
        /**
         * Exposes the click handler as a static method for Java callers, and the view argument is
         * unused.
         */
        @JvmStatic
        fun onBuyButtonClick(f: FragmentBuy, v: View) = f.buy()
    }
}
