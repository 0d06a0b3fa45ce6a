/*
 * Shows a short countdown and then calls a completion callback. Attaching the view starts the
 * countdown on a main-thread coroutine scope, and detaching cancels that scope. A callback that
 * runs only after the view stays attached through the whole countdown must therefore go in
 * onComplete.
 */
package com.fendarix.rek.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RekLauncherView(
    ctx: Context,
    set: AttributeSet?
) : LinearLayout(ctx, set, 0) {

    /**
     * SupervisorJob is used, so a failure in one child coroutine does not cancel the scope's other
     * children.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    private val countdownText: TextView?
    private val progressBar: ProgressBar?

    var onComplete: () -> Unit = {}

    init {
        LayoutInflater.from(context).inflate(2131558720, this, true)
        countdownText = findViewById(2131362866)
        progressBar = findViewById(com.ironsource.sdk.mediation.R.id.progress_bar)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        scope.launch { runCountdown() }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A cancelled scope starts no further work, so reattaching the same view does not run the
        // countdown again.
        scope.cancel()
    }

    private suspend fun runCountdown() {
        // Shows 3, 2, 1 for 500 ms each, so onComplete fires about 1.5 seconds after attach unless
        // the view is detached first.
        for (i in 0..2) {
            countdownText?.text = "${3 - i}"
            delay(500)
        }
        // Both views are hidden rather than removed, which keeps the layout size unchanged.
        progressBar?.visibility = INVISIBLE
        countdownText?.visibility = INVISIBLE
        onComplete.invoke()
    }
}
