/*
 * Drives the editor through an intent whose extras select the action, note id and folder. Each
 * test edits fields, works menu items and dialogs, saves with the floating button, and reads the
 * outcome back through FolderRepository. The editor's loads and saves finish asynchronously, so
 * every check goes through waitFor, which pumps the main looper. saveAndReturn expects the editor
 * to finish and start the list activity.
 */
package com.fendarix.x.notepad.ui_overall

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.fendarix.x.notepad.R
import com.fendarix.x.notepad.data.FolderRepository
import com.fendarix.x.notepad.ui_main.ActivityMain
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The older note editor on the real database: insert, update with its menu, delete, and back to the list. */
@RunWith(RobolectricTestRunner::class)
class ActivityNoteTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Polls up to 300 times. Each round advances the main looper's clock by 50 ms and then sleeps
     * 10 ms of real time so other threads can post back. About 15 seconds of looper time pass
     * before the test fails.
     */
    private fun waitFor(cond: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (cond()) return
            Thread.sleep(10)
        }
        fail("condition not reached")
    }

    private fun open(vararg extras: Pair<String, Any>): ActivityNote {
        val intent = Intent(app, ActivityNote::class.java)
        // Int values become int extras and every other value is cast to String, so a value of any
        // other type throws ClassCastException.
        extras.forEach { (k, v) -> if (v is Int) intent.putExtra(k, v) else intent.putExtra(k, v as String) }
        return Robolectric.buildActivity(ActivityNote::class.java, intent).setup().get()
    }

    private fun ActivityNote.edit(id: Int) = findViewById<EditText>(id)

    /** Saves with the button and checks that the list screen was started in the given background. */
    private fun ActivityNote.saveAndReturn(background: String) {
        findViewById<View>(R.id.fab).performClick()
        // nextStartedActivity returns the intent the editor started while finishing. Its
        // colorTheme extra must match the background name each test passes in.
        waitFor { isFinishing }
        val next = shadowOf(this).nextStartedActivity
        assertEquals(ActivityMain::class.java.name, next.component!!.className)
        assertEquals(background, next.getStringExtra("colorTheme"))
    }

    @Test
    fun insertsANewNoteIntoTheGivenFolder() {
        val note = open("Action" to "INSERT", "CurrentFolderNameService" to "table2", "CurrentFolderName" to "Fav")
        note.edit(R.id.editText2).setText("Milk and bread")
        // The storage permission is granted before the export click. Success shows as a toast
        // beginning with the saved string and as exactly one file in the documents directory.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        shadowOf(note).clickMenuItem(R.id.note_export)
        waitFor { ShadowToast.getTextOfLatestToast()?.startsWith(app.getString(R.string.saved)) == true }
        assertEquals(1, app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)!!.list()!!.size)
        note.saveAndReturn("bright")
        val saved = FolderRepository.getNotes("table2", 0, app).single()
        // an empty title is made from the start of the text
        assertEquals("Milk and bread...", saved.theme)
        assertEquals("Fav", FolderRepository.getNote("table2", saved.id, app).tableName)
    }

    @Test
    fun updatesANoteThroughItsMenuAndMovesAnotherToTheBin() {
        // Seeds a single note titled Plan with colour color3 so the editor can open it by id in
        // UPDATE mode.
        FolderRepository.saveNote("INSERT", "table1", "Notes", 0, "Plan", "old", "d", "color3", 1L, null, app)
        val id = FolderRepository.getNotes("table1", 0, app).single().id
        val note = open("Action" to "UPDATE", "Id" to id, "CurrentFolderNameService" to "table1")
        // The title field filling with Plan shows the note has loaded before any menu item is
        // used.
        waitFor { note.edit(R.id.editText1).text.toString() == "Plan" }

        shadowOf(note).clickMenuItem(R.id.note_password)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.editText1)!!.setText("pw")
        // The dialog's field gets pw and the negative button is pressed. The check after saving
        // still finds pw stored as the note's password.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitFor { !dialog.isShowing }
        // After the colour menu click, the save is expected to start the list with the dark
        // background while the stored colour stays color3.
        shadowOf(note).clickMenuItem(R.id.note_color)
        note.edit(R.id.editText2).setText("new")
        note.saveAndReturn("dark")

        val saved = FolderRepository.getNote("table1", id, app)
        assertEquals(listOf("Plan", "new", "color3", "pw"), listOf(saved.theme, saved.content, saved.color, saved.password))

        val again = open("Action" to "UPDATE", "Id" to id, "CurrentFolderNameService" to "table1")
        waitFor { again.edit(R.id.editText1).text.isNotEmpty() }
        // Delete asks for confirmation. Pressing the positive button moves the note to
        // recycle_bin, checked by its title there and by an empty table1.
        shadowOf(again).clickMenuItem(R.id.note_delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { again.isFinishing }
        assertEquals(listOf("Plan"), FolderRepository.getNotes("recycle_bin", 0, app).map { it.theme })
        assertEquals(0, FolderRepository.getNotes("table1", 0, app).size)
    }
}
