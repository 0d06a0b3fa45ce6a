package app.model

/**
 * One row of a note table, one field per column in column order.
 */
data class NoteEntity(
    val id: Int,
    val theme: String,
    val content: String,
    val dateTime: String,
    val color: String,
    val dateSort: Long,
    val password: String?,
    val tableNameService: String?,
    val tableName: String?,
)
