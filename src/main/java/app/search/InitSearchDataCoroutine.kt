/*
 * Builds the initial search data from the main settings' two preference sets and a folder list.
 * The list always starts with the fixed tables table1 and table2, then adds one folder per row of
 * the tables table.
 */
package app.search

import app.database.DatabaseHelper
import app.database.NoteDao
import model.Folder
import app.searchstate.SearchInitData

internal class InitSearchDataCoroutine(private val interactor: SearchInteractor) {
    fun execute(): SearchInitData {
        val currentState = this.interactor.preferencesRepository.getMainSettings()
        val defaultPreferences = currentState.defaultPreferences
        val preferences = currentState.preferences
        val noteDao = this.interactor.dao
        var folders: List<Folder>
        // Holds the dao's monitor, the same lock SearchCoroutine takes, so their queries don't
        // interleave.
        synchronized(noteDao) {
            val writableDatabase = DatabaseHelper.getInstance(noteDao.context).writableDatabase
            val cursor = writableDatabase.rawQuery("SELECT * FROM tables", null)
            folders = ArrayList<Folder>().apply {
                add(Folder("table1", "Main"))
                add(Folder("table2", "Favorites"))
                while (cursor.moveToNext()) {
                    // Row columns 1 and 2 become the folder's two arguments; column 0 is not read.
                    add(Folder(cursor.getString(1), cursor.getString(2)))
                }
            }
            NoteDao.closeCursor(cursor)
        }
        return SearchInitData(defaultPreferences, preferences, folders)
    }
}
