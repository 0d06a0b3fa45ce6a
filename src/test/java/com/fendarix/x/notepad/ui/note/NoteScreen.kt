package com.fendarix.x.notepad.ui.note

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.model.NoteEntity
import com.fendarix.x.notepad.R
import com.fendarix.x.notepad.ui.main.MainScreen
import com.fendarix.x.notepad.ui.main.Seed
import com.fendarix.x.notepad.ui.note_rb.NoteRBFragment
import org.robolectric.Shadows.shadowOf

/**
 * Test helper: a note screen opened over ActivityMain's list, with the stored row it shows. The ads
 * consent is answered beforehand, so back leaves a note instead of asking for it.
 */
class NoteScreen(val s: MainScreen = consented()) {
    val fragment: Fragment? get() = s.activity.supportFragmentManager.fragments.lastOrNull { it is NoteFragment || it is NoteRBFragment }
    fun <T : View> v(id: Int): T = fragment!!.requireView().findViewById(id)
    val toolbar get() = v<Toolbar>(R.id.toolbar)
    val title get() = v<EditText>(R.id.et_theme)
    val content get() = v<EditText>(R.id.et_content)

    /** Taps the note in the list and waits until the screen shows it. */
    fun open(title: String) {
        s.later()
        s.waitFor { s.noteTitles().contains(title) }
        s.note(title).performClick()
        shown()
    }

    fun shown() {
        s.waitFor { fragment?.view != null && toolbar.subtitle != " " }
        s.later()
    }

    fun menu(id: Int) {
        s.later()
        toolbar.menu.performIdentifierAction(id, 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Presses back and waits until the note screen is gone. */
    fun back() {
        s.activity.onBackPressedDispatcher.onBackPressed()
        s.waitFor { fragment == null }
    }

    companion object {
        private fun consented(): MainScreen {
            Seed.app.getSharedPreferences("com.fendarix.rek.consent", 0).edit().putString("consent", "consent_no").commit()
            return MainScreen()
        }

        fun seed(title: String, content: String, table: String = "table1") =
            Seed.dao.createEmptyNote(NoteEntity(-1, title, content, "date", "color0", 0L, null, table, "Main"))

        /** theme, content_note, date_time, color, date_sort, password of a stored note. */
        fun row(id: Int, table: String = "table1"): List<String?> {
            val c = Seed.dao.helper.readableDatabase.rawQuery(
                "SELECT theme, content_note, date_time, color, date_sort, password FROM $table WHERE _id = ?", arrayOf("$id")
            )
            return (if (c.moveToFirst()) (0..5).map { c.getString(it) } else emptyList()).also { c.close() }
        }
    }
}
