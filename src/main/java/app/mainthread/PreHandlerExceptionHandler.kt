/*
 * Coroutine exception handler that acts only on API 26 and 27. It looks up Thread's public static
 * pre-handler getter by reflection on first use and caches the outcome in the instance. On each
 * exception it calls the getter and hands the exception to the returned handler on the current
 * thread.
 */
package app.mainthread

import android.os.Build
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * On API 26 and 27, forwards the exception to the platform's uncaught exception pre-handler
 * when it can be found via reflection.
 */
internal class PreHandlerExceptionHandler :
    AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {

    /**
     * Starts as this, meaning the lookup has not run yet; afterwards it holds the found Method or
     * null.
     */
    @Volatile private var _preHandler: Any? = this

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        if (Build.VERSION.SDK_INT !in Build.VERSION_CODES.O..Build.VERSION_CODES.O_MR1) return
        val current = _preHandler
        val method: Method? = if (current !== this) {
            current as Method?
        } else {
            val found = try {
                // static Thread.UncaughtExceptionHandler getUncaughtExceptionPreHandler()
                Thread::class.java.getDeclaredMethod("getUncaughtExceptionPreHandler").takeIf {
                    Modifier.isPublic(it.modifiers) && Modifier.isStatic(it.modifiers)
                }
            } catch (f: Throwable) {
                null
            }
            // A failed lookup is cached as null, so later exceptions skip reflection and are
            // dropped.
            _preHandler = found
            found
        }
        val preHandler = method?.invoke(null) as? Thread.UncaughtExceptionHandler
        preHandler?.uncaughtException(Thread.currentThread(), exception)
    }
}
