/*
 * Calls the DAO's moveToRecycleBin with this note id and table, returning its result.
 */
package app.note

internal class DeleteNoteToRecycleBinJob(
    private val interactor: NoteInteractor, private val table: String, private val id: Int
) {
    suspend operator fun invoke() = interactor.dao.moveToRecycleBin(id = id, table = table)
}
