package com.fendarix.x.notepad.model

/** What the older note editor saves: "INSERT" or "UPDATE" of one note. */
class NoteRecord(
    val action: String,
    val folderServiceName: String,
    val folderName: String?,
    val id: Int,
    val title: String,
    val body: String,
    val date: String,
    val color: String,
    val timeMillis: Long,
    val password: String?,
)
