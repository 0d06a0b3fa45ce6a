package app.mainthread

/**
 * Removes the callback from the handler when invoked.
 */
internal class RemoveCallbackOnCancel(
    private val dispatcher: HandlerContext,
    private val callback: Runnable,
) : (Throwable?) -> Unit {
    /**
     * Drops the pending runnable from the handler queue; the cause is ignored.
     */
    override fun invoke(cause: Throwable?) = dispatcher.handler.removeCallbacks(callback)
}
