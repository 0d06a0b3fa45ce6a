/*
 * Hands a new note entity to the dao and returns the dao's integer result.
 */
package app.notes.main

import app.model.NoteEntity

class CreateEmptyNoteCoroutine(
    private val interactor: MainInteractor,
    private val note: NoteEntity,
) {
    suspend fun execute(): Int =
        interactor.dao.createEmptyNote(note)
}
