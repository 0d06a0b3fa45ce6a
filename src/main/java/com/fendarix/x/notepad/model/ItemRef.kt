package com.fendarix.x.notepad.model

/** A note of a table: the older screens' AsyncTask parameter. */
class ItemRef(val table: String, val id: Int)
