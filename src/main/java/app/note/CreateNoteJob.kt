/*
 * Passes the given note to the DAO's createEmptyNote when invoked and returns its result.
 */
package app.note

import app.model.NoteEntity

internal class CreateNoteJob(private val interactor: NoteInteractor, private val note: NoteEntity) {
    suspend operator fun invoke() = interactor.dao.createEmptyNote(note)
}
