/*
 * Passes the note id, old folder, new folder and new folder name to the dao's removeNoteToFolder
 * in one call.
 */
package app.search

internal class RemoveNoteToFolderCoroutine(private val interactor: SearchInteractor, private val noteId: Int, private val oldFolder: String, private val newFolder: String, private val newFolderName: String) {
    fun execute() {
        this.interactor.dao.removeNoteToFolder(this.noteId, this.oldFolder, this.newFolder, this.newFolderName)
    }

}
