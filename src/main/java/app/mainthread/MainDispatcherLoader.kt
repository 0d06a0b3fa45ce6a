package app.mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting
import java.lang.reflect.Constructor

internal object MainDispatcherLoader {
    @Volatile
    private var choreographer: Choreographer? = null

    /**
     * Any failure building the handler becomes null, so loading this object never throws.
     */
    init {
        // Builds a dispatcher for the main looper; the result is not kept.
        val dispatcher: HandlerDispatcher? = try {
            HandlerContext(createMainHandler(Looper.getMainLooper()))
        } catch (t: Throwable) {
            null
        }
    }

    /**
     * Returns a handler for provided looper.
     * On API 28+ uses [async][Handler.createAsync] call.
     */
    @VisibleForTesting
    @JvmStatic
    fun createMainHandler(looper: Looper): Handler {
        // API 28 and later use the createAsync factory, so messages skip synchronous barriers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
        }
        val ctor: Constructor<Handler>
        try {
            // The three-argument constructor takes an async flag.
            ctor = Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType
            )
        } catch (e: NoSuchMethodException) {
            // Hidden constructor absent, fall back to the public one
            return Handler(looper)
        }
        // Passing true makes this handler post asynchronous messages, matching createAsync on
        // newer APIs.
        return ctor.newInstance(looper, null, true)
    }
}
