/*
 * Runs one of nineteen actions, chosen by taskId, when executed. Each case casts target and
 * payload to the types it expects, so an id paired with the wrong objects throws
 * ClassCastException from run. Case 0 runs a Runnable and then completes a settable future. Cases
 * 2 and 3 sample metrics at a Timer and keep only non-null readings. Cases 5 and 6 forward ad
 * events through ad.c when it is set, and the remaining cases hand both objects to static methods.
 */
package app.dispatch

import android.content.Context
import app.metrics.CpuCollector
import app.metrics.MemoryCollector
import app.metrics.TimerRecord
import app.metrics.TimerRecorder
import com.google.firebase.perf.metrics.AppStartTrace
import com.google.firebase.perf.util.Timer
import com.google.firebase.perf.v1.AndroidMemoryReading
import com.google.firebase.perf.v1.CpuMetricReading
import com.google.firebase.perf.v1.TraceMetric
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.my.target.da
import com.my.target.e2_2
import com.my.target.k1_2
import com.my.target.m2_2
import com.my.target.t5
import com.my.target.z4_2
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager
import com.vungle.ads.i0_2
import com.vungle.ads.m1_2
import com.vungle.ads.r_2
import com.vungle.ads.w_2
import com.vungle.ads.internal.e_2
import com.vungle.ads.internal.load.a_2
import com.vungle.ads.internal.load.c_2

/**
 * Runs one of several tasks, selected by [taskId], on [target] with [payload].
 */
class DispatchRunnable(
    val taskId: Int,
    val target: Any,
    val payload: Any
) : Runnable {
    override fun run() {
        // Ids 0 to 17 each have their own case; every other value, negative ones included, falls
        // to else.
        when (taskId) {
            0 -> {
                val r = target as Runnable
                val t = payload as ListenableFutureUtils.Callback<Any?>
                // The future is completed on both paths: with null after a normal run, or with the
                // exception otherwise; a thrown Error is not caught and leaves the future unset.
                try {
                    r.run()
                    (t as ListenableFutureUtils.SettableCallback).future.set(null)
                } catch (e: Exception) {
                    (t as ListenableFutureUtils.SettableCallback).future.setException(e)
                }
            }
            1 -> {
                AppStartTrace.d(target as AppStartTrace, payload as TraceMetric.b_2)
            }
            2 -> {
                val collector = target as CpuCollector
                val timer = payload as Timer
                // A null reading is skipped, so the readings list grows only by samples actually
                // taken at this timer.
                val reading: CpuMetricReading? = collector.readCpuMetric(timer)
                if (reading != null) {
                    collector.readings.add(reading)
                }
            }
            3 -> {
                val collector = target as MemoryCollector
                val timer = payload as Timer
                val reading: AndroidMemoryReading? = collector.readMemoryMetric(timer)
                if (reading != null) {
                    collector.readings.add(reading)
                }
            }
            4 -> {
                val recorder = target as TimerRecorder
                val record = payload as TimerRecord
                recorder.record(record.start, record.end)
            }
            5 -> {
                val ad = target as LevelPlayNativeAd
                val info = payload as AdInfo
                // When ad.c is null the impression is dropped without error; case 6 handles load
                // failures the same way.
                ad.c?.onAdImpression(ad, info)
            }
            6 -> {
                val ad = target as LevelPlayNativeAd
                val error = payload as IronSourceError
                ad.c?.onAdLoadFailed(ad, error)
            }
            7 -> {
                da.a(target as da, payload as Context)
            }
            8 -> {
                e2_2.b(target as e2_2, payload as Context)
            }
            9 -> {
                k1_2.b(target as k1_2, payload as Map<String, String>)
            }
            10 -> {
                m2_2.a(target as m2_2, payload as Context)
            }
            11 -> {
                t5.d_2.a(target as t5.d_2, payload as String)
            }
            12 -> {
                z4_2.a(target as z4_2, payload as Context)
            }
            13 -> {
                BiddingBaseManager.b(target as BiddingBaseManager, payload as String)
            }
            14 -> {
                r_2.c(target as r_2, payload as m1_2)
            }
            15 -> {
                w_2.a(target as w_2, payload as m1_2)
            }
            16 -> {
                // Cases 16 and 17 both call e_2 methods but swap roles: here target is the i0_2,
                // while case 17 takes the e_2 from target and passes the i0_2 from payload first.
                e_2.a(target as i0_2, payload as m1_2)
            }
            17 -> {
                val internalAd = target as e_2
                e_2.b(payload as i0_2, internalAd)
            }
            else -> {
                // Reached for any unmatched id, so a stray id succeeds only if target and payload
                // are a c_2 and an a_2.
                c_2.a(target as c_2, payload as a_2)
            }
        }
    }
}
