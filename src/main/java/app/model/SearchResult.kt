package app.model

import model.Folder

/**
 * A note found by search, with the folder it was found in.
 */
data class SearchResult(
    val id: Int,
    val title: String,
    val date: String,
    val color: String,
    val password: String?,
    val folder: Folder,
)
