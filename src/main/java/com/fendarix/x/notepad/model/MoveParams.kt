package com.fendarix.x.notepad.model

/** A move of note id from one table to another. */
class MoveParams(val id: Int, val fromTable: String, val toTable: String, val toName: String)
