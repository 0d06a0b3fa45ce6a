package model

/**
 * A row of a folder's note list; password == null means the note is not locked.
 */
data class Note(
    val id: Int,
    val title: String,
    val date: String,
    val color: String,
    val password: String?,
)
