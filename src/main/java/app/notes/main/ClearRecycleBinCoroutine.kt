/*
 * Empties the recycle bin under the dao lock, then reloads the current folder's notes in the
 * global sort order.
 */
package app.notes.main

import model.Note

class ClearRecycleBinCoroutine(
    private val interactor: MainInteractor,
    private val folderNameService: String,
    private val globalSort: Int,
) {
    suspend fun execute(): ArrayList<Note> {
        synchronized(interactor.dao) {
            val db = interactor.dao.helper.getWritableDatabase()
            // A null selection deletes every row of the table.
            db.delete("recycle_bin", null, null)
        }
        return interactor.queryNotesSorted(globalSort, folderNameService)
    }
}
