/*
 * Restores every note in the given list by id through the dao, one call per note, then rebuilds
 * the folder data for the given folder. An empty list goes straight to the rebuild.
 */
package app.notes.main

import model.Note
import app.notes.main.model.FolderDataResult

class RestoreAllNotesCoroutine(
    private val interactor: MainInteractor,
    private val notes: List<Note>,
    private val folderNameService: String,
    private val localizedFolderNames: Array<String>,
    private val folderSort: Int,
    private val globalSort: Int,
) {
    suspend fun execute(): FolderDataResult {
        for (i in notes.indices) {
            interactor.dao.restoreNote(notes[i].id)
        }
        return MainInteractor.buildFolderData(interactor, folderNameService, localizedFolderNames, folderSort, globalSort)
    }
}
