/*
 * StartActivity finishes at once and starts a main screen chosen by interface_type in the default
 * shared preferences: no value or "0" opens ActivityMainNew, and "1" opens ActivityMainOld. route
 * builds a fresh StartActivity each time, so it reads the value just committed.
 */
package com.fendarix.x.notepad._app

import androidx.preference.PreferenceManager
import com.fendarix.x.notepad.ui_new_version.ActivityMainNew
import com.fendarix.x.notepad.ui_old_version.ActivityMainOld
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartActivityTest {
    private fun route(): String? {
        val activity = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        assertTrue(activity.isFinishing)
        // Takes the intent StartActivity queued and returns the class it targets.
        return shadowOf(activity).nextStartedActivity.component?.className
    }

    @Test
    fun opensTheNewInterfaceUnlessAnotherTypeIsSaved() {
        assertEquals(ActivityMainNew::class.java.name, route())
        val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        prefs.edit().putString("interface_type", "0").commit()
        assertEquals(ActivityMainNew::class.java.name, route())
        prefs.edit().putString("interface_type", "1").commit()
        assertEquals(ActivityMainOld::class.java.name, route())
    }
}
