/*
 * Has the dao perform removeNoteToFolder for one note, from this folder table to the target table
 * and folder name, then re-reads the source folder's notes in the global sort.
 */
package app.notes.main

import model.Note

class RemoveNoteToFolderCoroutine(
    private val interactor: MainInteractor,
    private val noteId: Int,
    private val folderNameService: String,
    private val toTable: String,
    private val toFolderName: String,
    private val globalSort: Int,
) {
    suspend fun execute(): ArrayList<Note> {
        interactor.dao.removeNoteToFolder(noteId, folderNameService, toTable, toFolderName)
        return interactor.queryNotesSorted(globalSort, folderNameService)
    }
}
