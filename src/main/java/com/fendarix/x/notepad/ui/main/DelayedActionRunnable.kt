/*
 * Packs many delayed tasks into one Runnable class. actionType picks the branch that run takes,
 * and component is cast to the type that branch expects before a single call is made on it.
 * Callers must pair each code with a matching component, because a wrong pairing is only caught
 * when run executes, as a ClassCastException, and not at construction. Codes 0 and 1 drive
 * MainFragment and NoteFragment. The other codes act on objects from the ad and layout libraries
 * imported here.
 */
package com.fendarix.x.notepad.ui.main

import com.fendarix.x.notepad.ui.note.NoteFragment
import com.ironsource.kc
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.p_2
import com.ironsource.mediationsdk.testSuite.TestSuiteActivity
import com.ironsource.mediationsdk.utils.ErrorBuilder
import com.ironsource.o9
import com.my.target.a8_2
import com.my.target.common.MyTargetContentProvider
import com.my.target.common.views.StarsRatingView
import com.my.target.m2_2
import com.my.target.u2_2
import com.my.tracker.campaign.CampaignService
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager
import com.unity3d.services.ads.operation.load.LoadModuleDecoratorTimeout
import com.unity3d.services.ads.operation.load.LoadOperationState
import com.unity3d.services.banners.BannerView
import com.vungle.ads.internal.util.a_2
import com.vungle.ads.m_2
import com.yandex.div.core.view2.Div2View
import com.yandex.div.core.view2.DivVisibilityActionTracker
import com.yandex.div.core.view2.animations.DivTransitionHandler
import com.yandex.div.core.view2.divs.widgets.DivLineHeightTextView

class DelayedActionRunnable(
    private val component: Any,
    private val actionType: Int,
) : Runnable {

    override fun run() {
        when(actionType) {
            0 -> {
                // A bare cast statement throws ClassCastException on a mismatched component.
                // Otherwise it smart-casts component, so the next line uses MainFragment members
                // without another cast. Every branch below follows this pattern.
                component as MainFragment
                MainFragment.completeSetupStatic(component)
            }
            1 -> {
                component as NoteFragment
                NoteFragment.runPostedAction(component)
            }
            2 -> {
                component as kc
                component.f = true
            }
            3 -> {
                component as kc.b
                component.onUIReady()
            }
            4 -> {
                component as LevelPlayNativeAd
                // Setup runs only when compareAndSet(false, true) succeeds. While g stays true,
                // later runs on the same object skip straight to the dispatch below.
                if (component.g.compareAndSet(false, true)) {
                    val nativeAdHandler = p_2.o().i()
                    component.d = nativeAdHandler
                    // When no handler is returned, d stays null and no placement is built, which
                    // sends this run to the failure branch below.
                    if (nativeAdHandler != null) {
                        nativeAdHandler.a(component)
                        val adPlacement = p_2.o().o(component.a)
                        component.b = Placement(adPlacement)
                    }
                }

                // If d is non-null, its a is called with the placement. When d is null, or that
                // call yields null, the elvis falls through to onAdLoadFailed on c with an
                // init-failed error. If c is also null, nothing is reported.
                component.d?.run { a(component.b) }
                    ?: component.c?.run {
                        onAdLoadFailed(component, ErrorBuilder.buildInitFailedError("init() has failed", "Native Ad"))
                    }
            }
            5 -> {
                component as TestSuiteActivity
                component.finish()
            }
            6 -> {
                component as o9
                component.s()
            }
            7 -> {
                component as a8_2
                a8_2.a(component)
            }
            8 -> {
                component as MyTargetContentProvider
                MyTargetContentProvider.a(component)
            }
            9 -> {
                component as StarsRatingView
                StarsRatingView.a(component)
            }
            10 -> {
                component as m2_2
                m2_2.b(component)
            }
            11 -> {
                component as u2_2
                component.a()
            }
            12 -> {
                component as CampaignService
                component.stopSelf()
            }
            13 -> {
                component as BiddingBaseManager
                BiddingBaseManager.a(component)
            }
            14 -> {
                component as LoadOperationState
                LoadModuleDecoratorTimeout.a(component)
            }
            15 -> {
                component as BannerView
                BannerView.a(component)
            }
            16 -> {
                component as IUnityAdsInitializationListener
                component.onInitializationComplete()
            }
            17 -> {
                component as r4.e_2
                m_2.c(component)
            }
            18 -> {
                component as com.vungle.ads.w_2
                com.vungle.ads.w_2.b(component)
            }
            19 -> {
                component as a_2
                a_2.a(component)
            }
            20 -> {
                component as Div2View
                Div2View.a(component)
            }
            21 -> {
                component as DivVisibilityActionTracker
                DivVisibilityActionTracker.a(component)
            }
            22 -> {
                component as DivTransitionHandler
                DivTransitionHandler.a(component)
            }
            else -> {
                component as DivLineHeightTextView
                DivLineHeightTextView.a(component)
            }
        }
    }
}
