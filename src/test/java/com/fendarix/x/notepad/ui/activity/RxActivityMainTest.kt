/*
 * Seeds the Main preferences with RateApp 5 and currentPosition 2, starts ActivityMain and waits
 * for MainFragment in the container. Back from settings in mode 2 and from about in mode 4 both
 * lead to the list. The final back on the list finishes the activity and writes RateApp 6, while
 * currentPosition stays 2.
 */
package com.fendarix.x.notepad.ui.activity

import android.content.Context
import android.os.Looper
import com.fendarix.x.notepad.R
import com.fendarix.x.notepad.ui.main.MainFragment
import com.fendarix.x.notepad.ui.main.Seed
import com.fendarix.x.notepad.ui.note.NoteFragment
import com.fendarix.x.notepad.ui_more.about.AboutFragment
import com.fendarix.x.notepad.ui_more.settings.FragmentSettings
import navigation.openNoteFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The Rx host activity: restored state, back by mode, and its screen changes. */
@RunWith(RobolectricTestRunner::class)
class RxActivityMainTest {

    /**
     * Polls up to 300 times: each round moves the main looper clock 50 ms and runs what is due,
     * then sleeps 10 ms of real time so background work can post results. It fails if the
     * condition never holds.
     */
    private fun waitFor(cond: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (cond()) return
            Thread.sleep(10)
        }
        fail("condition not reached")
    }

    @Test
    fun startsOnTheMainListFromTheSavedStateAndBackFollowsTheMode() {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Main", Context.MODE_PRIVATE)
        // RateApp starts at 5, so the single exit at the end must leave 6.
        prefs.edit().putInt("RateApp", 5).putInt("currentPosition", 2).commit()
        val activity = Robolectric.buildActivity(ActivityMain::class.java).setup().get()
        fun shown() = activity.supportFragmentManager.findFragmentById(R.id.container)
        waitFor { shown() is MainFragment }

        activity.showSettings()
        waitFor { shown() is FragmentSettings }
        // Back's result depends on the mode set just before it, so the mode is set before each
        // press.
        activity.setMode(2)
        activity.onBackPressed()
        waitFor { shown() is MainFragment }

        activity.showAbout()
        waitFor { shown() is AboutFragment }
        activity.setMode(4)
        activity.onBackPressed()
        waitFor { shown() is MainFragment }

        // back from a note opened from the list returns to the list
        activity.setMode(0)
        openNoteFragment(activity, Seed.note("n"), "table1", "Main", null)
        waitFor { shown() is NoteFragment }
        activity.onBackPressed()
        waitFor { shown() is MainFragment }
        // The first back only leaves the note, without closing the activity.
        assertFalse(activity.isFinishing)

        // on the main list back counts one more exit, saves it with the position and leaves
        activity.onBackPressed()
        // Waits for both effects, since the count is saved as the activity leaves.
        waitFor { activity.isFinishing && prefs.getInt("RateApp", 0) == 6 }
        assertEquals(2, prefs.getInt("currentPosition", 0))
    }
}
