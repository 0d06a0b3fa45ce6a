/*
 * Creates a folder as its own notes table plus a row in the tables registry, then rebuilds the
 * folder list and the new folder's notes. Both writes run under the dao lock, so they do not
 * interleave with queryNotesSorted or other folder edits.
 */
package app.notes.main

import android.content.ContentValues
import app.notes.main.model.FolderDataResult

class CreateFolderCoroutine(
    private val interactor: MainInteractor,
    private val folderName: String,
    private val localizedFolderNames: Array<String>,
    private val folderSort: Int,
    private val globalSort: Int,
) {
    suspend fun execute(): FolderDataResult {
        val folderNameService: String
        synchronized(interactor.dao) {
            val db = interactor.dao.helper.getWritableDatabase()
            // The service name is table_ followed by the current epoch milliseconds; it serves as
            // both the SQL table name and the registry key.
            folderNameService = "table_" + System.currentTimeMillis()
            db.execSQL(
                "CREATE TABLE $folderNameService (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "theme TEXT, " +
                    "content_note TEXT, " +
                    "date_time TEXT, " +
                    "color TEXT, " +
                    "date_sort INTEGER, " +
                    "password TEXT, " +
                    " table_name_service TEXT, " +
                    " table_name TEXT);",
            )
            val cv = ContentValues()
            cv.put("table_name_service", folderNameService)
            cv.put("table_name", folderName)
            db.insert("tables", null, cv)
        }
        return MainInteractor.buildFolderData(interactor, folderNameService, localizedFolderNames, folderSort, globalSort)
    }
}
