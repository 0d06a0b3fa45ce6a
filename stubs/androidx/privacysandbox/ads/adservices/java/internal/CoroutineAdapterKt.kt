// Stand-in for androidx.privacysandbox.ads.adservices.java.internal.CoroutineAdapterKt under its obfuscated member name (ads-adservices-java, not on the class path). No coroutine stands behind an i0_2, so nothing completes the future; it gives back the tag that names it.
package androidx.privacysandbox.ads.adservices.java.internal

import androidx.concurrent.futures.CallbackToFutureAdapter
import i7.i0_2

object CoroutineAdapterKt {
    @JvmStatic
    fun a(pending: i0_2, tag: Any?, completer: CallbackToFutureAdapter.Completer<Any?>): Any? = tag
}
