/*
 * Hands the note id to the DAO's restoreNote and returns its result.
 */
package app.note

internal class RestoreNoteJob(private val interactor: NoteInteractor, private val id: Int) {
    suspend operator fun invoke() = interactor.dao.restoreNote(id = id)
}
