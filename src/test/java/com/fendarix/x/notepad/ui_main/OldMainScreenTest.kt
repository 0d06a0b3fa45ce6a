/*
 * Tests the older main screen, ui_main.ActivityMain with FragmentMain, against the real database
 * through FolderRepository. Notes and folders are written straight to the repository, and the
 * tests wait until the list and drawer show them. Moves, swipes, restores and folder edits go
 * through dialogs detected with opensDialog and answered with pickItem or typeAndOk.
 */
package com.fendarix.x.notepad.ui_main

import android.content.DialogInterface
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.fendarix.x.notepad.R
import com.fendarix.x.notepad.data.FolderRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The older main screen: ui_main.ActivityMain with FragmentMain, on the real database. */
@RunWith(RobolectricTestRunner::class)
class OldMainScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Built lazily at first use, so notes inserted before it is touched are part of its first
     * load.
     */
    private val activity by lazy { Robolectric.buildActivity(ActivityMain::class.java).setup().get() }
    private val fragment get() = activity.supportFragmentManager.findFragmentById(R.id.fragmentMain) as FragmentMain
    private val list get() = activity.findViewById<RecyclerView>(R.id.recyclerView)
    private val folders get() = activity.findViewById<RecyclerView>(R.id.rvFolders)

    /**
     * Steps the main looper in 50 ms slices; unlike MainScreen it does not step the drawer's
     * slide, hence the explicit closeDrawer below.
     */
    private fun waitFor(cond: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (cond()) return
            Thread.sleep(10)
        }
        fail("condition not reached")
    }

    private fun insert(title: String) =
        FolderRepository.saveNote("INSERT", "table1", "Notes", 0, title, "text", "date", "color0", 0L, null, app)

    private fun notes(table: String) = FolderRepository.getNotes(table, 0, app)
    private fun titles(table: String) = notes(table).map { it.theme }
    private fun folderNames() = FolderRepository.getFolders("m", "f", "b", app).map { it.folderName }
    /**
     * Reads the bound view holder at every adapter position; the !! fails if a row is not laid
     * out.
     */
    private fun shownTitles() = (0 until list.adapter!!.itemCount).map {
        list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.textViewTheme).text.toString()
    }

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    /**
     * Compares the latest dialog by identity, so a new dialog is noticed even while an older one
     * is still showing.
     */
    private fun opensDialog(action: () -> Unit) {
        val before = ShadowDialog.getLatestDialog()
        action()
        waitFor { ShadowDialog.getLatestDialog() !== before }
    }
    private fun pickItem(index: Int) = dialog().listView.performItemClick(null, index, 0L)
    /**
     * Clicking BUTTON_NEGATIVE is what applies the typed name here, as the waits after each call
     * check.
     */
    private fun typeAndOk(text: String) {
        dialog().findViewById<EditText>(R.id.editText1)!!.setText(text)
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
    }

    @Test
    fun listsSortsMovesBinsAndRestoresNotes() {
        insert("b"); insert("a"); insert("c")
        FolderRepository.createFolder("Work", app)
        // Inserted b, a, c show newest first as c, a, b; four folders means the three defaults
        // plus Work.
        waitFor { shownTitles() == listOf("c", "a", "b") && folders.adapter!!.itemCount == 4 }

        // Sort option 2 gives title order.
        shadowOf(activity).clickMenuItem(R.id.main_sort)
        pickItem(2)
        waitFor { shownTitles() == listOf("a", "b", "c") }

        // move "a" to Work: the targets are the other folders without the recycle bin
        opensDialog { fragment.onNoteLongClick(notes("table1").first { it.theme == "a" }.id) }
        // Folders are m, f, Work and the bin; without table1 (its own) and the bin, two remain and
        // index 1 is Work.
        assertEquals(2, dialog().listView.adapter.count)
        pickItem(1)
        waitFor { titles(tableOf("Work")) == listOf("a") && shownTitles() == listOf("b", "c") }

        // swipe "b" to the recycle bin
        val helper = list.getItemDecorationAt(0) as ItemTouchHelper
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        callback.onSwiped(list.findViewHolderForAdapterPosition(0)!!, ItemTouchHelper.RIGHT)
        waitFor { titles("recycle_bin") == listOf("b") && shownTitles() == listOf("c") }

        // open the recycle bin from the drawer and restore the note
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.openDrawer(GravityCompat.START, false)
        // Position 3 is the bin, the fourth folder.
        folders.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        drawer.closeDrawer(GravityCompat.START, false) // the closing slide, which draws no frames here
        waitFor { shownTitles() == listOf("b") && activity.title == app.getString(R.string.recycle_bin) }
        opensDialog { list.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick() }
        // Item 0 of the bin's long-press dialog restores the note.
        pickItem(0)
        waitFor { titles("recycle_bin").isEmpty() && shownTitles().isEmpty() }
        // Sorted, since the restored order is not what is checked.
        assertEquals(listOf("b", "c"), titles("table1").sorted())
    }

    private fun tableOf(name: String) =
        FolderRepository.getFolders("m", "f", "b", app).first { it.folderName == name }.tableName

    @Test
    fun createsRenamesAndDeletesAFolder() {
        waitFor { folders.adapter!!.itemCount == 3 }
        activity.findViewById<android.view.View>(R.id.addFolder).performClick()
        typeAndOk("Work")
        waitFor { folders.adapter!!.itemCount == 4 }
        // The new folder takes index 2, before the bin.
        assertEquals("Work", folderNames()[2])

        folders.findViewHolderForAdapterPosition(2)!!.itemView.performLongClick()
        // Item 0 of the folder's long-press dialog renames it; item 1 below deletes it after a
        // confirm.
        pickItem(0)
        typeAndOk("Home")
        waitFor { folderNames()[2] == "Home" }

        folders.findViewHolderForAdapterPosition(2)!!.itemView.performLongClick()
        pickItem(1)
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { folders.adapter!!.itemCount == 3 }
        // The default folders come back under the names passed to getFolders.
        assertEquals(listOf("m", "f", "b"), folderNames())
    }
}
