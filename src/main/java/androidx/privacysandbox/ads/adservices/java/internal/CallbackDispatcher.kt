/*
 * Routes callbacks from many unrelated listener and continuation interfaces into one class. The
 * constructor stores an integer selector and two untyped arguments. Each overridden method casts
 * those arguments to the types its target expects and forwards the call. Only a, execute and
 * invoke read callbackMethod, and each numbers its targets separately, so the same value picks
 * different targets depending on which interface method fires. Every other override ignores it. A
 * wrong pairing of selector and argument types only shows up as a ClassCastException when the
 * callback runs.
 */
package androidx.privacysandbox.ads.adservices.java.internal

import android.app.Activity
import android.util.Log
import androidx.concurrent.futures.CallbackToFutureAdapter
import app.billing.BillingSession
import app.billing.ConnectionCloser
import app.billing.acknowledgePurchase
import app.billing.findPurchaseBySku
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.applovin.exoplayer2.ac
import com.applovin.exoplayer2.am
import com.applovin.exoplayer2.l.p_2
import com.applovin.exoplayer2.m.o_2
import com.applovin.impl.mediation.debugger.ui.d.d_2
import com.applovin.impl.privacy.listeners.c_2
import com.applovin.impl.sdk.n_2
import com.applovin.impl.sdk.utils.b_2
import com.applovin.mediation.MaxDebuggerAdUnitWaterfallsListActivity
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.fendarix.x.notepad.ui.main.MainFragment
import com.my.target.ads.MyTargetView
import com.my.target.h3_2
import com.my.target.l_2
import com.my.target.m_2
import com.my.target.nativeads.NativeBannerAdLoader
import com.my.target.o2_2
import com.my.target.o5_2
import com.my.target.q6_2
import com.my.target.q9
import com.my.target.q_2
import com.my.target.s2_2
import com.yandex.div.core.expression.ExpressionsRuntimeProvider
import com.yandex.div.core.view2.errors.ErrorCollector
import com.yandex.div.evaluable.StoredValueProvider
import com.yandex.mobile.ads.mediation.base.AppLovinMaxSdkProvider
import dialogs.InputDialog
import i7.i0_2
import java.util.Date
import l.s_2
import r.h_2

/**
 * Shared implementation of several listener interfaces; [callbackMethod] selects
 * the target that a callback is forwarded to, with [callbackContext] and [data] as its arguments.
 */
