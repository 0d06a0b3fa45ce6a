/*
 * Deletes one note by id from the named folder table through the dao, then returns that folder's
 * notes re-queried in the global sort order.
 */
package app.notes.main

import model.Note

class DeleteNoteCoroutine(
    private val interactor: MainInteractor,
    private val folderNameService: String,
    private val noteId: Int,
    private val globalSort: Int,
) {
    suspend fun execute(): ArrayList<Note> {
        interactor.dao.deleteNote(noteId, folderNameService)
        return interactor.queryNotesSorted(globalSort, folderNameService)
    }
}
