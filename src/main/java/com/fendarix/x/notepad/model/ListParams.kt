package com.fendarix.x.notepad.model

/** The table to list and its sort order (0..3). */
class ListParams(val table: String, val sortOrder: Int)
