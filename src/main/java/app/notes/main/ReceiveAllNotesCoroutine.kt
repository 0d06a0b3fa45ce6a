/*
 * Returns the notes of one folder table in the given sort mode, with no database changes.
 */
package app.notes.main

import model.Note

class ReceiveAllNotesCoroutine(
    private val interactor: MainInteractor,
    private val folderNameService: String,
    private val globalSort: Int,
) {
    suspend fun execute(): ArrayList<Note> =
        interactor.queryNotesSorted(globalSort, folderNameService)
}
