/*
 * Holds the dao and preferences shared by the folder and note operations in this package, and
 * turns a folder table into a sorted list of notes. queryNotesSorted reads the rows under the dao
 * lock, so it serialises with the operation classes' writes. For sort mode 4 it reorders the
 * result by a JSON id list kept in the manual sort preferences. buildFolderData combines the
 * folder list and one folder's notes into the result that the folder and restore operations
 * return.
 */
package app.notes.main

import android.database.Cursor
import android.database.SQLException
import app.database.NoteDao
import model.Folder
import model.Note
import app.notes.main.model.FolderDataResult
import app.provider.PreferencesRepository
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MainInteractor(val dao: NoteDao, val preferencesRepository: PreferencesRepository) {
    companion object {
        fun buildFolderData(
            interactor: MainInteractor,
            folderNameService: String,
            localizedFolderNames: Array<String>,
            folderSort: Int,
            globalSort: Int,
        ): FolderDataResult {
            val folders = interactor.dao.getFolders(localizedFolderNames, folderSort)
            val notes = interactor.queryNotesSorted(globalSort, folderNameService)
            return FolderDataResult(
                folderNameService = folderNameService,
                folders = folders,
                notes = notes
            )
        }
    }

    /**
     * Runs the folder query on the IO dispatcher, so callers on the main thread do not block.
     */
    suspend fun receiveAllFoldersSuspend(localizedFolderNames: Array<String>, folderSort: Int): List<Folder> = withContext(Dispatchers.IO) {
        dao.getFolders(localizedFolderNames, folderSort)
    }

    fun queryNotesSorted(sort: Int, folderNameService: String): ArrayList<Note> {
        var lst: ArrayList<Note>? = null
        synchronized(dao) {
            val db = dao.helper.getWritableDatabase()
            try {
                // Modes 0 and 4 share the same id-descending query, and mode 4 is reordered below.
                // Any other mode yields no cursor and so an empty list.
                val c: Cursor? = when (sort) {
                    0 -> db.rawQuery("SELECT _id, theme, date_time, color, password FROM $folderNameService ORDER BY _id DESC", null)
                    1 -> db.rawQuery("SELECT _id, theme, date_time, color, password FROM $folderNameService ORDER BY date_sort DESC", null)
                    2 -> db.rawQuery("SELECT _id, theme, date_time, color, password FROM $folderNameService ORDER BY theme", null)
                    3 -> db.rawQuery("SELECT _id, theme, date_time, color, password FROM $folderNameService ORDER BY color", null)
                    4 -> db.rawQuery("SELECT _id, theme, date_time, color, password FROM $folderNameService ORDER BY _id DESC", null)
                    else -> null
                }
                val notes = ArrayList<Note>()
                lst = notes
                c?.let {
                    while (it.moveToNext()) {
                        val id = it.getInt(0)
                        val noteTitle = it.getString(1)
                        val dateTime = it.getString(2)
                        val color = it.getString(3)
                        val password = it.getString(4)
                        notes.add(Note(id, noteTitle, dateTime, color, password))
                    }
                }
                NoteDao.closeCursor(c)
            } catch (e: SQLException) {
                e.printStackTrace()
                lst = null
            }
        }
        // Sort 4 applies the manual order saved in preferences; notes missing from it go first
        if (sort == 4) {
            // Saved orders are keyed by the folder's table name, so each folder keeps its own
            // manual order.
            val savedOrder = preferencesRepository.manualSortPreferences.value.getString(folderNameService, null)
            if (savedOrder != null) {
                val baseList = lst!!
                try {
                    val gson = GsonBuilder().create()
                    val ordered = gson.fromJson<List<Int?>?>(savedOrder, object : TypeToken<List<Int?>?>() {}.type)
                    // Example: rows 5,3,2 with saved order [2,9,5] give fixed 2,5. Id 9 no longer
                    // exists and is dropped, and the unmatched note 3 is prepended, giving 3,2,5.
                    val fixed = ArrayList<Note>()
                    if (ordered != null) {
                        for (id in ordered) {
                            val found = baseList.firstOrNull { it.id == id }
                            if (found != null) fixed.add(found)
                        }
                    }
                    // If nothing matched, the whole base list is kept in its query order.
                    val missing = if (fixed.isEmpty()) baseList.toList() else baseList.filter { it !in fixed }
                    if (missing.isNotEmpty()) fixed.addAll(0, missing)
                    // lst is replaced only once parsing and matching succeed, so a JSON parse
                    // failure leaves the id-descending list.
                    lst = fixed
                } catch (e: Exception) { /* fallback to default order */ }
                lst = ArrayList(lst!!)
            }
        }
        return lst!!
    }
}