class CallbackDispatcher(
    val callbackMethod: Int,
    val callbackContext: Any?,
    val data: Any?
) : CallbackToFutureAdapter.Resolver<Any?>,
    p_2.a_2,
    b_2.a_2,
    d_2.a_2,
    c_2.a_2,
    t.b_2.a_2,
    Continuation<Any?, Any?>,
    PurchasesUpdatedListener,
    InputDialog.OnInputListener,
    l_2.b_2,
    StoredValueProvider,
    AppLovinSdk.SdkInitializationListener {
    /**
     * Selector 14 goes to MyTargetView and 15 to NativeBannerAdLoader. Any other value, including
     * 0, goes to o2_2, and response is cast to a different type in each branch.
     */
    override fun a(response: q_2, reason: m_2) {
        when (callbackMethod) {
            14 -> MyTargetView.b(callbackContext as MyTargetView, data as o5_2.a_2, response as q9, reason)
            15 -> NativeBannerAdLoader.a(callbackContext as NativeBannerAdLoader, data as l_2, response as q6_2, reason)
            else -> o2_2.a(callbackContext as o2_2, data as h3_2, response as s2_2, reason)
        }
    }

    /**
     * CallbackToFutureAdapter uses the returned object only as a debug label for the future.
     * Completing or failing the future is left to the delegate that receives completer.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? = CoroutineAdapterKt.a(
            callbackContext as i0_2,
            data,
            completer
        )

    /**
     * Looks up a stored value by name, delegating to the stored provider together with the
     * ErrorCollector held in data.
     */
    override fun b(name: String): Any? = ExpressionsRuntimeProvider.b(
            callbackContext as ExpressionsRuntimeProvider,
            data as ErrorCollector,
            name
        )

    /**
     * Selector 8 returns the result of A, while 9 and every other value return null after their
     * side effects.
     */
    override fun execute(): Any? = when (callbackMethod) {
        8 -> (callbackContext as h_2).c.A(data as s_2)
        9 -> {
            (callbackContext as h_2).c.t(data as Iterable<*>)
            null
        }
        else -> {
            // In the fallback branch, data must be a map with String keys and Int values, and each
            // Int is widened to Long. For example, {"x" to 3} produces one call c(3L,
            // INVALID_PAYLOD, "x"), and an empty map produces no calls.
            val ad = callbackContext as h_2
            val param = data as Map<*, *>

            for ((key, value) in param) {
                ad.i.c((value as Int).toLong(), o.c_2.a_2.INVALID_PAYLOD, key as String)
            }

            null
        }
    }

    /**
     * Selectors 1, 2 and 3 pick W, k and w, and any other value goes to h0. Every branch casts
     * listener and callbackContext the same way and only data's type changes.
     */
    override fun invoke(listener: Any?) {
        when (callbackMethod) {
            1 -> com.applovin.exoplayer2.a.a_2.W(
                callbackContext as com.applovin.exoplayer2.a.b_2.a_2,
                data as ac,
                listener as com.applovin.exoplayer2.a.b_2
            )

            2 -> com.applovin.exoplayer2.a.a_2.k(
                callbackContext as com.applovin.exoplayer2.a.b_2.a_2,
                data as am,
                listener as com.applovin.exoplayer2.a.b_2
            )

            3 -> com.applovin.exoplayer2.a.a_2.w(
                callbackContext as com.applovin.exoplayer2.a.b_2.a_2,
                data as o_2,
                listener as com.applovin.exoplayer2.a.b_2
            )

            else -> com.applovin.exoplayer2.a.a_2.h0(
                callbackContext as com.applovin.exoplayer2.a.b_2.a_2,
                data as com.applovin.exoplayer2.h.m_2,
                listener as com.applovin.exoplayer2.a.b_2
            )
        }
    }

    /**
     * activity is cast to the waterfalls list screen, so this listener fails with a
     * ClassCastException if it is registered for any other activity type.
     */
    override fun onActivityCreated(activity: Activity) {
        com.applovin.impl.mediation.debugger.ui.a.d_2.b(
            callbackContext as com.applovin.impl.mediation.debugger.b.a.a_2,
            data as n_2,
            activity as MaxDebuggerAdUnitWaterfallsListActivity
        )
    }

    override fun onClick(
        item: com.applovin.impl.mediation.debugger.ui.d.a_2,
        cell: com.applovin.impl.mediation.debugger.ui.d.c_2
    ) {
        com.applovin.impl.mediation.debugger.ui.f.a_2.a(
            callbackContext as com.applovin.impl.mediation.debugger.ui.f.a_2,
            data as n_2,
            item,
            cell
        )
    }

    override fun onFlowCompleted(flowResult: com.applovin.impl.privacy.a.a_2) {
        c_2.e(
            callbackContext as c_2,
            data as c_2.a_2,
            flowResult
        )
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        val billingSession = callbackContext as BillingSession
        val oneTimeItem = data as String
        val responseCode = billingResult.responseCode
        Log.i("BILL_REK", "onPurchasesUpdated: ${Thread.currentThread().name}")
        Log.i("BILL_REK", "responseCode: $responseCode")

        // Non-OK results return without any callback, so onComplete fires only on success. It
        // fires before the purchase is looked up or acknowledged, even when purchases is null or
        // holds no match for oneTimeItem.
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            billingSession.onComplete?.invoke()
            if (purchases != null) {
                val purchase = findPurchaseBySku(oneTimeItem, purchases)

                if (purchase != null) {
                    val billingClient = billingSession.billingClient
                    // Acknowledgement is skipped with no log or callback when the session has no
                    // billing client.
                    if (billingClient != null) {
                        acknowledgePurchase(
                            billingClient,
                            purchase,
                            ConnectionCloser(billingSession)
                        )
                    }
                }
            }
        }
    }

    /**
     * Forwards SDK initialisation to the stored function, the AppLovinSdk instance from data and
     * the received configuration.
     */
    override fun onSdkInitialized(configuration: AppLovinSdkConfiguration) {
        AppLovinMaxSdkProvider.a(
            callbackContext as Function1<*, *>,
            data as AppLovinSdk,
            configuration
        )
    }

    /**
     * Continuation that records the fetch outcome and then returns the incoming task unchanged, so
     * later steps in the chain see the original result or failure.
     */
    override fun then(task: Task<Any?>): Any? {
        val handler = callbackContext as com.google.firebase.remoteconfig.internal.a_2
        val currentAttemptDate = data as Date

        if (task.isSuccessful) {
            val metadata = handler.h
            // The edit is made while holding the lock on metadata.b, so writers synchronising on
            // the same object are serialised. It stores status -1 and the attempt time in
            // milliseconds. apply() writes to disk asynchronously, so the values may not be
            // persisted yet when then returns.
            synchronized(metadata.b) {
                metadata.a.edit()
                    .putInt("last_fetch_status", -1)
                    .putLong("last_fetch_time_in_millis", currentAttemptDate.time)
                    .apply()
            }
        } else {
            val fetchException = task.exception
            // A failed task with no exception attached changes nothing. Otherwise, g2.d_2 failures
            // call d and all other exceptions call c.
            if (fetchException != null) {
                if (fetchException is g2.d_2) {
                    handler.h.d()
                } else {
                    handler.h.c()
                }
            }
        }
        return task
    }

    /**
     * Passes the String held in data and the text the user entered to renameFolderStatic on the
     * stored fragment.
     */
    override fun onInput(text: String) {
        MainFragment.renameFolderStatic(callbackContext as MainFragment, data as String, text)
    }
}
