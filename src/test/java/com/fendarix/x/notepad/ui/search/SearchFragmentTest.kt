/*
 * Tests the search screen opened from the main toolbar. A "Work" folder is made before each test
 * and its folderNameService serves as its table name for seeding and reads. Text is typed into
 * et_search and results are read as title and folder pairs from the fragment's list. A long press
 * moves a result; a tap opens NoteFragment with the folder and the query as arguments.
 */
package com.fendarix.x.notepad.ui.search

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.notes.main.CreateFolderCoroutine
import com.fendarix.x.notepad.R
import com.fendarix.x.notepad.app.App
import com.fendarix.x.notepad.ui.main.MainScreen
import com.fendarix.x.notepad.ui.main.Seed
import com.fendarix.x.notepad.ui.note.NoteFragment
import di.AppComponent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SearchFragmentTest {

    private val s = MainScreen()
    /**
     * Runs the folder creation to completion before any test step, so the folder exists when the
     * screen loads its folders.
     */
    private val work = runBlocking {
        val interactor = (Seed.app.getAppComponent() as AppComponent).mainInteractorProvider.get()
        CreateFolderCoroutine(interactor, "Work", arrayOf("Main", "Favorites", "Bin"), 0, 0).execute().folderNameService
    }

    private fun search() = s.activity.supportFragmentManager.findFragmentByTag("FragmentSearch") as SearchFragment?
    private val results get() = (search()!!.requireView() as ViewGroup).getChildAt(1) as RecyclerView
    /**
     * Pairs each row's title with its folder label, row by row.
     */
    private fun rows() = s.texts(results, R.id.textViewTheme).zip(s.texts(results, R.id.textViewFolder))

    private fun open() {
        s.menu(R.id.i_find)
        // The screen unlocks once its folders are loaded; text typed before is not searched.
        s.waitFor { search()?.view != null && !App.isLockOnBackPressed }
    }

    private fun type(text: String) {
        s.view<EditText>(R.id.et_search).setText(text)
        // Waits 600 ms so the typed query has run before the results are read.
        s.later(600)
    }

    @Test
    fun typingListsMatchesOfEveryFolderWithTheirFolderAndClearAndBackWork() {
        Seed.note("apple pie")
        Seed.note("banana")
        Seed.note("green apple", "table2")
        Seed.note("apple tree", work)
        open()
        type("apple")
        // Notes in table1 and table2 are labelled with the main and favorites strings, and the
        // Work note with its folder name; "banana" does not match.
        s.waitFor { rows() == listOf("apple pie" to s.string(R.string.main), "green apple" to s.string(R.string.favorites), "apple tree" to "Work") }

        s.view<View>(R.id.iv_clear).performClick()
        s.later(600)
        assertEquals("", s.view<EditText>(R.id.et_search).text.toString())
        s.waitFor { results.adapter!!.itemCount == 0 }

        s.view<View>(R.id.iv_back).performClick()
        s.waitFor { search() == null }
    }

    @Test
    fun aResultOpensItsNoteAndALongPressMovesIt() {
        Seed.note("plan", "table2")
        open()
        // a view made anew handles each event once
        val fm = s.activity.supportFragmentManager
        fm.beginTransaction().detach(search()!!).commitNow()
        s.later()
        fm.beginTransaction().attach(search()!!).commitNow()
        type("plan")
        s.waitFor { rows().size == 1 }
        // A long press on the result must show exactly one dialog, even after the view was made
        // anew.
        s.rows(results)[0].performLongClick()
        s.waitFor { ShadowDialog.getShownDialogs().isNotEmpty() }
        s.later()
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        // Offered: every folder but its own and the recycle bin.
        s.choose(1)
        s.waitFor { Seed.titles(work) == listOf("plan") && Seed.titles("table2").isEmpty() }
        // The query runs again after the move.
        s.later(600)
        s.waitFor { rows() == listOf("plan" to "Work") }

        s.later()
        s.rows(results)[0].performClick()
        // The note opens under its class name as tag, and its arguments carry the folder and the
        // query.
        s.waitFor { s.activity.supportFragmentManager.findFragmentByTag(NoteFragment::class.java.name) != null }
        val args = s.activity.supportFragmentManager.findFragmentByTag(NoteFragment::class.java.name)!!.requireArguments()
        assertEquals(work, args.getString("folderNameService"))
        assertEquals("plan", args.getString("searchText"))
    }
}
