/*
 * Deletes a folder by dropping its notes table and removing its registry row, both under the dao
 * lock, then rebuilds the folder data.
 */
package app.notes.main

import app.notes.main.model.FolderDataResult

class DeleteFolderCoroutine(
    private val interactor: MainInteractor,
    private val folderNameService: String,
    private val folderName: String,
    private val localizedFolderNames: Array<String>,
    private val folderSort: Int,
    private val globalSort: Int,
) {
    suspend fun execute(): FolderDataResult {
        synchronized(interactor.dao) {
            val db = interactor.dao.helper.getWritableDatabase()
            // Identifiers cannot be bound as parameters, so the table name is placed directly into
            // the SQL text.
            db.execSQL("DROP TABLE $folderNameService")
            db.delete("tables", "table_name_service = ?", arrayOf(folderNameService))
        }
        return MainInteractor.buildFolderData(interactor, folderName, localizedFolderNames, folderSort, globalSort)
    }
}
