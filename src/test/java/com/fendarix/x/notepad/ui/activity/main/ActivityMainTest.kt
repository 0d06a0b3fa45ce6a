/*
 * Starts the main screen through the MainScreen helper over data written by Seed. A start with
 * nothing stored must show the empty Main folder and create myDataBase with its base tables.
 * Seeded notes and a user folder must show in the saved sort and in the drawer. A sort and folder
 * chosen in one run must be saved when the activity is destroyed and used on the next start.
 */
package com.fendarix.x.notepad.ui.activity.main

import android.view.View
import com.fendarix.x.notepad.R
import com.fendarix.x.notepad.ui.main.MainScreen
import com.fendarix.x.notepad.ui.main.Seed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActivityMainTest {

    @Test
    fun startWithNoDataShowsTheEmptyMainFolderAndMakesTheDatabase() {
        val screen = MainScreen()
        assertEquals(screen.string(R.string.main), screen.toolbar.title)
        // shows with no titles expects an empty list.
        screen.shows()
        val empty = screen.view<View>(R.id.tv_main_no_notes)
        assertEquals(View.VISIBLE, empty.visibility)
        assertTrue(Seed.app.getDatabasePath("myDataBase").exists())
        val c = Seed.dao.helper.readableDatabase.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null)
        // Reads table names until the cursor runs out, then closes it.
        val tables = generateSequence { if (c.moveToNext()) c.getString(0) else null }.toSet().also { c.close() }
        assertTrue(tables.containsAll(listOf("tables", "table1", "table2", "recycle_bin")))
    }

    @Test
    fun listShowsTheDatabaseInTheSavedSortAndTheDrawerItsFolders() {
        Seed.note("beta", dateSort = 1)
        Seed.note("alpha", dateSort = 3)
        Seed.note("gamma", dateSort = 2)
        // A row in tables maps a table name to a display name, which is enough for Work to appear
        // in the drawer.
        Seed.dao.helper.writableDatabase.execSQL("INSERT INTO tables (table_name_service, table_name) VALUES ('table_7', 'Work')")
        // Sort 2 orders by title, so alpha, beta, gamma follow whatever dateSort values (3, 1, 2)
        // the notes hold.
        Seed.variables().edit().putInt("sort", 2).commit()
        val screen = MainScreen()
        screen.shows("alpha", "beta", "gamma")
        assertEquals(listOf("date alpha", "date beta", "date gamma"), screen.texts(screen.notes, R.id.textViewDate))
        assertEquals(
            listOf(R.string.main, R.string.favorites).map(screen::string) + "Work" + screen.string(R.string.recycle_bin),
            screen.folderNames()
        )
    }

    @Test
    fun savedFolderAndSortAreReadBackOnTheNextStart() {
        Seed.note("old", dateSort = 9)
        Seed.note("new", dateSort = 1)
        val first = MainScreen()
        // With no sort saved, the note created later comes first.
        first.shows("new", "old")
        first.menu(R.id.i_sorting)
        first.choose(1)
        first.later()
        first.shows("old", "new")
        first.pickFolder(first.string(R.string.favorites))
        // Destroying the screen saves its state; Favorites' table name, table2, must be written.
        first.controller.pause().stop().destroy()
        first.waitFor { Seed.variables().getString("folderNameService", null) == "table2" }

        Seed.note("fav", "table2")
        val next = MainScreen()
        // The next start opens in Favorites, as saved.
        assertEquals(next.string(R.string.favorites), next.toolbar.title)
        next.shows("fav")
        next.pickFolder(next.string(R.string.main))
        // Sort 1 is still in force, so old is listed before new.
        next.shows("old", "new")
    }
}
