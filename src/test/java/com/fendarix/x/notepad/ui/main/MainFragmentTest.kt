/*
 * Drives MainFragment through MainScreen. type fills the dialog's et_dialog and presses a button;
 * openedNote finds the NoteFragment added with its class name as tag. touchHelper reads the
 * fragment's ItemTouchHelper callback by reflection so drags and swipes can be called directly.
 * The tests cover folders in the drawer, adding and opening notes, passwords, sorting and manual
 * order, the bin, moving notes, the first-launch drawer, night mode and the static entry points.
 */
package com.fendarix.x.notepad.ui.main

import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.view.View
import android.widget.EditText
import androidx.core.view.GravityCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.ItemTouchHelper
import com.fendarix.x.notepad.R
import com.fendarix.x.notepad.ui.main.adapters.RvNotesAdapterNightMode
import com.fendarix.x.notepad.ui.note.NoteFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainFragmentTest {

    private fun MainScreen.type(text: String, button: Int) {
        dialog().findViewById<EditText>(R.id.et_dialog)!!.setText(text)
        button(button)
    }

    private fun MainScreen.openedNote(): NoteFragment? =
        activity.supportFragmentManager.findFragmentByTag(NoteFragment::class.java.name) as NoteFragment?

    private fun MainScreen.touchHelper(): ItemTouchHelper.Callback {
        // Reads the private itemTouchHelper field and ItemTouchHelper's mCallback, so renaming
        // either field breaks every drag and swipe test.
        val helper = MainFragment::class.java.getDeclaredField("itemTouchHelper").apply { isAccessible = true }.get(fragment)
        return ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
    }

    /**
     * Fails unless a row is laid out at position i.
     */
    private fun MainScreen.holder(i: Int) = notes.findViewHolderForAdapterPosition(i)!!

    @Test
    fun foldersAreCreatedSortedRenamedDeletedAndPickedFromTheDrawer() {
        val s = MainScreen()
        val (main, fav, bin) = listOf(R.string.main, R.string.favorites, R.string.recycle_bin).map(s::string)
        s.view<View>(R.id.iv_add_folder).performClick()
        // The folder-name dialog is confirmed with BUTTON_NEGATIVE, and the new folder becomes the
        // current one.
        s.type("Work", BUTTON_NEGATIVE)
        s.waitFor { s.toolbar.title == "Work" }
        s.later()
        s.view<View>(R.id.iv_add_folder).performClick()
        s.type("Alpha", BUTTON_NEGATIVE)
        // New user folders are added in creation order, between Favorites and the bin.
        s.waitFor { s.folderNames() == listOf(main, fav, "Work", "Alpha", bin) }
        s.view<View>(R.id.iv_folder_sort).performClick()
        // The sort toggle switches user folders to name order: Alpha comes before Work.
        s.waitFor { s.folderNames() == listOf(main, fav, "Alpha", "Work", bin) }

        // The long-press list on a folder offers rename as entry 0 and delete as entry 1; delete
        // asks for confirmation.
        s.folder("Work").performLongClick()
        s.choose(0)
        s.type("Job", BUTTON_NEGATIVE)
        // The renamed folder keeps its name-order place (Alpha before Job) and stays open.
        s.waitFor { s.folderNames() == listOf(main, fav, "Alpha", "Job", bin) && s.toolbar.title == "Job" }
        s.later()
        s.folder("Alpha").performLongClick()
        s.choose(1)
        s.button(BUTTON_POSITIVE)
        // Once the deletion is confirmed, the toolbar shows Main.
        s.waitFor { s.folderNames() == listOf(main, fav, "Job", bin) && s.toolbar.title == main }

        // Favorites reads table2, so a note written there shows when Favorites is picked.
        Seed.note("kept", "table2")
        s.pickFolder(fav)
        s.shows("kept")
    }

    @Test
    fun addButtonCreatesAnEmptyNoteInTheCurrentFolderAndOpensIt() {
        val s = MainScreen()
        // a list view made anew, as under a replacing screen, handles each event once
        val fm = s.activity.supportFragmentManager
        // Detaching and reattaching gives the fragment a new view while the old one is gone.
        fm.beginTransaction().detach(s.fragment).commitNow()
        s.later()
        fm.beginTransaction().attach(s.fragment).commitNow()
        s.pickFolder(s.string(R.string.favorites))
        s.view<View>(R.id.add_note_button).performClick()
        s.waitFor { s.openedNote() != null }
        s.later()
        // One click must open exactly one NoteFragment even after the view was rebuilt.
        assertEquals(1, fm.fragments.count { it is NoteFragment })
        assertEquals(listOf(""), Seed.titles("table2"))
        // The editor receives the current folder's table name in its arguments.
        assertEquals("table2", s.openedNote()!!.requireArguments().getString("folderNameService"))
    }

    @Test
    fun aClickOpensANoteAndALockedOneOnlyWithItsPassword() {
        val plain = Seed.note("plain")
        val locked = Seed.note("locked", password = "pw")
        val s = MainScreen()
        s.shows("locked", "plain")
        s.note("plain").performClick()
        s.waitFor { s.openedNote() != null }
        // The opened editor's id argument is the clicked note's id.
        assertEquals(plain, s.openedNote()!!.requireArguments().getInt("id"))
        // Returns to the list before the locked note is tried.
        s.activity.supportFragmentManager.popBackStackImmediate()

        s.note("locked").performClick()
        s.dialog().findViewById<EditText>(R.id.password_text_input)!!.setText("wrong")
        // A wrong password shows the wrong-password toast and opens nothing.
        s.button(BUTTON_POSITIVE)
        assertEquals(s.string(R.string.toast_note_password_wrong), ShadowToast.getTextOfLatestToast())
        assertNull(s.openedNote())
        s.later()
        s.note("locked").performClick()
        s.dialog().findViewById<EditText>(R.id.password_text_input)!!.setText("pw")
        s.button(BUTTON_POSITIVE)
        s.waitFor { s.openedNote() != null }
        assertEquals(locked, s.openedNote()!!.requireArguments().getInt("id"))
    }

    @Test
    fun sortDialogOrdersTheListAndManualOrderFollowsDragging() {
        Seed.note("b", dateSort = 2, color = "color3")
        Seed.note("a", dateSort = 1, color = "color5")
        Seed.note("c", dateSort = 3, color = "color1")
        val s = MainScreen()
        s.shows("c", "a", "b")
        // Notes are b (dateSort 2, color3), a (1, color5) and c (3, color1). Entry 2 sorts by
        // title (a, b, c), entry 3 by colour value (color1 c, color3 b, color5 a), and entry 4 is
        // manual; with no order saved it keeps c, a, b.
        for ((entry, order) in listOf(1 to "cba", 2 to "abc", 3 to "cba", 4 to "cab")) {
            s.menu(R.id.i_sorting)
            if (entry == 3) assertEquals("By colour", s.dialog().listView.adapter.getItem(3))
            s.choose(entry)
            s.later()
            s.shows(*order.map(Char::toString).toTypedArray())
        }
        // The drag handle shows while manual sort is active.
        assertEquals(View.VISIBLE, s.holder(0).itemView.findViewById<View>(R.id.ivDrag).visibility)
        val drag = s.touchHelper()
        drag.onMove(s.notes, s.holder(0), s.holder(1))
        // Moving row 0 onto row 1 gives a, c, b; clearView ends the drag. With ids b=1, a=2 and
        // c=3, that order is saved for table1 as [2,3,1].
        drag.clearView(s.notes, s.holder(1))
        s.waitFor { Seed.app.getSharedPreferences("ManualSort", 0).getString("table1", null) == "[2,3,1]" }
        s.menu(R.id.i_sorting)
        s.choose(0)
        s.later()
        s.menu(R.id.i_sorting)
        s.choose(4)
        s.later()
        // After switching away and back to manual, the saved order is read again.
        s.shows("a", "c", "b")
    }

    @Test
    fun swipeBinsANoteAndTheBinClearsAfterConfirmation() {
        // Turns on the swipe setting, which the swipe gesture requires.
        PreferenceManager.getDefaultSharedPreferences(Seed.app).edit()
            .putBoolean(Seed.app.getString(R.string.prefSwipe), true).commit()
        Seed.note("x")
        val s = MainScreen()
        s.shows("x")
        val swipe = s.touchHelper()
        assertTrue(swipe.isItemViewSwipeEnabled)
        // A right swipe bins the note and shows the deleted toast.
        swipe.onSwiped(s.holder(0), ItemTouchHelper.RIGHT)
        s.shows()
        assertEquals(s.string(R.string.toast_deleted), ShadowToast.getTextOfLatestToast())
        s.pickFolder(s.string(R.string.recycle_bin))
        s.shows("x")
        // Swiping is off while the bin is shown.
        assertFalse(swipe.isItemViewSwipeEnabled)
        s.menu(R.id.clear)
        // Clearing the bin needs the positive button on its confirmation.
        s.button(BUTTON_POSITIVE)
        s.shows()
        assertEquals(emptyList<String>(), Seed.titles("recycle_bin"))
    }

    @Test
    fun longPressMovesANoteToAnotherFolder() {
        Seed.note("m")
        val s = MainScreen()
        s.shows("m")
        s.note("m").performLongClick()
        // Entry 0 of the note's long-press list moves the note out of table1 and into table2.
        s.choose(0)
        s.shows()
        assertEquals(listOf("m"), Seed.titles("table2"))
    }

    @Test
    fun recycleBinRestoresOneOrAllAndDeletesForGood() {
        // Each note is created in table1 and binned; the bin lists the newest first.
        listOf("r1", "r2", "r3").forEach { Seed.dao.moveToRecycleBin(Seed.note(it), "table1") }
        val s = MainScreen()
        s.pickFolder(s.string(R.string.recycle_bin))
        s.shows("r3", "r2", "r1")
        // The add button is hidden while the bin is shown.
        assertFalse(s.view<View>(R.id.add_note_button).isShown)
        s.note("r1").performLongClick()
        // Entry 0 restores one note; entry 1 deletes one after confirmation; the restore menu item
        // brings back the rest.
        s.choose(0)
        s.shows("r3", "r2")
        s.later()
        s.note("r2").performLongClick()
        s.choose(1)
        s.button(BUTTON_POSITIVE)
        s.shows("r3")
        s.menu(R.id.restore)
        s.shows()
        // r2 was deleted outright, so only r1 and r3 return to table1.
        assertEquals(listOf("r1", "r3"), Seed.titles("table1"))
    }

    @Test
    fun firstLaunchWithNoNotesOpensTheDrawerOnceAndBackClosesIt() {
        val first = MainScreen()
        // On a first start with no notes, the drawer opens by itself.
        first.waitFor { first.drawer.isDrawerOpen(GravityCompat.START) }
        @Suppress("DEPRECATION") first.activity.onBackPressed()
        // Back closes the open drawer instead of leaving the activity.
        first.waitFor { !first.drawer.isDrawerOpen(GravityCompat.START) }
        assertFalse(first.activity.isFinishing)
        first.controller.pause().stop().destroy()
        // Destroying the screen stores isFirstLaunch as false, so the next start leaves the drawer
        // shut.
        first.waitFor { !Seed.variables().getBoolean("isFirstLaunch", true) }
        val next = MainScreen()
        next.later()
        assertFalse(next.drawer.isDrawerOpen(GravityCompat.START))
    }

    @Test
    @Config(qualifiers = "night")
    fun nightModeListsNotesWithTheNightAdapter() {
        Seed.note("dark")
        val s = MainScreen()
        s.shows("dark")
        assertTrue(s.notes.adapter is RvNotesAdapterNightMode)
    }

    @Test
    fun staticEntryPointsReachTheScreenActions() {
        Seed.note("b")
        Seed.note("a")
        val s = MainScreen()
        s.view<View>(R.id.iv_add_folder).performClick()
        s.type("Work", BUTTON_NEGATIVE)
        s.waitFor { s.toolbar.title == "Work" }
        // The current folder's table name, used by the static calls below.
        val id = s.fragment.viewModel.folderNameService!!
        MainFragment.renameFolderStatic(s.fragment, id, "Job")
        s.waitFor { s.toolbar.title == "Job" }
        // Clicking item 1 through DialogClickListener asks for the same confirmation as deleting
        // from the drawer; once confirmed, Main is shown.
        DialogClickListener(0, s.fragment, id).onClick(null, 1)
        s.button(BUTTON_POSITIVE)
        s.waitFor { s.toolbar.title == s.string(R.string.main) }
        // Choosing sort 2 through the static call orders the list by title: a, then b.
        MainFragment.onSortDialogClick(null, s.fragment, 2)
        s.later()
        s.shows("a", "b")
        // Id 1 is the first seeded note, b.
        Seed.dao.moveToRecycleBin(1, "table1")
        // No button is pressed here, so the bin must empty without a confirmation.
        MainFragment.clearRecycleBinStatic(s.fragment)
        s.waitFor { Seed.titles("recycle_bin").isEmpty() }
    }
}
