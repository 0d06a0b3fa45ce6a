/*
 * Tests the read-only screen of a binned note. Notes are seeded in table2 and moved to recycle_bin
 * through the dao, then the bin is picked in the drawer. A note opens through openNoteFragment
 * with the table "recycle_bin" and the bin's name, as a tap in the bin list would.
 */
package com.fendarix.x.notepad.ui.note_rb

import android.content.DialogInterface.BUTTON_POSITIVE
import android.widget.ImageButton
import android.widget.TextView
import com.fendarix.x.notepad.R
import com.fendarix.x.notepad.ui.main.Seed
import com.fendarix.x.notepad.ui.note.NoteScreen
import navigation.openNoteFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NoteRBFragmentTest {

    /**
     * seed returns the new id, which moveToRecycleBin takes with its source table; NoteScreen is
     * built after the move, so the bin list already holds the notes.
     */
    private fun binned(vararg titles: String): NoteScreen {
        titles.forEach { Seed.dao.moveToRecycleBin(NoteScreen.seed(it, "$it text", "table2"), "table2") }
        return NoteScreen().also { it.s.pickFolder(it.s.string(R.string.recycle_bin)) }
    }

    /** Opens a binned note as a tap in the bin list does (the list's own tap is MainFragment's test). */
    private fun NoteScreen.openBinned(title: String) {
        // Finds the id by title, so titles must be unique in the bin; use closes the cursor.
        val c = Seed.dao.helper.readableDatabase.rawQuery("SELECT _id FROM recycle_bin WHERE theme = ?", arrayOf(title))
        val id = c.use { it.moveToFirst(); it.getInt(0) }
        openNoteFragment(s.activity, id, "recycle_bin", s.string(R.string.recycle_bin), null)
        shown()
    }

    private val NoteScreen.text get() = v<TextView>(R.id.tvContent)

    @Test
    fun binnedNoteOpensReadOnlyAndItsSizeAndThemePersist() {
        // The preset size gives 14sp; one text-size press gives 18sp and stores 2, and one theme
        // press changes the text colour and stores 3.
        Seed.variables().edit().putInt("textSize", 1).putInt("colorTheme", 2).commit()
        val n = binned("Gone")
        n.openBinned("Gone")
        assertEquals("Gone", n.v<TextView>(R.id.tvTheme).text.toString())
        assertEquals("Gone text", n.text.text.toString())
        assertEquals(14f * n.text.resources.displayMetrics.scaledDensity, n.text.textSize)
        val white = n.text.currentTextColor
        n.menu(R.id.menuTextSize)
        n.menu(R.id.menuColorTheme)
        assertEquals(18f * n.text.resources.displayMetrics.scaledDensity, n.text.textSize)
        assertNotEquals(white, n.text.currentTextColor)
        n.s.later()
        n.s.waitFor { Seed.variables().getInt("textSize", -1) == 2 && Seed.variables().getInt("colorTheme", -1) == 3 }

        (0 until n.toolbar.childCount).map(n.toolbar::getChildAt).first { it is ImageButton }.performClick()
        n.s.waitFor { n.fragment == null }
        assertEquals(n.s.string(R.string.recycle_bin), n.s.toolbar.title)
    }

    @Test
    fun restoreReturnsTheNoteToItsFolderAndDeleteRemovesItAfterTheDialog() {
        val n = binned("Back", "Bye")
        n.openBinned("Back")
        // Restore closes the screen and puts the note back into table2, the table it was binned
        // from.
        n.menu(R.id.menuRestore)
        n.s.waitFor { n.fragment == null }
        assertEquals(listOf("Back"), Seed.titles("table2"))

        n.openBinned("Bye")
        n.menu(R.id.menuDelete)
        n.s.button(BUTTON_POSITIVE)
        n.s.waitFor { n.fragment == null }
        assertEquals(emptyList<String>(), Seed.titles("recycle_bin"))
    }
}
