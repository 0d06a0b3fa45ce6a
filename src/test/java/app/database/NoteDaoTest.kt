/*
 * Runs the note database under Robolectric through a real AppComponent built on the test
 * application. Each test writes with noteDao and reads titles back with the interactor's
 * queryNotesSorted, so both must agree on table names. Folders are made and removed by the folder
 * coroutines, which take the built-in labels in names.
 */
package app.database

import android.content.Context
import app.context.ContextHolder
import app.model.NoteEntity
import app.notes.main.CreateFolderCoroutine
import app.notes.main.DeleteFolderCoroutine
import app.notes.main.RestoreNoteCoroutine
import di.AppComponent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NoteDaoTest {
    private val component = AppComponent(ContextHolder(RuntimeEnvironment.getApplication()))
    private val dao = component.noteDao
    private val interactor = component.mainInteractorProvider.get()
    private val names = arrayOf("Main", "Favorites", "Bin")

    /**
     * Creates a note in the given table, table1 unless told otherwise; the tests use
     * createEmptyNote's result as the note's id.
     */
    private fun note(title: String, table: String = "table1") =
        dao.createEmptyNote(NoteEntity(-1, title, "text", "date", "color0", 0L, null, table, "Main"))

    private fun titles(table: String, sort: Int = 0) = interactor.queryNotesSorted(sort, table).map { it.title }

    @Test
    fun binnedNoteGoesBackToItsFolderOrToMainWhenTheFolderIsGone() = runBlocking {
        // folderNameService is the new folder's table name; notes are filed and queried by it, not
        // by the label Work.
        val folder = CreateFolderCoroutine(interactor, "Work", names, 0, 0).execute().folderNameService
        val id = note("plan", folder)
        dao.moveToRecycleBin(id, folder)
        assertEquals(listOf("plan"), titles("recycle_bin"))
        // The binned copy has its own id in recycle_bin, so it is read back instead of reusing id.
        val binId = interactor.queryNotesSorted(0, "recycle_bin")[0].id
        RestoreNoteCoroutine(interactor, binId, "recycle_bin", names, 0, 0).execute()
        assertEquals(listOf("plan"), titles(folder))

        dao.moveToRecycleBin(interactor.queryNotesSorted(0, folder)[0].id, folder)
        // The folder is deleted while its note is in the bin, so the later restore has no home
        // folder and the note goes to table1.
        DeleteFolderCoroutine(interactor, folder, "table1", names, 0, 0).execute()
        dao.restoreNote(interactor.queryNotesSorted(0, "recycle_bin")[0].id)
        assertEquals(listOf("plan"), titles("table1"))
    }

    @Test
    fun foldersListBuiltInsAroundTheUserFoldersInTheChosenOrder() = runBlocking {
        CreateFolderCoroutine(interactor, "b", names, 0, 0).execute()
        // Keeps the two creations apart in time, because order 0 lists user folders as created (b,
        // then a) and order 1 by name.
        Thread.sleep(2)
        CreateFolderCoroutine(interactor, "a", names, 0, 0).execute()
        assertEquals(listOf("Main", "Favorites", "b", "a", "Bin"), dao.getFolders(names, 0).map { it.folderName })
        assertEquals(listOf("Main", "Favorites", "a", "b", "Bin"), dao.getFolders(names, 1).map { it.folderName })
    }

    @Test
    fun manualSortPutsNotesMissingFromTheSavedOrderFirst() {
        val ids = listOf(note("one"), note("two"), note("three"))
        // The saved manual order for table1 is a list of ids, and 99 matches no note.
        RuntimeEnvironment.getApplication().getSharedPreferences("ManualSort", Context.MODE_PRIVATE)
            .edit().putString("table1", "[${ids[0]}, 99, ${ids[2]}]").commit()
        // Sort 4 puts two first because it is missing from the list, then one and three in saved
        // order, and skips 99; sort 2 ignores the list.
        assertEquals(listOf("two", "one", "three"), titles("table1", 4))
        assertEquals(listOf("one", "three", "two"), titles("table1", 2))
    }

    @Test
    fun movingANoteRecordsItsNewFolder() {
        val id = note("memo")
        dao.removeNoteToFolder(id, "table1", "table2", "Favorites")
        assertEquals(listOf("memo"), titles("table2"))
        val c = dao.helper.readableDatabase.rawQuery("SELECT table_name_service, table_name FROM table2", null)
        c.moveToFirst()
        // The moved row stores both the table name and the display name passed to
        // removeNoteToFolder.
        assertEquals("table2" to "Favorites", c.getString(0) to c.getString(1))
        c.close()
    }
}
