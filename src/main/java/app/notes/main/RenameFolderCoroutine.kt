/*
 * Renames a folder by writing the new name in two places under the dao lock, then rebuilds the
 * folder data for the same service name.
 */
package app.notes.main

import android.content.ContentValues
import app.notes.main.model.FolderDataResult

class RenameFolderCoroutine(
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
            val cv = ContentValues()
            cv.put("table_name", folderName)
            // A null selection sets table_name on every note row of the folder, keeping each
            // note's stored folder name current.
            db.update(folderNameService, cv, null, null)

            val registryValues = ContentValues()
            registryValues.put("table_name", folderName)
            // The registry row is matched by its service name, which does not change on rename.
            db.update("tables", registryValues, "table_name_service = ?", arrayOf(folderNameService))
        }
        return MainInteractor.buildFolderData(interactor, folderNameService, localizedFolderNames, folderSort, globalSort)
    }
}
