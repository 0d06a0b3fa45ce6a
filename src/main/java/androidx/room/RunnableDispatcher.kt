/*
 * Packs a deferred call into a Runnable. The constructor stores three untyped arguments and an
 * integer selector, and run later casts them and invokes one of twenty-three targets. Selectors 0
 * to 21 each name one target, and any other value reaches the d_2$a branch. Argument roles are
 * positional rather than fixed, so some branches pass callbackResult before callbackContext, or
 * data before callbackResult. The two secondary constructors rearrange their parameters to match
 * those branches. Casts happen only when run executes, so a mismatched argument throws there
 * rather than at construction.
 */
package androidx.room

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.work.WorkRequest
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.WorkerUpdater
import androidx.work.impl.utils.futures.SettableFuture
import com.applovin.adview.AppLovinAdView
import com.applovin.adview.AppLovinAdViewEventListener
import com.applovin.impl.mediation.b.h_2
import com.applovin.impl.privacy.listeners.c_2
import com.applovin.impl.sdk.n_2
import com.applovin.impl.sdk.network.i_2
import com.applovin.impl.sdk.utils.m_2
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinPostbackListener
import com.google.firebase.perf.session.PerfSession
import com.google.firebase.perf.session.SessionManager
import com.google.firebase.perf.session.gauges.GaugeManager
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder
import com.ironsource.o9
import com.my.target.common.MyTargetConfig
import com.my.target.l6_2
import com.my.target.l_2
import com.my.target.n1_2
import com.my.target.nativeads.banners.NativePromoBanner
import com.my.target.o5_2
import com.my.target.p2_2
import com.my.target.q_2
import com.my.target.w9
import com.my.tracker.campaign.CampaignService
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds
import com.unity3d.services.core.properties.SdkProperties
import com.vungle.ads.internal.load.`d_2$a`
import com.vungle.ads.internal.load.d_2
import t4.j_2

/**
 * Runnable that performs one of several deferred calls, selected by [callbackMethod].
 */
class RunnableDispatcher(
    val callbackContext: Any?,
    val callbackResult: Any?,
    val data: Any?,
    val callbackMethod: Int
) : Runnable {
    /**
     * Nothing is checked before the casts, so a null given for a non-null parameter type such as
     * String or Context also throws when the branch runs.
     */
    override fun run() {
        when (callbackMethod) {
            // For selector 0, callbackResult is the String argument and data is an array of Any?
            // values, passed along with the database instance.
            0 -> QueryInterceptorDatabase.d(
                callbackContext as QueryInterceptorDatabase,
                callbackResult as String,
                data as Array<Any?>
            )

            // For selector 1, the future comes first, then the WorkManagerImpl, then the request.
            1 -> WorkerUpdater.c(
                callbackContext as SettableFuture<*>,
                callbackResult as WorkManagerImpl,
                data as WorkRequest
            )

            2 -> com.applovin.exoplayer2.d.g_2.a_2.a(
                callbackContext as com.applovin.exoplayer2.d.g_2.a_2,
                callbackResult as com.applovin.exoplayer2.d.g_2,
                data as Exception
            )

            3 -> com.applovin.impl.adview.d_2.b(
                callbackContext as i_2,
                callbackResult as AppLovinPostbackListener,
                data as n_2
            )

            4 -> com.applovin.impl.mediation.d.b_2.a(
                callbackContext as com.applovin.impl.mediation.d.b_2,
                callbackResult as h_2,
                data as com.applovin.impl.mediation.b.g_2.a_2
            )

            5 -> c_2.f(
                callbackContext as c_2,
                callbackResult as Activity,
                data as c_2.a_2
            )

            6 -> com.applovin.impl.privacy.a.i_2.c(
                callbackContext as com.applovin.impl.privacy.a.i_2,
                callbackResult as com.applovin.impl.privacy.a.e_2,
                data as Activity
            )

            7 -> com.applovin.impl.sdk.a.b_2.g(
                callbackContext as com.applovin.impl.sdk.a.b_2,
                callbackResult as View,
                data as List<*>
            )

            8 -> com.applovin.impl.sdk.b.b_2.e(
                callbackContext as com.applovin.impl.sdk.b.b_2,
                callbackResult as com.applovin.impl.sdk.ad.e_2,
                data as Runnable
            )

            9 -> com.applovin.impl.sdk.network.f.a(
                callbackContext as com.applovin.impl.sdk.network.f,
                callbackResult as com.applovin.impl.sdk.network.h_2,
                data as AppLovinPostbackListener
            )

            10 -> m_2.M(
                callbackContext as AppLovinAdViewEventListener,
                callbackResult as AppLovinAd,
                data as AppLovinAdView
            )

            11 -> SessionManager.b(
                callbackContext as SessionManager,
                callbackResult as Context,
                data as PerfSession
            )

            12 -> GaugeManager.c(
                callbackContext as GaugeManager,
                callbackResult as String,
                data as e2.b_2
            )

            // Unlike the other branches, this calls an instance method on the cast callbackContext
            // instead of a static helper.
            13 -> (callbackContext as o9).K(
                callbackResult as AdapterNativeAdData,
                data as AdapterNativeAdViewBinder
            )

            14 -> com.monetization.ads.exo.drm.f.a_2.f(
                callbackContext as com.monetization.ads.exo.drm.f.a_2,
                callbackResult as com.monetization.ads.exo.drm.f,
                data as Exception
            )

            15 -> l_2.b(
                callbackContext as l_2,
                callbackResult as q_2,
                data as com.my.target.m_2
            )

            // The argument order differs from the field order: callbackResult, the campaign
            // reference, is passed first. The second secondary constructor stores it in that
            // field.
            16 -> l6_2.a(callbackResult as String, callbackContext as NativePromoBanner, data as Context)
            17 -> n1_2.b(callbackContext as n1_2, callbackResult as MyTargetConfig, data as Context)
            18 -> p2_2.e(callbackContext as p2_2, callbackResult as o5_2, data as Context)
            19 -> w9.c(callbackContext as w9, callbackResult as String, data as Context)
            20 -> CampaignService.a(callbackContext as CampaignService, callbackResult as String, data as Runnable)
            // Error and message are swapped back here. data, the error, goes second and
            // callbackResult, the message, goes third, matching the Unity secondary constructor.
            21 -> SdkProperties.a(
                callbackContext as IUnityAdsInitializationListener,
                data as UnityAds.UnityAdsInitializationError,
                callbackResult as String
            )

            else -> `d_2$a`.b(callbackContext as d_2, callbackResult as Throwable, data as j_2)
        }
    }

    /**
     * Stores the message in callbackResult and the error in data, with selector 21. For example,
     * RunnableDispatcher(listener, err, "msg") yields fields (listener, "msg", err, 21), and run
     * then calls SdkProperties.a(listener, err, "msg").
     */
    constructor(
        realCallback: IUnityAdsInitializationListener,
        initializationError: UnityAds.UnityAdsInitializationError,
        message: String
    ) : this(realCallback, message, initializationError, 21)

    /**
     * Stores adView in callbackContext and campaignRef in callbackResult, with selector 16. run
     * then calls l6_2.a(campaignRef, adView, context) in this constructor's parameter order.
     */
    constructor(
        campaignRef: String,
        adView: NativePromoBanner,
        context: Context
    ) : this(adView, campaignRef, context, 16)
}
