package extensions

import android.os.SystemClock
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar

/**
 * A click runs action unless the previous accepted click on this view was less than 500 ms ago,
 * so a double tap opens one screen or dialog, not two.
 */
fun View.setSingleClickListener(action: () -> Unit) {
    val guard = ClickGuard(500L)
    setOnClickListener { if (guard.accept()) action() }
}

fun View.clicks(action: () -> Unit) = setSingleClickListener(action)

/**
 * Menu item clicks on the toolbar, ignoring those within intervalMs of the last accepted one.
 */
fun Toolbar.menuClicks(intervalMs: Long, action: (MenuItem) -> Unit) {
    val guard = ClickGuard(intervalMs)
    setOnMenuItemClickListener { item ->
        if (guard.accept()) action(item)
        true
    }
}

private class ClickGuard(private val intervalMs: Long) {
    private var last: Long? = null

    fun accept(): Boolean {
        val now = SystemClock.elapsedRealtime()
        val previous = last
        if (previous != null && now - previous < intervalMs) return false
        last = now
        return true
    }
}
