/*
 * Attaches the view to an activity and steps the main looper by hand. Each round runs what is due
 * now, records the counter text and then moves the clock on 500 ms. The counter must read 3, 2, 1,
 * and onComplete may fire only after the last step.
 */
package com.fendarix.rek.view

import android.app.Activity
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class RekLauncherViewTest {
    @Test
    fun countsThreeTwoOneThenCallsBack() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = RekLauncherView(activity, null)
        var done = false
        view.onComplete = { done = true }
        activity.setContentView(view)
        val counter = view.findViewById<TextView>(2131362866)
        val seen = mutableListOf<String>()
        repeat(3) {
            ShadowLooper.idleMainLooper()
            seen.add(counter.text.toString())
            assertFalse(done)
            // Advances the clock so the next tick becomes due in the following round.
            ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS)
        }
        assertEquals(listOf("3", "2", "1"), seen)
        assertTrue(done)
    }
}
