/*
 * Searches each given folder's table in list order while holding the dao's lock and concatenates
 * the results into one list; an empty folder list returns an empty list.
 */
package app.search

import app.database.DatabaseHelper
import app.database.NoteDao
import model.Folder
import app.model.SearchResult

internal class SearchCoroutine(private val interactor: SearchInteractor, private val query: String, private val folders: List<Folder>) {
    fun execute(): List<SearchResult> {
        val noteDao = this.interactor.dao
        synchronized(noteDao) {
            val writableDatabase = DatabaseHelper.getInstance(noteDao.context).writableDatabase
            val results = ArrayList<SearchResult>()
            for (folder in folders) {
                results.addAll(NoteDao.searchInTable(folder, query, writableDatabase))
            }
            return results
        }
    }
}
