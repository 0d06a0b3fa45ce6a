/*
 * Robolectric tests that drive the note editor opened over ActivityMain's list through NoteScreen,
 * then read what each action left in the stored row via row and in the "Variables" preferences.
 * Each test seeds its notes before building NoteScreen, so the list's first load already holds
 * them. A note is opened by tapping it in the list and left by back, the save button or a menu
 * action. The database or preferences are checked only after the screen is gone or a wait has seen
 * the change.
 */
package com.fendarix.x.notepad.ui.note

import android.app.Activity
import android.app.ActivityManager
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.net.Uri
import android.text.style.URLSpan
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import com.fendarix.x.notepad.R
import com.fendarix.x.notepad.ui.main.Seed
import com.fendarix.x.notepad.ui.note.NoteScreen.Companion.row
import com.fendarix.x.notepad.ui.note.NoteScreen.Companion.seed
import com.fendarix.x.notepad.ui.note.model.NoteEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class NoteFragmentTest {

    /**
     * Writes a boolean into the default preferences under the key's string; commit() writes
     * synchronously, so the next open of a note reads the new value.
     */
    private fun setting(key: Int, value: Boolean) =
        PreferenceManager.getDefaultSharedPreferences(Seed.app).edit().putBoolean(Seed.app.getString(key), value).commit()

    /**
     * Collects the URL of every URLSpan over the whole content text; an empty list means no link
     * spans were made.
     */
    private fun NoteScreen.links() = content.text.let { it.getSpans(0, it.length, URLSpan::class.java).map(URLSpan::getURL) }

    @Test
    fun opensANoteFromTheListWithLinksPerSettingsAndANewOneFromTheAddButton() {
        seed("Links", "see https://example.com")
        val n = NoteScreen()
        n.open("Links")
        assertEquals("Links", n.title.text.toString())
        assertEquals("see https://example.com", n.content.text.toString())
        assertEquals(listOf("https://example.com"), n.links())
        n.back()
        // The setting is read again on the next open, so the same text now gets no spans.
        setting(R.string.saved_preferences_linkify_web, false)
        n.open("Links")
        assertEquals(emptyList<String>(), n.links())
        n.back()

        // The add button opens a fresh note; row(2) expects it stored under id 2, the id after the
        // seeded note, with an empty title and content.
        n.s.view<View>(R.id.add_note_button).performClick()
        n.shown()
        assertEquals("" to "", n.title.text.toString() to n.content.text.toString())
        // Only theme and content are compared, since the date fields vary.
        assertEquals(listOf("", ""), row(2).take(2))
    }

    @Test
    fun autosaveOnLeavingKeepsTheStoredTextWhenBlankAndSetsTheDates() {
        val id = seed("Old", "old text")
        val n = NoteScreen()
        n.open("Old")
        n.title.setText("New")
        n.content.setText("new text")
        n.back()
        // The list destructures as theme, content, date_time, color (skipped) and date_sort;
        // seeding stored "date" and 0, so a changed date and a positive sort show that leaving
        // wrote the dates.
        val (title, text, date, _, sort) = row(id)
        assertEquals("New" to "new text", title to text)
        assertNotEquals("date", date)
        assertTrue(sort!!.toLong() > 0)

        n.open("New")
        // Whitespace-only content counts as blank, so leaving keeps the stored "new text" instead
        // of saving the spaces.
        n.content.setText("  ")
        n.back()
        assertEquals("new text", row(id)[1])
    }

    @Test
    fun withoutAutosaveTheSaveButtonSavesAndLeaving() {
        // With autosave off the save button is shown; tapping it saves and closes the note, so the
        // test waits for the fragment to go instead of pressing back.
        setting(R.string.saved_preferences_autosave, false)
        val id = seed("Manual", "before")
        val n = NoteScreen()
        n.open("Manual")
        val fab = n.v<View>(R.id.fab_save)
        assertTrue(fab.isShown)
        n.content.setText("after")
        fab.performClick()
        n.s.waitFor { n.fragment == null }
        assertEquals("after", row(id)[1])
    }

    @Test
    fun colourTextSizeAndColourThemePersist() {
        val id = seed("Style", "text")
        val n = NoteScreen()
        n.open("Style")
        // Spinner position 4 is stored as "color4", checked after leaving.
        n.v<Spinner>(R.id.sp_color).setSelection(4)
        n.s.later()
        // Only a change from 18sp is asserted, not which size follows; the reopen below must show
        // the same size.
        n.menu(R.id.text_size_item)
        val size = n.content.textSize
        assertNotEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18f, n.content.resources.displayMetrics), size)
        n.menu(R.id.theme_color)
        n.s.later()
        // Polled rather than read once, since the preferences may not be written yet when the menu
        // call returns.
        n.s.waitFor { Seed.variables().getInt("textSize", -1) == 3 && Seed.variables().getInt("colorTheme", -1) == 1 }
        n.back()
        assertEquals("color4", row(id)[3])

        n.open("Style")
        assertEquals(size, n.content.textSize)
        assertEquals(4, n.v<Spinner>(R.id.sp_color).selectedItemPosition)

        // a theme picked just before leaving is kept by the list when the app stops
        n.menu(R.id.theme_color)
        n.back()
        // Pausing and stopping the activity after back is what must store the theme picked at the
        // last moment, seen here as colorTheme 2.
        n.s.controller.pause().stop()
        n.s.waitFor { Seed.variables().getInt("colorTheme", -1) == 2 }
    }

    @Test
    fun passwordIsSetAskedForFromTheListAndRemoved() {
        val id = seed("Secret", "text")
        val n = NoteScreen()
        n.open("Secret")
        n.menu(R.id.password_item)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val ok = dialog.getButton(BUTTON_POSITIVE)
        val field = dialog.findViewById<EditText>(R.id.et_password)!!
        // The OK button stays disabled for empty input, blank input and input with a space; only
        // "pw" enables it.
        assertFalse(ok.isEnabled)
        field.setText("  ")
        assertFalse(ok.isEnabled)
        field.setText("p w")
        assertFalse(ok.isEnabled)
        field.setText("pw")
        assertTrue(ok.isEnabled)
        n.s.button(BUTTON_POSITIVE)
        n.back()
        // Index 5 of row is the password column.
        assertEquals("pw", row(id)[5])

        n.s.later()
        // Tapping a protected note in the list asks for its password; entering the stored one
        // opens the note.
        n.s.note("Secret").performClick()
        n.s.dialog().findViewById<EditText>(R.id.password_text_input)!!.setText("pw")
        n.s.button(BUTTON_POSITIVE)
        n.shown()
        // On a protected note the same menu item removes the password, so after back the column is
        // null.
        n.menu(R.id.password_item)
        n.back()
        assertEquals(null, row(id)[5])
    }

    /**
     * Picks an export format from the list dialog, checks that a create-document request was
     * started, answers it with a file Uri as the picker would, and waits until bytes reach the
     * file.
     */
    private fun NoteScreen.export(item: Int, file: File) {
        menu(R.id.export_item)
        s.choose(item)
        val shadow = shadowOf(s.activity)
        val request = shadow.nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.intent.action)
        shadow.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        s.waitFor { file.length() > 0 }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = [PdfDocumentShadow::class])
    fun exportsTheTextToTxtAndPdfThroughTheFilePicker() {
        // A hundred lines are more than one page holds, which the page count parsed from the
        // shadow's output checks.
        seed("Export", "line\n".repeat(100))
        seed("Big", "\n".repeat(80) + "x".repeat(3000))
        val n = NoteScreen()
        n.open("Export")
        val dir = RuntimeEnvironment.getApplication().cacheDir
        val txt = File(dir, "note.txt")
        n.export(0, txt)
        // The text export ends with two newlines followed by the whole content.
        assertTrue(txt.readText().endsWith("\n\n" + "line\n".repeat(100)))
        val pdf = File(dir, "note.pdf")
        n.export(1, pdf)
        assertTrue(pdf.readText().removePrefix("%PDF pages=").toInt() > 1)
        n.back()

        // the largest text: a page of blank lines, then a word longer than a page
        Seed.variables().edit().putInt("textSize", 0).commit()
        n.open("Big")
        // Only that this export finishes and writes bytes is checked; no page count is asserted.
        n.export(1, File(dir, "big.pdf"))
    }

    @Test
    fun menuDuplicatesSharesDeletesAndStepsThroughEdits() {
        val id = seed("Menu", "one\n")
        val n = NoteScreen()
        n.open("Menu")
        // Duplicate adds a second row with the same title to table1.
        n.menu(R.id.duplicate_item)
        n.s.waitFor { Seed.titles("table1") == listOf("Menu", "Menu") }

        n.menu(R.id.menu_share)
        val chooser = shadowOf(n.s.activity).nextStartedActivity
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // The share chooser wraps an intent whose text is the title, a blank line, then the
        // content.
        assertEquals("Menu\n\none\n", share.getStringExtra(Intent.EXTRA_TEXT))

        n.content.setText("one\ntwo\n")
        n.s.later()
        // Undo turns enabled only once the edit has reached the history.
        n.s.waitFor { n.toolbar.menu.findItem(R.id.undo_item).isEnabled }
        n.menu(R.id.undo_item)
        assertEquals("one\n", n.content.text.toString())
        n.menu(R.id.redo_item)
        assertEquals("one\ntwo\n", n.content.text.toString())

        // low on memory, after undoing to an early entry: the oldest entries go, the shown one stays
        // Each edit is kept in the history on another thread; the screen hears of it after.
        val model = { ViewModelProvider(n.fragment!!)[NoteViewModel::class.java] }
        // Each edit waits until the history's current entry is this text and the last event is
        // ContentSaved, so the twelve edits become twelve separate entries.
        val edit = { text: String ->
            n.content.setText(text)
            n.s.later()
            n.s.waitFor { model().undoRedoContent.current() == text && model().event.value == NoteEvent.ContentSaved }
        }
        (1..12).forEach { edit("x\n".repeat(it)) }
        // Ten undos from the twelfth entry land on the second, "x\n" twice.
        repeat(10) { n.menu(R.id.undo_item) }
        assertEquals("x\n".repeat(2), n.content.text.toString())
        shadowOf(Seed.app.getSystemService(ActivityManager::class.java)).setMemoryInfo(ActivityManager.MemoryInfo().apply { lowMemory = true })
        edit("new\n")
        n.menu(R.id.undo_item)
        assertEquals("x\n".repeat(2), n.content.text.toString())

        // After the confirm dialog the note leaves table1 and a single "Menu" appears in
        // recycle_bin; the duplicate keeps its own row.
        n.menu(R.id.delete_item)
        n.s.button(BUTTON_POSITIVE)
        n.s.waitFor { n.fragment == null }
        assertEquals(emptyList<String>(), row(id))
        assertEquals(listOf("Menu"), Seed.titles("recycle_bin"))
    }
}
