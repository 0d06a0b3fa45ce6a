/*
 * Restores one note by id through the dao, then returns the folder list and the given folder's
 * notes, as RestoreAllNotesCoroutine does for a whole list.
 */
package app.notes.main

import app.notes.main.model.FolderDataResult

class RestoreNoteCoroutine(
    private val interactor: MainInteractor,
    private val noteId: Int,
    private val folderNameService: String,
    private val localizedFolderNames: Array<String>,
    private val folderSort: Int,
    private val globalSort: Int,
) {
    suspend fun execute(): FolderDataResult {
        interactor.dao.restoreNote(noteId)
        return MainInteractor.buildFolderData(interactor, folderNameService, localizedFolderNames, folderSort, globalSort)
    }
}
