package app.mainthread

import kotlinx.coroutines.CancellableContinuation

/**
 * Resumes the continuation undispatched in the given handler context.
 */
internal class DispatchRunnable(
    private val continuation: CancellableContinuation<Unit>,
    private val context: HandlerContext,
) : Runnable {
    /**
     * Resumes directly on the running thread instead of dispatching through the context again.
     */
    override fun run() = with(continuation) { context.resumeUndispatched(Unit) }
}
