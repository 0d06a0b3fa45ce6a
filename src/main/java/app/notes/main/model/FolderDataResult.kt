package app.notes.main.model

import model.Folder
import model.Note

/**
 * The folders and the notes of one folder after a folder change.
 */
data class FolderDataResult(
    val folderNameService: String,
    val folders: List<Folder>,
    val notes: List<Note>,
)
