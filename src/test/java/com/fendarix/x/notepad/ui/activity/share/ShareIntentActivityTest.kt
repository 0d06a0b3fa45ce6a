/*
 * Sends ACTION_SEND intents to ShareIntentActivity. Plain text becomes a new note in table1, and a
 * NoteFragment opens in the container with that text. A note saved while the screen is not resumed
 * opens when it resumes. Any other type, or no text, closes the screen and stores nothing. waitFor
 * here runs only the tasks already due and never moves the looper clock.
 */
package com.fendarix.x.notepad.ui.activity.share

import android.content.Intent
import android.widget.EditText
import com.fendarix.x.notepad.R
import com.fendarix.x.notepad.ui.main.MainScreen
import com.fendarix.x.notepad.ui.main.Seed
import com.fendarix.x.notepad.ui.note.NoteFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ShareIntentActivityTest {

    private fun share(type: String, text: String?) = Robolectric.buildActivity(
        ShareIntentActivity::class.java,
        Intent(Intent.ACTION_SEND).setType(type).apply { if (text != null) putExtra(Intent.EXTRA_TEXT, text) }
    ).setup().get()

    private fun waitFor(cond: () -> Boolean) {
        repeat(300) {
            ShadowLooper.idleMainLooper()
            if (cond()) return
            Thread.sleep(10)
        }
        throw AssertionError("condition not reached")
    }

    @Test
    fun sharedTextIsStoredAsANewNoteOpenedInTheEditorAndListedOnTheMainScreen() {
        val activity = share("text/plain", "Buy milk")
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.container) is NoteFragment }
        waitFor { activity.findViewById<EditText>(R.id.et_content)?.text.toString() == "Buy milk" }
        // The title is the shared text followed by "...".
        assertEquals(listOf("Buy milk..."), Seed.titles("table1"))
        MainScreen().shows("Buy milk...")
    }

    @Test
    fun aNoteSavedWhileTheScreenIsNotInFrontOpensWhenItComesBack() {
        // Only create and start are run, so the note is saved while the screen is not in front.
        val controller = Robolectric.buildActivity(
            ShareIntentActivity::class.java,
            Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Buy milk")
        ).create().start()
        waitFor { Seed.titles("table1").isNotEmpty() }
        // Gives the finished save time to post its result before resume is driven.
        Thread.sleep(50)
        ShadowLooper.idleMainLooper()
        controller.resume()
        waitFor { controller.get().supportFragmentManager.findFragmentById(R.id.container) is NoteFragment }
    }

    @Test
    fun anotherTypeOrNoTextClosesTheScreenAndStoresNothing() {
        val image = share("image/png", "Buy milk")
        val empty = share("text/plain", null)
        // Both screens must close and table1 must stay empty.
        waitFor { image.isFinishing && empty.isFinishing }
        assertEquals(emptyList<String>(), Seed.titles("table1"))
    }
}
