package model

/**
 * A folder: its note table (tableName) and its display name (folderName).
 */
data class Folder(
    val tableName: String,
    val folderName: String,
    var isSelected: Boolean = false,
)
