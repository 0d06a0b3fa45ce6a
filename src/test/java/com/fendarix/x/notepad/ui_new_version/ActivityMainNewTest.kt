/*
 * Drives ActivityMainNew directly: folders in the drawer list, notes in the main list, and the
 * dialogs for move, rename, delete, sort, clear and rating. Notes and folders are seeded through
 * the app's component before start() builds a fresh activity. The current folder, sort choice and
 * exit counter live in shared preferences, which tests preset before start or read after pause.
 * rows() forces a layout so every adapter position has a view. The dialog helpers act on the
 * latest dialog and idle the main looper after each action.
 */
package com.fendarix.x.notepad.ui_new_version

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.model.NoteEntity
import app.notes.main.CreateFolderCoroutine
import com.fendarix.x.notepad.R
import com.fendarix.x.notepad.app.App
import di.AppComponent
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ActivityMainNewTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The component gives the DAO and the interactor provider, used to seed tables and read them
     * back directly.
     */
    private val component = (app as App).getAppComponent() as AppComponent

    /**
     * Each note goes into table1 unless a folder's table name is given.
     */
    private fun note(title: String, table: String = "table1") =
        component.noteDao.createEmptyNote(NoteEntity(-1, title, "text", "date", "color0", 0L, null, table, "Main"))

    private lateinit var controller: ActivityController<ActivityMainNew>
    private val activity get() = controller.get()

    /**
     * setup() takes the activity through create, start and resume; each call replaces controller,
     * so activity refers to the newest one.
     */
    private fun start() {
        controller = Robolectric.buildActivity(ActivityMainNew::class.java).setup()
    }

    @After
    fun unpaid() {
        App.isPurchase = null
    }

    private fun rows(id: Int): List<View> {
        // Runs pending main-thread work first, then measures and lays the list out at 700 by 2000
        // pixels so each position has a holder; the !! fails if the list outgrows that height.
        ShadowLooper.idleMainLooper()
        val rv = activity.findViewById<RecyclerView>(id)
        rv.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 700, 2000)
        return (0 until rv.adapter!!.itemCount).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun texts(id: Int, textId: Int) = rows(id).map { it.findViewById<TextView>(textId).text.toString() }
    private fun notes() = texts(R.id.recyclerView, R.id.textViewTheme)
    private fun folders() = texts(R.id.rvFolders, R.id.textViewFolderName)
    /**
     * The latest dialog shown, cast because the helpers need its list view and buttons.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun pickItem(index: Int) {
        // A click with no view still calls the list's item listener with that index.
        dialog().listView.performItemClick(null, index, index.toLong())
        ShadowLooper.idleMainLooper()
    }

    private fun press(button: Int, text: String? = null) {
        val d = dialog()
        // Text, when given, is typed into editText1 before the button is pressed, as for naming a
        // folder.
        if (text != null) d.findViewById<EditText>(R.id.editText1)!!.setText(text)
        d.getButton(button).performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun menu(id: Int) {
        shadowOf(activity).clickMenuItem(id)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun listsTheSavedFolderAndSwitchesFolderFromTheDrawer() {
        note("main note")
        val folder = runBlocking {
            // Creates the folder through the app's own code; its folderNameService is the table
            // the note is stored in.
            CreateFolderCoroutine(component.mainInteractorProvider.get(), "Work", arrayOf("a", "b", "c"), 0, 0).execute().folderNameService
        }
        note("work note", folder)
        // Position 2 matches Work's place in the drawer: Notes, Favourites, Work, Recycle bin.
        app.getSharedPreferences("Main", Context.MODE_PRIVATE).edit()
            .putString("currentFolderNameService", folder).putString("currentFolderName", "Work").putInt("currentPosition", 2).commit()
        start()
        assertEquals("Work", activity.title)
        assertEquals(listOf("work note"), notes())
        assertEquals(listOf("Notes", "Favourites", "Work", "Recycle bin"), folders())

        // Row 0 is Notes; after pause the saved current folder is table1 again.
        rows(R.id.rvFolders)[0].performClick()
        assertEquals("Notes", activity.title)
        assertEquals(listOf("main note"), notes())
        controller.pause()
        assertEquals("table1", app.getSharedPreferences("Main", Context.MODE_PRIVATE).getString("currentFolderNameService", null))
    }

    @Test
    fun createsFoldersOnlyWhenPaidThenRenamesAndDeletesThem() {
        start()
        val add = activity.findViewById<ImageView>(R.id.addFolder)
        add.performClick()
        assertEquals(app.getString(R.string.toast_not_available), ShadowToast.getTextOfLatestToast())
        // Unpaid: a toast and no dialog.
        assertEquals(null, ShadowDialog.getLatestDialog())

        App.isPurchase = true
        add.performClick()
        press(DialogInterface.BUTTON_POSITIVE, "Ideas")
        assertEquals(listOf("Notes", "Favourites", "Ideas", "Recycle bin"), folders())

        // Row 2 is the user folder between Favourites and the bin; item 0 of its menu renames and
        // item 1 deletes.
        rows(R.id.rvFolders)[2].performLongClick()
        pickItem(0)
        press(DialogInterface.BUTTON_POSITIVE, "Plans")
        assertEquals(listOf("Notes", "Favourites", "Plans", "Recycle bin"), folders())

        rows(R.id.rvFolders)[2].performLongClick()
        pickItem(1)
        press(DialogInterface.BUTTON_POSITIVE)
        assertEquals(listOf("Notes", "Favourites", "Recycle bin"), folders())
    }

    @Test
    fun movesBinsRestoresAndClearsNotes() {
        note("first")
        note("second")
        note("third")
        start()
        // Notes show newest first: created first, second, third, they list as third, second,
        // first.
        assertEquals(listOf("third", "second", "first"), notes())
        val table = { t: String -> component.mainInteractorProvider.get().queryNotesSorted(0, t).map { it.title } }

        // long press: move "third" to favourites (the targets leave out this folder and the bin)
        rows(R.id.recyclerView)[0].performLongClick()
        // From Notes the only target is Favourites, since this folder and the bin are left out;
        // picking item 0 moves the note to table2.
        assertEquals(1, dialog().listView.adapter.count)
        pickItem(0)
        assertEquals(listOf("second", "first"), notes())
        assertEquals(listOf("third"), table("table2"))

        // swipe: both others go to the recycle bin
        val rv = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // The touch helper is the list's first item decoration; its callback is read by reflection
        // so onSwiped can be called directly.
        val helper = rv.getItemDecorationAt(0) as ItemTouchHelper
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        repeat(2) {
            // The list is laid out again on each pass, so position 0 holds a current holder after
            // the last removal.
            rows(R.id.recyclerView)
            callback.onSwiped(rv.findViewHolderForAdapterPosition(0)!!, ItemTouchHelper.LEFT)
        }
        assertEquals(emptyList<String>(), notes())

        // in the bin: no add button, no swipe; restore one by long press, then clear the bin
        rows(R.id.rvFolders)[2].performClick()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.fab).visibility)
        assertFalse(callback.isItemViewSwipeEnabled)
        // The bin lists first above second, the reverse of the order in which they were swiped.
        assertEquals(listOf("first", "second"), notes())
        rows(R.id.recyclerView)[0].performLongClick()
        pickItem(0)
        assertEquals(listOf("second"), notes())
        // Restoring puts first back into table1.
        assertEquals(listOf("first"), table("table1"))
        menu(R.id.main_clear)
        press(DialogInterface.BUTTON_POSITIVE)
        assertEquals(emptyList<String>(), notes())
        assertEquals(emptyList<String>(), table("recycle_bin"))
    }

    @Test
    fun sortDialogOrdersTheListAndTheChoiceIsKept() {
        note("b")
        note("c")
        note("a")
        start()
        // Seeded b, c, a, they show newest first; sort item 2 gives alphabetical order and is
        // saved under SortMainNew on pause.
        assertEquals(listOf("a", "c", "b"), notes())
        menu(R.id.main_sort)
        pickItem(2)
        assertEquals(listOf("a", "b", "c"), notes())
        controller.pause()
        assertEquals(2, androidx.preference.PreferenceManager.getDefaultSharedPreferences(app).getInt("SortMainNew", 0))
    }

    @Test
    fun theThirtiethExitAsksForARatingInsteadOfLeaving() {
        // With RateApp at 28, the next exit still leaves; the exit after it, the thirtieth, shows
        // the rating dialog instead.
        app.getSharedPreferences("Main", Context.MODE_PRIVATE).edit().putInt("RateApp", 28).commit()
        start()
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        start()
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        assertTrue(dialog().isShowing)
        // Positive, then negative on the latest dialog; then the activity finishes and RateApp
        // holds 100.
        press(DialogInterface.BUTTON_POSITIVE)
        press(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(activity.isFinishing)
        assertEquals(100, app.getSharedPreferences("Main", Context.MODE_PRIVATE).getInt("RateApp", 0))
    }
}
