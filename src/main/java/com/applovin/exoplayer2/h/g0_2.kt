/*
 * Holds four untyped arguments and a case number, and when run casts the arguments to the types
 * the chosen case needs. Most cases pass them to one static call, while case 4 updates a native ad
 * object directly. Each case expects its arguments in a fixed order. A mismatched type throws
 * ClassCastException when run() executes, not when the object is built. Any caseId other than 0
 * through 8, including negative ones, takes the final branch.
 */
package com.applovin.exoplayer2.h

import android.app.Activity
import android.content.Context
import com.applovin.adview.AppLovinAdView
import com.applovin.adview.AppLovinAdViewDisplayErrorCode
import com.applovin.adview.AppLovinAdViewEventListener
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.sdk.AppLovinAd
import com.ironsource.adapters.ironsource.nativeAd.IronSourceNativeAdAdapter
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdSmashListener
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.my.target.u9
import com.my.target.w9
import com.my.tracker.personalize.PersonalizeApiClient
import com.my.tracker.personalize.PersonalizeRequest
import com.my.tracker.recsys.OfferRequest
import com.yandex.mobile.ads.impl.do_
import com.yandex.mobile.ads.impl.va1
import com.yandex.mobile.ads.impl.vg
import org.json.JSONObject

// Runs one of several deferred calls, selected by caseId, with up to four captured arguments.
class g0_2(val first: Any?, val second: Any?, val third: Any?, val fourth: Any?, val caseId: Int) : Runnable {

    override fun run() {
        // Nothing is checked before this switch, so the casts below are the only validation of the
        // stored arguments.
        when (caseId) {
            0 -> q_2.a_2.b(first as com.applovin.exoplayer2.h.q_2.a_2, second as com.applovin.exoplayer2.h.q_2, third as com.applovin.exoplayer2.h.j_2, fourth as com.applovin.exoplayer2.h.m_2)
            1 -> MaxFullscreenAdImpl.a(first as MaxFullscreenAdImpl, second as String, third as String, fourth as Activity)
            2 -> com.applovin.impl.sdk.utils.m_2.r(first as AppLovinAdViewEventListener, second as AppLovinAd, third as AppLovinAdView, fourth as AppLovinAdViewDisplayErrorCode)
            3 -> IronSourceNativeAdAdapter.a(first as IronSourceNativeAdAdapter, second as JSONObject, third as NativeAdSmashListener, fourth as String)
            4 -> {
                val levelPlayNativeAd = first as LevelPlayNativeAd
                val adapterNativeAdData = second as AdapterNativeAdData
                val adapterNativeAdViewBinder = third as AdapterNativeAdViewBinder
                val adInfo = fourth as AdInfo
                // The data and view binder are stored on the ad before the load is reported, so a
                // listener that reads them inside onAdLoaded finds them already set.
                levelPlayNativeAd.e = adapterNativeAdData
                levelPlayNativeAd.f = adapterNativeAdViewBinder
                // When c is null the notification is skipped, but the data and binder stay stored.
                levelPlayNativeAd.c?.onAdLoaded(levelPlayNativeAd, adInfo)
            }
            // Cases 5 and 6 share the receiver, map and context and differ in the second argument:
            // one u9 here, a List in case 6.
            5 -> w9.b(first as w9, second as u9, third as Map<*, *>, fourth as Context)
            6 -> w9.a(first as w9, second as List<*>, third as Map<*, *>, fourth as Context)
            7 -> PersonalizeApiClient.b(first as PersonalizeApiClient, second as PersonalizeApiClient.OnCompleteListener, third as PersonalizeRequest, fourth as String)
            // Casts to List<*> and Map<*, *> check only the collection type, because generic
            // element types are erased, so a wrong element type fails later inside the callee.
            8 -> OfferRequest.b(first as OfferRequest.OnCompleteListener, second as OfferRequest, third as List<*>, fourth as String)
            else -> va1.b(first as va1, second as Context, third as vg, fourth as do_)
        }
    }
}
