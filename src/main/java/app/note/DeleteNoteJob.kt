/*
 * Forwards the note id and table name to the DAO's deleteNote and returns its result.
 */
package app.note

internal class DeleteNoteJob(private val interactor: NoteInteractor, private val table: String, private val id: Int) {
    suspend operator fun invoke() = interactor.dao.deleteNote(noteId = id, folderNameService = table)
}
